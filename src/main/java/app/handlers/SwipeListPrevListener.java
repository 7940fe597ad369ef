/*
 * Moves the item under the available wheel from availableNames to selectedNames and then redraws
 * both wheels. Nothing happens when availableNames is empty.
 */
package app.handlers;

import android.view.View;

import com.lannevio.android.app.CustomListPopup;

public class SwipeListPrevListener implements View.OnClickListener {
    public final CustomListPopup activity;

    public SwipeListPrevListener(CustomListPopup activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.availableNames.size() > 0) {
            activity.availableNames.get(activity.availableWheel.getCurrentItem());
            System.out.println(activity.availableNames.get(activity.availableWheel.getCurrentItem()));
            // The item is copied before it is removed, because removing by index shifts the later
            // items and the index would then point at a different name.
            activity.selectedNames.add(activity.availableNames.get(activity.availableWheel.getCurrentItem()));
            activity.availableNames.remove(activity.availableWheel.getCurrentItem());
            activity.refreshWheels();
        }
    }
}
