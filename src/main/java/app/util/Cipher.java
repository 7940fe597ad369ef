package app.util;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import app.model.PriceQuote;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Requests from the screens to the trading service, sent as Messages, and the client order ids
 * (pid) the service puts on orders. The service answers to replyTo.
 */
public class Cipher
{
	/** what of the requests built here; the service maps each to its processor. */
	public static final int REQUEST_CANCELLED_ORDERS = 71;
	public static final int REQUEST_CASH_MOVEMENTS = 72;
	public static final int REQUEST_EXECUTED_ORDERS = 73;
	public static final int SEND_ORDER = 74;

	private static final AtomicInteger sequence = new AtomicInteger();

	/** Sends what with data to the service; a failure is logged. */
	public static void send(Messenger to, Messenger replyTo, int what, Bundle data) {
		Message message = Message.obtain(null, what);
		message.replyTo = replyTo;
		if (data != null)
			message.setData(data);
		try {
			to.send(message);
		} catch (Exception e) {
			Log.e(Cipher.class.getSimpleName(), "Unable to send message " + what, e);
		}
	}

	private static Bundle dates(String from, String to) {
		Bundle data = new Bundle();
		data.putString("fd", from);
		data.putString("td", to);
		return data;
	}

	/** Cancelled orders from one request date ("yyyyMMdd") to another. */
	public static void requestCancelledOrders(Messenger to, Messenger replyTo, String from, String until) {
		send(to, replyTo, REQUEST_CANCELLED_ORDERS, dates(from, until));
	}

	public static void requestCashMovements(Messenger to, Messenger replyTo, String from, String until) {
		send(to, replyTo, REQUEST_CASH_MOVEMENTS, dates(from, until));
	}

	public static void fetchOrders(Messenger to, Messenger replyTo, String from, String until) {
		send(to, replyTo, REQUEST_EXECUTED_ORDERS, dates(from, until));
	}

	/**
	 * A market order for lot lots of quote at its current price: the ask for "B", the bid for "S".
	 * pid is the client order id the order is recorded under.
	 */
	public static void sendOrder(Messenger to, Messenger replyTo, PriceQuote quote, String bs, String lot, String pid, String ctime, boolean initialized) {
		double price = quote.prices["B".equals(bs) ? 1 : 0];
		Bundle data = new Bundle();
		data.putString("order", "market");
		data.putString("bs", bs);
		data.putString("rr", String.valueOf(price));
		data.putString("contract", quote.name);
		data.putDouble("cs", quote.lotSize);
		data.putString("lt", lot);
		data.putInt("l/s", 0);
		data.putInt("gt", 1);
		data.putString("ref", "-1");
		data.putString("oco", "-1");
		data.putInt("trail", 0);
		data.putDouble("cr", price);
		data.putString("pid", pid);
		data.putString("ctime", ctime);
		putFlag(initialized, data, "initialized");
		send(to, replyTo, SEND_ORDER, data);
	}

	public static void putFlag(boolean flag, Message message, String key) {
		putFlag(flag, message.getData(), key);
	}

	private static void putFlag(boolean flag, Bundle data, String key) {
		data.putString(key, String.valueOf(flag));
	}

	/** A client order id unique in this run: the account, the time and a sequence number. */
	public static String generateId(String account) {
		return account + "-" + System.currentTimeMillis() + "-" + sequence.incrementAndGet();
	}
}
