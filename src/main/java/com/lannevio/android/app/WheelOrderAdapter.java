/*
 * Wheel adapter that lists orders for selection, with an extra blank item at index 0. setPositions
 * takes a shallow copy of the map, sorts the order keys in descending order and tells the wheel to
 * redraw. Item i above 0 shows the order stored under key i-1 of that list. An order whose id
 * matches selectedPosition is drawn dimmed and disabled. getItemView and setPositions lock on
 * positionKeys.
 */
package com.lannevio.android.app;

import android.content.Context;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.model.Order;
import app.util.Formatter;

import wheel.WheelAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public class WheelOrderAdapter extends WheelAdapter
{
	public HashMap<Integer, Order> positions = null;
	public ArrayList<Integer> positionKeys = new ArrayList<Integer>();
	public LayoutInflater inflater;
	public Order selectedPosition = null;


	public WheelOrderAdapter(Context context,  HashMap<Integer, Order> positions,Messenger messenger,  Messenger replyMessenger)
	{
		super(context);
		inflater = LayoutInflater.from(context);

		MobileTraderApplication app = (MobileTraderApplication) context.getApplicationContext();

		setPositions(positions);
	}


	/**
	 * Works like the other constructor but also records selectedPosition. It is set before
	 * setPositions, so the redraw that setPositions triggers already dims that order.
	 */
	public WheelOrderAdapter(Context context,  HashMap<Integer, Order> positions,Messenger messenger,  Messenger replyMessenger, Order selectedPosition)
	{
		super(context);
		inflater = LayoutInflater.from(context);

		MobileTraderApplication app = (MobileTraderApplication) context.getApplicationContext();

		this.selectedPosition = selectedPosition;

		setPositions(positions);
	}



	@Override
	public int getItemsCount() {

		// Returns one more than the key count to make room for the blank row at index 0, so 3
		// orders give 4 items and an empty map gives 1.
		return positionKeys.size()+1;
	}

	@Override
	public View getItemView(int index, View convertView, ViewGroup parent) {
		// index 0 is an empty placeholder row
		if(	positionKeys.isEmpty() || index==0){
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.wheel_order_item, null);
			}
			// INVISIBLE keeps the row's space in the wheel while hiding its content.
			convertView.setVisibility(View.INVISIBLE);
			return convertView;

		} else {
			synchronized (positionKeys) {
				if (positionKeys.size()>0 ) {
					if(convertView == null ) {
						convertView = inflater.inflate(R.layout.wheel_order_item, null);
					}

					// The index is shifted by one for the blank row, so index 1 shows the first
					// key in descending order.
					Order position = positions.get(positionKeys.get(index-1));
					convertView.setVisibility(View.VISIBLE);
					// A key with no order leaves the visible, recycled view as it was.
					if (position==null) return convertView;
					// Matching is by id, so a different Order object for the same order is still
					// disabled at alpha 0.3. Every other row is reset to enabled and fully opaque,
					// because recycled views keep their old state.
					if (selectedPosition!=null&&position.id==selectedPosition.id) {
						convertView.setEnabled(false);
						convertView.setAlpha((float) 0.3);
					} else {
						convertView.setEnabled(true);
						convertView.setAlpha((float) 1.0);
					}

					Locale locale = Locale.getDefault();

					TextView tv_buy_sell = (TextView) convertView.findViewById(R.id.tvBuySell);
					if("B".equals(position.side)) {
						tv_buy_sell.setText(R.string.lb_buy);
					} else {
						tv_buy_sell.setText(R.string.lb_sell);
					}

					((TextView)convertView.findViewById(R.id.tvOldLot)).setText(Formatter.formatLot(position.amount/position.quote.lotSize));
					((TextView)convertView.findViewById(R.id.tvRef)).setText(position.getDisplayId());
					TextView tvYourRate = (TextView) convertView.findViewById(R.id.tvReqRate);
					// The quote's decimals value is passed as both precision arguments of
					// formatPrice.
					tvYourRate.setText(Formatter.formatPrice(position.price,position.quote.decimals,position.quote.decimals));

				} else {
					if (convertView == null) {
						convertView = inflater.inflate(R.layout.wheel_order_item, null);
					}
					convertView.setVisibility(View.INVISIBLE);

				}
				return convertView;
			}
		}
	}

	@Override
	public CharSequence getItemText(int index) {
		// Index 0 reads "-" for the blank row. Other indexes read the order's display id, shifted
		// by one as in getItemView.
		if(index==0){
			return "-";
		}else {
			Order position = positions.get(positionKeys.get(index-1));
			return position.getDisplayId();
		}

	}

	public void setPositions(HashMap<Integer, Order> newPositions) {
		synchronized (positionKeys) {
			// The clone is shallow, and the keys are then sorted in descending order, so 12, 30, 7
			// become 30, 12, 7. invalidateItems and notifyItemsChanged make the wheel redraw from
			// the new list.
			positions = (HashMap<Integer, Order>) newPositions.clone();
			positionKeys.clear();

			positionKeys.addAll(newPositions.keySet());
			Collections.sort(positionKeys, Collections.reverseOrder());
			this.invalidateItems();
			this.notifyItemsChanged();
		}
	}
}
