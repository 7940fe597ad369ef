/*
 * Counts down the two-factor resend delay, one TimerTask run per tick. Each run shows the resend
 * label with the remaining seconds and then decrements the count. Once the count drops below zero,
 * the label text is reset, coloured blue and enabled.
 */
package com.lannevio.android.app;

import java.util.TimerTask;

public class ResendTimerTask extends  TimerTask{

    public final TwoFAActivity activity;
    public int remainingSeconds;

    public ResendTimerTask(TwoFAActivity activity, int seconds){
        this.activity = activity;
        this.remainingSeconds = seconds;
    }

    @Override
    public void run() {
        try {
            // The decrement happens after the value is read, so the label shows the count before
            // this tick. Starting at 3, the runs show 3, 2, 1 and 0, and the run that shows 0 also
            // resets and enables the label.
            activity.tvResend.setText(activity.resources.getText(R.string.two_fa_resend) + " (" + remainingSeconds-- + " s)");
            if (remainingSeconds < 0){
                activity.tvResend.setText(activity.resources.getText(R.string.two_fa_resend));
                activity.tvResend.setTextColor(activity.getResources().getColor(R.color.blue_text));
                activity.tvResend.setEnabled(true);
            }
        } catch (Exception ex){

        }

    }
}
