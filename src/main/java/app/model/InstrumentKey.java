/*
 * Pairs two identifier strings with quote and display fields for one instrument; toKey joins the
 * two identifiers into a single map key.
 */
package app.model;

public class InstrumentKey {
    public String primary;
    public String secondary;

    public PriceQuote priceQuote;

    public String label;
    public double bidValue;
    public double askValue;
    public double bidAmount;
    public double askAmount;
    public String nameA;
    public String nameB;
    public String codeA;
    public String codeB;
    public String codeC;
    public String codeD;

    public InstrumentKey(final String primary, final String secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Joins the parts with a pipe, so ("EUR", "USD") gives "EUR|USD"; a null part appears as
     * "null".
     */
    public String toKey()
    {
        return primary + "|" + secondary;
    }
}
