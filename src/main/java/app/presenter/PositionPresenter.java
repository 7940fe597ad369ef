/*
 * Shows the application's selected Position on a screen cast to ButtonTextViews and turns its
 * three buttons into requests sent through Cipher.send with the two messengers. refresh writes the
 * position's fields and picks the market price from the quote's two prices, choosing by side and
 * the quote's visible flag. It also fills the long and short order prices from orders in
 * app.status.orderMap whose key matches the position's display id. The long and short buttons use
 * findHolding to choose between request 20 for an existing order and request 17 for a new one, and
 * every button closes the screen after sending.
 */
package app.presenter;

import app.chart.StringUtil;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Messenger;
import android.view.View;
import android.widget.TextView;

import app.handlers.ActivityHooks;
import app.handlers.ButtonTextViews;
import app.model.Order;
import app.model.Position;
import app.model.PriceQuote;
import app.util.Cipher;
import app.util.Formatter;
import app.util.TextColorHelper;

import com.lannevio.android.app.AppConfig;
import com.lannevio.android.app.MobileTraderApplication;
import com.lannevio.android.app.R;

import java.util.HashMap;
import java.util.Locale;

public class PositionPresenter extends BasePresenter {

	public double marketValue = 0.0;
	
	public PositionPresenter(ActivityHooks activity, 
			Resources resources, MobileTraderApplication app, 
			Messenger pendingSender, Messenger replySender) {
		super(activity, resources, app, pendingSender, replySender);
	}
	
