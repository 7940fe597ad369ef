/*
 * Click listener that starts OnLineStatementActivity from the given activity, but only while that
 * activity's statementEnabled flag is true. Otherwise the click has no effect.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.lannevio.android.app.BaseActivity;
import com.lannevio.android.app.OnLineStatementActivity;

public class StatementOpenListener implements View.OnClickListener {
    public final BaseActivity activity;

    public StatementOpenListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.statementEnabled) {
            Intent page = new Intent(activity, OnLineStatementActivity.class);
            activity.startActivity(page);
        }
    }
}
