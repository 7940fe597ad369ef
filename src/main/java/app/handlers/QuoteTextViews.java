package app.handlers;

import android.widget.TextView;

/**
 * Accessors for the quote fields' text views, plus ActivityHooks.
 */
public interface QuoteTextViews extends ActivityHooks {
    TextView symbolView();
    TextView bidView();
    TextView askView();
    TextView highView();
    TextView lowView();
    TextView changeView();
    TextView timeView();
}
