/*
 * Builds the about popup inside parentView from the popup_about_us layout, fills the version label
 * from a string resource, and wires the close button to a DialogDismissListener that is given this
 * popup.
 */
package com.lannevio.android.app;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.handlers.DialogDismissListener;

import popup.PopupHelper;

public class AboutUsPopup {

	public PopupHelper holder;
    public Button closeButton;
    public AboutUsPopup(Context context, View parentView) {
        holder = new PopupHelper(parentView);
        holder.setLayout(R.layout.popup_about_us);

        this.closeButton = (Button)holder.findView(R.id.btnClose);
        // The "1.1." prefix is fixed text, and the rest comes from release_date_gen, so the shown
        // version changes only when that resource changes.
        String version = "Application Version : 1.1."+
                context.getResources().getString(R.string.release_date_gen);
        ((TextView) holder.findView(R.id.tvVersion)).setText(version);

        closeButton.setOnClickListener(new DialogDismissListener(this));
    }
}
