package com.lannevio.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannevio.android.app.service.FxMobileTraderService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A try, not a test: starts the app from LoginActivity under Robolectric against the trading server
 * the setting server_conn names (start the stand-in first, see README), logs in with -Dlogin and
 * -Dpassword, and leaves the screen it reaches in target/try/login.png and its texts in
 * target/try/login.txt. Run: mvn -B -q test -Dtest=LoginTry -Dlogin=demo1 -Dpassword=pass1
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTry {

	@Test
	public void logIn() throws Exception {
		MobileTraderApplication app = (MobileTraderApplication) RuntimeEnvironment.getApplication();
		FxMobileTraderService service = Robolectric.setupService(FxMobileTraderService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FxMobileTraderService.class), service.onBind(null));

		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		login.loginIdView.setText(System.getProperty("login", "demo1"));
		login.passwordView.setText(System.getProperty("password", "pass1"));
		login.findViewById(R.id.btnLogin).performClick();

		Activity screen = login;
		TextView message = (TextView) login.findViewById(R.id.tvMessage);
		for (int i = 0; i < 1000 && screen == login && message.getText().length() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null)
				screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();

		File dir = new File("target/try");
		dir.mkdirs();
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File(dir, "login.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		try (PrintWriter out = new PrintWriter(new File(dir, "login.txt"), "UTF-8")) {
			out.println(screen.getClass().getSimpleName());
			writeTexts(root, out);
		}
	}

	static void writeTexts(View view, PrintWriter out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		// a password field is shown as dots
		if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect()))
			out.println(((TextView) view).getTransformationMethod() instanceof PasswordTransformationMethod
					? "\u2022\u2022\u2022" : ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				writeTexts(((ViewGroup) view).getChildAt(i), out);
	}
}
