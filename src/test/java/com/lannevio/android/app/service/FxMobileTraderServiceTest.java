package com.lannevio.android.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lannevio.android.app.LoginActivityTest;
import com.lannevio.android.app.MobileTraderApplication;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.OrderRecord;
import app.model.PriceQuote;
import app.model.SequencedEvent;
import app.repository.ContractRepository;
import app.repository.LoginStage;
import app.util.Cipher;
import tradingserver.TradingServer;

@RunWith(RobolectricTestRunner.class)
public class FxMobileTraderServiceTest {

	/** A price-board order is recorded under the screen's pid, fills at the quote, and a lot below the minimum is refused. */
	@Test
	public void ordersMeetTheScreensPid() throws Exception {
		TradingServer server = new TradingServer(Paths.get("stubs/trading-server/accounts.txt"));
		int port = server.start(0, 100);
		MobileTraderApplication app = (MobileTraderApplication) RuntimeEnvironment.getApplication();
		app.addPrimaryServers("{\"server_conn\":[{\"ip\":\"localhost\",\"port\":\"" + port + "\"}]}");
		app.initialized = true;
		FxMobileTraderService service = Robolectric.setupService(FxMobileTraderService.class);
		final ContractRepository status = app.status;
		status.userId = "demo2";
		status.password = "pass2";
		Cipher.send(service.messenger, null, FxMobileTraderService.MSG_LOGIN, null);
		LoginActivityTest.await(() -> LoginStage.current.announced);

		PriceQuote quote = status.getQuote("GBPUSD");
		Cipher.sendOrder(service.messenger, null, quote, "B", "1", "pid-1", "0", true);
		Cipher.sendOrder(service.messenger, null, quote, "S", "0.01", "pid-2", "0", true);
		// the fill is answered pending, then done on the service's poll
		LoginActivityTest.await(() -> status.positionList.size() == 1 && status.getOrderRecord("pid-2").lineNumber == 918
				&& status.getOrderRecord("pid-1").statusWord != null);
		OrderRecord filled = status.getOrderRecord("pid-1");
		assertEquals("920", filled.statusWord);
		assertEquals("B", status.positionList.get(0).quoteCurrency);
		assertEquals(100000, status.positionList.get(0).openRate, 0);
		boolean refused = false;
		for (SequencedEvent event : status.events.values())
			refused |= event.message.equals("The lot must be at least 0.1.");
		assertTrue(refused);
		service.sender.close();
		server.stop();
	}
}
