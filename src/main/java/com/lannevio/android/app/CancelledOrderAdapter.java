/*
 * Backs a list of cancelled orders. setOrders copies a map of order items keyed by integer id and
 * keeps a separate id list sorted from highest to lowest. getView, getItem and getItemId turn a
 * row position into an id through that list, then into an item through the copied map. Rebuilding
 * the list and binding a row both lock on orderIds, so a rebuild cannot run in the middle of a row
 * being filled. Tapping a row stores the matching item from the application's status map as the
 * selected entry and sends message 38 through Cipher.send.
 */
package com.lannevio.android.app;

import android.content.Context;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.handlers.ThemeColors;
import app.model.TextItem;
import app.util.Cipher;
import app.util.Formatter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

public class CancelledOrderAdapter extends BaseAdapter
{
    public LayoutInflater inflater;
    /**
     * Private copy of the map passed to setOrders, replaced on each call, so later changes to the
     * caller's map do not show until setOrders runs again.
     */
    public HashMap<Integer, TextItem> orders = null;
    /**
     * Keys of orders in display order, so position n maps to orderIds.get(n); the list also serves
     * as the lock for setOrders and getView.
     */
    public ArrayList<Integer> orderIds = new ArrayList<Integer>();
    public MobileTraderApplication app = null;
    /**
     * These two messengers are handed to Cipher.send when a row is clicked.
     */
    public Messenger uiMessenger = null;
    public Messenger serviceMessenger = null;
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        synchronized (orderIds)
        {
            // With no ids, a placeholder row from the running-order layout is returned instead of
            // a bound row, and convertView is not reused.
            if (orderIds.size() != 0)
            {
                View view = convertView;
                // A recycled row from the list is reused as is; only a missing row is inflated.
                if (view == null) {
                    int themeStyle = ThemeColors.themeStyle;
                    view = inflater.inflate(R.layout.list_item_cancelled_order_new, null);
                }
                // Position goes to an id through the sorted list, then to the item; if the id has
                // no item, the view is returned without being bound.
                TextItem textItem = orders.get(orderIds.get(position));
                if (textItem != null)
                {
                    View orderLayout = view.findViewById(R.id.llOrder);
                    // The row layout carries the order id as its tag, which the click listener
                    // reads back.
                    orderLayout.setTag(Integer.valueOf(textItem.id));
                
                    ((TextView) view.findViewById(R.id.lbContract)).setText(textItem.quote.localizedName(Locale.getDefault()));
                    ((TextView) view.findViewById(R.id.lbCancelledDate)).setText(Formatter.formatDate(textItem.primaryText));
                    int themeStyle = ThemeColors.themeStyle;
                    // Side "B" shows the buy icon and the localized "lb_b" label; any other value,
                    // including null, is shown as sell.
                    if ("B".equals(textItem.side))
                    {
                        ((ImageView) view.findViewById(R.id.ivBuy)).setImageResource(R.drawable.ico_buy);
                        if (view.findViewById(R.id.ivBuy) != null) view.findViewById(R.id.ivBuy).setVisibility(View.VISIBLE);
                        if (view.findViewById(R.id.lbBuy) != null)
                            ((TextView) view.findViewById(R.id.lbBuy)).setText(Formatter.localize("lb_b"));
                    } else {
                        ((ImageView) view.findViewById(R.id.ivBuy)).setImageResource(R.drawable.ico_sell);
                        if (view.findViewById(R.id.ivBuy) != null) view.findViewById(R.id.ivBuy).setVisibility(View.VISIBLE);
                        if (view.findViewById(R.id.lbBuy) != null)
                            ((TextView) view.findViewById(R.id.lbBuy)).setText(Formatter.localize("lb_s"));
                    }
                    // Amount is divided by the contract's lot size before formatting; e.g. amount
                    // 200000 with lot size 100000 gives a quantity of 2.
                    String sOrderPrice = Formatter.formatLot(textItem.amount / textItem.quote.lotSize);
                    // stopType 0 puts the quantity under limit and blanks stop; any other value
                    // does the reverse, so exactly one of the two columns is filled.
                    if (textItem.stopType == 0) {
                        ((TextView) view.findViewById(R.id.lbLimit)).setText(sOrderPrice);
                        ((TextView) view.findViewById(R.id.lbStop)).setText("");
                    } else {
                        ((TextView) view.findViewById(R.id.lbStop)).setText(sOrderPrice);
                        ((TextView) view.findViewById(R.id.lbLimit)).setText("");
                    }
                    TextView lbCancelledTime = ((TextView) view.findViewById(R.id.lbCancelledTime));
                    String sOrderTime = textItem.secondaryText;
                    // secondaryText is parsed with the combined date-time format and reformatted
                    // as time only; if parsing fails, the time label is left empty.
                    try { sOrderTime = Formatter.timeFormat.format(Formatter.dateTimeFormat.parse(sOrderTime)); }
                    catch (ParseException e) { e.printStackTrace(); sOrderTime = ""; }
                    lbCancelledTime.setText(sOrderTime);
                    ((TextView) view.findViewById(R.id.lbReqPrice)).setText(Formatter.formatPrice(textItem.price, textItem.quote.decimals, textItem.quote.decimals));
                    // liqmethod 3 marks the order for the liquidation icon.
                    boolean liq = textItem.liqmethod == 3;
                    view.findViewById(R.id.ivOco).setVisibility(textItem.ocoref > 0 ? View.VISIBLE : View.INVISIBLE);
                    if (view.findViewById(R.id.ivLiq) != null)
                        view.findViewById(R.id.ivLiq).setVisibility(liq ? View.VISIBLE : View.INVISIBLE);
                    // The marker container is visible when either marker applies and GONE
                    // otherwise, so it takes no space; the icons inside use INVISIBLE and keep
                    // their slots.
                    if (view.findViewById(R.id.linearLayout2) != null)
                        view.findViewById(R.id.linearLayout2).setVisibility(textItem.ocoref > 0 || liq ? View.VISIBLE : View.GONE);
                    orderLayout.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Reads the id stored at bind time; since getView rewrites the tag on
                            // every rebind, a recycled row always reports the order it currently
                            // shows.
                            int tag = (Integer) v.getTag();
                            MobileTraderApplication application = app;
                            // Looks the order up in the application's cancelled orders
                            // (status.textItemMap), not in this adapter's copy, then sends message 38.
                            application.selectedAccount = (TextItem) application.status.textItemMap.get(tag);
                            Cipher.send(uiMessenger, serviceMessenger, 38, null);
                        }
                    });
                    // Row backgrounds alternate by position parity: positions 0, 2, 4 get the even
                    // drawable and 1, 3, 5 the odd one.
                    if (position % 2 != 0) orderLayout.setBackgroundResource(R.drawable.list_row_odd);
                    else orderLayout.setBackgroundResource(R.drawable.list_row_even);
                } return view;
            } else return inflater.inflate(R.layout.list_item_running_order, null);
        }
    }

    /**
     * Gets the application object through the context for click handling, then builds the first
     * sorted snapshot via setOrders, so orders must be non-null.
     */
    public CancelledOrderAdapter(Context context, HashMap<Integer, TextItem> orders, Messenger uiMessenger, Messenger serviceMessenger)
    {
        inflater = LayoutInflater.from(context);
        app = (MobileTraderApplication) context.getApplicationContext();
        this.uiMessenger = uiMessenger;
        this.serviceMessenger = serviceMessenger;
        context.getResources();
        setOrders(orders);
    }
    
    /**
     * Does not call notifyDataSetChanged itself, so an attached list redraws only when the caller
     * notifies it.
     */
    public void setOrders(HashMap<Integer, TextItem> orders)
    {
        synchronized (orderIds)
        {
            this.orders = (HashMap<Integer, TextItem>) orders.clone();
            orderIds.clear();
            orderIds.addAll(orders.keySet());
            // newest (highest id) first
            Collections.sort(orderIds, new Comparator()
            {
                // Returns -1 when the first id is larger, so larger ids come first; e.g. [3, 10,
                // 7] sorts to [10, 7, 3].
                public int compare(Object str1, Object str2)
                {
                    Integer i1 = (Integer) str1;
                    Integer i2 = (Integer) str2;
                    if (i1.intValue() > i2.intValue()) return -1;
                    else if (i2.intValue() > i1.intValue()) return 1;
                    else return 0;
                }
            });
        }
    }

    public int getCount()
    {
        // Counts the copied map, which has the same keys as orderIds because both are built from
        // the same key set in setOrders.
        return orders.size();
    }

    public Object getItem(int position)
    {
        return orders.get(orderIds.get(position));
    }

    public long getItemId(int position)
    {
        // Returns the order id itself, which is why hasStableIds can report true: the id stays
        // with the item when the list is re-sorted.
        return orderIds.get(position);
    }
    
    public boolean hasStableIds()
    {
        return true;
    }
}
