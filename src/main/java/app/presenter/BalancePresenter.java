package app.presenter;

import android.content.res.Resources;
import android.os.Messenger;

import app.handlers.ActivityHooks;
import app.model.TextValueItem;

import com.lannevio.android.app.MobileTraderApplication;

/**
 * Holds the executed order shown and the parts of its remark; it adds no behaviour beyond BasePresenter.
 */
public class BalancePresenter extends BasePresenter {

	public TextValueItem order;
	public String[] remarkParts = null;
	
	public BalancePresenter(ActivityHooks activity 
			, Resources resources, MobileTraderApplication app
			, Messenger pendingSender, Messenger replySender) {
		super(activity, resources, app, pendingSender, replySender);
	}
}
