/*
 * Shows one withdrawal record, taken from the application's selected record, on a screen whose
 * views are reached by casting it to QuoteTextViews. refresh copies the record into the views,
 * looks up a localized bank name by reflection and maps the status code to a label. clear empties
 * the same seven views and forgets the record.
 */
package app.presenter;

import app.chart.StringUtil;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Messenger;
import android.widget.TextView;

import app.handlers.ActivityHooks;
import app.handlers.QuoteTextViews;
import app.model.WithdrawalRecord;
import app.util.Formatter;

import com.lannevio.android.app.MobileTraderApplication;
import com.lannevio.android.app.R;

import java.util.Locale;

public class CashMovementPresenter extends BasePresenter{

	public WithdrawalRecord cashMovement;
	
	public CashMovementPresenter(ActivityHooks activity, 
			Resources resources, MobileTraderApplication app,
			Messenger pendingSender, Messenger replySender) {
		super(activity, resources, app, pendingSender, replySender);
	}
	
	/**
	 * Empties the detail's texts and forgets the shown movement.
	 */
	public void clear() {
		cashMovement = null;
		QuoteTextViews view = (QuoteTextViews) screen;
		// No null check is made here, so every one of the seven getters must return a view or
		// clear throws.
		for (TextView field : new TextView[] { view.getBankNameView(), view.getAmountView(), view.getRefView(), view.getBankAccountView(),
				view.getStatusView(), view.getRequestDateView(), view.getLastUpdateByView() })
			field.setText("");
	}

	public void refresh() {
		
		// With no selected record the method returns early and the screen keeps whatever text it
		// had.
		WithdrawalRecord selected = app.selectedCurrency;
		if (selected == null) 
			return;
		cashMovement = selected;
		
		// display details into detail screen
		String bankName = StringUtil.newBuilder("bankname").append(cashMovement.bankName).toString();
		Locale locale = app.currentLocale;
		// look up the localized bank name; the key itself is shown if there is none
		try {
			// Locales are compared by reference, so an equal but distinct Locale still triggers
			// updateConfiguration, and the change stays on the shared Resources for later lookups.
			// The key is "bankname" followed by the bank name, and it is resolved as a field of
			// R.string.
			if (resources.getConfiguration().locale != locale) {
				Configuration configuration = resources.getConfiguration();
				configuration.locale = locale;
				resources.updateConfiguration(configuration, null);
			}
			bankName = resources.getString(R.string.class.getField(bankName).getInt(null));
		} catch (Exception e) {}
		((QuoteTextViews) screen).getBankNameView()
			.setText(bankName);

		((QuoteTextViews) screen).getAmountView()
			.setText(cashMovement.amount);

		((QuoteTextViews) screen).getRefView()
			.setText(cashMovement.reference);

		((QuoteTextViews) screen).getBankAccountView()
			.setText(cashMovement.bankAccount);

		// The codes "1", "2" and "3" give verified, confirmed and rejected; any other value, null
		// included, shows the N/A label.
		String status = cashMovement.status;
		
		((QuoteTextViews) screen).getStatusView()
			.setText((("1".equals(status)) 
					? resources.getString(R.string.cashmovement_Verified)
					: (("2".equals(status))
							? resources.getString(R.string.cashmovement_Confirmed)
							: (("3".equals(status))
									? resources.getString(R.string.cashmovement_Rejected)
									: resources.getString(R.string.cashmovement_NA)))));

		((QuoteTextViews) screen).getRequestDateView()
			.setText(Formatter.formatDate(cashMovement.requestDate)
					+ " " + Formatter.formatTime(cashMovement.requestDate));

		((QuoteTextViews) screen).getLastUpdateByView()
			.setText(Formatter.formatDate(cashMovement.updateDate)
					+ " " + Formatter.formatTime(cashMovement.updateDate));
	}
}
