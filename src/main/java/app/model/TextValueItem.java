/*
 * An Order with two strings and a number, starting empty and 0.0.
 */
package app.model;

public class TextValueItem extends Order
{
    public String primaryText = "";
    public String secondaryText = "";
    public double value = 0.0;

    public TextValueItem(final int n) {
        super(n);
    }
}
