/*
 * Holds one instrument's quote: raw bid and ask, the adjusted prices derived from them, optional
 * limits, localized names and a price band table. setBidAsk stores new raw prices and, when they
 * change, calls updateLevels, which shifts each side by its amount and offset in units of the last
 * decimal place and rounds the result into prices. setOffsets stores limits with -1.0 meaning "not
 * given", and parseBandTable rebuilds the band table under a lock on the map.
 */
package app.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.w3c.dom.Node;

import app.util.Formatter;

public class PriceQuote
{
    public String remark;
    public String name;
    public String symbol;
    public String currency;
    public boolean active;
    public double lotSize;
    public int digits;
    public double bidPrice = -1.0;
    public double askPrice = -1.0;
    public double tickSize;
    public int decimals;
    public double bidLimit = -1.0;
    public double askLimit = -1.0;
    public int bidDecimals = 0;
    public int askDecimals = 0;
    public boolean changed = false;
    public String nameDefault;
    public String nameSimplified;
    public String nameTraditional;

    public boolean visible;
    public double[] prices = new double[2];
    public double bidAmount = 0.0;
    public double askAmount = 0.0;
    public double bidOffset = 0.0;
    public double askOffset = 0.0;
    public int bidIndex = -1;
    public int askIndex = -1;
    public double bidTotal = 0.0;
    public double askTotal = 0.0;
    public double[] bidCache = new double[1];
    public double[] askCache = new double[1];
    public String[] bidTextCache = new String[1];
    public String[] askTextCache = new String[1];
    public double[] bidValueCache = new double[1];
    public double[] askValueCache = new double[1];
    public HashMap<Integer, Position> bidLevels = new HashMap<Integer, Position>(100);
    public HashMap<Integer, Position> askLevels = new HashMap<Integer, Position>(100);
    public ArrayList<Position> bidOrders = new ArrayList<Position>();
    public ArrayList<Position> askOrders = new ArrayList<Position>();
    public HashMap<Integer, Order> levelsById = new HashMap<Integer, Order>(100);
    public ArrayList<Order> itemsList = new ArrayList<Order>(100);
    public HashMap<String, Double[]> priceBands = new HashMap<String, Double[]>();
    public String version = "0";

    /**
     * Expects entries like "A,1.5,2.5|B,3,4", giving A {1.5, 2.5} and B {3.0, 4.0}; an empty
     * string keeps the old table, and each entry needs three numeric fields or parsing throws.
     */
    public void parseBandTable(final String s) {
        if (s.length() > 0) {
            final String[] split = s.split("\\|");
            if (split != null && split.length != 0) {
                // Clearing and refilling happen in one lock on priceBands, so readers that lock it
                // see a whole table; a repeated first field keeps the later entry.
                synchronized (this.priceBands) {
                    this.priceBands.clear();
                    for (int i = 0; i < split.length; ++i) {
                        final String[] split2 = split[i].split("\\,");
                        if (split2 != null && split2.length != 0) {
                            this.priceBands.put(split2[0], new Double[] { Double.parseDouble(split2[1]), Double.parseDouble(split2[2]) });
                        }
                    }
                }
            }
        }
    }

    public PriceQuote() {
    }

    public PriceQuote(final String name, final String letterSeq, final String symbol, final String currency, final double lotSize, final boolean letterSeqAsTradeCurrency, final boolean active, final boolean caseSensitiveKeywords, final int digits, final int pricingStyle, final int spreadTableIdentifier, final double delta, final int decimals, final double bidPrice, final double askPrice, final double bidLimit, final double askLimit, final double tickSize, final boolean currencyCode, final String nameDefault, final String nameTraditional, final String nameSimplified, final boolean visible, final double bidA, final double askA, final double bidB, final double askB) {
        this.name = name;
        this.symbol = symbol;
        this.currency = currency;
        this.active = active;
        this.lotSize = lotSize;
        this.digits = digits;
        this.tickSize = tickSize;
        this.decimals = decimals;
        this.nameDefault = nameDefault;
        this.nameSimplified = nameSimplified;
        this.nameTraditional = nameTraditional;
        this.visible = visible;
        // Going through setBidAsk fills prices at once; limits are applied only when bidLimit is
        // not -1.0.
        this.setBidAsk(bidPrice, askPrice);
        if (bidLimit != -1.0) {
            this.setOffsets(bidLimit, askLimit);
        }
    }

