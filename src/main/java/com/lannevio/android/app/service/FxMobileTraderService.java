package com.lannevio.android.app.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;

import com.lannevio.android.app.MobileTraderApplication;
import com.lannevio.android.app.MobileTraderApplication.ServerAddress;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.handler.AlertTask;
import app.handler.OrderResultTask;
import app.handler.ResponseTask;
import app.handler.ServerMessageHandler;
import app.model.OrderRecord;
import app.model.Position;
import app.repository.ContractRepository;
import app.repository.LoginStage;
import app.util.Formatter;
import app.util.KeyData;
import app.util.ParserSettings;
import app.util.RequestBuilder;
import app.util.StringCipher;
import processor.ActivityRegisterProcessor;
import processor.ChangePasswordProcessor;
import processor.MessageProcessor;
import processor.ServiceMessageProcessor;
import processor.ServiceRequestProcessor;

/**
 * The service that owns the trading-server connection. Screens bind to it and send it Messages:
 * the what of each picks the processor that builds the request or picks the next page, and the
 * service answers its registered clients with Messages of its own. The server's replies come in
 * the frame ParserSettings.writeEncrypted writes (0x13, code, sub-code, 7-character length, body
 * under KeyData.keyBytes) and go, by "code|subCode", to ServerMessageHandler, OrderResultTask or
 * AlertTask, run on the main thread.
 */
public class FxMobileTraderService extends Service {

	/** what of the screens' messages that app.util.Cipher does not build. */
	public static final int MSG_REGISTER = 1;
	public static final int MSG_UNREGISTER = 2;
	public static final int MSG_LOGIN = 3;
	public static final int MSG_LOGOUT = 4;
	public static final int MSG_CLOSE = 5;
	public static final int MSG_CHANGE_PASSWORD = 8;
	public static final int MSG_CANCEL_ORDER = 11;
	/** The two-factor code ("otp"; empty: send another one), which goes with the login. */
	public static final int MSG_TWO_FA = 9;

	/** what sent to the screens: the login is complete (dashboard), and back to the login page ("msg" = code). */
	public static final int MSG_DASHBOARD = 1;
	public static final int MSG_LOGIN_PAGE = 2;
	/** what sent to the screens: the user was sent a two-factor code (ServiceMessageProcessor 10). */
	public static final int MSG_TWO_FA_PAGE = 64;

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static FxMobileTraderService current;

	public MobileTraderApplication app;
	public Resources resources;
	public Sender sender = new Sender(null, 0);
	public boolean tradeDateSet;
	public boolean loggingOut;
	public boolean stopping;
	public final List<Messenger> clients = new CopyOnWriteArrayList<Messenger>();
	public Handler what;
	public Messenger messenger;

	private final SparseArray<MessageProcessor> processors = new SparseArray<MessageProcessor>();
	/** Reply "code|subCode" to ServerMessageHandler type; codes not listed go to OrderResultTask. */
	private static final Map<String, Integer> replyTypes = new HashMap<String, Integer>();

