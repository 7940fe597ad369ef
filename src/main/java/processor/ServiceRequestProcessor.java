/*
 * Each instance is bound to one integer type at construction, and processMessage dispatches on
 * that type. Request branches read the message Bundle and the engine's current account, fill a
 * RequestBuilder and send it through engine.sender. The order branches (1, 7 and 30) first
 * register an OrderRecord under the same pid with engine.addRecord. Other branches update
 * selection state on engine.app and forward a numeric message through engine.sendMessage, while
 * type 6 tears down the connection and session. The return value is false only when a request
 * branch catches an exception.
 */
package processor;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.lannevio.android.app.AppConfig;
import com.lannevio.android.app.LoginActivity;
import com.lannevio.android.app.MobileTraderApplication;
import com.lannevio.android.app.service.FxMobileTraderService;

import java.math.BigDecimal;

import app.model.OrderDetails;
import app.model.Order;
import app.model.OrderRecord;
import app.util.Cipher;
import app.util.Formatter;
import app.util.LocaleStrings;
import app.util.RequestBuilder;

/**
 * The Class ServiceRequestProcessor.
 */
public class ServiceRequestProcessor implements MessageProcessor {

  /**
   * Fixed at construction; it selects the single branch that processMessage runs for this
   * instance.
   */
  public final int type;
  /**
   * The tag that every Log call from this instance uses.
   */
  public final String logTag;

  public ServiceRequestProcessor(int type) {
    this.type = type;

    // Only types 6, 16, 18, 19 and 28 get their own tag; every other value, including 0 and any
    // value outside 1 to 29, gets the class's simple name.
    switch (this.type) {
      case 1:
        logTag = ServiceRequestProcessor.class.getSimpleName();
        break;
      case 2:
        logTag = ServiceRequestProcessor.class.getSimpleName();
        break;
      case 3:
        logTag = ServiceRequestProcessor.class.getSimpleName();
        break;
      case 4:
        logTag = ServiceRequestProcessor.class.getSimpleName();
        break;
      case 5:
        logTag = ServiceRequestProcessor.class.getSimpleName();
        break;
      case 6:
        logTag = "LogoutProcessor";
        break;
      case 7:
        logTag = ServiceRequestProcessor.class.getSimpleName();
        break;
      case 8:
        logTag = ServiceRequestProcessor.class.getSimpleName();
        break;
      case 9:
        logTag = ServiceRequestProcessor.class.getSimpleName();
        break;
      case 10:
        logTag = ServiceRequestProcessor.class.getSimpleName();
        break;
      case 11:
        logTag = ServiceRequestProcessor.class.getSimpleName();
        break;
      case 12:
        logTag = ServiceRequestProcessor.class.getSimpleName();
        break;
      case 13:
        logTag = ServiceRequestProcessor.class.getSimpleName();
        break;
      case 14:
        logTag = ServiceRequestProcessor.class.getSimpleName();
        break;
      case 15:
        logTag = ServiceRequestProcessor.class.getSimpleName();
        break;
      case 16:
        logTag = "MoveToChartProcessor";
        break;
      case 17:
        logTag = ServiceRequestProcessor.class.getSimpleName();
        break;
      case 18:
        logTag = "MoveToCustListProcessor";
        break;
      case 19:
        logTag = "MoveToDashboardProcessor";
        break;
      case 20:
        logTag = ServiceRequestProcessor.class.getSimpleName();
        break;
      case 21:
        logTag = ServiceRequestProcessor.class.getSimpleName();
        break;
      case 22:
        logTag = ServiceRequestProcessor.class.getSimpleName();
        break;
      case 23:
        logTag = ServiceRequestProcessor.class.getSimpleName();
        break;
      case 24:
        logTag = ServiceRequestProcessor.class.getSimpleName();
        break;
      case 25:
        logTag = ServiceRequestProcessor.class.getSimpleName();
        break;
      case 26:
        logTag = ServiceRequestProcessor.class.getSimpleName();
        break;
      case 27:
        logTag = ServiceRequestProcessor.class.getSimpleName();
        break;
      case 28:
        logTag = "MoveToLoginActivityProcessor";
        break;
      case 29:
        logTag = ServiceRequestProcessor.class.getSimpleName();
        break;
      default:
        logTag = ServiceRequestProcessor.class.getSimpleName();
        break;
    }
  }

