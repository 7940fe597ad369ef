/*
 * Handles a service message according to the type fixed at construction. Most types only forward a
 * fixed message number through service.sendMessage. Others first copy bundle values into the app
 * state, build a request and send it through service.sender, stop the service, or edit the client
 * list. processMessage returns true once the work is done, and false when building or sending a
 * request throws or when type 14 stops the service. Types with no case of their own, including 15,
 * remove the reply messenger from the clients.
 */
package processor;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.lannevio.android.app.AppConfig;
import com.lannevio.android.app.MobileTraderApplication;
import com.lannevio.android.app.service.FxMobileTraderService;

import java.math.BigDecimal;

import app.model.OrderRecord;
import app.util.Cipher;
import app.util.LocaleStrings;
import app.util.Formatter;
import app.util.RequestBuilder;

public class ServiceMessageProcessor implements MessageProcessor {
	
	public final int type;
	public final String name;
	/**
	 * Types 1, 4 and 5 share one name. Types 0, 3, 6 to 9, 11 and any unlisted type get the
	 * class's simple name. Type 11 uses the name as its log tag.
	 */
	public ServiceMessageProcessor(int type){
		this.type = type;
		switch(type){
			case 1:
			case 4:
			case 5:
				name = "MoveToPriceProcessor";
				break;
			case 2:
				name = "MoveToOpenPositionSummaryProcessor";
				break;
			case 10:
				name = "MoveToTwoFAProcessor";
				break;
			case 12:
				name = "ReportErrorProcessor";
				break;
			case 13:
				name = "SendDealFrameOpenCloseProcessor";
				break;
			case 14:
				name = "ServiceCloseProcessor";
				break;
			case 15:
				name = "ServiceUnregisterProcessor";
				break;
			case 3:
			case 6:
			case 7:
			case 8:
			case 9:
			case 11:
				name = ServiceMessageProcessor.class.getSimpleName();
				break;
			default:
				name = ServiceMessageProcessor.class.getSimpleName();
				break;
		}
	}

