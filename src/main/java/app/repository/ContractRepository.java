package app.repository;

import app.account.AccountState;
import app.model.InstrumentKey;
import app.model.Order;
import app.model.OrderDetails;
import app.model.OrderRecord;
import app.model.Position;
import app.model.PriceQuote;
import app.model.SequencedEvent;
import app.model.TextItem;
import app.model.TextValueItem;
import app.model.WithdrawalRecord;

import com.lannevio.android.hungkee.xml.Hourproduct;
import com.lannevio.android.hungkee.xml.Master;
import com.lannevio.android.hungkee.xml.News;
import com.lannevio.android.hungkee.xml.Newscontent;
import com.lannevio.android.hungkee.xml.Strategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The session's state: quotes, positions, orders, closed trades, cash movements, events, the
 * account summary, settings and content. One instance serves the whole app
 * (MobileTraderApplication.status); the server replies fill it and the screens read it.
 */
public class ContractRepository
{
	/** The pending request state when nothing waits for the server. */
	public static final AccountState EMPTY = new AccountState(null, false, false);

	public static final ContractRepository instance = new ContractRepository();

	public static class Settings
	{
		public boolean hideTradeButtons = false;
	}

	public static class LotLimits
	{
		public double minLot = 0.1;
		public double lotStep = 0.1;
	}

	public String userId;
	public String password;
	/** The account summary (reply type 1); null until it arrives. */
	public OrderDetails account;
	public AccountState pending = EMPTY;
	public AccountState accountState = EMPTY;
	public String alertMessage;
	public boolean timerExpired = false;
	/** Session time-out in seconds set by the server, or -1. */
	public int overrideTimeout = -1;
	public final Settings settings = new Settings();
	public final LotLimits lotLimits = new LotLimits();

	/** Quotes by market code, and in the order the server listed them. */
	public final HashMap<String, PriceQuote> quoteMap = new HashMap<String, PriceQuote>();
	public final ArrayList<PriceQuote> quoteList = new ArrayList<PriceQuote>();
	/** Prices that came before their market was defined, by market code. */
	public final HashMap<String, PriceQuote> pendingQuoteMap = new HashMap<String, PriceQuote>();
	/** Names of the markets the demo (fallback) mode offers. */
	public final ArrayList<String> groupNames = new ArrayList<String>();

	public final HashMap<Integer, Position> positionMap = new HashMap<Integer, Position>();
	public final ArrayList<Position> positionList = new ArrayList<Position>();
	/** Running (limit and stop) orders. */
	public final HashMap<Integer, Order> orderMap = new HashMap<Integer, Order>();
	public final ArrayList<Order> orderList = new ArrayList<Order>();
	/** Cancelled orders. */
	public final HashMap<Integer, TextItem> textItemMap = new HashMap<Integer, TextItem>();
	public final ArrayList<TextItem> textItemList = new ArrayList<TextItem>();
	/** Executed orders. */
	public final HashMap<Integer, TextValueItem> textValueMap = new HashMap<Integer, TextValueItem>();
	public final ArrayList<TextValueItem> textValueList = new ArrayList<TextValueItem>();
	/** Closed trades, by "buyRef|sellRef". */
	public final HashMap<String, InstrumentKey> instrumentKeyMap = new HashMap<String, InstrumentKey>();
	public final ArrayList<InstrumentKey> instrumentKeyList = new ArrayList<InstrumentKey>();
	/** Cash movements, by reference. */
	public final HashMap<String, WithdrawalRecord> withdrawalMap = new HashMap<String, WithdrawalRecord>();
	public final ArrayList<WithdrawalRecord> withdrawalList = new ArrayList<WithdrawalRecord>();
	/** Order requests sent in this session, by client order id (pid). */
	public final HashMap<String, OrderRecord> transactions = new HashMap<String, OrderRecord>();
	/** System messages, by sequence. */
	public final HashMap<Integer, SequencedEvent> events = new HashMap<Integer, SequencedEvent>();

	public HashMap<Integer, News> news = new HashMap<Integer, News>();
	public Newscontent newsContents;
	public HashMap<Integer, Newscontent> newsContentMap = new HashMap<Integer, Newscontent>();
	public Master masters;
	public ArrayList<List<Master>> masterPages = new ArrayList<List<Master>>();
	public Strategy strategies;
	public ArrayList<List<Strategy>> strategyPages = new ArrayList<List<Strategy>>();
	public Hourproduct hourProducts;

	public PriceQuote getQuote(String code) {
		return code == null ? null : quoteMap.get(code);
	}

	public boolean hasDepth(String code) {
		return code != null && quoteMap.containsKey(code);
	}

	public void addQuote(PriceQuote quote) {
		PriceQuote old = quoteMap.put(quote.name, quote);
		if (old == null)
			quoteList.add(quote);
		else
			quoteList.set(quoteList.indexOf(old), quote);
	}

	/** The quotes the demo mode offers, in list order. */
	public ArrayList<PriceQuote> getDemoContracts() {
		ArrayList<PriceQuote> demo = new ArrayList<PriceQuote>();
		for (PriceQuote quote : quoteList)
			if (groupNames.contains(quote.name))
				demo.add(quote);
		return demo;
	}

	public Position getPosition(int id) {
		return positionMap.get(id);
	}

	public Order getOrder(int id) {
		return orderMap.get(id);
	}

	public OrderRecord getOrderRecord(String pid) {
		return pid == null ? null : transactions.get(pid);
	}

	public void addEvent(SequencedEvent event) {
		synchronized (events) {
			events.put(event.sequence, event);
		}
	}

	public HashMap<Integer, Hourproduct> getHourProductMap() {
		HashMap<Integer, Hourproduct> map = new HashMap<Integer, Hourproduct>();
		if (hourProducts != null && hourProducts.getHourProductList() != null)
			for (Hourproduct item : hourProducts.getHourProductList())
				map.put(map.size(), item);
		return map;
	}

	public void clearTextItems() {
		textItemMap.clear();
		textItemList.clear();
	}

	public void clearOrders() {
		textValueMap.clear();
		textValueList.clear();
	}

	public void clearInstrumentKeys() {
		instrumentKeyMap.clear();
		instrumentKeyList.clear();
	}

	public void clearWithdrawals() {
		withdrawalMap.clear();
		withdrawalList.clear();
	}

	/** A new trading day: the day's cancelled and executed orders, closed trades and requests go. */
	public void resetDetails() {
		clearTextItems();
		clearOrders();
		clearInstrumentKeys();
		transactions.clear();
	}

	/** Log-out: everything the session loaded goes, settings stay. */
	public void reset() {
		resetDetails();
		clearWithdrawals();
		quoteMap.clear();
		quoteList.clear();
		pendingQuoteMap.clear();
		positionMap.clear();
		positionList.clear();
		orderMap.clear();
		orderList.clear();
		synchronized (events) {
			events.clear();
		}
		account = null;
		pending = EMPTY;
		accountState = EMPTY;
		alertMessage = null;
		timerExpired = false;
	}
}
