/*
 * Summarises every position on one side of the selected group. refresh takes the side from
 * app.loginName ("B" or other), copies that side's position map, sums profit, quantity, cost and
 * lots, and shows the totals, an average cost and a rate chosen from the group's prices. The
 * totals are public fields that are reset on each refresh. The detail button sends request 6 with
 * the side, the group name and a true flag, then closes the screen.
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

import app.handlers.ActivityHooks;
import app.handlers.TextAndButtonViews;
import app.model.Position;
import app.util.Cipher;
import app.util.Formatter;
import app.util.TextColorHelper;

import com.lannevio.android.app.MobileTraderApplication;
import com.lannevio.android.app.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class PositionSummaryPresenter extends BasePresenter {

	public double totalProfit = 0.0;
	public double totalQuantity = 0.0;
	public double totalCost = 0.0;
	public double totalLots = 0.0;
	public double totalMargin = 0.0;
	public HashMap<Integer, Position> positions;
	public Iterator<Position> positionIterator;
	
	public PositionSummaryPresenter(ActivityHooks activity,
			Resources resources, MobileTraderApplication app,
			Messenger pendingSender, Messenger replySender) {
		super(activity, resources, app, pendingSender, replySender);
	}

	@Override
	public void bindListeners() {
		super.bindListeners();
		
		((TextAndButtonViews) screen).getDetailButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("b/s", app.loginName);
				bundle.putString("contract", app.selectedGroup.name);
				bundle.putBoolean("fs", true);
				Cipher.send(pendingSender, replySender, 
						6, bundle);
				screen.dismiss();
			}
		});
	}

	@SuppressLint("ResourceAsColor")
	public void refresh() {
		
		// Both the group and the side are required; if either is missing nothing is recomputed and
		// the old totals stay.
		if (app.selectedGroup == null || app.loginName == null) return;
		
		// calculate total profit & quantity
		totalProfit = 0;
		totalQuantity = 0.0;
		totalCost = 0.0;
		totalLots = 0.0;
		totalMargin = 0.0;
		Position position = null;
		double rate = 0.0;
		
		if("B".equals(app.loginName)) {
			// The loop runs over a shallow copy of the map, so changes to the group's map after
			// this point do not affect it.
			positions = ((HashMap<Integer, Position>)app.selectedGroup.bidLevels.clone());
			// For side B the ask price is used while visible is set and the bid price otherwise;
			// the other side uses the opposite choice.
			rate = (app.selectedGroup.visible)?
					app.selectedGroup.askPrice:app.selectedGroup.bidPrice;
		} else {
			positions = ((HashMap<Integer, Position>)app.selectedGroup.askLevels.clone());
			rate = (app.selectedGroup.visible)?
					app.selectedGroup.bidPrice:app.selectedGroup.askPrice;		
		}
		
		// totalMargin holds this single rate rather than a sum, and it is what the margin view
		// shows.
		totalMargin = rate;
		
		// For example, with lotSize 1000, positions with openRate 2000 at currentRate 1.10 and
		// openRate 1000 at 1.16 give quantity 3000, 3 lots and cost 2.2 + 1.16 = 3.36. The average
		// cost is then 3.36 / 3 = 1.12.
		for(positionIterator = positions.values().iterator();
				positionIterator.hasNext();) {
			position = positionIterator.next();
			totalProfit +=  position.profitValue;
			totalQuantity +=  position.openRate;
			totalCost += position.currentRate
					*position.openRate/app.selectedGroup.lotSize;
			totalLots += position.openRate/app.selectedGroup.lotSize;
		}
		
		((TextAndButtonViews) screen).getSymbolView()
			.setText(app.selectedGroup.localizedName(Locale.getDefault()));
		
		// The raw quantity is shown in parentheses only when the layout has a count view.
		if (((TextAndButtonViews) screen).getCountView() != null) {
			((TextAndButtonViews) screen).getCountView()
				.setText(StringUtil.newBuilder("(")
						.append(String.valueOf(totalQuantity))
						.append(")").toString());
		}
		
		((TextAndButtonViews) screen).getSideView()
			.setText("B".equals(app.loginName)?R.string.lb_buy:R.string.lb_sell);
		
		((TextAndButtonViews) screen).getSideView()
			.setTextColor("B".equals(app.loginName)?Color.GREEN:Color.RED);
		
		((TextAndButtonViews) screen).getLotsView()
			.setText(Formatter.formatLot(totalLots));
		
		((TextAndButtonViews) screen).getProfitView()
			.setText(Formatter.formatMoney(totalProfit));
		
		// The average cost below is totalCost / (totalQuantity / lotSize). With no positions this
		// would be 0/0, so the view is left blank.
		TextColorHelper.applyProfitColor(resources
				, totalProfit>=0.0
				, ((TextAndButtonViews) screen).getProfitView());
		
		((TextAndButtonViews) screen).getAverageCostView()
			.setText(totalQuantity == 0.0 ? "" : Formatter.formatPrice(totalCost
					/(totalQuantity/app.selectedGroup.lotSize)
					, app.selectedGroup.decimals
					, app.selectedGroup.decimals));
		
		((TextAndButtonViews) screen).getMarginView()
			.setText(Formatter.formatPrice(totalMargin
					, app.selectedGroup.decimals, app.selectedGroup.decimals));
		
		// The colouring rule matches the position screen: bidDecimals while the group is flagged
		// changed, and 0 otherwise.
		ColorStateList textColors = ((TextAndButtonViews) screen).getSymbolView().getTextColors();
		if (app.selectedGroup.changed) {
			TextColorHelper.applyTextColor(resources, app.selectedGroup.bidDecimals
					, ((TextAndButtonViews) screen).getMarginView()
					, textColors);
		} else {
			TextColorHelper.applyTextColor(resources, 0
					, ((TextAndButtonViews) screen).getMarginView()
					, textColors);
		}
		
		TextColorHelper.applyProfitColor(resources, 
				totalProfit>=0.0
				, ((TextAndButtonViews) screen).getProfitView());
	}
}
