/*
 * Shows order records as list rows. setItems takes a shallow copy of the map and rebuilds the
 * sorted key list. getView finds each row's record through that list and fills in contract, time,
 * date, lot amount, side, deal-or-order type and status message. It also attaches a click handler
 * that stores the tapped transaction in app.selectedOrder and signals through Cipher.send on the
 * adapter's messengers. setItems and getView both lock on keys.
 */
package com.lannevio.android.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.handlers.ThemeColors;
import app.model.OrderRecord;
import app.util.Cipher;
import app.util.Formatter;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * List adapter over order records. Keys carry a date before "|" in Formatter.dateTimeFormat and are
 * shown newest first.
 */
public class TransactionAdapter extends BaseAdapter {
	public HashMap<String, OrderRecord> items = null;
	public ArrayList<String> keys = new ArrayList<String>();
	public LayoutInflater inflater;
	public Resources r;
	public MobileTraderApplication app = null;
	public Messenger messenger = null;
	public Messenger replyMessenger = null;

	public TransactionAdapter(Context context, HashMap<String, OrderRecord> items, Messenger messenger, Messenger replyMessenger) {
		super();

		this.messenger = messenger;
		this.replyMessenger = replyMessenger;

		inflater = LayoutInflater.from(context);
		r = context.getResources();
		app = (MobileTraderApplication) context.getApplicationContext();

		setItems(items);
	}

	public void setItems(HashMap<String, OrderRecord> items) {
		synchronized (keys) {
			// The clone is shallow, so the records are shared with the caller, but adding or
			// removing map entries later does not change the list until setItems is called again.
			this.items = (HashMap<String, OrderRecord>) items.clone();
			keys.clear();
			keys.addAll(items.keySet());
			// newest first: by the date before "|" in the key, then by the whole key
			Collections.sort(keys, new Comparator(){
				@Override
				public int compare(final Object o1, final Object o2) {
					// The names are crossed: dateo2 comes from s1 and dateo1 from s2, so
					// dateo2.compareTo(dateo1) gives the natural s1-before-s2 order, and the final
					// negation then reverses it.
					String s1 = (String)o1;
					String s2 = (String)o2;

					// s1 must contain "|", because indexOf otherwise returns -1 and substring
					// throws. An s2 without "|" is parsed whole.
					String o1a = s1.substring(0,s1.indexOf("|"));
					DecimalFormat df = Formatter.decimalFormat;
					Date dateo2 = null;
					try {
						// A failed parse leaves the date null, which makes this pair fall back to
						// plain string comparison.
						dateo2 = Formatter.dateTimeFormat.parse(o1a);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					o1a = s2.indexOf("|") < 0 ? s2 : s2.substring(0,s2.indexOf("|"));
					Date dateo1 = null;
					try {
						dateo1 = Formatter.dateTimeFormat.parse(o1a);
					} catch (ParseException e) {
						e.printStackTrace();
					}

					int comparisonResult;

					// Example: if s1 holds the earlier date, compareTo gives -1, which is negated
					// to 1, so s2 with the later date sorts first. Equal or unparsable dates
					// compare the whole keys, and that result is reversed too.
					if (dateo2 == null || dateo1 == null || dateo2.compareTo(dateo1)==0)
						comparisonResult = s1.compareTo(s2);
					else
						comparisonResult = dateo2.compareTo(dateo1);

					return comparisonResult * -1;
				}
			});
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(keys.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		synchronized (keys) {
			try {
				if (keys.size() > 0) {
					if (convertView == null) {
                        int thisColour = ThemeColors.upColor;
						convertView = inflater.inflate(R.layout.list_item_transaction_new, null);
					}

					// position indexes the sorted keys. A position outside keys throws, and the
					// catch returns the fallback row.
					OrderRecord item = items.get(keys.get(position));

					View llTransaction = convertView.findViewById(R.id.llTransaction);
					// The row tag is the record's account number, and the click handler uses it as
					// the key into app.status.transactions.
					llTransaction.setTag(item.accountNumber);

					((TextView) convertView.findViewById(R.id.tvContract)).setText(item.quote.localizedName(Locale.getDefault()));
					((TextView) convertView.findViewById(R.id.tvTime)).setText(Formatter.timeFormat.format(item.createdAt));
					((TextView) convertView.findViewById(R.id.tvDate)).setText(Formatter.dateFormat.format(item.createdAt));

					// display amount
					String amount = Formatter.formatLot(item.amount/ item.quote.lotSize);
                    int thisColour = ThemeColors.upColor;
					// Buy rows show the buy icon. When rejectText equals "610", a dash replaces
					// the lot amount, which is the record's amount divided by its quote's lotSize
					// and passed through formatLot.
					if ("B".equals(item.orderType)) {
						((ImageView)convertView.findViewById(R.id.ivBuy)).setImageResource(R.drawable.ico_buy);
						if ("610".equals(item.rejectText))	((TextView) convertView.findViewById(R.id.lbBuy)).setText(("-"));
						else ((TextView) convertView.findViewById(R.id.lbBuy)).setText((amount));
						((TextView) convertView.findViewById(R.id.lbSell)).setText("");
					} else {
						((ImageView)convertView.findViewById(R.id.ivBuy)).setImageResource(R.drawable.ico_sell);
						((TextView) convertView.findViewById(R.id.lbBuy)).setText("");
						if ("610".equals(item.rejectText))	((TextView) convertView.findViewById(R.id.lbBuy)).setText(("-"));
						else ((TextView) convertView.findViewById(R.id.lbBuy)).setText((amount));
						((TextView) convertView.findViewById(R.id.lbSell)).setText("");
					}

					((TextView) convertView.findViewById(R.id.tvType)).setText(item.reasonCode == 0 ?
							R.string.lb_deal :
							R.string.lb_order);

					((TextView) convertView.findViewById(R.id.tvMessage)).setText(String.valueOf(item.getStatusMessage(r,app)));

					// The handler reads the tag back, stores the matching transaction in
					// app.selectedOrder, and then sends code 36 with no payload through
					// Cipher.send.
					llTransaction.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String tag = v.getTag().toString();
							app.selectedOrder = tag==null&&tag!="" ? null : app.status.transactions.get(tag);

							Cipher.send(messenger, replyMessenger, 36, null);
						}
					});
					// Odd positions get list_row_odd and even ones get list_row_even. The
					// background is set on every call because recycled rows keep their old one.
					if (position % 2 != 0) {
						llTransaction.setBackgroundResource(R.drawable.list_row_odd);
					} else {
						llTransaction.setBackgroundResource(R.drawable.list_row_even);
					}
				} else {
					// Returned when there are no keys. The catch below returns the same row for
					// any exception while filling a row.
					convertView = inflater.inflate(R.layout.list_item_transaction, null);
				}
			} catch (Exception e) {
				convertView = inflater.inflate(R.layout.list_item_transaction, null);
			}
			return convertView;
		}
	}
}
