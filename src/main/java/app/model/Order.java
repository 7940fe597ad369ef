package app.model;

/**
 * A working, cancelled or executed order as the server lists it; keyed by its order number.
 */
public class Order
{
    public int id;
    public String account;
    public String side;
    public String amended;
    public String market;
    public double price;
    public double amount;
    public int stopType = -1;
    public int gt = -1;
    public String gttime;
    public int liqmethod = -1;
    public String liqref;
    public String liqrefOnly;
    public int ocoref = -1;
    public double profitRate;
    public double cutRate;
    public String reference;
    public PriceQuote quote;

    public Order(final int id) {
        this.id = id;
    }

    /** The reference the server gave the order, or its number when it gave none. */
    public String getDisplayId() {
        return this.reference == null ? String.valueOf(this.id) : this.reference;
    }

    /** The position this order closes (the first part of liqref), or "" when it closes none. */
    public String getKey() {
        return this.liqrefOnly == null ? "" : this.liqrefOnly;
    }
}
