package com.lannevio.android.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import com.lannevio.android.app.content.ContentItemActivity;
import com.lannevio.android.app.content.EconomicDataListingActivity;
import com.lannevio.android.app.content.HourProductListingActivitiy;
import com.lannevio.android.app.content.MasterListingActivitiy;
import com.lannevio.android.app.content.NewsContentListingActivitiy;
import com.lannevio.android.app.content.NewsListingActivitiy;
import com.lannevio.android.app.content.StrategyListingActivitiy;
import com.lannevio.android.app.service.FxMobileTraderService;
import com.lannevio.android.hungkee.xml.ContentFeed;

import app.handlers.ItemTagClickListener;
import app.handlers.NoOpDialogListener;
import app.handlers.TradeActivityMenuListener;
import app.handlers.TradeActivityRefreshListener;
import app.handlers.TradeActivityTabListener;
import app.handlers.TradeActivityTabListenerB;
import app.handlers.TradeActivityTabListenerC;
import app.handlers.TradeActivityTabListenerD;
import app.handlers.TradeActivityTabListenerE;
import app.handlers.TradeActivityToggleListener;
import app.handlers.VibrateRunnable;
import app.handlers.VibrationThread;
import app.handlers.VisibilityHideRunnable;
import app.handlers.VisibilityShowRunnable;
import app.model.PriceQuote;
import handlers.DashboardItem;

/**
 * The base of every screen. onCreate calls the hooks in this order: initViews (set the layout),
 * the chrome (title, top bar, navigation bar), bindListeners; then it binds to
 * FxMobileTraderService and registers replyMessenger with it. onResume calls refresh:
 * refreshData, and on a content page populateContent once hasData (the loading view shows until
 * then); a content page's feed is fetched (ContentFeed) before initViews. openPage puts the page id in
 * the extra "page". Messages from the service go to handleMessage (0 refreshes first, 66 vibrates and
 * shows the alert first, 2 sends a screen that needs a login back to the login page).
 * onDestroy calls releaseContent and unregisters.
 */
public abstract class BaseActivity extends Activity implements TimeoutReceiver {

	/** The names applyLanguage takes: English, Traditional Chinese, Simplified Chinese. */
	public static final String[] LANGUAGES = { "English", "\u7e41\u9ad4", "\u7b80\u4f53" };

	/** Shown while a page loads; the navigation ignores taps while it shows. */
	public static ProgressDialog progressDialog;

	/** The reply messengers of the screens alive, which notifyChanged reaches. */
	private static final ArrayList<Messenger> screens = new ArrayList<Messenger>();

	public MobileTraderApplication app;
	public Resources resources;
	public SharedPreferences preferences;
	public LayoutInflater inflater;
	public Handler handler;
	/** To the service, once bound; and this screen's own, which the service answers to. */
	public Messenger serviceMessenger;
	public Messenger replyMessenger;
	public Vibrator vibrator;
	public Runnable vibrateTask;
	/** True while the screen is in front; the quit button does nothing otherwise. */
	public boolean enabled;
	public boolean statementEnabled;

	public View firstTabButton, secondTabButton, thirdTabButton, fourthTabButton, fifthTabButton;
	public boolean firstTabOpen, secondTabOpen, thirdTabOpen, fourthTabOpen, fifthTabOpen;

