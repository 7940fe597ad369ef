package app.handlers;

import android.widget.Button;

/**
 * Shared by every view interface here: closing the popup and its close button.
 */
public interface ActivityHooks {
    void dismiss();

    Button getCloseButton();
}
