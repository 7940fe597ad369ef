package com.lannevio.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.PriceQuote;
import app.repository.ContractRepository;

@RunWith(RobolectricTestRunner.class)
public class MobileTraderApplicationTest {

	@Test
	public void onCreateSetsUpTheApp() {
		MobileTraderApplication app = (MobileTraderApplication) RuntimeEnvironment.getApplication();
		assertSame(app, MobileTraderApplication.appInstance);
		assertSame(ContractRepository.instance, app.status);
		assertEquals(3, DialogTheme.languageCodes.size());
		assertEquals(6, DialogTheme.environmentCodes.size());
		assertEquals(0, DialogTheme.labels.length);
	}

	/** Hosts and ports pair up by position; a host without a port gets 15000; repeats are skipped. */
	@Test
	public void serverListsPairHostsWithPorts() {
		MobileTraderApplication app = (MobileTraderApplication) RuntimeEnvironment.getApplication();
		app.addPrimaryServers("{\"server_conn\":[{\"ip\":\"h1;h2\",\"port\":\"9001\"},{\"ip\":\"h1\",\"port\":\"9001\"}]}");
		assertEquals(2, app.primaryServers.size());
		assertEquals("9001", app.primaryServers.get(0).port);
		assertEquals("h2", app.primaryServers.get(1).host);
		assertEquals("15000", app.primaryServers.get(1).port);
		app.addSecondaryServers("not json");
		assertEquals(0, app.secondaryServers.size());
	}

	@Test
	public void defaultGroupIsTheSavedContract() {
		MobileTraderApplication app = (MobileTraderApplication) RuntimeEnvironment.getApplication();
		PriceQuote gold = new PriceQuote();
		gold.name = "XAU";
		app.status.addQuote(gold);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("DEFAULT_CONTRACT", "XAU").commit();
		assertSame(gold, app.findDefaultGroup());
		app.status.reset();
	}
}
