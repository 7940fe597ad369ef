package app.handlers;

import android.widget.Button;
import android.widget.TextView;

/**
 * Accessors for text views and the submit and cancel buttons, plus initViews and closeButton.
 */
public interface TextAndButtonViews extends ActivityHooks {
    Button submitButton();

    TextView askView();

    TextView lotView();

    TextView statusView();

    TextView limitView();

    TextView stopView();

    TextView bidView();

    TextView symbolView();

    TextView priceView();

    TextView marginView();

    Button cancelButton();

    TextView rangeView();

    TextView amountView();

    TextView refView();

    TextView expiryView();

    TextView messageView();
}
