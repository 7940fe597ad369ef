/*
 * Applies one server reply, chosen by the message type fixed at construction, to the shared state
 * in service.app.status: the account summary, withdrawal data, pending and executed order lists,
 * instrument pairs, positions, open orders, market quotes with depth, and per-request order
 * records. Most list replies carry a count in "noitem" or "NOC" and fields suffixed by a 1-based
 * row index such as "mkt1", "mkt2", with an "_is" action per row: absent or 1 adds, 2 updates the
 * stored object in place, 3 removes it. Positions, orders and pair rows look their PriceQuote up
 * by market code, so markets must be loaded first; prices that arrive for a market not yet known
 * are parked in pendingQuoteMap and merged by parseMarket. After changing state most branches send
 * message 0 through the service, and the login-time lists also set their LoginStage.current flag
 * and call advance(service).
 */
package app.handler;

import app.chart.StringUtil;
import app.chart.Strings;
import app.handlers.StringConcatUtil;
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
import app.repository.ContractRepository;
import app.repository.LoginStage;
import app.util.DigitsCache;
import app.util.Formatter;
import app.util.LocaleStrings;
import app.util.RequestBuilder;
import app.util.ResponseFields;

import android.os.Bundle;
import android.util.Log;

import com.lannevio.android.app.LoginActivity;
import com.lannevio.android.app.MobileTraderApplication;
import com.lannevio.android.app.service.FxMobileTraderService;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.regex.Matcher;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@Deprecated
public class ServerMessageHandler extends ResponseTask {

	/**
	 * Message kind this instance handles; handleResponse switches on it, and updateMarketPrices
	 * reads it again to choose between its type 6 path and its default path.
	 */
	public final int type;

	/**
	 * Binds the handler to the service whose app state, resources and message channel every branch
	 * uses.
	 */
	public ServerMessageHandler(FxMobileTraderService service, int messageType) {
		super(service);
		this.type = messageType;
	}