  @Override
  public boolean processMessage(Message message, FxMobileTraderService engine) {
    // Stays true unless a request-building branch catches an exception; the forwarding branches
    // and type 6 always return true.
    boolean processed = true;
    RequestBuilder requestBuilder = null;
    switch (type) {
      // Case 0 puts only the account note under "acc" before sending.
      case 0: {
        OrderDetails account = engine.app.status.account;
        try {
          requestBuilder = RequestBuilder.create(2, 51);
          requestBuilder.put("acc", account.note);
          engine.sender.send(requestBuilder.build(true));

        } catch (Exception e) {
          processed = false;
          Log.e(logTag, "Exception in processMessage", e);
        }
        break;
      }
      case 1: {
        // Bundle.getInt returns 0 when "orderno" is absent, so a missing key looks up order 0.
        int orderno = message.getData().getInt("orderno");
        Order currentOrder = engine.app.status.getOrder(orderno);
        // The same pid goes into both the request and the OrderRecord. It is generated before the
        // try, so a failure here is not caught and propagates out of processMessage.
        String pid = Cipher.generateId(engine.app.status.account.note);
        MobileTraderApplication app = (MobileTraderApplication) MobileTraderApplication.appInstance.getApplicationContext();
        String[] strings = app.initialized ? null : AppConfig.values;
        try {
          // Builds a cancel of the order number from the message and sends it with the logged-in
          // user's id and password under "orid" and "orpwd".
          requestBuilder = RequestBuilder.create(2, 73);
          requestBuilder.put("gc", engine.app.status.account.groupCode);
          requestBuilder.put("ac", engine.app.status.account.note);
          requestBuilder.put("accountID", engine.app.status.account.note);
          requestBuilder.put("order", "cancel");
          requestBuilder.put("orderno", String.valueOf(orderno));
          requestBuilder.put("reply", "accept");
          requestBuilder.put("type", "1");
          requestBuilder.put("otype", "0");
          requestBuilder.put("override", "1");
          requestBuilder.put("orid", engine.app.status.userId);
          requestBuilder.put("orpwd", engine.app.status.password);
          requestBuilder.put("direct", "n");
          requestBuilder.put("autodeal", "1");
          requestBuilder.put("role", "2");

          requestBuilder.put("liqmethod", "-1");
          requestBuilder.put("liqref", "");
          requestBuilder.put("comment", "");
          requestBuilder.put("ocoref", "-1");
          requestBuilder.put("liqrate", "");

          requestBuilder.put("pid", pid);

          // currentOrder is first dereferenced here, inside the try, so a null lookup result is
          // caught and logged, and the method returns false with nothing sent. The order's price
          // string is parsed with Double.valueOf, and the amount is fixed at -1.
          OrderRecord record =
              new OrderRecord(pid, "", currentOrder.market, engine.app.status.account.note, currentOrder.side, Double
                  .valueOf(currentOrder.price).doubleValue(), 0,
                  LocaleStrings.getLocalizedString(engine.resources, "917", engine.app.currentLocale),
                  923, 923, 1, -1.00d, currentOrder.quote);
          record.rejectText = "917";
          // The record is added before sending, so if send throws, the record stays registered
          // while the method returns false.
          engine.addRecord(record);
          engine.sender.send(requestBuilder.build(true));

        } catch (Exception e) {
          processed = false;
          Log.e(logTag, "Exception in processMessage", e);
        }
        break;
      }
      // Cases 2, 8 and 10 send the same date-range body: "fd" and "td" from the message plus the
      // account's note and group code. They differ only in the second argument to
      // RequestBuilder.create (11, 10 and 32), and case 10 also logs the built request.
      case 2: {
        Bundle data = message.getData();
        String fd = data.getString("fd");
        String td = data.getString("td");

        OrderDetails account = engine.app.status.account;
        try {
          requestBuilder = RequestBuilder.create(2, 11);
          requestBuilder.put("type", "2");
          requestBuilder.put("ga", "0");
          requestBuilder.put("fd", fd);
          requestBuilder.put("td", td);
          requestBuilder.put("contract", "");
          requestBuilder.put("ac", account.note);
          requestBuilder.put("role", "2");
          requestBuilder.put("gc", account.groupCode);
          requestBuilder.put("b/s", "");
          engine.sender.send(requestBuilder.build(true));

        } catch (Exception e) {
          processed = false;
          Log.e(logTag, "Exception in processMessage", e);
        }
        break;
      }
      case 3: {
        Bundle data = message.getData();
        String fd = data.getString("fd");
        String td = data.getString("td");

        OrderDetails account = engine.app.status.account;
        try {
          // Unlike cases 2, 8 and 10, this request puts the account note under both "frid" and
          // "acc", and it logs the request after sending.
          requestBuilder = RequestBuilder.create(2, 64);
          requestBuilder.put("fd", fd);
          requestBuilder.put("td", td);
          requestBuilder.put("frid", account.note);
          requestBuilder.put("acc", account.note);
          requestBuilder.put("forgm", "0");
          engine.sender.send(requestBuilder.build(true));
          Log.i(logTag, requestBuilder.describe());
          Log.i(logTag, "[Sent CashMovementHistoryRequest.]");
        } catch (Exception e) {
          processed = false;
          Log.e(logTag, "Exception in processMessage", e);
        }
        break;
      }
      case 4: {
        Bundle data = message.getData();
        String amount = data.getString("amount");
        // This local shadows the field type only inside this block; the switch has already read
        // the field, so dispatch is unaffected.
        String type = data.getString("type");
        String bankacc = data.getString("bankacc");

        OrderDetails account = engine.app.status.account;
        try {
          requestBuilder = RequestBuilder.create(2, 47);
          requestBuilder.put("amount", amount);
          requestBuilder.put("acc", account.note);
          requestBuilder.put("accountID", account.note);
          requestBuilder.put("type", type);
          requestBuilder.put("bankacc", bankacc);
          // The amount, type and bank account strings are forwarded exactly as read from the
          // bundle, without any parsing.
          engine.sender.send(requestBuilder.build(true));
          Log.i(logTag, requestBuilder.describe());
          Log.i(logTag, "[Sent CashMovement Request.]");
        } catch (Exception e) {
          processed = false;
          Log.e(logTag, "Exception in processMessage", e);
        }
        break;
      }
      case 5: {
        OrderDetails account = engine.app.status.account;
        try {
          requestBuilder = RequestBuilder.create(2, 63);
          requestBuilder.put("acc", account.note);
          engine.sender.send(requestBuilder.build(true));

        } catch (Exception e) {
          processed = false;
          Log.e(logTag, "Exception in processMessage", e);
        }
        break;
      }
      case 6: {
        // loggingOut is set to true below and is not cleared in this method, so a repeated logout
        // message does nothing while the flag stays set.
        if (!engine.loggingOut) {
          // Advances one of two round-robin counter pairs, chosen by app.initialized. With 3
          // primary servers and reconnectCount 2, the next value is (2 + 1) % 3 = 0, wrapping to
          // the first server. The server list must be non-empty, because integer % by zero throws
          // ArithmeticException here, outside any try.
          if (engine.app.initialized) {
            engine.app.reconnectCount = (engine.app.reconnectCount + 1) % engine.app.primaryServers.size();
            engine.app.retryCount = engine.app.reconnectCount;
          } else {
            String[] configValues = AppConfig.values;

            // The secondary pair rotates the same way over secondaryServers, and errorCount then
            // mirrors the new timeoutCount.
            engine.app.timeoutCount = (engine.app.timeoutCount + 1) % engine.app.secondaryServers.size();
            engine.app.errorCount = engine.app.timeoutCount;
          }
          // The flags are set before the sender is closed, so they already hold even if close or
          // reset throws.
          engine.loggingOut = true;
          engine.app.fallbackEnabled = false;
          LoginActivity.autoLogin = false;
          // close sits in its own try, apart from reset and cancelTimers, so a failure while
          // closing the sender still lets the session state be reset.
          try {
            engine.sender.close();
          } catch (Exception e) {
            Log.e(logTag, e.getLocalizedMessage(), e);
          }
          try {
            engine.app.status.reset();
            engine.app.cancelTimers();
          } catch (Exception e) {
            Log.e(logTag, e.getLocalizedMessage(), e);
          }

          // Message 31 is sent whenever the logout branch runs, even if a teardown step threw.
          engine.sendMessage(31, null);
        }
        break;
      }
      case 7: {
        Bundle data = message.getData();
        String order = data.getString("order");
        String bs = data.getString("bs");
        String rr = data.getString("rr");
        String pair = data.getString("contract");
        String pProfit = data.getString("profitrate");
        String pLoss = data.getString("cutrate");
        int orderno = data.getInt("orderno");

        double cs = data.getDouble("cs");
        // Multiplies the lot string by the contract size in BigDecimal: lt "2" and cs 1000.0 give
        // 2 × 1000.0 = 2000.0. Building the BigDecimal from String.valueOf(cs) keeps the double's
        // printed decimal form instead of its exact binary expansion.
        double amount = Formatter.parseDecimal(data.getString("lt"), "0").multiply(new BigDecimal(String.valueOf(cs))).doubleValue();
        int os = data.getInt("l/s");
        int goodtill = data.getInt("gt");
        String ref = data.getString("ref");
        data.getDouble("amount");
        String cad = data.getString("oco");
        int tl = data.getInt("trail");
        double refrate = data.getDouble("cr");

        String liqmethod = "-1";
        // liqmethod becomes "3" for any ref other than "-1", including a null ref, because
        // "-1".equals(null) is false.
        if (!"-1".equals(ref)) {
          liqmethod = "3";
        }

        String pid = data.getString("pid");
        try {

          requestBuilder = RequestBuilder.create(4, 1);
          requestBuilder.put("order", order);
          requestBuilder.put("gc", engine.app.status.account.groupCode);
          requestBuilder.put("ac", engine.app.status.account.note);
          requestBuilder.put("accountID", engine.app.status.account.note);
          requestBuilder.put("orderno", String.valueOf(orderno));
          requestBuilder.put("b/s", bs);
          requestBuilder.put("price", rr);
          requestBuilder.put("contract", pair);
          requestBuilder.put("amount", String.valueOf(amount));
          requestBuilder.put("cs", String.valueOf(cs));
          requestBuilder.put("otype", String.valueOf(os));
          requestBuilder.put("goodtil", String.valueOf(goodtill));
          requestBuilder.put("gtdate", "");
          requestBuilder.put("gttime", "");
          // The profit and cut legs reuse the order's good-till value.
          requestBuilder.put("profitgood", String.valueOf(goodtill));
          requestBuilder.put("cutgood", String.valueOf(goodtill));

          requestBuilder.put("liqmethod", liqmethod);
          if ("3".equals(liqmethod)) {
            // For ref "12345" and amount 2000.0, the liquidation reference is "12345|2000.0,".
            // This is the single-entry form of the list that case 30 takes from "refs".
            requestBuilder.put("liqref", ref + "|" + String.valueOf(amount) + ",");
          }
          requestBuilder.put("comment", "");
          requestBuilder.put("ocoref", cad);

          requestBuilder.put("liqrate", "-1");

          requestBuilder.put("trail", String.valueOf(tl));
          requestBuilder.put("refrate", String.valueOf(refrate));

          requestBuilder.put("pid", pid);
          requestBuilder.put("profitrate", pProfit);
          requestBuilder.put("cutrate", pLoss);

          // Double.valueOf(rr) throws on a null or unparsable rate before anything is sent, and
          // the catch turns that into a false return.
          OrderRecord record = new OrderRecord(pid, "", pair, engine.app.status.account.note, bs, Double.valueOf(rr).doubleValue(), 0,
                  LocaleStrings.getLocalizedString(engine.resources, "917", engine.app.currentLocale), 923, 923, 1, amount,
                  engine.app.status.getQuote(pair));
          record.rejectText = "917";
          engine.addRecord(record);
          // As in case 1, the record is registered before the send, so a failed send leaves the
          // record in place.
          engine.sender.send(requestBuilder.build(true));
        } catch (Exception e) {
          processed = false;
          Log.e(logTag, "Exception in processMessage", e);
        }
        break;
      }
      case 8: {
        Bundle data = message.getData();
        String fd = data.getString("fd");
        String td = data.getString("td");

        OrderDetails account = engine.app.status.account;
        try {
          requestBuilder = RequestBuilder.create(2, 10);
          requestBuilder.put("type", "2");
          requestBuilder.put("ga", "0");
          requestBuilder.put("fd", fd);
          requestBuilder.put("td", td);
          requestBuilder.put("contract", "");
          requestBuilder.put("ac", account.note);
          requestBuilder.put("role", "2");
          requestBuilder.put("gc", account.groupCode);
          requestBuilder.put("b/s", "");
          engine.sender.send(requestBuilder.build(true));

        } catch (Exception e) {
          processed = false;
          Log.e(logTag, "Exception in processMessage", e);
        }
        break;
      }
      case 9: {
        // Cases 9, 11 to 15, 18, 19, 21, 23 to 26 and 28 only forward a fixed message number to
        // the engine, with no data.
        engine.sendMessage(49, null);
        break;
      }
      case 10: {
        Bundle data = message.getData();
        String fd = data.getString("fd");
        String td = data.getString("td");

        OrderDetails account = engine.app.status.account;
        try {
          requestBuilder = RequestBuilder.create(2, 32);
          requestBuilder.put("type", "2");
          requestBuilder.put("ga", "0");
          requestBuilder.put("fd", fd);
          requestBuilder.put("td", td);
          requestBuilder.put("contract", "");
          requestBuilder.put("ac", account.note);
          requestBuilder.put("role", "2");
          requestBuilder.put("gc", account.groupCode);
          requestBuilder.put("b/s", "");
          engine.sender.send(requestBuilder.build(true));
          Log.i(logTag, requestBuilder.describe());
        } catch (Exception e) {
          processed = false;
          Log.e(logTag, "Exception in processMessage", e);
        }
        break;
      }
      case 11: {
        engine.sendMessage(30, null);
        break;
      }
      case 12: {
        engine.sendMessage(13, null);
        break;
      }
      case 13: {
        engine.sendMessage(56, null);
        break;
      }
      case 14: {
        engine.sendMessage(55, null);
        break;
      }
      case 15: {
        engine.sendMessage(54, null);
        break;
      }
      case 16: {
        // When the message has no "contract", the default group is selected if one exists,
        // otherwise the selection is set to null, and loginName is reset to "B".
        String selectedGroup = message.getData().getString("contract");
        if (selectedGroup == null) {
          if (engine.app.findDefaultGroup() != null) {
            engine.app.setSelectedGroup(engine.app.findDefaultGroup().name);
          } else {
            engine.app.setSelectedGroup(selectedGroup);
          }
          engine.app.loginName = "B";
        } else {
          engine.app.setSelectedGroup(selectedGroup);
        }
        // Unlike the other forwarding cases, this one passes the original bundle on with message
        // 15.
        engine.sendMessage(15, message.getData());
        break;
      }
      case 17: {
        String selectedGroup = message.getData().getString("contract");
        if (selectedGroup == null) {
          // serverSwitched is true exactly when the message carried no "contract", whether or not
          // a default group is found.
          engine.app.serverSwitched = true;
          if (engine.app.findDefaultGroup() != null) {
            engine.app.setSelectedGroup(engine.app.findDefaultGroup().name);
          } else {
            engine.app.setSelectedGroup(selectedGroup);
          }

        } else {
          engine.app.serverSwitched = false;
          engine.app.setSelectedGroup(selectedGroup);
        }
        engine.sendMessage(5, null);
        break;
      }
      case 18: {
        engine.sendMessage(62, null);
        break;
      }
      case 19: {
        engine.sendMessage(1, null);
        break;
      }
      case 20: {
        String selectedGroup = message.getData().getString("contract");
        String bs = message.getData().getString("bs");
        if (selectedGroup == null) {
          if (engine.app.findDefaultGroup() != null) {
            // Falls back to the default group's name only when one exists; otherwise null is
            // selected. loginName takes the message's "bs" when a contract is given and "B"
            // otherwise.
            selectedGroup = engine.app.findDefaultGroup().name;
          }
          engine.app.setSelectedGroup(selectedGroup);
          engine.app.loginName = "B";
        } else {
          engine.app.setSelectedGroup(selectedGroup);
          engine.app.loginName = bs;
        }
        engine.sendMessage(7, null);
        break;
      }
      case 21: {
        engine.sendMessage(59, null);
        break;
      }
      case 22: {
        // A missing "ref" key yields 0 from getInt, so account 0 is selected.
        int selectedAccount = message.getData().getInt("ref");
        engine.app.setSelectedAccount(selectedAccount);
        engine.sendMessage(11, null);
        break;
      }
      case 23: {
        engine.sendMessage(12, null);
        break;
      }
      case 24: {
        engine.sendMessage(22, null);
        break;
      }
      case 25: {
        engine.sendMessage(61, null);
        break;
      }
      case 26: {
        engine.sendMessage(14, null);
        break;
      }
      case 27: {
        int selectedProduct = message.getData().getInt("ref");
        engine.app.setSelectedProduct(selectedProduct);
        // Message 8 is sent only if the selection produced a non-null product; otherwise nothing
        // is forwarded.
        if (engine.app.selectedProduct != null) {
          engine.sendMessage(8, null);
        }
        break;
      }
      case 28: {
        engine.sendMessage(2, null);
        break;
      }
      case 30: {
        // Liquidation of the positions checked in the open position list: one market order
        // against them all, liqref "ref|amount," for each and am their total amount.
        Bundle data = message.getData();
        String pid = data.getString("pid");
        String pair = data.getString("contract");
        String bs = data.getString("bs");
        // The rate and amount arrive as doubles, unlike case 7's rate string, and enter the
        // request through String.valueOf, so 1.25 becomes "1.25". No good-till, trail or OCO
        // fields are set in this case.
        double rate = data.getDouble("rr");
        double amount = data.getDouble("am");
        try {
          requestBuilder = RequestBuilder.create(4, 1);
          requestBuilder.put("order", "market");
          requestBuilder.put("gc", engine.app.status.account.groupCode);
          requestBuilder.put("ac", engine.app.status.account.note);
          requestBuilder.put("accountID", engine.app.status.account.note);
          requestBuilder.put("b/s", bs);
          requestBuilder.put("price", String.valueOf(rate));
          requestBuilder.put("contract", pair);
          requestBuilder.put("amount", String.valueOf(amount));
          requestBuilder.put("cs", String.valueOf(data.getDouble("cs")));
          requestBuilder.put("liqmethod", "3");
          // The liquidation reference list and the market range are forwarded exactly as read from
          // the bundle.
          requestBuilder.put("liqref", data.getString("refs"));
          requestBuilder.put("mktrange", data.getString("mktrange"));
          requestBuilder.put("pid", pid);

          OrderRecord record = new OrderRecord(pid, "", pair, engine.app.status.account.note, bs, rate, 0,
                  LocaleStrings.getLocalizedString(engine.resources, "917", engine.app.currentLocale), 923, 923, 1, amount,
                  engine.app.status.getQuote(pair));
          record.rejectText = "917";
          engine.addRecord(record);
          engine.sender.send(requestBuilder.build(true));
        } catch (Exception e) {
          processed = false;
          Log.e(logTag, "Exception in processMessage", e);
        }
        break;
      }
      default: {
        // Type 29, and any type without its own case such as a negative value, ends up here and
        // forwards message 60.
        engine.sendMessage(60, null);
        break;
      }
    }

    return processed;
  }
}
