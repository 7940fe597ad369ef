/*
 * Click listener that closes the popup window held inside an AboutUsPopup.
 */
package app.handlers;

import android.view.View;

import com.lannevio.android.app.AboutUsPopup;

public class DialogDismissListener implements View.OnClickListener {
    public final AboutUsPopup dialogHolder;

    @Override
    public void onClick(View v) {
        // Reaches the window through the popup's holder field, so holder and its popupWindow must
        // be set before any click.
        dialogHolder.holder.popupWindow.dismiss();
    }

    public DialogDismissListener(AboutUsPopup dialogHolder) {
        this.dialogHolder = dialogHolder;
    }
}