	@Override
	public void bindListeners() {
		// Calling the base first keeps the close button wired to dismiss.
		super.bindListeners();
		
		((ButtonTextViews) screen).getOrderButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("ref", app.selectedProduct.kind);
				Cipher.send(pendingSender, replySender, 
						15, bundle);
				screen.dismiss();
			}
		});
		
		((ButtonTextViews) screen).getLongButton()
			.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				Position position = app.selectedProduct;
				// stopType 0 is the long slot. If an order for this position already sits there,
				// its id goes out with request 20; otherwise request 17 carries the contract,
				// side, slot 0 and the position's kind.
				Order order = findHolding(PositionPresenter.this
						, position.getDisplayId(), 0);
				if (order != null) {
					bundle.putInt("ref", order.id);
					Cipher.send(pendingSender, replySender, 
							20, bundle);
				}
				else {
					bundle.putString("contract", position.quote.name);
					// The side sent is the opposite of the position's own: quoteCurrency "B" sends
					// "S", and anything else sends "B".
					bundle.putString("bs", "B".equals(position.quoteCurrency)?"S":"B");
					bundle.putInt("l/s", 0);
					bundle.putInt("did", position.kind);
					Cipher.send(pendingSender, replySender, 
							17, bundle);
				}
				screen.dismiss();
			}
		});
		
		((ButtonTextViews) screen).getShortButton()
			.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Mirrors the long button with slot 1, reading app.selectedProduct on each access
				// instead of keeping it in a local.
				Order order = findHolding(PositionPresenter.this
						, app.selectedProduct.getDisplayId(), 1);
				if (order != null) {
					bundle.putInt("ref", order.id);
					Cipher.send(pendingSender, replySender, 
							20, bundle);
				}
				else {
					bundle.putString("contract", app.selectedProduct.quote.name);
					bundle.putString("bs", "B".equals(app.selectedProduct.quoteCurrency)?"S":"B");
					bundle.putInt("l/s", 1);
					bundle.putInt("did", app.selectedProduct.kind);
					Cipher.send(pendingSender, replySender, 
							17, bundle);
				}
				screen.dismiss();
			}
		});
	}
	
	@SuppressLint("ResourceAsColor")
	public void refresh() {
		
		// Nothing is redrawn while no position is selected.
		if (app.selectedProduct == null) return;
		
		// display details into detail screen
		((ButtonTextViews) screen).getIdView()
			.setText(app.selectedProduct.getDisplayId());
		
		((ButtonTextViews) screen).getOpenRateView()
			.setText(Formatter.formatLot(app.selectedProduct.openRate
					/app.selectedProduct.quote.lotSize));
	
		((ButtonTextViews) screen).getSymbolView()
			.setText(app.selectedProduct.quote.localizedName(Locale.getDefault()));
	
		// The raw open rate appears in parentheses, for example "(2000.0)", next to the lot
		// figure, which divides it by the quote's lot size (2000 / 1000 = 2).
		if (((ButtonTextViews) screen).getRawOpenRateView() != null) {
			((ButtonTextViews) screen).getRawOpenRateView()
				.setText(StringUtil.newBuilder("(")
						.append(String.valueOf(app.selectedProduct.openRate))
						.append(")").toString());
		}
		
		((ButtonTextViews) screen).getSideView()
			.setText("B".equals(app.selectedProduct.quoteCurrency)?R.string.lb_buy:R.string.lb_sell);
		
		((ButtonTextViews) screen).getSideView()
			.setTextColor("B".equals(app.selectedProduct.quoteCurrency)?Color.GREEN
					:Color.RED);
		
		((ButtonTextViews) screen).getFeeView()
			.setText(Formatter.formatMoney(app.selectedProduct.feeValue));
		
		// At exactly zero the fee colour receives null; otherwise it receives whether the fee is
		// non-negative.
		TextColorHelper.applyProfitColor(resources, 
				(app.selectedProduct.feeValue != 0)
						? (app.selectedProduct.feeValue>=0.0)
								:null
										, ((ButtonTextViews) screen).getFeeView());
		
		((ButtonTextViews) screen).getCurrencyView()
			.setText(Formatter.formatDate(app.selectedProduct.baseCurrency));
		
		PriceQuote priceQuote = app.selectedProduct.quote;
		boolean change = priceQuote.visible;
		double[] rates = priceQuote.copyPrices();
		
		marketValue = 0.0;
		// rates[0] is used for B while visible is false and for S while visible is true. Every
		// other combination, including a quoteCurrency that is neither B nor S, uses rates[1]. The
		// result stays in the public marketValue field after refresh.
		if (("B".equals(app.selectedProduct.quoteCurrency) && change == false)
				|| ("S".equals(app.selectedProduct.quoteCurrency) && change == true)){
			marketValue = rates[0];
		} else {
			marketValue = rates[1];
		}

		String s = Formatter.formatPrice(marketValue
				, app.selectedProduct.quote.decimals
				, app.selectedProduct.quote.decimals);
		
		((ButtonTextViews) screen).getMarketValueView().setText(s);
		
		ColorStateList textColors = ((ButtonTextViews) screen).getSymbolView().getTextColors();
		if (priceQuote.changed) {
			// The symbol view's colours are passed along with the market value view. The numeric
			// argument is the quote's bidDecimals while changed is set, and 0 otherwise.
			TextColorHelper.applyTextColor(resources, priceQuote.bidDecimals
					, ((ButtonTextViews) screen).getMarketValueView()
					, textColors);
		} else {
			TextColorHelper.applyTextColor(resources, 0
					, ((ButtonTextViews) screen).getMarketValueView()
					, textColors);
		}
		
		s = Formatter.formatPrice(app.selectedProduct.currentRate
				, app.selectedProduct.quote.decimals
				, app.selectedProduct.quote.decimals);
		
		((ButtonTextViews) screen).getCurrentRateView().setText(s);

		s = Formatter.formatPrice(app.selectedProduct.targetRate
				, app.selectedProduct.quote.decimals
				, app.selectedProduct.quote.decimals);
		
		// The target rate is always formatted but is written only when the layout has the view.
		if (((ButtonTextViews) screen).getTargetRateView() != null) {
			((ButtonTextViews) screen).getTargetRateView().setText(s);
		}
		
		((ButtonTextViews) screen).getProfitView()
			.setText(Formatter.formatMoney(app.selectedProduct.profitValue));
		
		TextColorHelper.applyProfitColor(resources, 
				(app.selectedProduct.profitValue>=0.0)
				, ((ButtonTextViews) screen).getProfitView());
		
		if (((ButtonTextViews) screen).getMarginView() != null) {
			((ButtonTextViews) screen).getMarginView()
				.setText(Formatter.formatMoney(app.selectedProduct.marginUsed));
		}
		
		String returnString = null;
		TextView tempTextView = null;
		HashMap<Integer, Order> orders = app.status.orderMap;
		
		// display open rate of long / short
		if ((((ButtonTextViews) screen).getLongPriceView() != null) &&
				(((ButtonTextViews) screen).getShortPriceView() != null)) {
			((ButtonTextViews) screen).getLongPriceView().setText("-");
			((ButtonTextViews) screen).getShortPriceView().setText("-");
			// Both price views start as "-" and are overwritten for each matching order: stopType
			// 0 writes the long view and any other value the short view. If several orders share a
			// side, the one visited last in the map's iteration order wins.
			for(Order o : orders.values()) {
				if(o.getKey().equals(app.selectedProduct.getDisplayId())) {
					if (o.stopType == 0) {
						returnString = Formatter.formatPrice(o.price
								, app.selectedProduct.quote.decimals
								, app.selectedProduct.quote.decimals);
						tempTextView = ((ButtonTextViews) screen).getLongPriceView();
					}
					else {
						returnString = Formatter.formatPrice(o.price
								, app.selectedProduct.quote.decimals
								, app.selectedProduct.quote.decimals);
						tempTextView = ((ButtonTextViews) screen).getShortPriceView();
					}
					tempTextView.setText(returnString);
				}
			}
		}
		// The trade buttons are hidden when the settings flag is on, unless AppConfig.debug is
		// set. Nothing in this method makes them visible again.
		if (app.status.settings.hideTradeButtons && !AppConfig.debug) {
			((ButtonTextViews) screen).getLongButton().setVisibility(View.GONE);
			((ButtonTextViews) screen).getShortButton().setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns the first order, in map iteration order, whose key equals positionKey and whose
	 * stopType equals b, or null if there is none. positionKey must be non-null because equals is
	 * called on it.
	 */
	public static Order findHolding(PositionPresenter presenter
			, String positionKey, int b) {
		Order holding = null;
		for (Order order : presenter.app.status.orderMap.values()) {
			if(positionKey.equals(order.getKey())) {
				if(order.stopType == b) {
					holding = order;
					break;
				}
			}
		}
		return holding;
	}
}
