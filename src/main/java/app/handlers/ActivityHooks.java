package app.handlers;

import android.widget.Button;

/**
 * Shared by every view interface here: view setup and a close button.
 */
public interface ActivityHooks {
    void dismiss();

    Button getCloseButton();
}
