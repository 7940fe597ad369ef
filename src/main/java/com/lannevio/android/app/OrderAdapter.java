package com.lannevio.android.app;

import android.content.Context;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.TextValueItem;
import app.util.Cipher;
import app.util.Formatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

/**
 * Lists executed orders, newest (highest id) first, from a private copy of the map. A row tap
 * selects the order and sends message 39, which comes back as 29 to show its detail.
 */
public class OrderAdapter extends BaseAdapter
{
    public LayoutInflater inflater;
    public HashMap<Integer, TextValueItem> orders = null;
    public ArrayList<Integer> orderIds = new ArrayList<Integer>();
    public MobileTraderApplication app = null;
    public Messenger serviceMessenger = null;
    public Messenger replyMessenger = null;

    public OrderAdapter(Context context, HashMap<Integer, TextValueItem> orders, Messenger serviceMessenger, Messenger replyMessenger)
    {
        inflater = LayoutInflater.from(context);
        app = (MobileTraderApplication) context.getApplicationContext();
        this.serviceMessenger = serviceMessenger;
        this.replyMessenger = replyMessenger;
        update(orders);
    }

    /** Does not call notifyDataSetChanged, so the caller must refresh the list. */
    public void update(HashMap<Integer, TextValueItem> orders)
    {
        synchronized (orderIds)
        {
            this.orders = (HashMap<Integer, TextValueItem>) orders.clone();
            orderIds.clear();
            orderIds.addAll(this.orders.keySet());
            Collections.sort(orderIds, Collections.reverseOrder());
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        synchronized (orderIds)
        {
            View view = convertView != null ? convertView : inflater.inflate(R.layout.list_item_executed_order_new, null);
            TextValueItem order = orders.get(orderIds.get(position));
            View orderLayout = view.findViewById(R.id.llOrder);
            orderLayout.setTag(Integer.valueOf(order.id));
            ((TextView) view.findViewById(R.id.lbContract)).setText(order.quote.localizedName(Locale.getDefault()));
            ((TextView) view.findViewById(R.id.lbExecutedDate)).setText(Formatter.formatDate(order.primaryText));
            ((TextView) view.findViewById(R.id.lbExecutedTime)).setText(Formatter.formatTime(order.primaryText));
            ((ImageView) view.findViewById(R.id.ivBuy)).setImageResource("B".equals(order.side) ? R.drawable.ico_buy : R.drawable.ico_sell);
            ((TextView) view.findViewById(R.id.lbBuy)).setText(Formatter.formatLot(order.amount / order.quote.lotSize));
            ((TextView) view.findViewById(R.id.lbReqPrice)).setText(Formatter.formatPrice(order.price, order.quote.decimals, order.quote.decimals));
            orderLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    app.selectedAccount = app.status.textValueMap.get((Integer) v.getTag());
                    Cipher.send(serviceMessenger, replyMessenger, 39, null);
                }
            });
            orderLayout.setBackgroundResource(position % 2 != 0 ? R.drawable.list_row_odd : R.drawable.list_row_even);
            return view;
        }
    }

    public int getCount()
    {
        return orders.size();
    }

    public Object getItem(int position)
    {
        return orders.get(orderIds.get(position));
    }

    public long getItemId(int position)
    {
        return orderIds.get(position);
    }

    public boolean hasStableIds()
    {
        return true;
    }
}
