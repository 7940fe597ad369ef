/*
 * Accessors through which an implementing screen exposes seven text views and a submit button,
 * along with the ActivityHooks dismiss and close-button methods.
 */
package app.handlers;

import android.widget.Button;
import android.widget.TextView;

public interface ButtonTextViewsB extends ActivityHooks {
    TextView bidView();
    TextView symbolView();
    TextView lotView();
    TextView priceView();
    TextView refView();
    TextView amountView();
    TextView messageView();
    Button submitButton();
}
