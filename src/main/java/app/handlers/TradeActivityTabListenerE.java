/*
 * Toggles the fifth of five tabs. It clears the other four open flags, and highlights the button
 * and shows tab 4 only if the tab was closed.
 */
package app.handlers;

import android.view.View;

import com.lannevio.android.app.BaseActivity;
import com.lannevio.android.app.R;

public class TradeActivityTabListenerE implements View.OnClickListener {
    public final BaseActivity activity;

    @Override
    public void onClick(View v) {
        activity.resetTabButtons();
        activity.firstTabOpen = false;
        activity.secondTabOpen = false;
        activity.thirdTabOpen = false;
        activity.fourthTabOpen = false;
        if (!activity.fifthTabOpen) {
            activity.fifthTabButton.setBackgroundResource(R.drawable.btn_navactive);
            activity.showTab(4);
        }
        // For example, a first click shows tab 4 and sets the flag; a second click shows nothing
        // and clears the flag.
        activity.fifthTabOpen = (!activity.fifthTabOpen);
    }

    public TradeActivityTabListenerE(BaseActivity activity) {
        this.activity = activity;
    }
}
