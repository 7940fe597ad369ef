package app.presenter;

import android.content.res.Resources;
import android.os.Messenger;

import app.handlers.ActivityHooks;
import app.model.TextValueItem;

import com.lannevio.android.app.MobileTraderApplication;

/**
 * Holds a balance item and its labels; it adds no behaviour beyond BasePresenter.
 */
public class BalancePresenter extends BasePresenter {

	public TextValueItem balance;
	public String[] labels = null;
	
	public BalancePresenter(ActivityHooks activity 
			, Resources resources, MobileTraderApplication app
			, Messenger pendingSender, Messenger replySender) {
		super(activity, resources, app, pendingSender, replySender);
	}
}
