/*
 * When run, makes the view of the held ContractDetailHolder visible, so showing it can be put off
 * by posting this object.
 */
package com.lannevio.android.app;

public class ShowViewRunnable implements Runnable{
    public final ContractDetailActivity.ContractDetailHolder holder;

    public ShowViewRunnable(ContractDetailActivity.ContractDetailHolder holder){
       this.holder = holder;
    }

    @Override
    public void run() {
        holder.view.setVisibility(android.view.View.VISIBLE);
    }
}