	/**
	 * Routes the reply by type: 0 a signed amount result, 1 the account summary, 2
	 * WithdrawalRecord.cache pairs, 3 pending orders, 4 withdrawal records, 5 withdrawal texts, 6
	 * and 7 price rows, 8 the market list, 10 trade date or server time, and 9 and 11 to 14 go to
	 * the private handlers below. Any other type stamps the order record named by "pid" with the
	 * texts for keys 917 and 919.
	 */
	@Override
	public void handleResponse(RequestBuilder response) {
		switch (this.type) {
		case 0: {
			// A leading '-' on amt selects the second key of each pair: "-50" uses 998 or 1000,
			// while "50" uses 997 or 999.
			String amt = response.params.get("amt");
			boolean deposit = amt.startsWith("-") ? false : true;
			String msg = response.params.get("msg");
			String text;
			// Status "0" yields the localized text with "@@1" replaced by the amount; any other
			// status appends the server's msg wrapped in double quotes, so msg abc gives the text
			// followed by "abc" in quotes.
			if ("0".equals(response.params.get("status"))) {
				text = LocaleStrings.getLocalizedString(service.resources, deposit ? "997" : "998", service.app.currentLocale);
				text = text.replace("@@1", amt);
			} else {
				text = LocaleStrings.getLocalizedString(service.resources, deposit ? "999" : "1000", service.app.currentLocale);
				StringBuilder sb = new StringBuilder();
				sb.append(text);
				sb.append("\"");
				sb.append(msg);
				sb.append("\"");
				text = sb.toString();
			}

			// The text becomes an event with id -1 before listeners are told to refresh through
			// message 0.
			service.app.status.addEvent(new SequencedEvent(-1, text));
			service.sendMessage(0, null);
			return;
		}
		case 1:
			// A missing or non-numeric NOC makes parseInt throw out of this method; with NOC 0
			// nothing is updated and the summary stage is not marked.
			if (Integer.parseInt(response.params.get("NOC")) > 0) {
				String ic = response.params.get("_is1");
				// Only _is1 values 1, 2 and 4 rewrite the account; other values still mark the
				// summary stage below.
				if (ic.equals("2") || ic.equals("1") || ic.equals("4")) {
					ContractRepository status = service.app.status;

					// The OrderDetails is created once and then reused, so positions that already
					// hold it through parsePosition see each new summary without being relinked.
					OrderDetails detail = status.account;
					if (detail == null) {
						status.account = detail = new OrderDetails();
					}
					// Every field is read with suffix 1, so only the first row of a multi-row
					// summary is used.
					detail.note = response.params.get("ac" + "1");
					detail.clientName = response.params.get("hier" + "1");
					detail.accountId = response.params.get("ae" + "1");
					detail.memo = response.params.get("sc" + "1");
					detail.groupCode = response.params.get("gc" + "1");
					// Message 57 goes out only when the parsed flag differs from the stored one; a
					// non-numeric value sets false without any message.
					if (response.params.get("hedged1") != null) {
						try {
							boolean hedge = Integer.valueOf(response.params.get("hedged" + "1")).intValue() == 1;
							if (hedge != detail.hedged) {
								detail.hedged = hedge;
								service.sendMessage(57, null);
							}
						} catch (Exception e) {
							detail.hedged = false;
						}
					}
					// Money fields follow one scaling rule: with periodType "D" the value is
					// divided by scaleFactor, otherwise multiplied, then passed through
					// Formatter.round(x, 2, 2). With scaleFactor 10, "100" becomes 10 under "D"
					// and 1000 otherwise. A missing field makes Double.parseDouble(null) throw,
					// and the catch stores 0.
					try {
						detail.limitPrice = !MobileTraderApplication.periodType.equals("D") ? Formatter.round(Double.parseDouble(response.params.get("bl" + "1"))
								* MobileTraderApplication.scaleFactor, 2, 2) : Formatter.round(
										Double.parseDouble(response.params.get("bl" + "1")) / MobileTraderApplication.scaleFactor, 2, 2);
					} catch (Exception e) {
						detail.limitPrice = 0;
					}

					try {
						detail.baseValue = !MobileTraderApplication.periodType.equals("D") ? Formatter.round(Double.parseDouble(response.params.get("pe" + "1"))
								* MobileTraderApplication.scaleFactor, 2, 2) : Formatter.round(
										Double.parseDouble(response.params.get("pe" + "1")) / MobileTraderApplication.scaleFactor, 2, 2);
					} catch (Exception e) {
						detail.baseValue = 0;
					}
					// parseIntOr supplies the default when the field does not parse: 0 for
					// ticketId, -1 for retryCount.
					detail.ticketId = Formatter.parseIntOr(response.params.get("net" + "1"), 0);
					detail.retryCount = Formatter.parseIntOr(response.params.get("type" + "1"), -1);
					detail.refCode = response.params.get("mcu" + "1");

					try {
						detail.bidPrice = !MobileTraderApplication.periodType.equals("D") ? Formatter.round(Double.parseDouble(response.params.get("npm" + "1"))
								* MobileTraderApplication.scaleFactor, 2, 2) : Formatter.round(
										Double.parseDouble(response.params.get("npm" + "1")) / MobileTraderApplication.scaleFactor, 2, 2);
					} catch (Exception e) {
						detail.bidPrice = 0.0;
					}
					// Unlike the neighbouring fields, a failed parse here leaves askPrice at its
					// previous value.
					try {
						detail.askPrice = !MobileTraderApplication.periodType.equals("D") ? Formatter.round(Double.parseDouble(response.params.get("hpm" + "1"))
								* MobileTraderApplication.scaleFactor, 2, 2) : Formatter.round(
										Double.parseDouble(response.params.get("hpm" + "1")) / MobileTraderApplication.scaleFactor, 2, 2);
					} catch (Exception e) {}
					detail.priority = Formatter.parseIntOr(response.params.get("alk" + "1"), 0);
					// These four values use the same divide-or-multiply scaling but are not
					// rounded.
					try {
						detail.openPrice = !MobileTraderApplication.periodType.equals("D") ? Double.parseDouble(response.params.get("pbl" + "1"))
								* MobileTraderApplication.scaleFactor : Double.parseDouble(response.params.get("pbl" + "1")) / MobileTraderApplication.scaleFactor;
					} catch (Exception e) {
						detail.openPrice = 0;
					}
					try {
						detail.closePrice = !MobileTraderApplication.periodType.equals("D") ? Double.parseDouble(response.params.get("sbl" + "1"))
								* MobileTraderApplication.scaleFactor : Double.parseDouble(response.params.get("sbl" + "1")) / MobileTraderApplication.scaleFactor;

					} catch (Exception e) {
						detail.closePrice = 0;
					}
					try {
						detail.peakPrice = !MobileTraderApplication.periodType.equals("D") ? Double.parseDouble(response.params.get("lastbl" + "1"))
								* MobileTraderApplication.scaleFactor : Double.parseDouble(response.params.get("lastbl" + "1")) / MobileTraderApplication.scaleFactor;

					} catch (Exception e) {
						detail.peakPrice = 0;
					}

					try {
						detail.offset = !MobileTraderApplication.periodType.equals("D") ? Double.parseDouble(response.params.get("daypl" + "1"))
								* MobileTraderApplication.scaleFactor : Double.parseDouble(response.params.get("daypl" + "1")) / MobileTraderApplication.scaleFactor;

					} catch (Exception e) {
						detail.offset = 0;
					}
					// A missing or bad fser falls back to 1.0 rather than 0.
					try {
						detail.rate = Double.parseDouble(response.params.get("fser" + "1"));
					} catch (Exception e) {
						detail.rate = 1.0d;
					}
					detail.category = response.params.get("sref" + "1");
					// filled is cleared on every summary regardless of the message content.
					detail.filled = false;
					detail.label = response.params.get("sync" + "1");

					try {
						detail.stopLoss = Double.parseDouble(response.params.get("famalert" + "1"));
					} catch (Exception e) {
						detail.stopLoss = 0;
					}

					try {
						detail.takeProfit = Double.parseDouble(response.params.get("famcall" + "1"));
					} catch (Exception e) {
						detail.takeProfit = 0;
					}

					try {
						detail.trailingStop = Double.parseDouble(response.params.get("famcut" + "1"));
					} catch (Exception e) {
						detail.trailingStop = 0;
					}

					// the server sends these levels as percentages
					if (detail.stopLoss > 0) {
						// Example: famalert 80 becomes 0.8; zero or negative values, including the
						// 0 stored on a parse failure, stay as they are.
						detail.stopLoss = detail.stopLoss / 100;
					}

					if (detail.takeProfit > 0) {
						detail.takeProfit = detail.takeProfit / 100;
					}

					if (detail.trailingStop > 0) {
						detail.trailingStop = detail.trailingStop / 100;
					}

					// Missing or bad mll and mliu default to 0.1, not 0.
					try {
						detail.profitA = Double.parseDouble(response.params.get("mll" + "1"));
					} catch (Exception e) {
						detail.profitA = 0.1d;
					}
					try {
						detail.marginLimit = Double.parseDouble(response.params.get("mliu" + "1"));
					} catch (Exception e) {
						detail.marginLimit = 0.1d;
					}

					// A positive rounded cr is kept and a zero or negative one becomes 1, so "-3"
					// gives 1; only an exception from parseRounded stores 0.
					try {
						detail.profitC = Formatter.parseRounded(response.params.get("cr" + "1"), 2,
								2) > 0 ? Formatter.parseRounded(response.params.get("cr" + "1"), 2, 2) : 1;

					} catch (Exception e) {
						detail.profitC = 0.0d;
					}
					try {
						// Integer.valueOf throws on a missing or non-integer ddelay, and the catch
						// stores 0.
						detail.batchIndex = Integer.valueOf(response.params.get("ddelay" + "1"));
					} catch (Exception e) {
						detail.batchIndex = 0;
					}

					try {
						detail.weight = Formatter.parseDoubleOr(response.params.get("balin" + "1"), 0.0d);
					} catch (Exception e) {
						detail.weight = 0.0d;
					}

					try {
						detail.ratio = Formatter.parseRounded(response.params.get("abalin" + "1"), 2, 2);
					} catch (Exception e) {
						detail.ratio = 0.0d;
					}

					// cl1, im1 and leverage1 are written only when present, so a summary without
					// them keeps the earlier values.
					if (response.getValue("cl1") != null) {
						detail.accruedInterest = Formatter.parseRounded(response.getValue("cl1"), 2, 2);
					}

					try {
						if (response.getValue("im1") != null) {
							// Here the value is rounded first and scaled afterwards, the reverse
							// of the order used for bl1 and the other scaled fields above.
							double fee = Formatter.parseRounded(response.getValue("im1"), 2, 2);
							detail.fee = MobileTraderApplication.periodType.equals("D") ? fee / MobileTraderApplication.scaleFactor
									: fee * MobileTraderApplication.scaleFactor;
						}
					} catch (Exception e) {}

					// If leverage1 is present but parseRounded throws, quantity falls back to 1.0.
					try {
						if (response.getValue("leverage1") != null) {
							detail.quantity = Formatter.parseRounded(response.getValue("leverage1"), 2, 2);
						}
					} catch (Exception e) {
						detail.quantity = 1.0d;
					}

					// Listeners hear message 0 from this branch only when the account was
					// rewritten.
					service.sendMessage(0, null);
				}

				// The summary stage counts as loaded whenever NOC is positive, whichever _is1
				// value arrived.
				LoginStage.current.summaryLoaded = true;
				Log.i("LoginProgress", LoginStage.current.toString());
				LoginStage.current.advance(service);
			}
			return;
		case 2:
			// Clears the withdrawal records and WithdrawalRecord.cache, then stores up to three
			// ba/bn pairs from suffixes 1 to 3; a pair is stored only when both strings are
			// non-null and non-empty, so ba2 "x" with an empty bn2 is skipped.
			if (this.response != null) {
				service.app.status.clearWithdrawals();
				WithdrawalRecord.cache.clear();

				if (response.params.get("ba1") != null && response.params.get("ba1").length() > 0
						&& response.params.get("bn1") != null && response.params.get("bn1").length() > 0) {
					WithdrawalRecord.cache.put(response.params.get("ba1"), response.params.get("bn1"));
				}
				if (response.params.get("ba2") != null && response.params.get("ba2").length() > 0
						&& response.params.get("bn2") != null && response.params.get("bn2").length() > 0) {
					WithdrawalRecord.cache.put(response.params.get("ba2"), response.params.get("bn2"));
				}
				if (response.params.get("ba3") != null && response.params.get("ba3").length() > 0
						&& response.params.get("bn3") != null && response.params.get("bn3").length() > 0) {
					WithdrawalRecord.cache.put(response.params.get("ba3"), response.params.get("bn3"));
				}
				service.sendMessage(0, null);
			}
			return;
		case 3:
			if (response != null) {
				// A missing or non-numeric noitem counts as 0, which processes no rows but still
				// marks the orders stage.
				int itemCount = Formatter.parseIntOr(response.params.get("noitem"), 0);
				// status 4 means the whole list is sent again
				if (response.params.get("status").equals("4")) {
					service.app.status.clearTextItems();
				}

				for (int i = 1; i <= itemCount; i++) {
					// _is: 1 = new, 2 = modified, 3 = deleted
					String jid = response.getValue("_is" + i);
					// The row's ono is the map key for updates and deletes; -1 when absent or
					// unparseable.
					int localJid = Formatter.parseIntOr(response.getValue("ono" + i), -1);
					try {
						// A new row is parsed into a fresh TextItem and stored only if its id is
						// not already in textItemMap, so a repeated add leaves the stored item
						// unchanged.
						if (jid == null || jid.equals("1")) {
							TextItem item = new TextItem(localJid);
							parsePendingOrder(response, item, i);

							ContractRepository status = service.app.status;
							if (!status.textItemMap.containsKey(item.id)) {
								status.textItemMap.put(item.id, item);
								status.textItemList.add(item);
							}

						} else if (jid.equals("2")) {
							// Modify rewrites the stored item in place through the map; an ono not
							// in the map makes parsePendingOrder throw, and the catch below logs
							// and skips that row.
							parsePendingOrder(response, service.app.status.textItemMap.get(localJid), i);

						} else if (jid.equals("3")) {
							// Delete removes the item from both the map and the list, then clears
							// its quote link.
							ContractRepository status = service.app.status;

							TextItem item = null;
							if (status.textItemMap.containsKey(localJid)) {
								item = status.textItemMap.remove(Integer.valueOf(localJid));
								status.textItemList.remove(item);
							}

							item.quote = null;
						}

					} catch (Exception e) {
						Log.e(this.taskName, "Ref: " + localJid, e);
					}
				}

				service.sendMessage(0, null);

				// The orders stage is marked even when some rows failed.
				LoginStage.current.ordersLoaded = true;
				Log.i("LoginProgress", LoginStage.current.toString());
				LoginStage.current.advance(service);
			}
			return;
		case 4:
			if (response != null) {
				// Rebuilds withdrawal records from scratch; rows are read from the highest index
				// down to 1, so list order is the reverse of the index order.
				service.app.status.clearWithdrawals();

				for (int i = Formatter.parseIntOr(response.params.get("noitem"), 0); i >= 1; i--) {
					response.getValue("gc" + i);
					ContractRepository status = service.app.status;
					String reference;
					WithdrawalRecord item = new WithdrawalRecord(response.getValue("ac" + i), reference = response.getValue("ref" + i), response.getValue("bn" + i),
							response.getValue("ba" + i), response.getValue("amt" + i), response.getValue("st" + i), response.getValue("rd" + i),
							response.getValue("up" + i));

					// Rows whose ref is already stored are dropped, so with a repeated ref the
					// higher-indexed row wins.
					if (!status.withdrawalMap.containsKey(reference)) {
						status.withdrawalMap.put(item.reference, item);
						status.withdrawalList.add(item);
					}
				}
				service.sendMessage(0, null);
			}
			return;
		case 5:
			if (this.response != null) {
				// Server "<br>" tags become newlines in the three shared withdrawal texts taken
				// from tm1, tm2 and tm3.
				WithdrawalRecord.localeText = response.params.get("tm1").replace("<br>", "\n");
				WithdrawalRecord.tempText = response.params.get("tm2").replace("<br>", "\n");
				WithdrawalRecord.sharedText = response.params.get("tm3").replace("<br>", "\n");
				service.sendMessage(0, null);
			}
			return;
		case 6: {
			// Only markets that already have a quote are updated. The screens show the prices at the
			// next price refresh (FxMobileTraderService, every app.refreshTime seconds).
			int itemCount4 = Integer.parseInt(response.params.get("NOC"));
			for (int i = 1; i <= itemCount4; i++) {
				String item = response.getValue("mkt" + i);
				PriceQuote m2 = service.app.status.getQuote(item);
				if (m2 != null) {
					updateMarketPrices(response, m2, i);
				}
			}
			return;
		}
		case 7: {
			int itemCount3;
			// The count comes from noitem, then from NOC if noitem does not parse, else 0.
			try {
				itemCount3 = Integer.parseInt(response.params.get("noitem"));
			} catch (Exception e) {
				try {
					itemCount3 = Integer.parseInt(response.params.get("NOC"));
				} catch (Exception e2) {
					e2.printStackTrace();
					itemCount3 = 0;
				}
			}
			for (int i = 1; i <= itemCount3; i++) {
				String item = response.getValue("mkt" + i);
				PriceQuote m2 = service.app.status.getQuote(item);
				// A market not found by getQuote gets a placeholder PriceQuote in pendingQuoteMap,
				// which parseMarket later merges into the real quote when the market row arrives.
				if (m2 == null) {
					m2 = new PriceQuote();
					service.app.status.pendingQuoteMap.put(item, m2);
				}
				// The same row update runs on found quotes and on fresh placeholders.
				updateMarketPrices(response, m2, i);
			}
			return;
		}
		case 8:
			if (response != null) {
				int itemCount = Formatter.parseIntOr(response.params.get("noitem"), 0);
				ArrayList unsubList = (ArrayList) service.app.status.quoteList.clone();
				// Code "7|4" sets app.connected, which updateMarketQuote reads when deciding
				// whether to apply prices.
				if ("7|4".equals(response.getCode())) {
					MobileTraderApplication app = service.app;
					if (!app.connected)
						app.connected = true;
				}
				// A "7|7" reply is treated as a depth message for market mkt1 only, and the
				// per-row loop is skipped.
				if ("7|7".equals(response.getCode())) {
					updateDepth(response, "DEPTH");
				} else {
					for (int i = 1; i <= itemCount; i++) {
						String jobCode = response.getValue("_is" + i);
						String itemCode = response.getValue("mkt" + i);
						String view = response.getValue("view" + i);
						String stCode = response.getValue("mkdepth" + i);

						// A row with neither _is nor view for a market where hasDepth is true is
						// treated as a price update only; any exception from it is dropped.
						if (jobCode == null && view == null && service.app.status.hasDepth(itemCode)) {
							try {
								updateMarketQuote(response, i);
							} catch (Exception e) {
							}
						} else {
							if (!unsubList.contains(itemCode)) {
								unsubList.size();
							}
							try {
								// Add and modify rows go through parseMarket when hasDepth is
								// false and updateMarketQuote otherwise, then mkdepth is parsed as
								// depth XML; delete rows (_is 3) change nothing here, and any
								// exception silently skips the rest of that row.
								if (jobCode == null || jobCode.equals("1") || jobCode.equals("2")) {
									if (!service.app.status.hasDepth(itemCode))
										parseMarket(response, i);
									else
										updateMarketQuote(response, i);

									parseMarketDepth(stCode, itemCode);
								}
							} catch (Exception e) {
							}
						}
					}
				}

				// The market view is refreshed; the screens show it at the next price refresh. The
				// prices stage is marked even if some rows failed.
				service.refreshMarket();

				LoginStage.current.pricesLoaded = true;
				Log.i("LoginProgress", LoginStage.current.toString());
				LoginStage.current.advance(service);
			}
			return;
		case 9:
			handle_REFRESH_LOGIN_REFS(response);
			return;
		case 10:
			if (response != null) {
				// A tradedate marks a new trading day: a session request is sent, pending
				// relogin is cleared, details are reset and listeners get event 2.
				if (response.params.get("tradedate") != null) {
					// tradeDateSet is set before sending, so it stays set if the send throws; the
					// catch only logs, and message 2 still goes out.
					service.tradeDateSet = true;
					try {
						RequestBuilder sessionRequest = RequestBuilder.create(1, 2);
						service.sender.send(sessionRequest.build(true));
						LoginActivity.pendingRelogin = false;
						service.app.status.resetDetails();
					} catch (Exception e) {
						Log.e(this.taskName, e.getLocalizedMessage(), e);
					}
					service.sendMessage(2, null);
				} else {
					// Otherwise servertime holds milliseconds since the epoch; a missing value
					// makes Long.valueOf throw out of this method.
					Date serverTime = new Date(Long.valueOf(response.params.get("servertime")).longValue());
					service.app.startTime = serverTime;
				}
			}
			return;
		case 11:
			handle_HISTORY_HISTORY_REFS(response);
			return;
		case 12:
			handle_LISTSL_LISTSL_LIQ_ORDER(response);
			return;
		case 13:
			handle_LISTACK_LISTACK_OPEN_ORDER(response);
			return;
		case 14:
			handle_LOCAL_TYPE_UPDATE_PID_ORDER(response);
			return;
		default: {
			// The reply's pid names the record; it gets statusWord "917", line number 917, the
			// localized 917 text with the 919 text as fallback, a fresh timestamp, and is re-added
			// through addRecord.
			String pid = response.params.get("pid");
			OrderRecord record = service.app.status.getOrderRecord(pid);
			record.statusWord = "917";
			record.statusCode = LocaleStrings.getLocalizedString(this.service.resources, "917", this.service.app.currentLocale);
			record.lineNumber = 917;
			record.fallbackText = LocaleStrings.getLocalizedString(this.service.resources, "919", this.service.app.currentLocale);
			record.updatedAt = Calendar.getInstance().getTime();
			service.addRecord(record);
			service.sendMessage(0, null);
			return;
		}
		}
	}

