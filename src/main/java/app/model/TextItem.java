/*
 * An Order with two display strings, both starting empty.
 */
package app.model;

public class TextItem extends Order
{
    public String primaryText = "";
    public String secondaryText = "";

    public TextItem(final int n) {
        super(n);
    }
}
