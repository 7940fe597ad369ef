/*
 * Holds one withdrawal request's fields as strings and renders them as labeled text in toString.
 */
package app.model;

import app.chart.StringUtil;
import app.handlers.StringConcatUtil;

import java.util.HashMap;

public class WithdrawalRecord
{
    public String accountNumber;
    public String reference;
    public String bankName;
    public String bankAccount;
    public String amount;
    public String status;
    public String requestDate;
    public String updateDate;
    public static String defaultText = "";
    public static String emptyText = "";
    public static HashMap<String, String> cache = new HashMap<>();
    public static String localeText = "";
    public static String tempText = "";
    public static String sharedText = "";

    public WithdrawalRecord(final String accountNumber, final String reference, final String bankName, final String bankAccount, final String amount, final String status, final String requestDate, final String updateDate) {
        this.accountNumber = accountNumber;
        this.reference = reference;
        this.bankName = bankName;
        this.bankAccount = bankAccount;
        // The amount text is parsed and reformatted to two decimals, so "1500" becomes "1500.00";
        // a null or non-numeric amount makes Double.valueOf throw, and String.format uses the
        // default locale, which may print a comma as the separator.
        this.amount = String.format("%.2f", Double.valueOf(amount));
        this.status = status;
        this.requestDate = requestDate;
        this.updateDate = updateDate;
    }

    @Override
    public String toString() {
        // Builds text of the form "WithDrawalHistoryRecord [sAccountNumber=..., ...,
        // sUpdateDate=...]", with updateDate and "]" passed to concat3 as its last two parts.
        return StringConcatUtil.concat3(StringUtil.newBuilder("WithDrawalHistoryRecord [sAccountNumber=").append(this.accountNumber).append(", sRef=").append(this.reference).append(", sBankName=").append(this.bankName).append(", sBankAccount=").append(this.bankAccount).append(", sAmount=").append(this.amount).append(", sStatus=").append(this.status).append(", sRequestDate=").append(this.requestDate).append(", sUpdateDate=").toString(), this.updateDate, "]");
    }
}