	/**
	 * Rebuilds the executed-order list in textValueMap and textValueList with the same _is add,
	 * modify and delete rules as the pending list, keyed by the row's ono. A status of "4" clears
	 * the orders first. After the rows, listeners get message 0 and the executed-orders login
	 * stage is marked and advanced.
	 */
	private void handle_REFRESH_LOGIN_REFS(RequestBuilder response2) {
		if (response2 == null) {
			return;
		}
		int itemCount = Formatter.parseIntOr(response2.params.get("noitem"), 0);
		if (response2.params.get("status").equals("4")) {
			service.app.status.clearOrders();
		}

		for (int i = 1; i <= itemCount; i++) {
			String isStatus = ResponseFields.getField("_is", i, response2);
			int ono = Formatter.parseIntOr(response2.getValue("ono" + i), -1);

			try {
				if (isStatus == null || isStatus.equals("1")) {
					TextValueItem text = new TextValueItem(ono);
					parseExecutedOrder(response2, text, i);

					ContractRepository status2 = service.app.status;
					// Adds are deduplicated by the new item's id, so a second add for the same ono
					// is parsed but discarded.
					if (!status2.textValueMap.containsKey(text.id)) {
						status2.textValueMap.put(text.id, text);
						status2.textValueList.add(text);
					}
				} else if (isStatus.equals("2")) {
					parseExecutedOrder(response2, service.app.status.textValueMap.get(ono), i);

				} else if (isStatus.equals("3")) {
					ContractRepository status2 = service.app.status;
					TextValueItem item = null;
					if (status2.textValueMap.containsKey(ono)) {
						item = status2.textValueMap.remove(Integer.valueOf(ono));
						status2.textValueList.remove(item);
					}

					item.quote = null;
				}
			} catch (Exception e) {
				// A failure in one row is logged with its ono and the loop continues.
				Log.e(this.taskName, "Ref: " + ono, e);
			}
		}
		service.sendMessage(0, null);

		LoginStage.current.executedOrdersLoaded = true;
		Log.i("LoginProgress", LoginStage.current.toString());
		LoginStage.current.advance(service);
	}

	/**
	 * Maintains instrument pairs in instrumentKeyMap and instrumentKeyList, where each row names a
	 * buy reference "bno" and a sell reference "sno". Status "4" clears them first; rows then
	 * follow the _is add, modify and delete rules, and only message 0 is sent, with no login stage
	 * marked.
	 */
	private void handle_HISTORY_HISTORY_REFS(RequestBuilder response2) {
		if (response2 == null) {
			return;
		}
		String status = response2.params.get("status");
		int itemCount = Formatter.parseIntOr(response2.params.get("noitem"), 0);
		if (status.equals("4")) {
			service.app.status.clearInstrumentKeys();
		}

		for (int i = 1; i <= itemCount; i++) {
			String isStatus = ResponseFields.getField("_is", i, response2);
			String buyRef = ResponseFields.getField("bno", i, response2);
			String sellRef = ResponseFields.getField("sno", i, response2);
			// Modify and delete look items up by buyRef, '|' and sellRef joined together. New
			// items are deduplicated by item.toKey().
			String key = StringConcatUtil.concat3(buyRef, "|", sellRef);

			try {
				if (isStatus == null || isStatus.equals("1")) {
					// Example: bno "12" and sno "34" give the lookup key "12|34" used by modify
					// and delete.
					InstrumentKey item = new InstrumentKey(buyRef, sellRef);
					parseOrder(response2, item, i);

					ContractRepository status2 = service.app.status;
					if (!status2.instrumentKeyMap.containsKey(item.toKey())) {
						status2.instrumentKeyMap.put(item.toKey(), item);
						status2.instrumentKeyList.add(item);
					}
				} else if (isStatus.equals("2")) {
					parseOrder(response2, service.app.status.instrumentKeyMap.get(key), i);

				} else if (isStatus.equals("3")) {
					ContractRepository status2 = service.app.status;
					InstrumentKey item = null;
					if (status2.instrumentKeyMap.containsKey(key)) {
						item = status2.instrumentKeyMap.remove(key);
						status2.instrumentKeyList.remove(item);
					}

					item.priceQuote = null;
				}
			} catch (Exception e) {
				// Failures are logged with the combined key rather than a single number.
				Log.e(this.taskName, Strings.concat("Ref: ", key), e);
			}
		}
		service.sendMessage(0, null);
	}