    /**
     * A copy lets callers such as Position.calculateProfit read both sides without a later update
     * changing them.
     */
    public double[] copyPrices() {
        return this.prices.clone();
    }

    public final BigDecimal parseDecimal(final Node node, final int n) {
        if (node == null) {
            return null;
        }
        try {
            // Rounds to n places with rounding mode 4, BigDecimal's ROUND_HALF_UP; text that does
            // not parse gives null instead of an exception.
            return new BigDecimal(node.getTextContent()).setScale(n, 4);
        }
        catch (Exception ex) {
            return null;
        }
    }

    public final Node findChildNode(final Node node, final String s) {
        // Only direct children are checked, in document order; the first exact name match is
        // returned, else null.
        for (int i = 0; i < node.getChildNodes().getLength(); ++i) {
            if (s.equals(node.getChildNodes().item(i).getNodeName())) {
                return node.getChildNodes().item(i);
            }
        }
        return null;
    }

    public String localizedName(final Locale locale) {
        String s;
        if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            s = this.nameSimplified;
        }
        else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
            s = this.nameTraditional;
        }
        else {
            s = this.nameDefault;
        }
        // A null or empty localized name falls back to name.
        return (s == null || s.length() == 0) ? this.name : s;
    }

    public boolean setBidAsk(final double bidPrice, final double askPrice) {
        boolean b = false;
        // changed reflects only the latest call; equal prices skip updateLevels, so a change to an
        // amount or offset alone reaches prices only through a direct updateLevels call.
        if (this.bidPrice != bidPrice || this.askPrice != askPrice) {
            b = true;
            this.bidPrice = bidPrice;
            this.askPrice = askPrice;
            this.updateLevels();
        }
        this.changed = b;
        return b;
    }

    // A value of -1.0 marks a limit that is not set and is never stored.
    public boolean setOffsets(final double bidLimit, final double askLimit) {
        boolean b = false;
        // Example: with bidLimit 5.0, (5.0, -1.0) returns false and changes nothing, while (6.0,
        // -1.0) returns true and stores only bidLimit 6.0; values within 0.01 of -1.0 count as
        // -1.0.
        if ((this.bidLimit != bidLimit && !(Math.abs(bidLimit + 1.0) < 0.01)) || (this.askLimit != askLimit && !(Math.abs(askLimit + 1.0) < 0.01))) {
            b = true;
        }
        if (b) {
            if (Math.abs(bidLimit + 1.0) > 0.01) {
                this.bidLimit = bidLimit;
            }
            if (Math.abs(askLimit + 1.0) > 0.01) {
                this.askLimit = askLimit;
            }
        }
        return b;
    }

    public void updateLevels() {
        // Example: bidPrice 1.2345, bidAmount 2, bidOffset 0 and decimals 4 give 1.2345 + 2 ×
        // 0.0001 = 1.2347 before rounding.
        final double n2 = this.bidPrice + (0.0 + this.bidAmount + this.bidOffset) * Math.pow(10.0, -this.decimals);
        final int decimals = this.decimals;
        final double d = Formatter.round(n2, decimals, decimals);
        final double n3 = this.askPrice + (0.0 + this.askAmount + this.askOffset) * Math.pow(10.0, -this.decimals);
        final int decimals2 = this.decimals;
        final double d2 = Formatter.round(n3, decimals2, decimals2);
        // The bidDecimals and askDecimals fields record each side's last move, 1 when the new
        // price is lower and 2 when higher, and keep their value when the price is unchanged.
        if (this.prices[0] != d) {
            this.bidDecimals = ((this.prices[0] > d) ? 1 : 2);
        }
        if (this.prices[1] != d2) {
            this.askDecimals = ((this.prices[1] > d2) ? 1 : 2);
        }
        this.prices[0] = d;
        this.prices[1] = d2;
    }

    @Override
    public String toString() {
        return this.name + " bid: " + this.bidPrice + "| ask: " + this.askPrice + "| bid a : " + this.bidAmount + "| ask a : " + this.askAmount + "| bid [] : " + this.prices[0] + "| ask [] : " + this.prices[1] + " | dp :" + this.decimals;
    }
}
