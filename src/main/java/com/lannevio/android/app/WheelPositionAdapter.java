/*
 * Wheel adapter over open positions keyed by integer, with no placeholder row. setPositions copies
 * the map and refreshes the wheel. getItemView fills each row with side, lot figure, display id,
 * floating profit and contract name. getItemText returns the raw key. No sort is applied, so the
 * order is whatever the HashMap key set yields.
 */
package com.lannevio.android.app;

import android.content.Context;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.model.Position;
import app.util.Formatter;

import wheel.WheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class WheelPositionAdapter extends WheelAdapter
{
	public HashMap<Integer, Position> positions = null;
	public ArrayList<Integer> positionKeys = new ArrayList<Integer>();
	public LayoutInflater inflater;

	public WheelPositionAdapter(Context context,  HashMap<Integer, Position> positions,Messenger messenger,  Messenger replyMessenger)
	{
		super(context);
		inflater = LayoutInflater.from(context);
		MobileTraderApplication app = (MobileTraderApplication) context.getApplicationContext();
		setPositions(positions);
	}

	@Override
	public int getItemsCount() {
		// There is exactly one item per key, so an empty map gives 0 items.
		return positionKeys.size();
	}

	@Override
	public View getItemView(int index, View convertView, ViewGroup parent) {
		synchronized (positionKeys) {
			if (positionKeys.size()>0 ) {
				if(convertView == null ) {
					convertView = inflater.inflate(R.layout.wheel_position_item, null);
				}

				// The index maps straight into positionKeys, with no offset.
				Position position = positions.get(positionKeys.get(index));
				if (position==null) return convertView;
				Locale locale = Locale.getDefault();

				TextView tv_buy_sell = (TextView) convertView.findViewById(R.id.tvBuySell);
				if("B".equals(position.quoteCurrency)) {
					tv_buy_sell.setText(R.string.lb_buy);
				} else {
					tv_buy_sell.setText(R.string.lb_sell);
				}

				((TextView)convertView.findViewById(R.id.tvOldLot)).setText(Formatter.formatLot(position.openRate/position.quote.lotSize));
				((TextView)convertView.findViewById(R.id.tvRef)).setText(position.getDisplayId());
				((TextView)convertView.findViewById(R.id.tvFloating)).setText(Formatter.formatPrice(position.profitValue,2, 2));
				((TextView)convertView.findViewById(R.id.tvContract)).setText(position.quote.localizedName(locale));

			} else {
				// With no keys, a fresh empty row is inflated even when convertView could have
				// been reused.
				convertView = inflater.inflate(R.layout.wheel_position_item, null);

			}
			return convertView;
		}
	}

	@Override
	public CharSequence getItemText(int index) {
		// Shows the map key itself, not the display id used in the row view.
		return String.valueOf(positionKeys.get(index));
	}

	public void setPositions(HashMap<Integer, Position> newPositions) {
		synchronized (positionKeys) {
			// The clone is shallow. Rows read from this copy, so later changes to the caller's map
			// appear only after the next setPositions call.
			positions = (HashMap<Integer, Position>) newPositions.clone();
			positionKeys.clear();

			positionKeys.addAll(newPositions.keySet());
			this.invalidateItems();
			this.notifyItemsChanged();
		}
	}
}
