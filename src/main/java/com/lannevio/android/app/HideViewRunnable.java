/*
 * Hides the view held by a ContractDetailActivity.ContractDetailHolder when run, using GONE so the
 * view also stops taking layout space.
 */
package com.lannevio.android.app;

import android.view.View;

public class HideViewRunnable implements Runnable
{
    public final ContractDetailActivity.ContractDetailHolder holder;

    public HideViewRunnable(ContractDetailActivity.ContractDetailHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void run()
    {
        holder.view.setVisibility(View.GONE);
    }
}
