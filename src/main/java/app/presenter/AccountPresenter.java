package app.presenter;

import android.content.res.Resources;
import android.os.Messenger;

import app.handlers.ActivityHooks;
import app.model.TextItem;

import com.lannevio.android.app.MobileTraderApplication;

/**
 * Holds an account item and its field names; it adds no behaviour to BasePresenter.
 */
public class AccountPresenter extends BasePresenter {

	public TextItem account = null;
	public String[] fieldNames = null;

	public AccountPresenter(ActivityHooks activity 
			, Resources resources, MobileTraderApplication app
			, Messenger pendingSender, Messenger replySender) {
		super(activity, resources, app, pendingSender, replySender);
	}
}
