/*
 * Toggles the fourth of five tabs. It clears the other four open flags, and highlights the button
 * and shows tab 3 only if the tab was closed.
 */
package app.handlers;

import android.view.View;

import com.lannevio.android.app.BaseActivity;
import com.lannevio.android.app.R;

public class TradeActivityTabListenerD implements View.OnClickListener {
    public final BaseActivity activity;

    @Override
    public void onClick(View v) {
        activity.resetTabButtons();
        activity.firstTabOpen = false;
        activity.secondTabOpen = false;
        activity.thirdTabOpen = false;
        activity.fifthTabOpen = false;
        if (!activity.fourthTabOpen) {
            activity.fourthTabButton.setBackgroundResource(R.drawable.btn_navactive);
            activity.showTab(3);
        }
        // For example, a first click shows tab 3 and sets the flag; a second click shows nothing
        // and clears the flag.
        activity.fourthTabOpen = (!activity.fourthTabOpen);
    }

    public TradeActivityTabListenerD(BaseActivity activity) {
        this.activity = activity;
    }
}
