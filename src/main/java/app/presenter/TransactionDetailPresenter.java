package app.presenter;

import android.content.res.Resources;
import android.os.Messenger;

import app.handlers.ActivityHooks;
import app.handlers.ProfileTextViews;
import app.model.OrderRecord;
import app.util.Formatter;

import com.lannevio.android.app.MobileTraderApplication;
import com.lannevio.android.app.R;

import java.util.Locale;

/**
 * Detail screen for app.selectedOrder, the order request a transaction row selected.
 */
public class TransactionDetailPresenter extends BasePresenter {

	public TransactionDetailPresenter(ActivityHooks activity,
			Resources resources, MobileTraderApplication app,
			Messenger pendingSender, Messenger replySender) {
		super(activity, resources, app, pendingSender, replySender);
	}

	public void start() {
		bindListeners();
	}

	public void refresh() {
		OrderRecord record = app.selectedOrder;
		if (record == null)
			return;
		ProfileTextViews views = (ProfileTextViews) screen;
		views.getMessage().setText(record.getStatusMessage(resources, app));
		views.getAction().setText(record.reasonCode == 0 ? R.string.lb_deal : R.string.lb_order);
		views.getAmount().setText("(" + record.amount + ")");
		views.getContract().setText(record.quote.localizedName(Locale.getDefault()));
		views.getReference().setText(record.accountNumber);
		views.getLot().setText(Formatter.formatLot(record.amount / record.quote.lotSize));
		// orderType holds the side of the request, "B" or "S"
		views.getBuySell().setText("B".equals(record.orderType) ? R.string.lb_buy : R.string.lb_sell);
		views.getPrice().setText(Formatter.formatPrice(record.price, record.quote.decimals, record.quote.decimals));
		views.getStatus().setText(record.statusCode);
		views.getTime().setText(Formatter.dateTimeFormat.format(record.updatedAt));
	}
}
