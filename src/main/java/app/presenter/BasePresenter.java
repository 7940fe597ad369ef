/*
 * Base for the detail-screen presenters: it holds the screen hooks, resources, application and two
 * messengers that subclasses use to fill views and send requests. The overriding subclasses call
 * bindListeners first, so the close button always dismisses the screen.
 */
package app.presenter;

import android.content.res.Resources;
import android.os.Messenger;
import android.view.View;

import app.handlers.ActivityHooks;

import com.lannevio.android.app.MobileTraderApplication;

public abstract class BasePresenter {
	
	public ActivityHooks screen;
	public Resources resources;
	public MobileTraderApplication app;
	
	public Messenger pendingSender = null;
	public Messenger replySender = null;
	
	public BasePresenter(ActivityHooks activity, 
			Resources resources, MobileTraderApplication app, 
			Messenger pendingSender, Messenger replySender) {
		this.screen = activity;
		this.resources = resources;
		this.app = app;
		this.pendingSender = pendingSender;
		this.replySender = replySender;
	}
	
	/**
	 * Reached through screen, so the close button must exist in every layout that uses a
	 * presenter.
	 */
	public void bindListeners(){
		screen.getCloseButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				screen.dismiss();
			}
		});
	}
}