	/**
	 * Keeps positions in positionMap and positionList and also on the bid or ask side of their
	 * market's PriceQuote. Each deleted row, found or not, sends message 58 with its ono as
	 * "liqref" before the position is taken off the quote. After the rows the market view is
	 * refreshed, message 0 is sent and the positions stage is marked.
	 */
	private void handle_LISTSL_LISTSL_LIQ_ORDER(RequestBuilder response2) {
		if (response2 == null) {
			return;
		}

		int dataLength = Formatter.parseIntOr(response2.params.get("noitem"), 0);

		for (int itemCount = 1; itemCount <= dataLength; itemCount++) {
			Position item = null;
			String jobCode = ResponseFields.getField("_is", itemCount, response2);
			int refCodeInt = Formatter.parseIntOr(response2.getValue("ono" + itemCount), -1);

			try {
				if (jobCode == null || jobCode.equals("1")) {
					Position newItem = new Position(refCodeInt);
					parsePosition(response2, newItem, itemCount);

					ContractRepository status = service.app.status;
					// New positions are deduplicated on newItem.kind, the same key parsePosition
					// uses for the quote's level map.
					if (!status.positionMap.containsKey(newItem.kind)) {
						status.positionMap.put(newItem.kind, newItem);
						status.positionList.add(newItem);
					}

				} else if (jobCode.equals("2")) {
					// Updates are looked up through status.getPosition with the row's ono.
					parsePosition(response2, service.app.status.getPosition(refCodeInt), itemCount);

				} else if (jobCode.equals("3")) {
					ContractRepository status = service.app.status;

					if (status.positionMap.containsKey(refCodeInt)) {
						item = status.positionMap.remove(Integer.valueOf(refCodeInt));
						status.positionList.remove(item);
					}

					Bundle x = new Bundle();
					x.putString("liqref", String.valueOf(refCodeInt));
					service.sendMessage(58, x);
					// The side flag set by parsePosition decides which lists hold the position:
					// inverted ("B") uses bidLevels and bidOrders, otherwise askLevels and
					// askOrders.
					if (item.inverted) {
						PriceQuote quote = item.quote;
						Position item2 = quote.bidLevels.remove(Integer.valueOf(refCodeInt));
						quote.bidOrders.remove(item2);
					} else {
						PriceQuote quote = item.quote;
						Position item2 = quote.askLevels.remove(Integer.valueOf(refCodeInt));
						quote.askOrders.remove(item2);
					}
				}
			} catch (Exception e) {
				Log.e(this.taskName, "Ref: " + refCodeInt, e);
			}
		}

		// The market refresh and message 0 follow every batch, even one with no rows.
		service.refreshMarket();
		service.sendMessage(0, null);

		LoginStage.current.positionsLoaded = true;
		Log.i("LoginProgress", LoginStage.current.toString());
		LoginStage.current.advance(service);
	}

	/**
	 * Handles open orders with the same pattern as positions, but stores them in orderMap and
	 * orderList, deduplicates on the order's id and finds updates through getOrder with the ono.
	 * Deletions send no message 58. The open-orders login stage is marked after the rows.
	 */
	private void handle_LISTACK_LISTACK_OPEN_ORDER(RequestBuilder response2) {
		if (response2 == null) {
			return;
		}

		int dataLength = Formatter.parseIntOr(response2.params.get("noitem"), 0);

		for (int itemCount = 1; itemCount <= dataLength; itemCount++) {
			Order item = null;
			String jobCode = ResponseFields.getField("_is", itemCount, response2);
			int refCodeInt = Formatter.parseIntOr(response2.getValue("ono" + itemCount), -1);

			try {
				if (jobCode == null || jobCode.equals("1")) {
					Order newItem = new Order(refCodeInt);
					parseOrderUpdate(response2, newItem, itemCount);

					ContractRepository status = service.app.status;
					if (!status.orderMap.containsKey(newItem.id)) {
						status.orderMap.put(newItem.id, newItem);
						status.orderList.add(newItem);
					}

				} else if (jobCode.equals("2")) {
					parseOrderUpdate(response2, service.app.status.getOrder(refCodeInt), itemCount);

				} else if (jobCode.equals("3")) {
					ContractRepository status = service.app.status;

					if (status.orderMap.containsKey(refCodeInt)) {
						item = status.orderMap.remove(Integer.valueOf(refCodeInt));
						status.orderList.remove(item);
					}

					// A deleted order is also taken out of its market quote, undoing the link made
					// in parseOrderUpdate.
					PriceQuote quote = item.quote;
					Order item2 = quote.levelsById.remove(Integer.valueOf(refCodeInt));
					quote.itemsList.remove(item2);
				}
			} catch (Exception e) {
				Log.e(this.taskName, "Ref: " + refCodeInt, e);
			}
		}

		service.sendMessage(0, null);

		LoginStage.current.openOrdersLoaded = true;
		Log.i("LoginProgress", LoginStage.current.toString());
		LoginStage.current.advance(service);
	}