	@Override
	public boolean processMessage(Message msg, FxMobileTraderService service) {
		boolean ok = false;
		// The simple cases map a type to a message number, for example type 2 sends 17 and type 9
		// sends 6.
		switch(type) {
			case 0:
			{
				service.sendMessage(33, null);
				ok = true;
			}
			break;
			case 1:
			{
				String loginName = msg.getData().getString("b/s");
				String groupCode = msg.getData().getString("contract");
				// A missing fs key leaves the flag false, and so does any exception thrown while
				// reading it.
				boolean fs = false;
				try{
					fs = msg.getData().getBoolean("fs");
				}catch(Exception be){
					fs = false;
				}
				// The group, login name and network flag are stored before message 4 is sent.
				service.app.setSelectedGroup(groupCode);
				service.app.loginName = loginName;
				service.app.networkEnabled = fs;
				service.sendMessage(4, null);
				ok = true;
			}
			break;

			case 2:
			{
				service.sendMessage(17, null);
				ok = true;
			}
			break;
			case 3:
			{
				String contract = msg.getData().getString("contract");
				String bs = msg.getData().getString("bs");
				int orderType = msg.getData().getInt("l/s");
				int dealId = msg.getData().getInt("did");
				if (contract == null) {
					// no contract given: fall back to the default one and reset the order settings
					if (service.app.findDefaultGroup() != null) {
						contract = service.app.findDefaultGroup().name;
					}
					service.app.setSelectedGroup(contract);
					// The order settings are reset to login "B", order type 0 and account -1.
					service.app.loginName = "B";
					service.app.orderType = 0;
					service.app.selectedAccountId = -1;
				} else {
					service.app.setSelectedGroup(contract);
					service.app.loginName = bs;
					service.app.orderType = orderType;
					service.app.selectedAccountId = dealId;
				}
				service.sendMessage(10, null);
				ok = true;
			}
			break;
			case 4:
			{
				service.sendMessage(3, null);
				ok = true;
			}
			break;
			case 5:
			{
				service.sendMessage(9, null);
				ok = true;
			}
			break;
			case 6:
			{
				service.sendMessage(63, null);
				ok = true;
			}
			break;
			case 7:
			{
				service.sendMessage(18, null);
				ok = true;
			}
			break;
			case 8:
			{
				service.sendMessage(67, null);
				ok = true;
			}
			break;
			case 9:
			{
				service.sendMessage(6, null);
				ok = true;
			}
			break;
			case 10:
			{
				service.sendMessage(64, null);
				ok = true;
			}
			break;
			case 12:
			{
				String msgId = msg.getData().getString("MESSAGE");
				Log.i("ReportError", msgId);
				try{
					RequestBuilder jsonRequest = RequestBuilder.create(2, 22);   
					// A failure to add msg is swallowed, so the request is still sent, just
					// without that field.
					try{
						jsonRequest.put("msg", msgId);
					}catch(Exception exception) { }

					service.sender.send(jsonRequest.build(true));
					// ok becomes true only after the send returns. A failure while building or
					// sending is printed, and the method returns false.
					ok = true;
				}catch (Exception exception){
					exception.printStackTrace();
				}
			}
			break;

			case 13:
			{
				Bundle data = msg.getData();
				String act = data.getString("act");
				try{
				    if (!((MobileTraderApplication) MobileTraderApplication.appInstance.getApplicationContext()).initialized) {
						String[] defaults = AppConfig.values;
				    }

					String key;
					String value;
					RequestBuilder jsonRequest = RequestBuilder.create(2, 86);
					// A null act throws here, which the catch turns into a false result. Opening
					// actions send the ac, contract, b/s and time values under keys with a "1"
					// suffix, plus noitem=1. Any other action sends only ac.
					if(act.equals("open") || act.equals("open_pending")) {
						jsonRequest.put("act", act);
						jsonRequest.put("ac1", data.getString("ac"));
						jsonRequest.put("contract1", data.getString("contract"));
						jsonRequest.put("b/s1", data.getString("b/s"));
						jsonRequest.put("time1", data.getString("time"));
						key = "noitem";
						value = "1";
					} else {
						jsonRequest.put("act", act);
						key = "ac";
						value = data.getString("ac");
					}
					jsonRequest.put(key, value);
					// act_target is copied only when the bundle holds that key.
					if(data.containsKey("act_target"))
						jsonRequest.put("act_target", data.getString("act_target"));
					service.sender.send(jsonRequest.build(true));
					ok = true;
				}catch (Exception exception){
					exception.printStackTrace();
				}
			}
			break;
			case 14:
				// Stopping marks the service, disables fallback and closes the sender. It reports
				// false even when all of this succeeds.
				service.stopping = true;
				service.app.fallbackEnabled = false;
				service.sender.close();
				ok = false; 
			break;
			
			case 15:
			default:
			{
				Log.i("ServiceUnregisterProcessor", "[MSG_UNREGISTER_ACTIVITY]["+msg+"]");
				// The reply messenger is removed only if it is registered, so an unknown client is
				// ignored.
				if(service.clients.contains(msg.replyTo)){
					Messenger client = msg.replyTo;
					service.clients.remove(client);
				}
				ok = true;
			}
			break;
			
			case 11:
			{
				Bundle bundle = msg.getData();
				String order = bundle.getString("order");
				String bs = bundle.getString("bs");
				String ctr = bundle.getString("rr");
				String contract = bundle.getString("contract");
				String pr = bundle.getString("profitrate");
				String cr = bundle.getString("cutrate");
				double contractSize = bundle.getDouble("cs");
				// The amount is lt times the contract size, computed in BigDecimal from the string
				// form of cs. For example, lt "0.5" with cs 100000.0 gives 50000.0.
				double msgAmount = Formatter.parseDecimal(bundle.getString("lt"), "0").multiply(new BigDecimal(String.valueOf(contractSize))).doubleValue();
				int otype = bundle.getInt("l/s");
				int good = bundle.getInt("gt");
				String orderRef = bundle.getString("ref");
				String limitOrderRef = orderRef;
				// A ref of "-1" is kept as the liquidation method. Any other ref, null included,
				// switches the method to "3".
				if(!"-1".equals(orderRef))
					limitOrderRef = "3";
				String ocoRef = bundle.getString("oco");
				int trailVal = bundle.getInt("trail");
				double refRate = bundle.getDouble("cr");
				// The screen's pid goes into the request and into the local OrderRecord.
				String pid = bundle.getString("pid");
				
				try{
					RequestBuilder jsonRequest = RequestBuilder.create(4, 1);
					jsonRequest.put("order", order);
					jsonRequest.put("gc", service.app.status.account.groupCode);
					jsonRequest.put("ac", service.app.status.account.note);

					jsonRequest.put("accountID", service.app.status.account.note);
					jsonRequest.put("b/s", bs);
					jsonRequest.put("price", ctr);
					jsonRequest.put("contract", contract);
					jsonRequest.put("amount", String.valueOf(msgAmount));
					jsonRequest.put("cs", String.valueOf(contractSize));
					jsonRequest.put("otype", String.valueOf(otype));
					jsonRequest.put("goodtil", String.valueOf(good));
					jsonRequest.put("gtdate", "");
					jsonRequest.put("gttime", "");

					jsonRequest.put("profitgood", String.valueOf(good));
					jsonRequest.put("cutgood", String.valueOf(good));
					jsonRequest.put("liqmethod", limitOrderRef);
					if("3".equals(limitOrderRef))
						jsonRequest.put("liqref", orderRef + "|" + String.valueOf(msgAmount) + ",");
					jsonRequest.put("comment", "");
					jsonRequest.put("ocoref", ocoRef);
					jsonRequest.put("liqrate", "-1");
					jsonRequest.put("trail", String.valueOf(trailVal));
					jsonRequest.put("refrate", String.valueOf(refRate));
					jsonRequest.put("pid", pid);

					jsonRequest.put("profitrate", pr);
					jsonRequest.put("cutrate", cr);

					// Double.valueOf throws on a null or non-numeric rr, which skips the record
					// and the send.
					OrderRecord record1 = new OrderRecord(pid, "", contract, service.app.status.account.note, bs, Double.valueOf(ctr), 0, LocaleStrings.getLocalizedString(service.resources, "917", service.app.currentLocale), 923,923,1,msgAmount, service.app.status.getQuote(contract));
					record1.rejectText = "917";
					
					// The record is added before the request goes out. If the send then throws,
					// the record stays added and the method returns false.
					service.addRecord(record1);
					service.sender.send(jsonRequest.build(true));

					ok = true;
				}catch (Exception exception){
					Log.e(name, "Exception in processMessage", exception);
				}
			}
			break;
		}
		return ok;
	}
}
