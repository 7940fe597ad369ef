/*
 * Moves the item under the selected wheel from selectedNames to availableNames and then redraws
 * both wheels. Nothing happens when selectedNames is empty.
 */
package app.handlers;

import android.view.View;

import com.lannevio.android.app.CustomListPopup;

public class SwipeListNextListener implements View.OnClickListener {
    public final CustomListPopup activity;

    public SwipeListNextListener(CustomListPopup activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedNames.size() > 0) {
            activity.selectedNames.get(activity.selectedWheel.getCurrentItem());
            System.out.println(activity.selectedNames.get(activity.selectedWheel.getCurrentItem()));
            // The item is copied before it is removed, because removing by index shifts the later
            // items and the index would then point at a different name.
            activity.availableNames.add(activity.selectedNames.get(activity.selectedWheel.getCurrentItem()));
            activity.selectedNames.remove(activity.selectedWheel.getCurrentItem());
            activity.refreshWheels();
        }
    }
}
