package app.presenter;

import android.content.res.Resources;
import android.os.Messenger;

import android.widget.TextView;

import app.handlers.ActivityHooks;
import app.handlers.StatusTextViews;
import app.model.TextItem;

import com.lannevio.android.app.MobileTraderApplication;

/**
 * Holds the cancelled order shown and the parts of its detail; clear empties the views.
 */
public class AccountPresenter extends BasePresenter {

	public TextItem order = null;
	public String[] detailParts = null;

	public AccountPresenter(ActivityHooks activity 
			, Resources resources, MobileTraderApplication app
			, Messenger pendingSender, Messenger replySender) {
		super(activity, resources, app, pendingSender, replySender);
	}

	/** Forgets the order shown and empties the views, so an old order never stays on screen. */
	public void clear() {
		order = null;
		detailParts = null;
		StatusTextViews views = (StatusTextViews) screen;
		for (TextView view : new TextView[] { views.getOrderNoView(), views.getLotView(), views.getContractView(),
				views.getAmountView(), views.getBuySellView(), views.getPriceView(), views.getOrderTypeView(),
				views.getRefView(), views.getTimeView(), views.getRemarkView(), views.getDetailView(), views.getValidityView() })
			if (view != null)
				view.setText("");
	}
}
