/*
 * Holds one open position, its rates and currencies, the order it belongs to and the quote it is
 * priced against, and computes its profit. calculateProfit takes the move between currentRate or
 * targetRate and a copy of the quote's adjusted prices, scales it by openRate, converts it with
 * fillRates when the profit currency differs from the quote currency, and stores the rounded
 * result in profitValue. fillRates looks up a currency pair in either direction in the quote map
 * of ContractRepository.instance.
 */
package app.model;

import com.lannevio.android.app.MobileTraderApplication;

import java.util.HashMap;

import app.util.Formatter;

import app.repository.ContractRepository;

public class Position
{
    public int kind = 0;
    public String idText = null;
    public String symbolCode = null;
    public String dateText = null;
    public String baseCurrency = null;
    public String quoteCurrency = null;
    public double openRate = 0.0;
    public double currentRate = 0.0;
    public double targetRate = -1.0;
    public String displayText = "";
    public double profitValue = -1.0;
    public double accruedValue = 0.0;
    public double marginUsed = 0.0;
    public double feeValue = 0.0;
    public double swapValue = 0.0;
    public String currencyCode = null;
    public double spreadValue = 0.0;
    public double taxValue = 0.0;
    public boolean inverted = false;
    public PriceQuote quote = null;
    public OrderDetails order;
    public String account;
    public double interestRate = 0.0;
    public double hedgeMargin = 0.0;

    public Position() {
        this(0);
    }

    public Position(final int n) {
        this.kind = n;
        new Integer(n);
    }

    // Fills array with [inverted flag, mid price, bid, ask] of the quote for the currency pair, in either direction.
    public static void fillRates(final String fromCurrency, final String toCurrency, final double[] array) {
        array[0] = 0.0;
        array[1] = 1.0;
        array[2] = 1.0;
        array[3] = 1.0;
        final HashMap<String, PriceQuote> quotes = ContractRepository.instance.quoteMap;
        // The map is walked in hash order and the loop stops at the first quote matching either
        // direction, so if both directions exist, whichever is met first wins.
        for (final String s : quotes.keySet()) {
            final PriceQuote priceQuote = quotes.get(s);
            if (fromCurrency.equals(priceQuote.symbol) && toCurrency.equals(priceQuote.currency)) {
                if (!priceQuote.visible) {
                    array[0] = 0.0;
                }
                else {
                    array[0] = 1.0;
                }
                final double[] prices = priceQuote.prices;
                array[1] = Formatter.round((prices[0] + prices[1]) / 2.0, priceQuote.decimals, priceQuote.decimals);
                final double[] prices2 = priceQuote.prices;
                array[2] = prices2[0];
                array[3] = prices2[1];
                break;
            }
            // Reached for the reversed pair, whose symbol is toCurrency and currency fromCurrency;
            // the flag is the opposite of the direct case, 1 when the quote is not visible.
            if (!toCurrency.equals(priceQuote.symbol) || !fromCurrency.equals(priceQuote.currency)) {
                continue;
            }
            if (!priceQuote.visible) {
                array[0] = 1.0;
            }
            else {
                array[0] = 0.0;
            }
            final double[] prices3 = priceQuote.prices;
            array[1] = Formatter.round((prices3[0] + prices3[1]) / 2.0, priceQuote.decimals, priceQuote.decimals);
            final double[] prices4 = priceQuote.prices;
            array[2] = prices4[0];
            array[3] = prices4[1];
            break;
        }
    }

    public double calculateProfit() {
        final boolean inverted = this.inverted;
        final double[] copyPrices = this.quote.copyPrices();
        final PriceQuote quote = this.quote;
        double tickSize = quote.tickSize;
        String s;
        // A rate other than 1.0 makes USD the profit currency; otherwise currencyCode is used and
        // must be non-null, as equals is called on it.
        if (this.order.rate != 1.0) {
            s = "USD";
        }
        else {
            s = this.currencyCode;
        }
        boolean b;
        if (!s.equals(quote.currency)) {
            final double[] array = new double[4];
            fillRates(this.quote.currency, s, array);
            // The flag counts as set when at least 0.01 from zero, and the mid rate found replaces
            // tickSize, 1.0 if nothing matched; with the flag set the amount is later divided by
            // this rate instead of multiplied.
            if (Math.abs(array[0]) < 0.01) {
                b = false;
            }
            else {
                b = true;
            }
            tickSize = array[1];
        }
        else {
            b = false;
        }
        double n;
        // A visible quote gives a difference of reciprocals, using the bid when not inverted and
        // the ask when inverted, and ignores targetRate.
        if (this.quote.visible) {
            if (!inverted) {
                final double n2 = copyPrices[0];
                n = 1.0 / this.currentRate - 1.0 / n2;
            }
            else {
                n = 1.0 / copyPrices[1] - 1.0 / this.currentRate;
            }
        }
        else if (!inverted) {
            final double n3 = copyPrices[1];
            final double targetRate = this.targetRate;
            double currentRate;
            if (targetRate == -1.0) {
                currentRate = this.currentRate;
            }
            else {
                currentRate = targetRate;
            }
            // Example: currentRate 1.2000, targetRate -1.0 (unset, so currentRate is used) and ask
            // 1.1990 give 0.0010; with openRate 10000, same currency, tickSize 1.0, rate 1.0 and
            // scaleFactor 1.0 the profit is 10.0.
            n = currentRate - n3;
        }
        else {
            final double n4 = copyPrices[0];
            final double targetRate2 = this.targetRate;
            double currentRate2;
            if (targetRate2 == -1.0) {
                currentRate2 = this.currentRate;
            }
            else {
                currentRate2 = targetRate2;
            }
            n = n4 - currentRate2;
        }
        double n5;
        if (b) {
            n5 = n * this.openRate * 1.0 / tickSize;
        }
        else {
            n5 = n * this.openRate * tickSize;
        }
        // The application-wide period type sets how scaleFactor applies: "D" divides by it, any
        // other value multiplies.
        final boolean equals = MobileTraderApplication.periodType.equals("D");
        final double conversionFactor = MobileTraderApplication.scaleFactor;
        double n7;
        if (equals) {
            n7 = n5 * this.order.rate / conversionFactor;
        }
        else {
            n7 = n5 * this.order.rate * conversionFactor;
        }
        return this.profitValue = Formatter.round(n7, 2, 2);
    }

    public String getDisplayId() {
        if (this.idText == null) {
            return String.valueOf(this.kind);
        }
        return this.idText;
    }
}
