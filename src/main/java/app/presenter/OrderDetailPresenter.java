/*
 * Fills an order-detail screen from the application's selected InstrumentKey, reaching the views
 * by casting the screen to DetailTextViews. refresh copies text fields, formats some as dates,
 * lots or money, and colours money values by sign through TextColorHelper. The views for side, bid
 * suffix, label, profit, codeC and ask amount are null-checked and skipped when absent, while the
 * rest are written unconditionally.
 */
package app.presenter;

import app.chart.StringUtil;

import android.content.res.Resources;
import android.os.Messenger;

import app.handlers.ActivityHooks;
import app.handlers.DetailTextViews;
import app.model.InstrumentKey;
import app.util.Formatter;
import app.util.TextColorHelper;

import com.lannevio.android.app.MobileTraderApplication;

import java.util.Locale;

public class OrderDetailPresenter extends BasePresenter {

	public InstrumentKey order;
	
	public OrderDetailPresenter(ActivityHooks activity,
			Resources resources, MobileTraderApplication app,
			Messenger pendingSender, Messenger replySender) {
		super(activity, resources, app, pendingSender, replySender);
	}
	
	public void refresh() {
		
		// With no selection the method returns and the screen keeps its earlier text.
		InstrumentKey selected = app.selectedQuote;
		if (selected == null) 
			return;
		order = selected;
		
		// display details into detail screen
		String primaryValue = order.primary;
		String nameBValue = order.nameB;
		String nameAValue = order.nameA;
		String secondaryValue = order.secondary;
		String codeBValue = order.codeB;
		String codeAValue = order.codeA;

		((DetailTextViews) screen).getPrimaryView()
			.setText(primaryValue);
		((DetailTextViews) screen).getNameBView()
			.setText(nameBValue);
		((DetailTextViews) screen).getNameAView()
			.setText(Formatter.formatDate(nameAValue));
		((DetailTextViews) screen).getSecondaryView()
			.setText(secondaryValue);
		((DetailTextViews) screen).getCodeBView()
			.setText(codeBValue);
		((DetailTextViews) screen).getCodeAView()
			.setText(Formatter.formatDate(codeAValue));
		
		String t = null;
		if (((DetailTextViews) screen).getSideView() != null) {
			// codeD "B" picks the buy label key and any other value the sell key;
			// Formatter.localize then turns the key into display text.
			t = order.codeD.equals("B")?"lb_buy":"lb_sell";
			t = Formatter.localize(t);
			((DetailTextViews) screen).getSideView()
				.setText(t);
		}
		if (((DetailTextViews) screen).getBidSuffixView() != null) {
			t = StringUtil.newBuilder("(")
					.append(String.valueOf(order.bidValue)).append(")").toString();
			((DetailTextViews) screen).getBidSuffixView()
				.setText(t);
		}
		
		((DetailTextViews) screen).getNameView()
			.setText(order.priceQuote.localizedName(Locale.getDefault()));
		
		((DetailTextViews) screen).getVolumeView()
			.setText(Formatter.formatLot(order.bidValue
					/order.priceQuote.lotSize));
		
		if (((DetailTextViews) screen).getLabelView() != null)
			((DetailTextViews) screen).getLabelView()
				.setText(Formatter.formatDate(order.label));
		
		((DetailTextViews) screen).getAskValueView()
			.setText(Formatter.formatMoney(order.askValue));
		// At exactly zero the ask value passes null instead of a Boolean. The bid amount below
		// always passes a Boolean, so a zero bid amount counts as non-negative.
		TextColorHelper.applyProfitColor(resources, 
				(order.askValue != 0)?(order.askValue>=0.0):null
						, ((DetailTextViews) screen).getAskValueView());
		
		((DetailTextViews) screen).getBidAmountView()
			.setText(Formatter.formatMoney(order.bidAmount));
		TextColorHelper.applyProfitColor(resources, 
				(order.bidAmount>=0.0)
						, ((DetailTextViews) screen).getBidAmountView());
		
		// Profit is (codeB − nameB) × bidValue, with both strings parsed as doubles. For example,
		// codeB "1.25", nameB "1.20" and bidValue 1000 give about 50, which is coloured as
		// non-negative. The same expression is evaluated again for the colour.
		if (((DetailTextViews) screen).getProfitView() != null) {
			((DetailTextViews) screen).getProfitView()
				.setText(Formatter.formatMoney(
						( Double.parseDouble(order.codeB)
								-Double.parseDouble(order.nameB))
						*order.bidValue));
			TextColorHelper.applyProfitColor(resources, 
					(( Double.parseDouble(order.codeB)
							-Double.parseDouble(order.nameB))
							*order.bidValue>=0.0)
									, ((DetailTextViews) screen).getProfitView());
		}
		
		// The codeC and ask amount views exist only in some layouts, so each is written only when
		// its getter returns a view.
		if (((DetailTextViews) screen).getCodeCView() != null) {
			((DetailTextViews) screen).getCodeCView()
				.setText(order.codeC);
		}
		
		if (((DetailTextViews) screen).getAskAmountView() != null) {
			((DetailTextViews) screen).getAskAmountView()
				.setText(Formatter.formatMoney(order.askAmount));
		}
	}
}