	public ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			if (binder == null)
				return;
			serviceMessenger = new Messenger(binder);
			Bundle data = new Bundle();
			data.putBoolean("islogin", !isLoginRequired());
			send(FxMobileTraderService.MSG_REGISTER, data);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			serviceMessenger = null;
		}
	};

	// ---- the hooks ----

	/** Sets the layout and looks the views up. */
	public void initViews() {
	}

	public void bindListeners() {
	}

	/** Shows the store's current data; called on resume, on refresh and on the service's 0. */
	public void refreshData() {
	}

	/** A message from the service (or notifyChanged). */
	public void handleMessage(Message msg) {
	}

	public int getPageId() {
		return -1;
	}

	/** The page the navigation marks as this one. */
	public int getMenuId() {
		return getPageId();
	}

	/** The top bar (R.id.rlTop) opens the about popup. */
	public boolean hasTitleBar() {
		return true;
	}

	/** The navigation bar shows its five tabs. */
	public boolean hasNavigationBar() {
		return true;
	}

	public boolean hasMenuButton() {
		return true;
	}

	public boolean hasRefreshButton() {
		return true;
	}

	/** The navigation bar shows the quit button. */
	public boolean hasCloseButton() {
		return true;
	}

	/** Sent to the service on registering: a screen that needs a login is sent back to it without one. */
	public boolean isLoginRequired() {
		return true;
	}

	/** A content page shows its loading view until hasData, then populateContent. */
	public boolean isContentPage() {
		return false;
	}

	public boolean hasData() {
		return true;
	}

	public void populateContent() {
	}

	public void releaseContent() {
	}

	/** The loading view of a content page, or -1. */
	public int getLoadingViewId() {
		return -1;
	}

	/** {title view id, string id}, or null. */
	public int[] getTitleResources() {
		return null;
	}

	// ---- the lifecycle ----

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MobileTraderApplication) getApplication();
		resources = getResources();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		inflater = getLayoutInflater();
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrateTask = new VibrateRunnable(this);
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0)
					refresh();
				else if (msg.what == 66)
					showAlert();
				else if (msg.what == FxMobileTraderService.MSG_LOGIN_PAGE && isLoginRequired()) {
					openPage(44, msg.getData());
					finish();
				}
				BaseActivity.this.handleMessage(msg);
			}
		};
		replyMessenger = new Messenger(handler);
		if (app.currentLocale == null && getCurrentLanguageName() != null)
			app.updateLocale(toLocale(getCurrentLanguageName()));
		if (app.currentLocale != null)
			app.applyLocale(this, app.currentLocale.getLanguage(), app.currentLocale.getCountry());

		if (isContentPage())
			ContentFeed.load(app, getPageId());
		initViews();
		int[] title = getTitleResources();
		if (title != null)
			((TextView) findViewById(title[0])).setText(title[1]);
		View top = findViewById(R.id.rlTop);
		if (top != null && hasTitleBar())
			top.setOnClickListener(new TopBarClickListener(this));
		if (hasNavigationBar() || hasMenuButton() || hasRefreshButton() || hasCloseButton())
			addNavigationBar();
		bindListeners();

		screens.add(replyMessenger);
		bindService(new Intent(this, FxMobileTraderService.class), connection, BIND_AUTO_CREATE);
	}

	@Override
	public void onResume() {
		super.onResume();
		app.currentActivity = this;
		enabled = true;
		refresh();
		showAlert();
	}

	@Override
	public void onPause() {
		enabled = false;
		super.onPause();
	}

	@Override
	public void onDestroy() {
		releaseContent();
		screens.remove(replyMessenger);
		send(FxMobileTraderService.MSG_UNREGISTER, null);
		unbindService(connection);
		super.onDestroy();
	}

	/** Sends what to the service, with this screen to answer to; false when not bound or it failed. */
	public boolean send(int what, Bundle data) {
		if (serviceMessenger == null)
			return false;
		Message message = Message.obtain(null, what);
		if (data != null)
			message.setData(data);
		message.replyTo = replyMessenger;
		try {
			serviceMessenger.send(message);
			return true;
		} catch (RemoteException e) {
			return false;
		}
	}

	/**
	 * The server's alert (status.alertMessage), on its arrival and on resume: the phone vibrates and the screen in
	 * front shows it, once; a screen that is finishing (the login page) leaves it to the next one.
	 */
	public void showAlert() {
		if (enabled && !isFinishing() && app.status.alertMessage != null) {
			new VibrationThread(this).start();
			new AlertDialog.Builder(this, DialogTheme.theme).setTitle(R.string.title_information).setMessage(app.status.alertMessage)
					.setPositiveButton(R.string.btn_ok, new NoOpDialogListener(this)).show();
			app.status.alertMessage = null;
		}
	}

	/** The session timer (started at login) ran out, on its own thread: the screen in front logs out to the login page. */
	public void onTimeout() {
		handler.post(new Runnable() {
			public void run() {
				Bundle data = new Bundle();
				data.putString("msg", "400");
				((BaseActivity) app.currentActivity).openPage(3, data);
				app.currentActivity.finish();
			}
		});
	}

	// ---- navigation ----

	/** The screen of each page id, or null. */
	public static Class<?> getPageClass(int pageId) {
		switch (pageId) {
		case 3: // log out, then the login page
		case 44: // the login page
			return LoginActivity.class;
		case 4:
			return DashboardActivity.class;
		case 9:
			return SystemMessageActivity.class;
		case 31:
			return SettingActivity.class;
		case 46:
			return NewsListingActivitiy.class;
		case 47:
			return StrategyListingActivitiy.class;
		case 49:
			return NewsContentListingActivitiy.class;
		case 50:
			return MasterListingActivitiy.class;
		case 63:
			return HourProductListingActivitiy.class;
		case 64:
			return OnLineStatementActivity.class;
		case 65:
			return CashMovementActivity.class;
		case 73:
			return DemoRegistrationActivity.class;
		case 74:
			return TradeAgreementActivity.class;
		case 75:
			return IdentityCheckActivity.class;
		case 1:
			return PriceListActivity.class;
		case 2:
			return CustomListActivity.class;
		case 5:
			return ContractDetailActivity.class;
		case 78:
			return SettingIDActivity.class;
		case 6:
			return OpenPositionListActivity.class;
		case 7:
			return ChangePasswordActivity.class;
		case 8:
			return EconomicDataListingActivity.class;
		case 10:
			return TransactionListActivity.class;
		case 12:
			return HistoryListActivity.class;
		case 16:
			return RunningOrderListActivity.class;
		case 22:
			return ExecutedOrderListActivity.class;
		case 24:
			return CancelledOrderListActivity.class;
		case 30:
			return OpenPositionSummaryActivity.class;
		case 51: // news content item
		case 53: // master item
		case 54: // strategy item
		case 59: // news item
		case 62: // hour product item
			return ContentItemActivity.class;
		case 66:
			return CashMovementHistoryListActivity.class;
		default:
			return null;
		}
	}

	public void openPage(int pageId) {
		openPage(pageId, null);
	}

	/** Starts the page's screen with extras; page 3 logs out first. */
	public void openPage(int pageId, Bundle extras) {
		if (pageId == 3)
			send(FxMobileTraderService.MSG_LOGOUT, null);
		Class<?> screen = getPageClass(pageId);
		if (screen == null)
			return;
		Intent intent = new Intent(this, screen);
		if (extras != null)
			intent.putExtras(extras);
		intent.putExtra("page", pageId);
		if (screen == LoginActivity.class)
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		else if (screen == DashboardActivity.class)
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/** Opens the page in place of this screen. */
	public void switchActivity(int pageId) {
		openPage(pageId);
		finish();
	}

	/** The menu is the dashboard's icons. */
	public void openMenu() {
		openPage(4);
	}

	public void refresh() {
		refreshData();
		if (isContentPage()) {
			if (hasData()) {
				handler.post(new VisibilityHideRunnable(this));
				populateContent();
			} else {
				handler.post(new VisibilityShowRunnable(this));
			}
		}
	}

	/** Sends what to every screen alive, as the service does for its own changes. */
	public void notifyChanged(int what) {
		for (Messenger screen : new ArrayList<Messenger>(screens)) {
			try {
				screen.send(Message.obtain(null, what));
			} catch (RemoteException e) {
			}
		}
	}

	// ---- the navigation bar ----

	/** Puts the navigation bar (v_nav) below the layout initViews set. */
	public void addNavigationBar() {
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		if (content.getChildCount() == 0)
			return;
		View screen = content.getChildAt(0);
		content.removeView(screen);
		LinearLayout frame = new LinearLayout(this);
		frame.setOrientation(LinearLayout.VERTICAL);
		frame.addView(screen, new LinearLayout.LayoutParams(-1, 0, 1f));
		frame.addView(inflater.inflate(R.layout.v_nav, frame, false));
		content.addView(frame, -1, -1);

		findViewById(R.id.llTabs).setVisibility(hasNavigationBar() ? View.VISIBLE : View.GONE);
		firstTabButton = findViewById(R.id.btnTab1);
		firstTabButton.setOnClickListener(new TradeActivityTabListener(this));
		secondTabButton = findViewById(R.id.btnTab2);
		secondTabButton.setOnClickListener(new TradeActivityTabListenerB(this));
		thirdTabButton = findViewById(R.id.btnTab3);
		thirdTabButton.setOnClickListener(new TradeActivityTabListenerC(this));
		fourthTabButton = findViewById(R.id.btnTab4);
		fourthTabButton.setOnClickListener(new TradeActivityTabListenerD(this));
		fifthTabButton = findViewById(R.id.btnTab5);
		fifthTabButton.setOnClickListener(new TradeActivityTabListenerE(this));
		findViewById(R.id.llNavItems).setOnClickListener(new TradeActivityToggleListener(this));
		navButton(R.id.btnMenu, hasMenuButton(), new TradeActivityMenuListener(this));
		navButton(R.id.btnRefresh, hasRefreshButton(), new TradeActivityRefreshListener(this));
		navButton(R.id.btnQuit, hasCloseButton(), new CloseClickListener(this));
	}

	private void navButton(int id, boolean shown, View.OnClickListener listener) {
		View button = findViewById(id);
		button.setVisibility(shown ? View.VISIBLE : View.GONE);
		button.setOnClickListener(listener);
	}

	/** Marks every tab closed and hides the open tab's pages. */
	public void resetTabButtons() {
		for (View tab : new View[] { firstTabButton, secondTabButton, thirdTabButton, fourthTabButton, fifthTabButton })
			tab.setBackgroundResource(R.drawable.btn_nav);
		findViewById(R.id.llNavItems).setVisibility(View.GONE);
	}

	/** Shows a button for each page of the tab (DashboardConfig.tabPages); this page's is marked. */
	public void showTab(int tab) {
		LinearLayout items = (LinearLayout) findViewById(R.id.llNavItems);
		items.removeAllViews();
		for (DashboardItem item : DashboardConfig.getTab(tab)) {
			Button button = new Button(this);
			button.setText(item.labelResId);
			button.setTag(item);
			if (item.pageId == getMenuId())
				button.setBackgroundResource(R.drawable.btn_navactive);
			button.setOnClickListener(new ItemTagClickListener(this));
			items.addView(button);
		}
		toggle(true);
	}

	/** Shows the open tab's pages, or closes every tab. */
	public void toggle(boolean open) {
		if (open) {
			findViewById(R.id.llNavItems).setVisibility(View.VISIBLE);
		} else {
			resetTabButtons();
			firstTabOpen = secondTabOpen = thirdTabOpen = fourthTabOpen = fifthTabOpen = false;
		}
	}

	// ---- settings ----

	/** The app's language as one of its locales (Locale.ENGLISH, SIMPLIFIED_CHINESE, TRADITIONAL_CHINESE). */
	public Locale getLocale() {
		return toLocale(getDefaultLanguageName());
	}

	public static Locale toLocale(String language) {
		if (LANGUAGES[1].equals(language))
			return Locale.TRADITIONAL_CHINESE;
		if (LANGUAGES[2].equals(language))
			return Locale.SIMPLIFIED_CHINESE;
		return Locale.ENGLISH;
	}

	/** Switches the app to one of LANGUAGES and keeps the choice. */
	public void applyLanguage(String language) {
		Locale locale = toLocale(language);
		app.updateLocale(locale);
		app.applyLocale(this, locale.getLanguage(), locale.getCountry());
		preferences.edit().putString("LANGUAGE", language).commit();
	}

	/** The language chosen in the settings, or null. */
	public String getCurrentLanguageName() {
		return preferences.getString("LANGUAGE", null);
	}

	/** The language of the device's locale. */
	public String getDefaultLanguageName() {
		Locale locale = resources.getConfiguration().locale;
		if (!"zh".equals(locale.getLanguage()))
			return LANGUAGES[0];
		return "CN".equals(locale.getCountry()) || "SG".equals(locale.getCountry()) ? LANGUAGES[2] : LANGUAGES[1];
	}

	/** The contract chosen in the settings, else the default group. */
	public PriceQuote getDefaultContract() {
		PriceQuote contract = app.status.getQuote(preferences.getString("DEFAULT_CONTRACT", null));
		return contract != null ? contract : app.defaultGroup;
	}

	/** The lot chosen in the settings, else the smallest lot. */
	public String getDefaultLot() {
		return preferences.getString("DEFAULT_LOT", String.valueOf(app.status.lotLimits.minLot));
	}

	/** The session timeout in ms (-1: none); 15 minutes until one is chosen. */
	public long getTimeoutSetting() {
		return preferences.getLong("TIMEOUT", 15 * 60 * 1000L);
	}

	public boolean isOneClickEnabled() {
		return preferences.getBoolean("ONE_CLICK_TRADE_ENABLE", false);
	}
}