	/**
	 * Handles the outcome of a request named by pid; a non-null npid is stored in
	 * record.accountNumber and the record is re-added at once. Code 200 fills the 917/920 texts,
	 * 300 copies reply texts and resends the request, 403 builds an error text from msgcd1, and
	 * 500 only adds an event. Every path except 300 then timestamps the record, re-adds it and
	 * sends message 0. Any exception is printed and the reply is dropped without a message.
	 */
	private void handle_LOCAL_TYPE_UPDATE_PID_ORDER(RequestBuilder response2) {
		if (response2 == null) {
			return;
		}
		try {
			String pid = response2.params.get("pid");
			String npid = response2.params.get("npid");
			String code = response2.params.get("code");
			int msgcd1 = Formatter.parseIntOr(response2.params.get("msgcd1"), -1);
			String msgcd1Text = response2.params.get("msgcd1");

			String remarkText = response2.params.get("lref");

			String noteText = response2.params.get("sref");

			String rejectText = response2.params.get("reply");

			String liqmethodText = response2.params.get("liqmethod");

			OrderRecord record;
			if (npid != null) {
				record = service.app.status.getOrderRecord(pid);
				record.accountNumber = npid;

				service.addRecord(record);
			} else {
				record = service.app.status.getOrderRecord(pid);
			}

			// Codes other than 200 and 300 send message 58 with the part of liqref before the
			// first '|' ("123|9" gives "123"); without liqref the record's orderRef is sent, and
			// only when it is non-empty.
			if (code.equals("300") == false && code.equals("200") == false) {
				if (response2.params.get("liqref") != null) {
					Bundle x = new Bundle();
					x.putString("liqref", response2.params.get("liqref").split("\\|")[0]);
					service.sendMessage(58, x);
				} else {
					String ref2 = record.orderRef;
					if (ref2 != null && ref2.equals("") == false) {
						Bundle x = new Bundle();
						x.putString("liqref", record.orderRef);
						service.sendMessage(58, x);
					}
				}
			}

			// The copy skips only empty strings; an absent field returns null, which passes the
			// check and is stored as null.
			if ("300".equals(code) && (record != null)) {
				record.statusWord = msgcd1Text;
				if (! "".equals(remarkText)) {
					record.remarkText = remarkText;
				}

				if (! "".equals(noteText)) {
					record.noteText = noteText;
				}

				if (! "".equals(rejectText)) {
					record.rejectText = rejectText;
				}

				if (! "".equals(liqmethodText)) {
					record.exchangeCode = liqmethodText;
				}
			}

			// Code 200 sets statusWord "920", which the check after the branches turns into event
			// 923.
			if ("200".equals(code)) {
				record.kind = 0;
				record.statusCode = LocaleStrings.getLocalizedString(this.service.resources, "917", this.service.app.currentLocale);
				record.lineNumber = 917;
				record.fallbackText = LocaleStrings.getLocalizedString(this.service.resources, "920", this.service.app.currentLocale);
				record.statusWord = "920";
			} else {
				if ("300".equals(code)) {
					// the order is still pending: ask the server again with the same parameters
					RequestBuilder request = RequestBuilder.create(5, 3);
					// The return below skips the timestamp, addRecord and message 0 at the end, so
					// for code 300 only the texts copied above change the record.
					Hashtable params = (Hashtable) response2.params.clone();
					request.params.putAll(params);
					FxMobileTraderService.sendRequest(request);
					return;
				}
				if ("403".equals(code)) {
					// msgcd1 is -1 when missing or non-numeric, so the text lookup then uses key
					// "-1".
					record.kind = -1;
					String errorMessage = LocaleStrings.getLocalizedString(this.service.resources, String.valueOf(msgcd1), this.service.app.currentLocale);
					// msgcd1 620, 621, 622 and 720 go to the else branch, which fills a "#s"
					// placeholder from a number or from msg1; 610 fills it from msg1 here; any
					// other code keeps the localized text unchanged with line number 918.
					if (msgcd1 != 620 && msgcd1 != 621 && msgcd1 != 622 && msgcd1 != 720) {
						if (msgcd1 == 610) {
							String msg1 = response2.params.get("msg1");

							record.pendingText = msg1;
							// String.replace changes every "#s" literally, whereas the branch
							// below changes only the first one through a regex.
							errorMessage = errorMessage.replace("#s", msg1);

							record.kind = 1;

							record.statusCode = LocaleStrings.getLocalizedString(this.service.resources, "916", this.service.app.currentLocale);
							record.fallbackText = errorMessage;
							record.accountNumber = msg1;
							record.statusWord = String.valueOf(msgcd1);
							record.lineNumber = 916;
						} else {
							record.statusWord = String.valueOf(msgcd1);
							record.lineNumber = 918;
						}
					} else {
						// A positive msgcd2 wins and is written through String.valueOf(double), so
						// "5" becomes "5.0". Otherwise msg1 is split on commas and its second part
						// fills the first "#s", e.g. "a,b,c" gives "b"; Matcher.quoteReplacement
						// keeps any '$' or '\' in that part literal.
						double msgcd2 = Formatter.parseDoubleOr(response2.params.get("msgcd2"), -1D);
						if (msgcd2 > 0D) {
							record.extraText = String.valueOf(msgcd2);
							errorMessage = errorMessage.replaceFirst("(#s)", String.valueOf(msgcd2));
						} else if (response2.params.get("msg1") != null) {
							String[] msgSplit = response2.params.get("msg1").split(",");
							if (msgSplit.length >= 2) {
								errorMessage = errorMessage.replaceFirst("(#s)", Matcher.quoteReplacement(msgSplit[1]));
								record.extraText = msgSplit[1];
							}
						}
						record.statusWord = String.valueOf(msgcd1);
						record.lineNumber = 918;
						// the refusal's own text (getStatusMessage), not the pending one
						record.rejectText = record.statusWord;
					}

					// The event carries msgcd1 as its id.
					service.app.status.addEvent(new SequencedEvent(msgcd1, errorMessage));

				} else if ("500".equals(code)) {
					// Code 500 leaves the record's fields unchanged and only raises the event, but
					// the record is still timestamped and re-added below.
					String errorMessage = LocaleStrings.getLocalizedString(this.service.resources, String.valueOf(msgcd1), this.service.app.currentLocale);
					service.app.status.addEvent(new SequencedEvent(msgcd1, errorMessage));
				}
			}

			// statusWord "920" comes from the 200 branch or from a 403 whose msgcd1 is 920; both
			// raise event 923 with the 920 text.
			if (record.statusWord.equals("920")) {
				String errorMessage = LocaleStrings.getLocalizedString(this.service.resources, "920", this.service.app.currentLocale);
				service.app.status.addEvent(new SequencedEvent(923, errorMessage));
			}

			record.updatedAt = Calendar.getInstance().getTime();
			service.addRecord(record);
			service.sendMessage(0, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a complete PriceQuote from row i of a market list and registers it. cs, tsmax, tsmin
	 * and dp must parse as numbers or the method throws before anything is stored; op falls back
	 * to 0, most prices to -1, and the flags are true only for "1". The decimals go to
	 * DigitsCache, an optional prq band table and tag are applied, and prices parked in
	 * pendingQuoteMap are carried over before addQuote.
	 */
	public void parseMarket(RequestBuilder response, int i) {

		String marketAcronym = ResponseFields.getField("mkt", i, response);
		String name = ResponseFields.getField("name", i, response);
		String nameDefault = ResponseFields.getField("ename", i, response);
		String nameTraditional = ResponseFields.getField("tcname", i, response);
		String nameSimplified = ResponseFields.getField("scname", i, response);
		String currency = ResponseFields.getField("bc", i, response);
		String lotSizeString = ResponseFields.getField("cc", i, response);
		double symbol = Double.parseDouble(response.getValue("cs" + i));
		boolean suspended = "1".equals(response.getValue("dq" + i));
		boolean visible = "1".equals(response.getValue("view" + i));
		boolean going = "1".equals(response.getValue("trade" + i));
		boolean valid = "1".equals(response.getValue("bsd" + i));
		int digits = 0;
		try {
			digits = Integer.parseInt(response.getValue("op" + i));
		} catch (Exception ex) {

		}
		int tsmax = Integer.parseInt(response.getValue("tsmax" + i));
		int tsmin = Integer.parseInt(response.getValue("tsmin" + i));
		double bint = ResponseFields.getDouble("bint", i, response, -1D);
		Formatter.parseDoubleOr(response.getValue("aint" + i), -1d);
		int decimals = Integer.parseInt(response.getValue("dp" + i));
		double bid = ResponseFields.getDouble("bid", i, response, -1D);
		double ask = ResponseFields.getDouble("ask", i, response, -1D);

		double hi = ResponseFields.getDouble("hi", i, response, -1D);
		double low = ResponseFields.getDouble("low", i, response, -1D);
		double bidHigh = ResponseFields.getDouble("hib", i, response, -1D);
		double bidLow = ResponseFields.getDouble("lowb", i, response, -1D);
		double askHigh = ResponseFields.getDouble("hiask", i, response, -1D);
		double askLow = ResponseFields.getDouble("lowask", i, response, -1D);

		double iprice = ResponseFields.getDouble("crate", i, response, -1D);
		boolean frozenPrice = "1".equals(response.getValue("cdq" + i));
		PriceQuote snapshot = new PriceQuote(marketAcronym, name, currency, lotSizeString, symbol, suspended, visible, going,
				digits, tsmax, tsmin, bint, decimals, bid, ask, hi, low, iprice, frozenPrice, nameDefault,
				nameTraditional, nameSimplified, valid, bidHigh, askHigh, bidLow, askLow);

		DigitsCache.decimals.put(marketAcronym, decimals);

		String prq;
		prq = response.getValue("prq" + i);
		if (prq != null) {
			snapshot.parseBandTable(prq);
		}

		String tagValue;
		tagValue = ResponseFields.getField("tag", i, response);
		if (tagValue != null) {
			snapshot.remark = tagValue;
		}

		tagValue = ResponseFields.getField("enabledepth", i, response);
		if (tagValue != null) {
			snapshot.version = tagValue;
		}

		// copy the prices received before the market itself
		if (service.app.status.pendingQuoteMap.containsKey(marketAcronym)) {

			PriceQuote pending = service.app.status.pendingQuoteMap.remove(marketAcronym);
			snapshot.bidTotal = pending.bidTotal;
			snapshot.askTotal = pending.askTotal;

			// The offsets and then the amounts are applied in two separate steps, each flagged as
			// changed and followed by updateLevels, in the same order as updateMarketPrices.
			snapshot.changed = true;
			snapshot.bidOffset = pending.bidOffset;
			snapshot.askOffset = pending.askOffset;
			snapshot.updateLevels();

			snapshot.changed = true;
			snapshot.bidAmount = pending.bidAmount;
			snapshot.askAmount = pending.askAmount;
			snapshot.updateLevels();
		}

		service.app.status.addQuote(snapshot);
		// groupNames gains the market code only if it is not already there.
		if (!service.app.status.groupNames.contains(marketAcronym))
			service.app.status.groupNames.add(marketAcronym);
	}

	/**
	 * Outside type 6, offsets rbs/ras and amounts bs/as are each applied as a pair when either
	 * side of the pair is present, a missing side counting as 0: only rbs "2" gives bidOffset 2
	 * and askOffset 0. mtl and itl set the totals only when present.
	 */
	public void updateMarketPrices(RequestBuilder response, PriceQuote snapshot, int i) {
		switch (this.type) {
		case 6:
			Formatter.parseDoubleOr(response.getValue("hb" + i), 0D);
			Formatter.parseDoubleOr(response.getValue("ha" + i), 0D);
			Formatter.parseDoubleOr(response.getValue("lb" + i), 0D);
			Formatter.parseDoubleOr(response.getValue("la" + i), 0D);
			return;
		default:
			double bs = ResponseFields.getDouble("bs", i, response, 0D);
			double as = ResponseFields.getDouble("as", i, response, 0D);

			if ((ResponseFields.getField("rbs", i, response) != null) || (ResponseFields.getField("ras", i, response) != null)) {
				double rbs = ResponseFields.getDouble("rbs", i, response, 0D);
				double ras = ResponseFields.getDouble("ras", i, response, 0D);

				snapshot.changed = true;
				snapshot.bidOffset = rbs;
				snapshot.askOffset = ras;
				snapshot.updateLevels();
			}

			Formatter.parseIntOr(response.getValue("op" + i), 0);

			if (response.getValue("mtl" + i) != null) {
				snapshot.bidTotal = ResponseFields.getDouble("mtl", i, response, 0D);
			}
			if (ResponseFields.getField("itl", i, response) != null) {
				snapshot.askTotal = ResponseFields.getDouble("itl", i, response, 0D);
			}

			// bs and as were read at the start, but they are applied here, after the offsets and
			// the totals.
			if (ResponseFields.getField("bs", i, response) != null || ResponseFields.getField("as", i, response) != null) {
				snapshot.changed = true;
				snapshot.bidAmount = bs;
				snapshot.askAmount = as;
				snapshot.updateLevels();
			}
			return;
		}
	}

	/**
	 * Fills a Position from row i and links it to its account and market. Money fields com, in,
	 * fin, nm and hm are rounded with parseRounded(x, 2, 2) and then divided by scaleFactor under
	 * periodType "D", otherwise multiplied. The account, order details and market quote are
	 * attached only on the first parse, so later updates refresh the figures but keep those links.
	 */
	public void parsePosition(RequestBuilder response, Position paramOrder, int i) {
		OrderDetails detail = service.app.status.account;
		String side = ResponseFields.getField("b/s", i, response);
		String marketAcronym = ResponseFields.getField("ic", i, response);
		String cashAccount = response.getValue("ac" + i).trim();
		String syncCode = ResponseFields.getField("sync", i, response);

		paramOrder.baseCurrency = Formatter.formatText(response.getValue("ed" + i));
		Formatter.parseIntOr(response.getValue("dp" + i), 4);
		paramOrder.currentRate = Formatter.parseDoubleOr(response.getValue("ep" + i), 0D);
		if (ResponseFields.getField("rrate", i, response) != null) {
			paramOrder.targetRate = ResponseFields.getDouble("rrate", i, response, 0D);
		}
		if (ResponseFields.getField("vref", i, response) != null) {
			paramOrder.idText = ResponseFields.getField("vref", i, response);
		}
		// displayText keeps ep exactly as sent, without reformatting.
		String entryPriceText = paramOrder.displayText = ResponseFields.getField("ep", i, response);
		// throws on a missing or malformed entry price
		Double.parseDouble(entryPriceText);
		paramOrder.interestRate = Formatter.parseDoubleOr(response.getValue("ir" + i), 0D);
		// openRate comes from the qty field, rounded by parseRounded(x, 2, 2).
		paramOrder.openRate = Formatter.parseRounded(response.getValue("qty" + i), 2, 2);
		response.getValue("vd" + i);

		paramOrder.feeValue = MobileTraderApplication.periodType.equals("D")
				? Formatter.parseRounded(response.getValue("com" + i), 2, 2) / MobileTraderApplication.scaleFactor
				: Formatter.parseRounded(response.getValue("com" + i), 2, 2) * MobileTraderApplication.scaleFactor;
		paramOrder.accruedValue = MobileTraderApplication.periodType.equals("D")
				? Formatter.parseRounded(response.getValue("in" + i), 2, 2) / MobileTraderApplication.scaleFactor
				: Formatter.parseRounded(response.getValue("in" + i), 2, 2) * MobileTraderApplication.scaleFactor;
		if (ResponseFields.getField("fin", i, response) != null) {
			paramOrder.swapValue = MobileTraderApplication.periodType.equals("D")
					? Formatter.parseRounded(response.getValue("fin" + i), 2, 2) / MobileTraderApplication.scaleFactor
					: Formatter.parseRounded(response.getValue("fin" + i), 2, 2) * MobileTraderApplication.scaleFactor;
		}
		paramOrder.marginUsed = MobileTraderApplication.periodType.equals("D")
				? Formatter.parseRounded(response.getValue("nm" + i), 2, 2) / MobileTraderApplication.scaleFactor
				: Formatter.parseRounded(response.getValue("nm" + i), 2, 2) * MobileTraderApplication.scaleFactor;
		paramOrder.hedgeMargin = MobileTraderApplication.periodType.equals("D")
				? Formatter.parseRounded(response.getValue("hm" + i), 2, 2) / MobileTraderApplication.scaleFactor
				: Formatter.parseRounded(response.getValue("hm" + i), 2, 2) * MobileTraderApplication.scaleFactor;
		Formatter.parseRounded(response.getValue("lm" + i), 2, 2);

		paramOrder.quoteCurrency = side;

		paramOrder.inverted = side.equals("B");

		// Account, details and currency are taken only on the first parse of a position. Updates
		// keep the originals. A new position needs status.account, which case 1 creates.
		if (paramOrder.account == null) {
			paramOrder.account = cashAccount;
			paramOrder.order = detail;
			paramOrder.currencyCode = detail.memo;
		}
		// The details come from the position itself, so latestSync is tracked on the account
		// object attached at its first parse.
		OrderDetails details = paramOrder.order;
		String latestSync = details.latestSync;
		// Sync codes are compared as strings, so the greatest in lexical order wins: a stored "9"
		// is not replaced by "10", because "9" sorts after "10".
		if ((latestSync == null) || (latestSync.compareTo(syncCode) < 0)) {
			details.latestSync = syncCode;
		}

		// getQuote must find the market; the position is put into the quote's bid or ask level map
		// under paramOrder.kind and appended to the matching list.
		if (paramOrder.quote == null) {
			PriceQuote quote = service.app.status.getQuote(marketAcronym);
			paramOrder.symbolCode = quote.name;
			if (paramOrder.inverted) {
				quote.bidLevels.put(paramOrder.kind, paramOrder);
				quote.bidOrders.add(paramOrder);
				paramOrder.quote = quote;
			} else {
				quote.askLevels.put(paramOrder.kind, paramOrder);
				quote.askOrders.add(paramOrder);
				paramOrder.quote = quote;
			}
		}
	}

	/**
	 * Overwrites every field of an open order from row i, defaulting numbers to 0 or -1 when they
	 * do not parse, and links the order to its market quote the first time it is seen.
	 */
	public void parseOrderUpdate(RequestBuilder response, Order paramOrder, int i) {
		String marketAcronym = ResponseFields.getField("mkt", i, response);
		String side = ResponseFields.getField("b/s", i, response);
		String cashAccount = response.getValue("ac" + i).trim();
		String amended = ResponseFields.getField("amended", i, response);
		String price = ResponseFields.getField("price", i, response);
		String amount = ResponseFields.getField("amount", i, response);
		String orderStatus = ResponseFields.getField("s/l", i, response);
		String orderDetail = ResponseFields.getField("gt", i, response);
		String remaining = ResponseFields.getField("gttime", i, response);
		response.getValue("dealer" + i);
		String liqmethod = response.getValue("liqmethod" + i);
		String liqrate = ResponseFields.getField("liqrate", i, response);
		String liqref = ResponseFields.getField("liqref", i, response);
		String ocoref = ResponseFields.getField("ocoref", i, response);
		String trail = ResponseFields.getField("trail", i, response);
		String profitRate = ResponseFields.getField("profitrate", i, response);
		String cutRate = ResponseFields.getField("cutrate", i, response);

		paramOrder.account = cashAccount;
		paramOrder.side = side;
		paramOrder.amended = Formatter.formatText(amended);
		paramOrder.market = marketAcronym;
		paramOrder.price = Formatter.parseDoubleOr(price, 0D);
		paramOrder.amount = Formatter.parseDoubleOr(amount, 0D);
		paramOrder.stopType = Formatter.parseIntOr(orderStatus, -1);
		paramOrder.gt = Formatter.parseIntOr(orderDetail, -1);
		paramOrder.gttime = Formatter.formatText(remaining);
		paramOrder.liqmethod = Formatter.parseIntOr(liqmethod, -1);
		Formatter.parseDoubleOr(liqrate, 0D);
		paramOrder.liqref = liqref;
		paramOrder.ocoref = Formatter.parseIntOr(ocoref, -1);
		Formatter.parseIntOr(trail, -1);
		// liqrefOnly holds the part before the first '|', e.g. "123|456" gives "123"; a liqref
		// without '|' gives null.
		paramOrder.liqrefOnly = liqref.contains("|") ? liqref.split("\\|")[0] : null;
		paramOrder.profitRate = Formatter.parseDoubleOr(profitRate, 0D);
		paramOrder.cutRate = Formatter.parseDoubleOr(cutRate, 0D);

		if (paramOrder.account == null) {
			paramOrder.account = cashAccount;
		}
		// The link is made only when the quote has no entry for this id yet; if another object
		// already holds that id, this order's quote stays null.
		if (paramOrder.quote == null) {
			PriceQuote quote = service.app.status.getQuote(marketAcronym);
			if (!quote.levelsById.containsKey(paramOrder.id)) {
				paramOrder.quote = quote;
				quote.levelsById.put(paramOrder.id, paramOrder);
				quote.itemsList.add(paramOrder);
			}
		}
		// vref replaces reference only when present.
		if (ResponseFields.getField("vref", i, response) != null) {
			paramOrder.reference = ResponseFields.getField("vref", i, response);
		}
	}

	/**
	 * Fills the market's depth arrays from an XML string of row elements, each with Depth,
	 * BidAmount, AskAmount and optional Bid and Ask children. Depth is 1-based, so Depth 1 writes
	 * index 0. Any exception, including a market missing from quoteMap or a Depth outside the
	 * arrays, ends the parse silently, leaving rows already written in place.
	 */
	public void parseMarketDepth(String depthXml, String marketAcronym) {
		PriceQuote quote = service.app.status.quoteMap.get(marketAcronym);
		if (depthXml != null && !depthXml.isEmpty()) {
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				try {
					// With this feature set, any document that carries a DOCTYPE declaration fails
					// to parse and is dropped by the outer catch.
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException e) {
					// the platform parser does not support this feature
				}
				DocumentBuilder builder = factory.newDocumentBuilder();
				InputSource source = new InputSource();
				source.setCharacterStream(new StringReader(depthXml));
				NodeList rows = builder.parse(source).getElementsByTagName("row");
				// Building the BigDecimal from the decimal string of lotSize keeps it as printed,
				// e.g. 100000.0, instead of the binary double value.
				BigDecimal contractSize = new BigDecimal(String.valueOf(quote.lotSize));
				for (int i = 0; i < rows.getLength(); i++) {
					int depth = Formatter.parseIntOr(quote.findChildNode(rows.item(i), "Depth").getTextContent(), -1);
					BigDecimal bidAmount = quote.parseDecimal(quote.findChildNode(rows.item(i), "BidAmount"), 6);
					BigDecimal askAmount = quote.parseDecimal(quote.findChildNode(rows.item(i), "AskAmount"), 6);
					if (bidAmount != null) {
						// Amounts are converted to contract units with one decimal and rounding
						// mode 4 (half up): BidAmount 250000 with lotSize 100000 gives 2.5, and
						// 125000 gives 1.3.
						bidAmount = bidAmount.divide(contractSize, 1, 4);
					}
					if (askAmount != null) {
						askAmount = askAmount.divide(contractSize, 1, 4);
					}
					int index = depth - 1;
					// A missing amount is stored as 0.0.
					quote.bidCache[index] = bidAmount == null ? 0.0 : bidAmount.doubleValue();
					quote.askCache[index] = askAmount == null ? 0.0 : askAmount.doubleValue();
					// Prices are written only for Depth 1, and only while the top bid or ask text
					// is still null, so the first depth message fixes the top prices; a missing
					// Bid or Ask stores negative infinity and a null text.
					if (depth == 1 && (quote.bidTextCache[0] == null || quote.askTextCache[0] == null) || depth > 1 && depth <= 1) {
						BigDecimal bid = quote.parseDecimal(quote.findChildNode(rows.item(i), "Bid"), quote.decimals);
						BigDecimal ask = quote.parseDecimal(quote.findChildNode(rows.item(i), "Ask"), quote.decimals);
						quote.bidValueCache[index] = bid == null ? Double.NEGATIVE_INFINITY : bid.doubleValue();
						quote.askValueCache[index] = ask == null ? Double.NEGATIVE_INFINITY : ask.doubleValue();
						quote.bidTextCache[index] = bid == null ? null : bid.toString();
						quote.askTextCache[index] = ask == null ? null : ask.toString();
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Patches an existing quote with whichever fields row i carries, leaving absent fields as they
	 * were and ignoring numbers that do not parse. Prices, highs and lows are applied when the app
	 * is not connected, or when it is connected and the reply is full (code "7|4" or full "1");
	 * the prq band table is applied in every case.
	 */
	public void updateMarketQuote(RequestBuilder paramJSON, int i) {

		String marketAcronym = ResponseFields.getField("mkt", i, paramJSON);
		// getQuote must return the market here; callers reach this only when status.hasDepth is
		// true.
		PriceQuote snapshot = service.app.status.getQuote(marketAcronym);

		String iprice = ResponseFields.getField("crate", i, paramJSON);
		if (iprice != null) {
			snapshot.tickSize = Formatter.parseDoubleOr(iprice, -1D);
		}

		ResponseFields.getField("name", i, paramJSON);

		iprice = ResponseFields.getField("ename", i, paramJSON);
		if (iprice != null) {
			snapshot.nameDefault = iprice;
		}

		iprice = ResponseFields.getField("tcname", i, paramJSON);
		if (iprice != null) {
			snapshot.nameTraditional = iprice;
		}

		iprice = ResponseFields.getField("scname", i, paramJSON);
		if (iprice != null) {
			snapshot.nameSimplified = iprice;
		}

		iprice = ResponseFields.getField("bc", i, paramJSON);
		if (iprice != null) {
			snapshot.currency = iprice;
		}

		// cc is written to currency after bc, so when both are present cc wins.
		iprice = ResponseFields.getField("cc", i, paramJSON);
		if (iprice != null) {
			snapshot.currency = iprice;
		}

		try {
			if (paramJSON.getValue("cs" + i) != null) {
				snapshot.lotSize = Double.parseDouble((String) paramJSON.getValue("cs" + i));
			}
		} catch (Exception ex) {

		}
		if (ResponseFields.getField("dq", i, paramJSON) != null) {
			"1".equals(paramJSON.getValue("dq" + i));
		}

		if (ResponseFields.getField("bsd", i, paramJSON) != null) {
			// In this method bsd sets visible.
			snapshot.visible = "1".equals(paramJSON.getValue("bsd" + i));
		}

		try {
			if (paramJSON.getValue("op" + i) != null) {
				snapshot.digits = Integer.parseInt((String) paramJSON.getValue("op" + i));
			}
		} catch (Exception ex) {

		}

		try {
			if (paramJSON.getValue("tsmax" + i) != null) {
				Integer.parseInt((String) paramJSON.getValue("tsmax" + i));
			}
		} catch (Exception ex) {

		}

		try {
			if (paramJSON.getValue("tsmin" + i) != null) {
				Integer.parseInt((String) paramJSON.getValue("tsmin" + i));
			}
		} catch (Exception ex) {

		}

		try {
			if (paramJSON.getValue("bint" + i) != null) {
				Formatter.parseDoubleOr((String) paramJSON.getValue("bint" + i), -1D);
			}
		} catch (Exception ex) {

		}

		try {
			if (paramJSON.getValue("aint" + i) != null) {
				Formatter.parseDoubleOr((String) paramJSON.getValue("aint" + i), -1d);
			}
		} catch (Exception ex) {

		}

		try {
			if (paramJSON.getValue("dp" + i) != null) {
				// The new decimals also go to DigitsCache, so later formatting for this market
				// uses them.
				int decimals = snapshot.decimals = Integer.parseInt((String) paramJSON.getValue("dp" + i));
				DigitsCache.decimals.put(marketAcronym, decimals);
			}
		} catch (Exception ex) {

		}

		try {
			if (paramJSON.getValue("cdq" + i) != null) {
				"1".equals(paramJSON.getValue("cdq" + i));
			}
		} catch (Exception ex) {

		}

		boolean isFullInfo = "7|4".equals(paramJSON.getCode())
				|| ((paramJSON.params.get("full") != null) && ((String) paramJSON.params.get("full")).equals("1"));
		boolean connected = service.app.connected;

		if (connected && isFullInfo || !connected) {
			iprice = ResponseFields.getField("bid", i, paramJSON);
			if (iprice != null) {
				double bidPrice = Formatter.parseDoubleOr(iprice, -1D);
				double askPrice = ResponseFields.getDouble("ask", i, paramJSON, -1D);

				String hiText = ResponseFields.getField("hi", i, paramJSON);
				String lowText = ResponseFields.getField("low", i, paramJSON);
				String askHiText = ResponseFields.getField("hiask", i, paramJSON);
				String askLowText = ResponseFields.getField("lowask", i, paramJSON);
				// -1 marks a missing price
				if (!(Math.abs(bidPrice + 1.0D) < 0.01D) && !(Math.abs(1.0D + askPrice) < 0.01D)) {
					// Both prices must be at least 0.01 away from -1, so -1.005 also counts as
					// missing and the whole price and high/low update is skipped.
					snapshot.setBidAsk(bidPrice, askPrice);
					if (service.app.connected && isFullInfo) {
						// Without a hi or low field the current bidLimit and askLimit are kept as
						// the starting values.
						double bidHi = snapshot.bidLimit;
						double bidLow = snapshot.askLimit;

						if (hiText != null) {
							bidHi = Formatter.parseDoubleOr(hiText, -1D);
							if (bidHi > 0D) {
								double offset = snapshot.bidAmount + 0D;
								// The high is shifted by bidAmount units of the last decimal and
								// rounded: hi 1.2345 with bidAmount 3 and 4 decimals gives 1.2345
								// + 0.0003 = 1.2348.
								double adjusted = Math.pow(10.0D, -snapshot.decimals) * offset + bidHi;
								bidHi = Formatter.round(adjusted, snapshot.decimals, snapshot.decimals);
							}
						} else if (snapshot.prices[0] > bidHi) {
							bidHi = snapshot.prices[0];
						}

						if (lowText != null) {
							bidLow = Formatter.parseDoubleOr(lowText, -1D);
							if (bidLow > 0D) {
								double offset = snapshot.bidAmount + 0D;
								double adjusted = Math.pow(10.0D, -snapshot.decimals) * offset + bidLow;
								bidLow = Formatter.round(adjusted, snapshot.decimals, snapshot.decimals);
							}
						} else if (snapshot.prices[0] < snapshot.askLimit) {
							bidLow = snapshot.prices[0];
						}

						// the ask-side high and low are computed but not stored
						if (askHiText != null) {
							double askHi = Formatter.parseDoubleOr(askHiText, -1D);
							if (askHi > 0D) {
								double offset = snapshot.askAmount + 0D;
								double adjusted = Math.pow(10.0D, -snapshot.decimals) * offset + askHi;
								Formatter.round(adjusted, snapshot.decimals, snapshot.decimals);
							}
						}

						if (askLowText != null) {
							double askLow = Formatter.parseDoubleOr(askLowText, -1D);
							if (askLow > 0D) {
								double offset = snapshot.askAmount + 0D;
								double adjusted = Math.pow(10.0D, -snapshot.decimals) * offset + askLow;
								Formatter.round(adjusted, snapshot.decimals, snapshot.decimals);
							}
						}

						// setOffsets receives the shifted high and low.
						snapshot.setOffsets(bidHi, bidLow);
					}
				}
			}

			// When not connected, hi and low replace the limits directly, without the bidAmount
			// shift used above.
			if (!service.app.connected) {
				iprice = ResponseFields.getField("hi", i, paramJSON);
				if (iprice != null) {
					snapshot.setOffsets(Formatter.parseDoubleOr(iprice, -1D), ResponseFields.getDouble("low", i, paramJSON, -1D));
				}
				iprice = ResponseFields.getField("hib", i, paramJSON);
				if (iprice != null) {
					Formatter.parseDoubleOr(iprice, -1D);
					Formatter.parseDoubleOr(paramJSON.getValue("lowb" + i), -1D);
					Formatter.parseDoubleOr(paramJSON.getValue("hia" + i), -1D);
					Formatter.parseDoubleOr(paramJSON.getValue("lowa" + i), -1D);
				}
			}

			String tagValue = ResponseFields.getField("tag", i, paramJSON);
			if (tagValue != null) {
				snapshot.remark = tagValue;
			}
		}

		// prq is applied even when the connection state skipped the price block.
		String prq = ResponseFields.getField("prq", i, paramJSON);
		if (prq != null) {
			snapshot.parseBandTable(prq);
		}
	}

	/**
	 * Applies a full depth message to the market named by mkt1 when paramString is "DEPTH" and the
	 * quote exists. If bid1 is present and neither bid1 nor ask1 is -1, the top prices are set and
	 * every level from 1 to the length of bidTextCache is rewritten from bidN, askN, bidlotN and
	 * asklotN, missing values counting as 0. The tag1 remark is applied even when no bid1 is sent.
	 */
	public void updateDepth(RequestBuilder paramJSON, String paramString) {
		String iprice = paramJSON.params.get("mkt1");
		PriceQuote snapshot = service.app.status.getQuote(iprice);
		if ((paramString.equals("DEPTH")) && (snapshot != null)) {
			iprice = paramJSON.params.get("bid1");
			if (iprice != null) {

				double bidPrice = Formatter.parseDoubleOr(iprice, -1D);
				double askPrice = Formatter.parseDoubleOr(paramJSON.params.get("ask1"), -1D);

				paramJSON.params.get("hi1");
				paramJSON.params.get("low1");
				paramJSON.params.get("hiask1");
				paramJSON.params.get("lowask1");
				if (!(Math.abs(bidPrice + 1.0D) < 0.01D) && !(Math.abs(1.0D + askPrice) < 0.01D)) {
					snapshot.setBidAsk(bidPrice, askPrice);

					for (int i = 1; i <= snapshot.bidTextCache.length; i++) {
						double bid = Formatter.parseDoubleOr(paramJSON.getValue(StringUtil.newBuilder("bid").append(String.valueOf(i)).toString()), 0D);
						double ask = Formatter.parseDoubleOr(paramJSON.getValue(StringUtil.newBuilder("ask").append(String.valueOf(i)).toString()), 0D);
						double bidlot = Formatter.parseDoubleOr(paramJSON.getValue(StringUtil.newBuilder("bidlot").append(String.valueOf(i)).toString()), 0D);
						double asklot = Formatter.parseDoubleOr(paramJSON.getValue(StringUtil.newBuilder("asklot").append(String.valueOf(i)).toString()), 0D);

						// Price texts come from String.valueOf(double), so "1.2500" is stored as
						// "1.25" and a missing level as "0.0".
						snapshot.bidTextCache[i - 1] = String.valueOf(bid);
						snapshot.askTextCache[i - 1] = String.valueOf(ask);
						snapshot.bidCache[i - 1] = bidlot;
						snapshot.askCache[i - 1] = asklot;
					}
				}
			}

			String tagValue = paramJSON.params.get("tag1");
			if (tagValue != null) {
				snapshot.remark = tagValue;
			}
		}
	}

	/**
	 * Returns false for every message type.
	 */
	@Override
	public boolean waitsBeforeHandling() {
		return false;
	}

	/**
	 * Copies row i into a pending order item, with numbers defaulting to 0 or -1 when they do not
	 * parse. Both display texts are taken from the executed field. The quote is looked up by
	 * market code only while the item has none, and reference changes only when vref is present.
	 */
	public void parsePendingOrder(RequestBuilder response, TextItem item, int i) {

		String cashAccount = response.getValue("ac" + i).trim();
		String executed = ResponseFields.getField("executed", i, response);
		String marketAcronym = ResponseFields.getField("mkt", i, response);
		String side = ResponseFields.getField("b/s", i, response);
		String created = ResponseFields.getField("created", i, response);
		String price = ResponseFields.getField("price", i, response);
		String amount = ResponseFields.getField("amount", i, response);
		String orderStatus = ResponseFields.getField("s/l", i, response);
		String orderDetail = ResponseFields.getField("gt", i, response);
		String remaining = ResponseFields.getField("gttime", i, response);
		response.getValue("dealer" + i);
		String liqmethod = response.getValue("liqmethod" + i);
		String ocoref = ResponseFields.getField("ocoref", i, response);
		String liqrate = ResponseFields.getField("liqrate", i, response);
		String liqref = ResponseFields.getField("liqref", i, response);

		item.account = cashAccount;
		item.side = side;
		item.primaryText = Formatter.formatText(executed);
		item.secondaryText = Formatter.formatText(executed);
		Formatter.formatText(created);
		item.market = marketAcronym;
		item.price = Formatter.parseDoubleOr(price, 0.0);
		item.amount = Formatter.parseDoubleOr(amount, 0.0);
		item.stopType = Formatter.parseIntOr(orderStatus, -1);
		item.gt = Formatter.parseIntOr(orderDetail, -1);
		item.gttime = Formatter.formatText(remaining);
		item.liqmethod = Formatter.parseIntOr(liqmethod, -1);
		Formatter.parseDoubleOr(liqrate, 0D);
		item.liqref = liqref;
		item.ocoref = Formatter.parseIntOr(ocoref, -1);
		// Same '|' rule as in parseOrderUpdate: "123|456" gives "123", and no '|' gives null.
		item.liqrefOnly = liqref.contains("|") ? liqref.split("\\|")[0] : null;

		if (item.account == null) {
			item.account = cashAccount;
		}
		if (item.quote == null) {
			item.quote = service.app.status.getQuote(marketAcronym);
		}
		if (ResponseFields.getField("vref", i, response) != null) {
			item.reference = ResponseFields.getField("vref", i, response);
		}
	}

	/**
	 * Fills an executed order item the same way parsePendingOrder fills a pending one, and also
	 * stores examount as value, 0 when it does not parse.
	 */
	public void parseExecutedOrder(RequestBuilder response, TextValueItem text, int i) {

		String account = response.getValue("ac" + i).trim();
		String executed = ResponseFields.getField("executed", i, response);
		String marketAcronym = ResponseFields.getField("mkt", i, response);
		String side = ResponseFields.getField("b/s", i, response);
		String created = ResponseFields.getField("created", i, response);
		String price = ResponseFields.getField("price", i, response);
		String amount = ResponseFields.getField("amount", i, response);
		String orderStatus = ResponseFields.getField("s/l", i, response);
		String orderDetail = ResponseFields.getField("gt", i, response);
		String remaining = ResponseFields.getField("gttime", i, response);
		response.getValue("dealer" + i);
		String liqmethod = response.getValue("liqmethod" + i);
		String ocoref = ResponseFields.getField("ocoref", i, response);
		String liqrate = ResponseFields.getField("liqrate", i, response);
		String liqref = ResponseFields.getField("liqref", i, response);
		String value = ResponseFields.getField("examount", i, response);

		text.account = account;
		text.side = side;
		text.primaryText = Formatter.formatText(executed);
		text.secondaryText = Formatter.formatText(executed);
		Formatter.formatText(created);
		text.market = marketAcronym;
		text.price = Formatter.parseDoubleOr(price, 0D);
		text.amount = Formatter.parseDoubleOr(amount, 0D);
		text.stopType = Formatter.parseIntOr(orderStatus, -1);
		text.gt = Formatter.parseIntOr(orderDetail, -1);
		text.gttime = Formatter.formatText(remaining);
		text.value = Formatter.parseDoubleOr(value, 0D);
		text.liqmethod = Formatter.parseIntOr(liqmethod, -1);
		Formatter.parseDoubleOr(liqrate, 0D);
		text.liqref = liqref;
		text.ocoref = Formatter.parseIntOr(ocoref, -1);
		text.liqrefOnly = liqref.contains("|") ? liqref.split("\\|")[0] : null;

		if (text.account == null) {
			text.account = account;
		}
		if (text.quote == null) {
			text.quote = service.app.status.getQuote(marketAcronym);
		}
		if (ResponseFields.getField("vref", i, response) != null) {
			text.reference = ResponseFields.getField("vref", i, response);
		}
	}

	/**
	 * Fills an instrument pair from row i. The quote is looked up by the ic market code on first
	 * use and supplies the decimal places for the bep, sep and rrate price texts, so the market
	 * must already be known. pl, fin and com are scaled by scaleFactor, divided under periodType
	 * "D" and multiplied otherwise, without rounding; fin and rrate change their fields only when
	 * present.
	 */
	public void parseOrder(RequestBuilder response, InstrumentKey item, int i) {

		String qty = ResponseFields.getField("qty", i, response);
		String ed = ResponseFields.getField("ed", i, response);
		String bed = ResponseFields.getField("bed", i, response);
		String sed = ResponseFields.getField("sed", i, response);
		String marketAcronym = ResponseFields.getField("ic", i, response);
		String bep = ResponseFields.getField("bep", i, response);
		String sep = ResponseFields.getField("sep", i, response);
		String com = ResponseFields.getField("com", i, response);
		String pl = ResponseFields.getField("pl", i, response);
		String wil = ResponseFields.getField("wil", i, response);
		String apl = ResponseFields.getField("apl", i, response);
		String rrate = ResponseFields.getField("rrate", i, response);
		String in = ResponseFields.getField("in", i, response);
		String fin = ResponseFields.getField("fin", i, response);

		if (item.priceQuote == null) {
			item.priceQuote = service.app.status.getQuote(marketAcronym);
		}

		item.bidValue = Formatter.parseDoubleOr(qty, 0D);
		item.label = Formatter.formatText(ed);
		Formatter.formatText(ed);

		// pl goes to askAmount and com to bidAmount; with scaleFactor 100 under periodType "D", a
		// pl of 250 becomes 2.5.
		item.askAmount = MobileTraderApplication.periodType.equals("D")
				? Formatter.parseDoubleOr(pl, 0D) / MobileTraderApplication.scaleFactor
				: Formatter.parseDoubleOr(pl, 0D) * MobileTraderApplication.scaleFactor;

		if (apl != null) {
			Formatter.parseDoubleOr(apl, 0D);
		}

		if (in != null) {
			Formatter.parseDoubleOr(in, 0D);
		}

		if (fin != null) {
			item.askValue = MobileTraderApplication.periodType.equals("D")
					? Formatter.parseDoubleOr(fin, 0D) / MobileTraderApplication.scaleFactor
					: Formatter.parseDoubleOr(fin, 0D) * MobileTraderApplication.scaleFactor;
		}

		item.bidAmount = MobileTraderApplication.periodType.equals("D")
				? Formatter.parseDoubleOr(com, 0D) / MobileTraderApplication.scaleFactor
				: Formatter.parseDoubleOr(com, 0D) * MobileTraderApplication.scaleFactor;

		item.nameA = Formatter.formatText(bed);
		item.codeA = Formatter.formatText(sed);

		item.nameB = Formatter.formatPriceText(bep, item.priceQuote.decimals, item.priceQuote.decimals);

		item.codeB = Formatter.formatPriceText(sep, item.priceQuote.decimals, item.priceQuote.decimals);
		// codeD keeps wil exactly as sent, without formatting.
		item.codeD = wil;

		if (rrate != null)
			item.codeC = Formatter.formatPriceText(rrate, item.priceQuote.decimals, item.priceQuote.decimals);
	}
}
