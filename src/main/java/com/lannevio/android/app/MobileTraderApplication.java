/*
 * Holds process-wide state for the trading app: the current selections (group, product, account,
 * order, quote), lists of server addresses, counters, countdown timers and a single-thread
 * scheduled executor. onCreate sets the thread policy and fills DialogTheme's code maps and the
 * per-language URLs, then initialises DialogTheme, reads the refresh interval and loads the chart
 * servers. Selections resolve through the maps of ContractRepository.instance, and
 * setSelectedAccount chains into setSelectedProduct. Server lists come from JSON "server_conn"
 * arrays read by parseServerConnections, and the add methods split ";"-joined entries and skip
 * duplicates. Timers are threads that count down in one-second steps and call a TimeoutReceiver,
 * started and stopped through startTimeoutTimer and cancelTimers.
 */
package com.lannevio.android.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;

import app.handlers.ThemeColors;
import app.handlers.ThreadPolicyRunnable;
import app.model.Order;
import app.model.OrderRecord;
import app.model.InstrumentKey;
import app.model.Position;
import app.model.PriceQuote;
import app.model.WithdrawalRecord;
import util.Cache;
import app.util.KeyData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.lannevio.android.hungkee.xml.Economicdata;
import com.lannevio.android.hungkee.xml.Hourproduct;
import com.lannevio.android.hungkee.xml.Master;
import com.lannevio.android.hungkee.xml.News;
import com.lannevio.android.hungkee.xml.Newscontent;
import com.lannevio.android.hungkee.xml.Strategy;
import app.repository.ContractRepository;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class MobileTraderApplication extends Application {
	public ContractRepository status = ContractRepository.instance;
	public Activity currentActivity;
	public PriceQuote selectedGroup = null;
	public PriceQuote defaultGroup = null;
	public Position selectedProduct = null;
	public Order selectedAccount = null;
	public OrderRecord selectedOrder = null;
	public Date lastUpdateTime = null;
	public int selectedAccountId = -1;
	public int orderType = 0;
	public String loginName = null;
	public InstrumentKey selectedQuote = null;
	public WithdrawalRecord selectedCurrency = null;
	public Locale currentLocale = null;
	public boolean networkEnabled = false;
	public boolean fallbackEnabled = false;
	public boolean pricesPaused = false;
	public boolean chartVisible = false;
	public boolean demoMode = false;
	public boolean refreshing = false;
	public  boolean connected = false;
	public boolean marketRangeEnabled = false;
	public Date startTime = new Date();

	// Makes sure DialogTheme is loaded before the static fields below are set
	static {
		String[] labels = DialogTheme.labels;
	}

	public static String contentServerUrl;
	public static final String contentServerBaseUrl = "http://contentserver.example:80/null/";
	public static String defaultInfoType = "GENERAL_INFO";
	public static final Boolean defaultFlag = true;

	public String languageCode;

	public ArrayList<ServerAddress> primaryServers = new ArrayList<ServerAddress>(20);
	public ArrayList<ServerAddress> secondaryServers = new ArrayList<ServerAddress>(20);
	public ArrayList<ServerAddress> backupServers = new ArrayList<ServerAddress>(20);
	public ArrayList<ServerAddress> quoteServers = new ArrayList<ServerAddress>(20);
	public ArrayList<ServerAddress> tradeServers = new ArrayList<ServerAddress>(20);
	public ArrayList<ServerAddress> newsServers = new ArrayList<ServerAddress>(20);
	public ArrayList<ServerAddress> chartServers = new ArrayList<ServerAddress>(20);
	public ArrayList<ServerAddress> pushServers = new ArrayList<ServerAddress>(20);
	public ArrayList<ServerAddress> reportServers = new ArrayList<ServerAddress>(20);
	public ArrayList<ServerAddress> streamServers = new ArrayList<ServerAddress>(20);
	public ArrayList<ServerAddress> fallbackServers = new ArrayList<ServerAddress>(20);

	public int retryCount = 0;
	public int errorCount = 0;
	public int reconnectCount = 0;
	public int timeoutCount = 0;

	public HashMap<String,String> translationMap = null;
	public HashMap<String,String> settingsMap = null;
	public HashMap<String,String> requestParams = null;

	public ServerAddress primaryServer = null;
	public ServerAddress backupServer = null;

	public boolean serverSwitched = false;
	public TimeoutTimer timeoutTimer = null;
	public ExpiryTimer expiryTimer = null;

	public boolean initialized = false;
	public static String cachedUserName = null;
	public static String cachedSessionKey = null;

	/**
	 * Static, so one map is shared by every instance and outlives any single Activity.
	 */
	public static HashMap<String, AppCallback> modelCache = new HashMap<String, AppCallback>();

	public int maxRetries = 5;
	public int pendingRequests = 0;
	public int pendingUpdates = 0;

	public Newscontent newsContent = null;
	public Economicdata economicData = null;
	public News newsItems = null;
	public Master masterData = null;
	public Strategy strategyData = null;
	public Hourproduct hourProductData = null;

	public static Context appInstance;
	public static double scaleFactor = 1;
	public static String periodType = "D";

	/**
	 * Atomic holders so the socket and the pending cache iterator can be swapped and read from
	 * different threads without locking.
	 */
	public final AtomicReference<Socket> socketRef 				  = new AtomicReference<Socket>();
	public final AtomicReference<Iterator<Cache.Entry>> pendingIteratorRef   = new AtomicReference<Iterator<Cache.Entry>>();

	public final AtomicBoolean connectionOpen = new AtomicBoolean();

	/**
	 * Built in the field initialiser, so the executor and its single worker thread exist as soon
	 * as the Application object is constructed, before onCreate runs.
	 */
	public ScheduledExecutorService priceExecutor = createPriceExecutor();
	public static final String REFRESH_TIME_KEY = "REFRESH_TIME_KEY";
	/** Seconds between price refreshes, as set in the settings. */
	public int refreshTime = 5;

	// With fallback on, the groups are scanned for an active one, which is returned in place of an unusable default group
	public PriceQuote findDefaultGroup() {
		// A set defaultGroup wins; otherwise the group is looked up in the repository under the
		// key DialogTheme derives from this context.
		PriceQuote group = defaultGroup != null ? defaultGroup : status.getQuote(DialogTheme.defaultKey(this));
		// The scan runs only with fallback on and only when the group is inactive or its name is
		// missing from groupNames; it takes the first active group in list order, and if none is
		// active the original group is returned unchanged.
		if (fallbackEnabled && (!group.active || !ContractRepository.instance.groupNames.contains(group.name))) {
			for (int k = 0; k < ContractRepository.instance.groupNames.size(); k++) {
				ContractRepository repository = ContractRepository.instance;
				if (repository.getQuote(repository.groupNames.get(k)).active) {
					group = repository.getQuote(repository.groupNames.get(k));
					break;
				}
			}
		}
		return group;
	}

	public void setSelectedGroup(String groupName) {
		// A null name clears the selection instead of looking up a null key.
		selectedGroup = groupName == null ? null : status.quoteMap.get(groupName);
	}

	public void setSelectedProduct(int productId) {
		// -1 is the "no product" marker and clears the selection.
		selectedProduct = productId == -1 ? null : status.positionMap.get(productId);
	}

	public void setSelectedAccount(int position) {
		int productId = -1;
		selectedAccount = status.orderMap.get(position);
		// The order's liqrefOnly text is read as the product id; with no order at that position,
		// or no liqrefOnly, the id becomes -1 and the selected product is cleared.
		productId = selectedAccount != null && selectedAccount.liqrefOnly != null ? Integer.parseInt(selectedAccount.liqrefOnly) : -1;
		setSelectedProduct(productId);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Order matters: the code maps must be filled before DialogTheme.init runs, and
		// DialogTheme itself is already loaded by the static block above.
		configureStrictMode();
		configureThemeResources();
		configureLanguageCodes();
		configureEnvironmentCodes();
		configureSecondaryCodes();
		configureWebPages();

		DialogTheme.init(this, "[]");
		// Read from the default shared preferences under REFRESH_TIME_KEY; when nothing has been
		// saved, the current value of 5 seconds is kept.
		refreshTime = PreferenceManager.getDefaultSharedPreferences(this).getInt(REFRESH_TIME_KEY, refreshTime);

		appInstance = this;
		contentServerUrl = getString(R.string.content_server);
		// The chart server resource is a JSON string in the "server_conn" format read by
		// parseServerConnections.
		chartServers.addAll(parseServerConnections(getString(R.string.chart_server)));
    }

	private void configureStrictMode() {
		// permitAll lifts every thread-policy check, network and disk access on the main thread
		// included.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
			.permitAll()
			.build());
		// Posted to the front of the main looper's queue, so it runs before any message already
		// queued, once onCreate has returned.
		new Handler().postAtFrontOfQueue(new ThreadPolicyRunnable());
	}

	// Only loads these classes; the values are not used
	private void configureThemeResources() {
		byte[] keyBytes = KeyData.keyBytes;
		int color = ThemeColors.upColor;
	}

	private void configureLanguageCodes() {
		DialogTheme.languageCodes = new HashMap<String,String>();
		DialogTheme.languageCodes.put("EN", "YOUR_LANGUAGE_CODE_EN");
		DialogTheme.languageCodes.put("SC", "YOUR_LANGUAGE_CODE_SC");
		DialogTheme.languageCodes.put("TC", "YOUR_LANGUAGE_CODE_TC");
	}

	private void configureEnvironmentCodes() {
		DialogTheme.environmentCodes = new HashMap<String,String>();
		DialogTheme.environmentCodes.put("PROD_EN","YOUR_ENVIRONMENT_CODE_PROD_EN");
		DialogTheme.environmentCodes.put("PROD_SC","YOUR_ENVIRONMENT_CODE_PROD_SC");
		DialogTheme.environmentCodes.put("PROD_TC","YOUR_ENVIRONMENT_CODE_PROD_TC");
		DialogTheme.environmentCodes.put("DEMO_EN","YOUR_ENVIRONMENT_CODE_DEMO_EN");
		DialogTheme.environmentCodes.put("DEMO_SC","YOUR_ENVIRONMENT_CODE_DEMO_SC");
		DialogTheme.environmentCodes.put("DEMO_TC","YOUR_ENVIRONMENT_CODE_DEMO_TC");
	}

	private void configureSecondaryCodes() {
		DialogTheme.secondaryCodes = new HashMap<String,String>();
		DialogTheme.secondaryCodes.put("EN","YOUR_SECONDARY_CODE_EN");
		DialogTheme.secondaryCodes.put("SC","YOUR_SECONDARY_CODE_SC");
		DialogTheme.secondaryCodes.put("TC","YOUR_SECONDARY_CODE_TC");
	}

	// The web pages by language, from the settings
	private void configureWebPages() {
		translationMap = new HashMap<String,String>();
		for (String language : new String[] { "EN", "SC", "TC" }) {
			// The same resource template is formatted with each language code, giving one URL per
			// language; the agreement URLs are filled in the same pass.
			translationMap.put(language, getString(R.string.demo_registration_url, language));
			AppConfig.agreementUrls.put(language, getString(R.string.agreement_url, language));
		}
	}

	public void applyLocale(Context context, String languageCode, String countryCode) {
		// A null country gives a language-only locale.
		Locale locale = countryCode == null ? new Locale(languageCode) : new Locale(languageCode, countryCode);
		Locale.setDefault(locale);
		// Edits the given context's existing configuration, so its other settings are kept.
		Configuration config = context.getResources().getConfiguration();
		config.locale = locale;
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
	}

	/*
	 * Update the cached current Locale and reload String resources in the stored context
	 */
	public void updateLocale(Locale locale) {
		Locale.setDefault(locale);
		// A fresh Configuration is used, so only the locale is carried over, and currentLocale is
		// stored so onConfigurationChanged can put it back.
		Configuration config = new Configuration();
		config.locale = locale;
		currentLocale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A system configuration change can reset the locale; reapplying the stored one keeps the
		// app's chosen language, and nothing happens until updateLocale has been called once.
		if (currentLocale != null) {
			updateLocale(currentLocale);
		}
	}

	public final ArrayList<ServerAddress> parseServerConnections(String serverConn) {
		ServerAddress serverAddress;
		String host;
		String port;
		ArrayList<ServerAddress> serverList = new ArrayList<ServerAddress>(20);
		try {
			// Expects {"server_conn":[{"ip":...,"port":...}, ...]}; on a JSONException the stack
			// trace is printed and the entries read so far are returned, so bad input gives a
			// short or empty list rather than an exception.
			JSONObject jsonObject = new JSONObject(serverConn);
			JSONArray jsonArray = jsonObject.getJSONArray("server_conn");

			for (int k = 0; k < jsonArray.length(); k++) {
				jsonObject = jsonArray.getJSONObject(k);
				host = jsonObject.getString("ip");
				port = jsonObject.getString("port");

				serverAddress = new ServerAddress(host, port);
				serverList.add(serverAddress);

			}
		} catch (JSONException je) {
			je.printStackTrace();
		}
		return serverList;
	}

	public void addPrimaryServers(String serverConn) {
		ArrayList<ServerAddress> serverAddresses = new ArrayList<ServerAddress>(20);
		ArrayList<ServerAddress> serverList = parseServerConnections(serverConn);
		ServerAddress serverAddress;
		String[] hosts;
		String[] ports;

		for (int place = 0; place < serverList.size(); place++) {
			// One entry may list several hosts and ports joined by ";", paired by position.
			hosts = serverList.get(place).host.split(";");
			ports = serverList.get(place).port.split(";");

			for (int hostIndex = 0; hostIndex < hosts.length; hostIndex++) {
				// A host without a matching port gets 15000; for example ip "a;b" with port "9000"
				// gives a:9000 and b:15000.
				String port = ports.length > hostIndex ? ports[hostIndex] : "15000";
				serverAddress = new ServerAddress(hosts[hostIndex], port);
				// indexOf relies on ServerAddress.equals, so a host and port pair already in the
				// list is not added again.
				if (primaryServers.indexOf(serverAddress) < 0) {
					primaryServers.add(serverAddress);
				}
			}
		}
	}

	public void addSecondaryServers(String serverConn) {
		ArrayList<ServerAddress> serverAddresses = new ArrayList<ServerAddress>(20);
		ArrayList<ServerAddress> serverList = parseServerConnections(serverConn);
		ServerAddress serverAddress;
		String[] hosts;
		String[] ports;

		for (int place = 0; place < serverList.size(); place++) {
			hosts = serverList.get(place).host.split(";");
			ports = serverList.get(place).port.split(";");

			for (int hostIndex = 0; hostIndex < hosts.length; hostIndex++) {
				// Same pairing as for primary servers: a host without a matching port gets 15000,
				// and pairs already present are skipped.
				String port = ports.length > hostIndex ? ports[hostIndex] : "15000";
				serverAddress = new ServerAddress(hosts[hostIndex], port);
				if (secondaryServers.indexOf(serverAddress) < 0) {
					secondaryServers.add(serverAddress);
				}
			}
		}
	}

	public int getDefaultPage() {
		// Uses the private "PREF_SETTING" file, not the default preferences that hold the refresh
		// time; page 4 is returned when nothing is stored.
		SharedPreferences preferences = this.getSharedPreferences("PREF_SETTING", Context.MODE_PRIVATE);
		int defaultPage = preferences.getInt("DEFAULT_PAGE", 4);
		return defaultPage;
	}

	public static class ServerAddress {
		public String host = null;
		public String port = null;

		public ServerAddress(String host, String port) {
			this.host = host;
			this.port = port;
		}

		/**
		 * Two addresses are equal when both host and port strings match; this is what makes the
		 * duplicate checks in the add methods work.
		 */
		@Override
		public boolean equals(Object other) {
			ServerAddress that = (ServerAddress)other;
			return this.host.equals(that.host) && this.port.equals(that.port);
		}
	}

	/**
	 * Differs from TimeoutTimer in that it sets status.timerExpired before calling the listener.
	 */
	public class ExpiryTimer extends Thread {
		public boolean stopped = false;
		public long remainingMillis = 10000;
		public TimeoutReceiver listener = null;

		public ExpiryTimer(long remainingMillis, TimeoutReceiver listener) {
			this.listener = listener;
			this.remainingMillis = remainingMillis;
		}

		@Override
		public void run() {
			while (!stopped) {
				// The decrement comes before the sleep, so a start of 10000 reaches zero on the
				// tenth pass, after about ten seconds.
				remainingMillis -= 1000;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ie) {
					ie.printStackTrace();
				}
				// Fires only on an exact zero, so the start value is expected in whole seconds.
				if (remainingMillis == 0) {
					status.timerExpired = true;
					((TimeoutReceiver) listener).onTimeout();
					stopped = true;
				}
			}
		}
	}

	public class TimeoutTimer extends Thread {
		/**
		 * Volatile so that a stop set by cancelTimers on another thread is seen by this loop.
		 */
		public volatile boolean stopped = false;
		public long remainingMillis = 10000;
		public TimeoutReceiver listener = null;

		public TimeoutTimer(long remainingMillis, TimeoutReceiver listener) {
			this.listener = listener;
			this.remainingMillis = remainingMillis;
		}

		@Override
		public void run() {
			while (!stopped) {
				remainingMillis -= 1000;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ie) {
					ie.printStackTrace();
				}
				// The second stopped check means a cancel made during the last sleep suppresses
				// the callback.
				if (remainingMillis == 0 && !stopped) {
					((TimeoutReceiver) listener).onTimeout();
					stopped = true;
				}
			}
		}
	}

	public static class AppCallback { }

	/**
	 * Guava's ThreadFactoryBuilder names the threads, filling %d with a counter; a single thread
	 * means scheduled price tasks run one at a time.
	 */
	public ScheduledExecutorService createPriceExecutor() {
		return Executors.newSingleThreadScheduledExecutor(new ThreadFactoryBuilder()
				.setNameFormat("sad-priceagent-thread-%d")
				.build());
	}

	public boolean isConnectionOpen() { return connectionOpen.get(); }

	public String buildForgotPasswordUrl() {
		try {
			// If primaryServer is null, reading its host throws and the catch returns an empty
			// string.
			return "http://" + primaryServer.host + ":8888/mobile_service/forgot?";
		} catch (Exception ex) {
			return "";
		}
	}

	public String buildAccountUrl() {
		try {
			// Same host as the forgot-password URL, on port 8888; an empty string comes back when
			// no primary server is set.
			return "http://" + primaryServer.host + ":8888/mobile_service/account?";
		} catch (Exception ex) {
			return "";
		}
	}

	public void startTimeoutTimer(long millis, TimeoutReceiver listener) {
		// Only one timeout timer runs at a time; while the field is set, later calls are ignored.
		// A timer that has fired stays in the field, so a new one starts only after cancelTimers.
		if (timeoutTimer == null) {
			timeoutTimer = new TimeoutTimer(millis, listener);
			timeoutTimer.start();
		}
	}

	public void cancelTimers() {
		if (timeoutTimer != null) {
			// Stopping only sets the flag without interrupting, so the thread ends after its
			// current one-second sleep; clearing the field lets startTimeoutTimer create a new
			// timer.
			timeoutTimer.stopped = true;
			timeoutTimer = null;
		}
		if (expiryTimer != null) {
			expiryTimer.stopped = true;
			expiryTimer = null;
		}
	}
}
