/*
 * Turns an order-result response into a status event and, for some codes, replaces the account
 * state. The code checked is "msg" when it parses to a positive number, else "msgcd1". A positive
 * "msg" is shown as its own localized string. Otherwise the localized texts of the numbered codes
 * are joined line by line, followed by any order references formatted with string 607. The event
 * carries the parsed number and message 0 is then sent to the service.
 */
package app.handler;

import app.account.AccountState;
import app.model.SequencedEvent;
import app.util.Formatter;
import app.util.LocaleStrings;
import app.util.RequestBuilder;
import app.util.ResponseFields;
import com.lannevio.android.app.service.FxMobileTraderService;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

public class OrderResultTask extends ResponseTask {
	
	/**
	 * Each of these codes replaces the account state with one that keeps the account reference and
	 * sets both flags false.
	 */
	public final List<String> retryCodes = Collections.unmodifiableList(Arrays.asList("401","402","403","409","410","411"));
	/**
	 * Code 400 instead sets the first flag true and the second false.
	 */
	public final List<String> forceCodes = Collections.unmodifiableList(Arrays.asList("400"));

	@Override
	public void handleResponse(RequestBuilder response) {
		String msg;
		
		msg = response.params.get("msg");
		// a positive numeric "msg" is itself a message code
		int ersecid = Formatter.parseIntOr(msg, -1);
		// Example: msg="205" gives ersecid 205 and code "205"; msg="Rejected" gives -1, so the
		// code is read from msgcd1.
		String msgcd1 = (ersecid > 0) ? msg : response.params.get("msgcd1");
		
		if(retryCodes.contains(msgcd1)) {
			String accr = service.app.status.accountState.accountRef;
			service.app.status.accountState = new AccountState(accr, false, false);
		}
		
		if(forceCodes.contains(msgcd1)) {
			String accr = service.app.status.accountState.accountRef;
			service.app.status.accountState = new AccountState(accr, true, false);
		}
		
		String displaystr;
		if(ersecid > 0) {
			displaystr = LocaleStrings.getLocalizedString(service.resources, msg, service.app.currentLocale);
			
		} else {
			StringBuffer astr = new StringBuffer();
			String sntlocref2cust = "607";
			if(msgcd1 == null || msgcd1.length() <= 0 || msgcd1.equals("111")) {
				// nothing to show for an empty code or code 111
			} else {
				String suppmsg;
				
				// msgno is the count of numbered codes, falling back to 1, so a response with only
				// msgcd1 still shows one line; a count of zero or less shows no lines.
				int norespmsgs = Formatter.parseIntOr(response.params.get("msgno"), 1);
				for(int nextmsgcdcnt=1; nextmsgcdcnt<=norespmsgs; nextmsgcdcnt++) {
					String nextmsgcd = ResponseFields.getField("msgcd", nextmsgcdcnt, response);
					suppmsg = LocaleStrings.getLocalizedString(service.resources, nextmsgcd, service.app.currentLocale);
					if(msg != null && msg.length() > 0) {
						String nextmsg = ResponseFields.getField("msg", nextmsgcdcnt, response);
						// The first "#s" is filled only when msg is non-empty and msgN exists;
						// the value is inserted literally.
						if(nextmsg != null)
						suppmsg = suppmsg.replaceFirst("(#s)", Matcher.quoteReplacement(response.getValue("msg"+nextmsgcdcnt)));
					}
					// The newline goes only between lines, so there is no leading or trailing
					// break.
					if(astr.length() > 0) astr.append("\n");
					astr.append(suppmsg);
				}
				
				String lref = response.params.get("lref");
				String sref = response.params.get("sref");
				String pnl = response.params.get("profitorderref");
				String cnl = response.params.get("cutorderref");
				// Each reference is added only when it is present, non-empty and not -1. It is
				// appended after the last line as ", " plus text 607, with every "#s" replaced by
				// the reference.
				if((lref != null) && (!lref.equals("")) && (!lref.equals("-1"))) {
					String locref = LocaleStrings.getLocalizedString(service.resources, sntlocref2cust, service.app.currentLocale);
					locref = locref.replace("#s", lref);
					astr.append(", "); astr.append(locref);
				}
				if((sref != null) && (!sref.equals("")) && (!sref.equals("-1"))) {
					String locref = LocaleStrings.getLocalizedString(service.resources, sntlocref2cust, service.app.currentLocale);
					locref = locref.replace("#s", sref);
					astr.append(", "); astr.append(locref);
				}
				if((pnl != null) && (!pnl.equals("")) && (!pnl.equals("-1"))) {
					String locref = LocaleStrings.getLocalizedString(service.resources, sntlocref2cust, service.app.currentLocale);
					locref = locref.replace("#s", pnl);
					astr.append(", "); astr.append(locref);
				}
				if((cnl != null) && (!cnl.equals("")) && (!cnl.equals("-1"))) {
					String locref = LocaleStrings.getLocalizedString(service.resources, sntlocref2cust, service.app.currentLocale);
					locref = locref.replace("#s", cnl);
					astr.append(", "); astr.append(locref);
				}
			}
			displaystr = astr.toString();
		}
		
		// The event carries ersecid, so a non-numeric msg gets the fallback -1.
		service.app.status.addEvent(new SequencedEvent(ersecid, displaystr));
		service.sendMessage(0, null);
	}

	public OrderResultTask(FxMobileTraderService service) {
		super(service);
	}
	
	@Override
	public boolean waitsBeforeHandling() {
		return false;
	}

}