	static {
		String[] codes = { "2|47", "3|1", "2|63", "2|11", "2|64", "2|51", "7|6", "7|8", "7|4", "7|5", "7|7", "2|10",
				"8|1", "2|32", "3|12", "3|13", "4|1", "5|3", "2|73" };
		int[] types = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 8, 8, 9, 10, 11, 12, 13, 14, 14, 14 };
		for (int i = 0; i < codes.length; i++)
			replyTypes.put(codes[i], types[i]);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = (MobileTraderApplication) getApplication();
		resources = getResources();
		what = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				process(msg);
			}
		};
		messenger = new Messenger(what);
		current = this;

		processors.put(MSG_REGISTER, new ActivityRegisterProcessor());
		processors.put(MSG_UNREGISTER, new ServiceMessageProcessor(15));
		processors.put(MSG_LOGOUT, new ServiceRequestProcessor(6));
		processors.put(MSG_CLOSE, new ServiceMessageProcessor(14));
		processors.put(MSG_CHANGE_PASSWORD, new ChangePasswordProcessor());
		processors.put(MSG_CANCEL_ORDER, new ServiceRequestProcessor(1));
		processors.put(12, new ServiceRequestProcessor(30));
		processors.put(6, new ServiceMessageProcessor(1));
		processors.put(7, new ServiceRequestProcessor(16));
		processors.put(14, new ServiceRequestProcessor(20));
		processors.put(15, new ServiceRequestProcessor(27));
		processors.put(17, new ServiceMessageProcessor(3));
		processors.put(20, new ServiceRequestProcessor(22));
		processors.put(67, new ServiceRequestProcessor(13));
		processors.put(69, new ServiceRequestProcessor(4));
		processors.put(70, new ServiceRequestProcessor(5));
		processors.put(71, new ServiceRequestProcessor(2));
		processors.put(72, new ServiceRequestProcessor(3));
		processors.put(73, new ServiceRequestProcessor(8));
		processors.put(74, new ServiceRequestProcessor(7));
		processors.put(76, new ServiceRequestProcessor(0));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	@Override
	public void onDestroy() {
		sender.close();
		super.onDestroy();
	}

	public void process(Message msg) {
		if (msg.what == MSG_LOGIN) {
			login();
			return;
		}
		if (msg.what == MSG_TWO_FA) {
			try {
				sender.send(RequestBuilder.create(1, 1).put("uid", app.status.userId).put("pwd", app.status.password).put("otp", msg.getData().getString("otp")));
			} catch (IllegalStateException e) {
				Log.e("FxMobileTraderService", "Two-factor code not sent", e);
			}
			return;
		}
		// A list row's tap (33..39) comes back as the list's "show the detail" message (23..29).
		if (msg.what >= 33 && msg.what <= 39) {
			// a position summary row (34) selects its contract and side for the detail
			if (msg.what == 34) {
				app.setSelectedGroup(msg.getData().getString("contract"));
				app.loginName = msg.getData().getString("b/s");
			}
			sendMessage(msg.what - 10, msg.getData());
			return;
		}
		MessageProcessor processor = processors.get(msg.what);
		if (processor != null)
			processor.processMessage(msg, this);
	}

	/** Connects to the current server of the list and logs in with app.status.userId and password. */
	public void login() {
		sender.close();
		stopping = false;
		loggingOut = false;
		tradeDateSet = false;
		LoginStage.current = new LoginStage();
		List<ServerAddress> servers = app.initialized ? app.primaryServers : app.secondaryServers;
		ServerAddress server = servers.get((app.initialized ? app.retryCount : app.errorCount) % servers.size());
		sender = new Sender(server.host, Integer.parseInt(server.port));
		sender.start();
	}

	/** Sends what with data to every registered screen. */
	public void sendMessage(int code, Bundle data) {
		for (Messenger client : clients) {
			Message message = Message.obtain(null, code);
			if (data != null)
				message.setData(data);
			message.replyTo = messenger;
			try {
				client.send(message);
			} catch (Exception e) {
				clients.remove(client);
			}
		}
	}

	/** After prices or positions arrive: each position's P/L follows its quote. */
	public void refreshMarket() {
		app.lastUpdateTime = new Date();
		for (Position position : app.status.positionList)
			position.calculateProfit();
	}

	/** Keeps an order request under its client order id (pid), which the record holds first. */
	public void addRecord(OrderRecord record) {
		app.status.transactions.put(record.accountNumber, record);
	}

	public static void sendRequest(RequestBuilder request) {
		current.sender.send(request);
	}

	private void loginReply(RequestBuilder reply) {
		String msg = reply.getValue("msg");
		if (reply.getValue("otp") != null) {
			// the server sent the user a two-factor code: the screens move to its page
			new ServiceMessageProcessor(10).processMessage(null, this);
			return;
		}
		if (Formatter.parseIntOr(msg, 0) <= 0)
			return;
		// refused: the result goes to the system messages, and the login page shows it
		OrderResultTask task = new OrderResultTask(this);
		task.response = reply;
		task.run();
		sender.close();
		Bundle data = new Bundle();
		data.putString("msg", msg);
		sendMessage(MSG_LOGIN_PAGE, data);
	}

	private ResponseTask taskFor(RequestBuilder reply) {
		Integer type = replyTypes.get(reply.getCode());
		if (type != null)
			return new ServerMessageHandler(this, type);
		if ("9|1".equals(reply.getCode()))
			return new AlertTask(this);
		if ("2|46".equals(reply.getCode()))
			return new OrderResultTask(this) {
				@Override
				public void handleResponse(RequestBuilder response) {
					// the password change is answered: a next one may be sent
					app.status.pending = ContractRepository.EMPTY;
					// changed (930): the new password is the one held, by the session and by the saved login info
					if ("930".equals(response.getValue("msgcd1"))) {
						app.status.password = ((ChangePasswordProcessor) processors.get(MSG_CHANGE_PASSWORD)).newPassword;
						SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(FxMobileTraderService.this);
						if (saved.getBoolean("SETTING_SAVE_LOGIN_INFO", false))
							saved.edit().putString("LOGIN_PASSWORD", app.status.password).commit();
					}
					super.handleResponse(response);
				}
			};
		return new OrderResultTask(this);
	}

	/** The connection: a thread that connects, logs in and reads replies; send writes requests. */
	public class Sender extends Thread {
		public final String host;
		public final int port;
		private volatile Socket socket;
		private OutputStream out;
		private volatile boolean closed;

		/** The price refresh: while connected, the screens show the store's prices every app.refreshTime seconds (the setting). */
		private final Runnable priceRefresh = new Runnable() {
			public void run() {
				if (closed)
					return;
				what.post(new Runnable() {
					public void run() {
						sendMessage(0, null);
					}
				});
				app.priceExecutor.schedule(this, app.refreshTime, TimeUnit.SECONDS);
			}
		};

		public Sender(String host, int port) {
			super("trading-connection");
			setDaemon(true);
			this.host = host;
			this.port = port;
		}

		@Override
		public void run() {
			try {
				socket = new Socket(host, port);
				if (closed) {
					socket.close();
					return;
				}
				app.socketRef.set(socket);
				app.connectionOpen.set(true);
				synchronized (this) {
					out = socket.getOutputStream();
				}
				send(RequestBuilder.create(1, 1).put("uid", app.status.userId).put("pwd", app.status.password));
				app.priceExecutor.schedule(priceRefresh, app.refreshTime, TimeUnit.SECONDS);
				DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
				StringCipher cipher = new StringCipher(Arrays.copyOf(KeyData.keyBytes, 32));
				while (!closed)
					dispatch(read(in, cipher));
			} catch (Exception e) {
				if (!closed) {
					Log.e("FxMobileTraderService", "Connection to " + host + ":" + port + " lost", e);
					what.post(new Runnable() {
						public void run() {
							if (!closed) {
								// as a logout: the next login goes to the next server
								processors.get(MSG_LOGOUT).processMessage(Message.obtain(), FxMobileTraderService.this);
								Bundle data = new Bundle();
								data.putString("msg", "307");
								sendMessage(MSG_LOGIN_PAGE, data);
							}
						}
					});
				}
			}
		}

		private RequestBuilder read(DataInputStream in, StringCipher cipher) throws IOException {
			if (in.readUnsignedByte() != 0x13)
				throw new IOException("Not a frame");
			RequestBuilder reply = RequestBuilder.create(in.readUnsignedByte(), in.readUnsignedByte());
			byte[] length = new byte[7];
			in.readFully(length);
			byte[] body = new byte[Integer.parseInt(new String(length, UTF8).trim())];
			in.readFully(body);
			for (String field : cipher.decrypt(new String(body, UTF8)).split("\u0012")) {
				int split = field.indexOf('\u0011');
				if (split > 0)
					reply.put(field.substring(0, split), field.substring(split + 1));
			}
			return reply;
		}

		private void dispatch(final RequestBuilder reply) throws InterruptedException {
			if ("1|1".equals(reply.getCode())) {
				what.post(new Runnable() {
					public void run() {
						loginReply(reply);
					}
				});
				return;
			}
			ResponseTask task = taskFor(reply);
			task.response = reply;
			// the task wakes this thread when it is done, so replies are handled one at a time, in order
			synchronized (task) {
				what.post(task);
				task.wait(5000);
			}
		}

		/** Writes request as one frame; throws when not connected or the write fails. */
		public synchronized void send(RequestBuilder request) {
			if (out == null || closed)
				throw new IllegalStateException("Not connected to the trading server");
			int size = 16;
			synchronized (request.params) {
				for (Map.Entry<String, String> e : request.params.entrySet())
					size += 6 * (e.getKey().length() + e.getValue().length() + 2);
			}
			ByteBuffer frame = ByteBuffer.allocate(size);
			new ParserSettings(frame, KeyData.keyBytes).writeEncrypted(request);
			try {
				out.write(frame.array(), 0, frame.position());
				out.flush();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}

		public void close() {
			closed = true;
			app.connectionOpen.set(false);
			app.connected = false;
			try {
				if (socket != null)
					socket.close();
			} catch (IOException e) {
			}
		}
	}
}
