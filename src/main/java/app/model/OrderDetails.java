/*
 * Holds the mutable state of one order or account entry as public fields, most with defaults set
 * at declaration, such as quantity 1.0, leverage 3 and -1 for stopLoss, takeProfit, trailingStop
 * and ticketId. clone makes an independent copy by assigning fields one by one, and getTotal sums
 * three of the amounts. No field is checked or derived on write, so callers set values directly
 * and read them back.
 */
package app.model;

public class OrderDetails
{
    public String clientName = null;
    public String accountId = null;
    public String note = null;
    public String memo = null;
    public double limitPrice = 0.0;
    public double commission = 0.0;
    public double spread = 0.0;
    public double baseValue = 0.0;
    public double cashValue = 0.0;
    public double marginValue = 0.0;
    public double fee = 0.0;
    public double tax = 0.0;
    public double quantity = 1.0;
    public double netValue = 0.0;
    public double grossValue = 0.0;
    public double discount = 0.0;
    public double accruedInterest = 0.0;
    public boolean closed = false;
    public int ticketId = -1;
    public int retryCount = 0;
    public String refCode;
    public double bidPrice;
    public double askPrice;
    public double stopLoss = -1.0;
    public double takeProfit = -1.0;
    public double trailingStop = -1.0;
    public int priority = 0;
    public int leverage = 3;
    public boolean filled = false;
    public String status = null;
    public double openPrice = 0.0;
    public double closePrice = 0.0;
    public double peakPrice = 0.0;
    public int lotCount = 0;
    /**
     * Position.calculateProfit treats a rate other than 1.0 as converting the profit to USD and
     * multiplies the profit by it, so 1.0 is the neutral default.
     */
    public double rate = 1.0;
    public double offset = 0.0;
    public String category = null;
    public String label = "";
    public String comment = "";
    public boolean hedged = false;
    public boolean pending = false;
    public boolean expired = false;
    public double profitA = 0.0;
    public double profitB = 0.0;
    public double profitC = 0.0;
    public int batchIndex = 0;
    public double weight = 0.0;
    public double ratio = 0.0;
    public String groupCode = null;
    public double marginLimit = 0.1;
    public String latestSync = null;
    /** A demo account: the dashboard hides its new-order icon. Nothing in the replies sets it yet. */
    public boolean demo = false;
    /** A read-only account: the open positions hide liquidation. Nothing in the replies sets it yet. */
    public boolean readOnly = false;

    /**
     * The constructor only sets note to null, which its declaration already does, so a new
     * instance holds exactly the declared defaults.
     */
    public OrderDetails()
    {
        this.note = null;
    }

    /**
     * Returns Object and does not call super.clone, so the class needs no Cloneable; callers cast
     * the result to OrderDetails.
     */
    @Override
    public Object clone()
    {
        // A field reaches the copy only if it is assigned below; string fields point to the same
        // String objects, which cannot change.
        final OrderDetails details = new OrderDetails();
        details.clientName = this.clientName;
        details.accountId = this.accountId;
        details.note = this.note;
        details.memo = this.memo;
        details.limitPrice = this.limitPrice;
        details.commission = this.commission;
        details.spread = this.spread;
        details.baseValue = this.baseValue;
        details.cashValue = this.cashValue;
        details.marginValue = this.marginValue;
        details.fee = this.fee;
        details.tax = this.tax;
        details.quantity = this.quantity;
        details.netValue = this.netValue;
        details.grossValue = this.grossValue;
        details.discount = this.discount;
        details.ticketId = this.ticketId;
        details.retryCount = this.retryCount;
        details.refCode = this.refCode;
        details.bidPrice = this.bidPrice;
        details.askPrice = this.askPrice;
        details.stopLoss = this.stopLoss;
        details.takeProfit = this.takeProfit;
        details.trailingStop = this.trailingStop;
        details.priority = this.priority;
        details.leverage = this.leverage;
        details.filled = this.filled;
        details.status = this.status;
        details.openPrice = this.openPrice;
        details.closePrice = this.closePrice;
        details.peakPrice = this.peakPrice;
        details.lotCount = this.lotCount;
        details.rate = this.rate;
        details.offset = this.offset;
        details.category = this.category;
        details.label = this.label;
        details.hedged = this.hedged;
        details.pending = this.pending;
        details.expired = this.expired;
        details.accruedInterest = this.accruedInterest;
        details.closed = this.closed;
        details.profitA = this.profitA;
        details.profitB = this.profitB;
        details.profitC = this.profitC;
        details.batchIndex = this.batchIndex;
        details.groupCode = this.groupCode;
        details.marginLimit = this.marginLimit;
        details.latestSync = this.latestSync;
        return details;
    }

    /**
     * Adds baseValue, commission and spread; for example 100.0 + 2.0 + 0.5 gives 102.5, and fee,
     * tax and discount are not part of the sum.
     */
    public double getTotal()
    {
        return this.baseValue + this.commission + this.spread;
    }
}
