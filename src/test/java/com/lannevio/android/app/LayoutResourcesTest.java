package com.lannevio.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util.LocaleStrings;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutResourcesTest {

	/**
	 * Layouts holding a custom view whose class is not written yet. Each is inflated as soon as
	 * its class loads.
	 */
	static final Map<String, String> WAITING = new HashMap<String, String>();
	static {
		WAITING.put("v_history", "com.lannevio.android.app.widget.pageswitcher.PageSlider");
		WAITING.put("v_dashboard", "uk.co.jasonfry.android.tools.ui.SwipeView");
	}

	@Test
	public void everyLayoutInflates() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.setTheme(android.R.style.Theme_Material_Light);
		LayoutInflater inflater = LayoutInflater.from(app);
		int inflated = 0;
		for (Field f : R.layout.class.getFields()) {
			String waitsFor = WAITING.get(f.getName());
			if (waitsFor != null && !loads(waitsFor))
				continue;
			assertNotNull(f.getName(), inflater.inflate(f.getInt(null), new FrameLayout(app), false));
			inflated++;
		}
		assertEquals(R.layout.class.getFields().length - inflated, countWaiting());
	}

	/** Every message code the server side shows has a text of its own, not the bare code. */
	@Test
	public void messageCodesHaveTexts() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		String[] codes = { "307", "400", "401", "402", "403", "404", "405", "406", "407", "408", "409", "410",
				"411", "607", "608", "609", "610", "620", "621", "622", "704", "704a", "720", "916", "917", "919",
				"920", "923", "997", "998", "999", "1000" };
		for (String code : codes)
			assertNotEquals(code, LocaleStrings.getLocalizedString(res, code, Locale.ENGLISH));
		assertEquals("The lot must be at least 0.5.",
				LocaleStrings.getLocalizedString(res, "620", Locale.ENGLISH).replaceFirst("#s", "0.5"));
	}

	static int countWaiting() {
		int n = 0;
		for (String cls : WAITING.values())
			if (!loads(cls))
				n++;
		return n;
	}

	static boolean loads(String cls) {
		try {
			Class.forName(cls);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
}
