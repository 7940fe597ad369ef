/*
 * Click listener that opens the menu of the BaseActivity it was built with, on every click, after
 * first touching ThemeColors.
 */
package app.handlers;

import android.view.View;

import com.lannevio.android.app.BaseActivity;

public class TradeActivityActionListener implements View.OnClickListener {
    public final BaseActivity activity;

    public TradeActivityActionListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Reading the colour makes sure ThemeColors is initialised.
        int upColor = ThemeColors.upColor;
        activity.openMenu();
    }
}
