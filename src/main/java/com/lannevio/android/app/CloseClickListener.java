/*
 * Handles a close button for a BaseActivity, and does nothing while the activity is not enabled.
 * When the application's fallbackEnabled flag is set, it asks the user to confirm quitting and
 * calls switchActivity(3) only on yes. Otherwise it calls switchActivity(44) at once, with no
 * dialog.
 */
package com.lannevio.android.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

public class CloseClickListener implements View.OnClickListener
{
    public final BaseActivity owner;
    
    public CloseClickListener(BaseActivity baseActivity)
    {
        owner = baseActivity;
    }
    
    @Override
    public void onClick(View v)
    {
        if (owner.enabled) {
            if (owner.app.fallbackEnabled) {
                new AlertDialog.Builder(owner, DialogTheme.theme).setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(owner.resources.getString(R.string.title_information)).setMessage(owner.resources.getString(R.string.msg_quit))
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            owner.switchActivity(3);
                        }
                    }).setNegativeButton(R.string.no, null).show();
            } else owner.switchActivity(44);
        }
    }
}
