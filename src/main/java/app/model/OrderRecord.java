/*
 * Holds one order event as received, with its codes, texts and the quote it refers to, and turns
 * it into a user-facing status line. The short constructor stamps creation and update times with
 * the same current time and copies statusCode into fallbackText; the long one chains to it and
 * adds lineNumber and the message texts. getStatusMessage reads rejectText as a message code,
 * looks up its localized template with the application's current locale and fills the "#s"
 * placeholder from the other texts; without a rejectText it returns fallbackText.
 */
package app.model;

import android.content.res.Resources;

import com.lannevio.android.app.MobileTraderApplication;

import java.util.Calendar;
import java.util.Date;


import app.chart.StringUtil;
import app.chart.Strings;

import app.util.LocaleStrings;
import app.util.Formatter;

public class OrderRecord
{
    public String accountNumber = null;
    public String orderRef = null;
    public String symbol = null;
    public String side = null;
    public String orderType = null;
    public double price = 0.0;
    public int kind = -1;
    public String statusCode = null;
    public int typeCode = -1;
    public int subType = -1;
    public int reasonCode = -1;
    public Date createdAt = null;
    public Date updatedAt = null;
    public double amount;
    public PriceQuote quote;
    public int lineNumber = -1;
    public String rejectText = null;
    public String acceptText = null;
    public String pendingText = null;
    public String remarkText = null;
    public String statusWord = null;
    public String fallbackText = null;
    public String noteText = null;
    public String exchangeCode = null;
    public String extraText = null;
    public boolean manual = false;

    public OrderRecord(final String accountNumber, final String orderRef, final String symbol, final String side, final String orderType, final double price, final int kind, final String statusCode, final int typeCode, final int subType, final int reasonCode, final double amount, final PriceQuote quote) {
        this.accountNumber = accountNumber;
        this.orderRef = orderRef;
        this.symbol = symbol;
        this.side = side;
        this.orderType = orderType;
        this.price = price;
        this.kind = kind;
        this.statusCode = statusCode;
        this.fallbackText = statusCode;
        this.typeCode = typeCode;
        this.subType = subType;
        this.reasonCode = reasonCode;
        this.createdAt = Calendar.getInstance().getTime();
        this.updatedAt = this.createdAt;
        this.amount = amount;
        this.quote = quote;
    }

    /**
     * Chaining to the short constructor first means the timestamps and fallbackText are set before
     * the extra texts are added.
     */
    public OrderRecord(final String s, final String s2, final String s3, final String s4, final String s5, final double n, final int n2, final String s6, final int n3, final int n4, final int n5, final double n6, final PriceQuote priceQuote, final int lineNumber, final String rejectText, final String acceptText, final String pendingText, final String remarkText, final String noteText, final String statusWord, final String exchangeCode, final String extraText) {
        this(s, s2, s3, s4, s5, n, n2, s6, n3, n4, n5, n6, priceQuote);
        this.lineNumber = lineNumber;
        this.rejectText = rejectText;
        this.acceptText = acceptText;
        this.pendingText = pendingText;
        this.remarkText = remarkText;
        this.noteText = noteText;
        this.statusWord = statusWord;
        this.exchangeCode = exchangeCode;
        this.extraText = extraText;
    }

    public String getStatusMessage(final Resources resources, final MobileTraderApplication mobileTraderApplication) {
        if (this.rejectText != null) {
            // The same rejectText is both parsed to pick a case and used as the lookup key for the
            // template; a code outside the listed cases returns the template unchanged.
            final int j = Formatter.parseIntOr(this.rejectText, -1);
            final String localizedString = LocaleStrings.getLocalizedString(resources, this.rejectText, mobileTraderApplication.currentLocale);
            switch (j) {
                case 720: {
                    String extraText;
                    // A missing extraText fills the placeholder with an empty string instead of
                    // passing null to replace, which would throw.
                    if (this.extraText != null) {
                        extraText = this.extraText;
                    }
                    else {
                        extraText = "";
                    }
                    return localizedString.replace("#s", extraText);
                }
                case 704: {
                    // For any exchangeCode other than "3", including null, the template is filled
                    // with extraText and then followed by up to two suffixes.
                    if (!"3".equals(this.exchangeCode)) {
                        final String replace2 = localizedString.replace("#s", this.extraText != null ? this.extraText : "");
                        String concat = "";
                        // Each suffix is ", " plus the localized "607" template with its
                        // placeholder set to remarkText or noteText, and is skipped when that text
                        // is null, empty or "-1"; the noteText suffix comes after the remarkText
                        // one.
                        if (this.remarkText != null && !this.remarkText.equals("") && !this.remarkText.equals("-1")) {
                            concat = StringUtil.newBuilder("").append(", ").append(LocaleStrings.getLocalizedString(resources, "607", mobileTraderApplication.currentLocale)).toString().replace("#s", this.remarkText);
                        }
                        String concat2 = concat;
                        if (this.noteText != null && !this.noteText.equals("") && !this.noteText.equals("-1")) {
                            concat2 = StringUtil.newBuilder(concat).append(", ").append(LocaleStrings.getLocalizedString(resources, "607", mobileTraderApplication.currentLocale)).toString().replace("#s", this.noteText);
                        }
                        return Strings.concat(replace2, concat2);
                    }
                    String localizedString2 = localizedString;
                    try {
                        // With exchangeCode "3" the "704a" template replaces the one looked up
                        // from rejectText, unless the lookup returns the key itself, in which case
                        // the first template stays in use.
                        final String localizedString3 = LocaleStrings.getLocalizedString(resources, "704a", mobileTraderApplication.currentLocale);
                        if (!localizedString3.equals("704a")) {
                            localizedString2 = localizedString3;
                        }
                        // A null orderRef makes replace throw, which the catch reports and turns
                        // into "-" in the placeholder.
                        return localizedString2.replace("#s", this.orderRef);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return localizedString2.replace("#s", "-");
                }
                case 607:
                case 608:
                case 609:
                case 610: {
                    // acceptText must be non-null in these cases, since replace throws on a null
                    // replacement.
                    return localizedString.replace("#s", this.acceptText);
                }
                case 620:
                case 621:
                case 622: {
                    String s;
                    if (this.extraText != null) {
                        s = this.extraText;
                    }
                    else {
                        s = "";
                    }
                    return localizedString.replace("#s", s);
                }
                default: {
                    return localizedString;
                }
            }
        }
        else {
            // Whatever statusWord holds, this branch returns fallbackText, which starts as
            // statusCode.
            if ("reject".equals(this.statusWord)) {
                return this.fallbackText;
            }
            if ("accept".equals(this.statusWord)) {
                return this.fallbackText;
            }
            return this.fallbackText;
        }
    }
}
