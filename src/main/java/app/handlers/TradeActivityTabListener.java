/*
 * Toggles the first of five tabs. It clears the other four open flags, and highlights the button
 * and shows tab 0 only if the tab was closed.
 */
package app.handlers;

import android.view.View;

import com.lannevio.android.app.BaseActivity;
import com.lannevio.android.app.R;

public class TradeActivityTabListener implements View.OnClickListener {
    public final BaseActivity activity;

    @Override
    public void onClick(View v) {
        activity.resetTabButtons();
        activity.secondTabOpen = false;
        activity.thirdTabOpen = false;
        activity.fourthTabOpen = false;
        activity.fifthTabOpen = false;
        if (!activity.firstTabOpen) {
            activity.firstTabButton.setBackgroundResource(R.drawable.btn_navactive);
            activity.showTab(0);
        }
        // For example, a first click shows tab 0 and sets the flag; a second click shows nothing
        // and clears the flag.
        activity.firstTabOpen = (!activity.firstTabOpen);
    }

    public TradeActivityTabListener(BaseActivity activity) {
        this.activity = activity;
    }
}
