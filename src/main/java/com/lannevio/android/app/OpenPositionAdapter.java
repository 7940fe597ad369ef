/*
 * Feeds a list view with one row per open position, drawn from a snapshot of the caller's position
 * map. setData copies the map and rebuilds orderIds in descending key order. getCount, getItem,
 * getItemId and getView all read that snapshot, and setData and getView both hold the orderIds
 * lock, so getView never builds a row from a half-rebuilt list. checkedStates keeps per-row check
 * marks across refreshes. Clicking a row does one of two things: in edit mode it toggles the row's
 * check mark; otherwise it stores the row's kind as the selected product and sends code 33 through
 * Cipher.send with the two messengers.
 */
package com.lannevio.android.app;

import android.annotation.SuppressLint;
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
import app.model.Position;
import app.util.Cipher;
import app.util.Formatter;
import app.util.TextColorHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Adapter to handle display the open positions in selling/buying
 * (current order) list
 */
public class OpenPositionAdapter extends BaseAdapter {

    /**
     * Keys of positionsById sorted from largest to smallest, so row index i maps to
     * orderIds.get(i). The list object is also the lock shared by setData and getView.
     */
    public ArrayList<Integer> orderIds = new ArrayList<Integer>();
    public HashMap<Integer, Position> positionsById = null;
    /**
     * Check marks keyed by the value in each row's tag, the position's kind. getView adds a false
     * entry for any key it meets for the first time, and entries survive later setData calls.
     */
    public HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
    public ArrayList<Position> positions = new ArrayList<Position>();
    public MobileTraderApplication app = null;
    public LayoutInflater inflater;
    public Context context;
    public Resources resources;
    /**
     * When true, row clicks toggle check marks and checked rows get the yellow bar. When false,
     * clicks select a product instead.
     */
    public boolean editMode = false;
    
    /**
     * Both messengers are passed unchanged to Cipher.send on every click made outside edit mode.
     */
    public Messenger serviceMessenger = null;
    
    public Messenger clientMessenger = null;

    public OpenPositionAdapter(Context context, HashMap<Integer, Position> positionsById, Messenger serviceMessenger, Messenger clientMessenger) {
        this.context = context;
        resources = context.getResources();
        inflater = LayoutInflater.from(context);
        app = (MobileTraderApplication) context.getApplicationContext();
        this.serviceMessenger = serviceMessenger;
        this.clientMessenger = clientMessenger;
        // setData runs last, so the copy and the sorted ids exist before the list first asks for
        // its count.
        this.setData(positionsById);
    }

    /**
     * Gives every key of the current snapshot the same state, then redraws. It needs setData to
     * have stored a map first, since positionsById starts out null.
     */
    public void setAllChecked(boolean checked) {
        for (Integer key : positionsById.keySet()) {
            checkedStates.put(key, checked);
        }
        notifyDataSetChanged();
    }

    public void setData(HashMap<Integer, Position> positionsById) {
        try {
            HashMap<Integer, Position> copy;
            // Cloning under the caller's map lock yields a shallow copy, so later changes to the
            // caller's map do not move rows until setData is called again.
            synchronized (positionsById) {
                copy = (HashMap<Integer, Position>) positionsById.clone();
            }
            // The new map and id list are swapped in under the same orderIds lock that getView
            // takes.
            synchronized (orderIds) {
                this.positionsById = copy;
                orderIds.clear();
                orderIds.addAll(copy.keySet());
            // Sorts in descending order: keys 3, 10 and 7 become 10, 7, 3, so the largest key is
            // the first row.
            Collections.sort(orderIds, (new Comparator() {
                public int compare(Object arg0, Object arg1) {
                    int i = ((Integer) arg0).intValue();
                    int j = ((Integer) arg1).intValue();
                    if (i > j) {
                        return -1;
                    } else {
                        if (j > i) {
                            return 1;
                        }
                        return 0;
                    }
                }
            }));
            }
        } catch (Exception e) {
            // Any failure is printed and not rethrown, so callers get no signal of it.
            e.printStackTrace();
        }
    }

    public int getCount() {
        // Counted from the map snapshot, which setData rebuilds together with orderIds.
        return positionsById.size();
    }

    public Object getItem(int position) {
        return positionsById.get(orderIds.get(position));
    }

    public long getItemId(int position) {
        // The position's map key serves as the row id, which matches hasStableIds returning true.
        return orderIds.get(position);
    }

    public boolean hasStableIds() {
        return true;
    }

    @SuppressLint("ResourceAsColor")
	public View getView(final int position, View inflated, ViewGroup parent) {
        synchronized (orderIds) {
            TextView view;
            // With no ids, the plain list_item_open_position layout is returned instead of a
            // filled row.
            if (orderIds.size() > 0) {
                // A recycled row is reused as is, so every field below is set again on each call,
                // including clearing lbSell.
                if (inflated == null) {
                    int color = ThemeColors.upColor;
                    inflated = inflater.inflate(R.layout.list_item_open_position_new, null);
                }
                Position position1 = (Position) positionsById.get(orderIds.get(position));
                if (position1 != null) {
                    Locale locale = Locale.getDefault();
                    view = (TextView) inflated.findViewById(R.id.lbContract);
                    final TextView tvTranDate = (TextView) inflated.findViewById(R.id.lbTranDate);
                    view.setText(position1.quote.localizedName(locale));
                    tvTranDate.setText(Formatter.formatDate(position1.baseCurrency));
                    int color = ThemeColors.upColor;
                    ImageView iconView = (ImageView) inflated.findViewById(R.id.img_bs_deal);
                    // A quoteCurrency of "B" picks the buy icon. Any other value, null included,
                    // picks the sell icon.
                    if ("B".equals(position1.quoteCurrency)) {
                        iconView.setImageResource(R.drawable.ico_buy);
                    } else {
                        iconView.setImageResource(R.drawable.ico_sell);
                    }

                    view = (TextView) inflated.findViewById(R.id.lbBuy);
                    TextView tvLbSell = (TextView) inflated.findViewById(R.id.lbSell);
                    tvLbSell.setText("");
                    // Lot count is openRate divided by the quote's lotSize; for example, 250000 /
                    // 100000 gives 2.5.
                    view.setText(Formatter.formatLot(position1.openRate / position1.quote.lotSize));
                    // Optional labels are filled only when the layout contains them, so the same
                    // code serves layouts without lbBuyRate, lbPrice or lbDealPrice.
                    if (inflated.findViewById(R.id.lbBuyRate) != null) {
                        view = (TextView) inflated.findViewById(R.id.lbBuyRate);
                        view.setText(Formatter.formatPrice(position1.currentRate, position1.quote.decimals, position1.quote.decimals));
                    }
                    if (inflated.findViewById(Formatter.resourceId("lbPrice")) != null) {
                        view = (TextView) inflated.findViewById(Formatter.resourceId("lbPrice"));
                        view.setText(position1.displayText);
                    }
                    if (inflated.findViewById(R.id.lbDealPrice) != null) {
                        view = (TextView) inflated.findViewById(R.id.lbDealPrice);
                        view.setText(Formatter.formatPriceText(position1.displayText, position1.quote.decimals, position1.quote.decimals));
                    }

                    view = (TextView) inflated.findViewById(R.id.lbCurPrice);
                    double prices[] = position1.quote.copyPrices();
                    // Since && binds tighter than ||, prices[0] is shown for a "B" row whose quote
                    // is not visible or an "S" row whose quote is visible. For example, "B" with
                    // visible true shows prices[1].
                    if ("B".equals(position1.quoteCurrency) && !position1.quote.visible || "S".equals(position1.quoteCurrency) && position1.quote.visible) {
                        view.setText(Formatter.formatPrice(prices[0], position1.quote.decimals, position1.quote.decimals));
                    } else {
                        view.setText(Formatter.formatPrice(prices[1], position1.quote.decimals, position1.quote.decimals));
                    }
                    // A changed quote passes bidDecimals to applyColor and an unchanged one passes
                    // 0, both with list_level_2_text as the colour resource.
                    if (position1.quote.changed) {
                        TextColorHelper.applyColor(context.getResources(), position1.quote.bidDecimals, view, R.color.list_level_2_text);
                    } else {
                        TextColorHelper.applyColor(context.getResources(), 0, view, R.color.list_level_2_text);
                    }
                    
                    TextView floatView = (TextView) inflated.findViewById(R.id.lbFloat);
                    floatView.setText(Formatter.formatMoney(position1.profitValue));
                    // A profit of zero or more is shown as an up trend.
                    TextColorHelper.applyTrend(context.getResources(), position1.profitValue >= 0, floatView);

                    TextView lbExePrice_deal = (TextView) inflated.findViewById(R.id.lbExePrice_deal);                    
                    lbExePrice_deal.setText(position1.currentRate + "/");
                    
                    
                    final View llPosition = inflated.findViewById(R.id.llPosition);
                    // The inner block and the whole row both carry the position's kind as their
                    // tag, and each click handler reads it back from the view that was tapped.
                    llPosition.setTag(position1.kind);
                    inflated.setTag(position1.kind);
                    inflated.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            if (editMode) {
                                // Without network, checking a row first clears every other mark,
                                // so after the click at most one row is checked.
                                if (!app.networkEnabled) {
                                    // Uncheck every other row
                                    for (Map.Entry<Integer, Boolean> entity : checkedStates.entrySet()){
                                        if(entity.getKey().compareTo((Integer) view.getTag()) != 0){
                                            entity.setValue(false);
                                        }
                                    }
                                }
                                // Unboxing here relies on the false default that getView stores
                                // for this kind before any click can happen.
                                checkedStates.put((Integer) view.getTag(), ! checkedStates.get((Integer) view.getTag()));
                                notifyDataSetChanged();
                            } else {
                                app.setSelectedProduct( (Integer) view.getTag());
                                // Outside edit mode, the tapped kind becomes the selected product
                                // and code 33 is sent with no data.
                                Cipher.send(serviceMessenger,clientMessenger,33,null);
                            }

                        }
                    });
                    // Set default unchecked state
                    if( ! checkedStates.containsKey(position1.kind)) {
                        checkedStates.put(position1.kind, false);
                    }
                    
                    // Same logic as the whole-row handler, attached to the inner block so that
                    // taps on it behave the same way.
                    llPosition.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            if (editMode) {
                                if (!app.networkEnabled) {
                                    // Uncheck every other row
                                    for (Map.Entry<Integer, Boolean> entity : checkedStates.entrySet()){
                                        if(entity.getKey().compareTo((Integer) view.getTag()) != 0){
                                            entity.setValue(false);
                                        }
                                    }
                                }
                                checkedStates.put((Integer) view.getTag(), ! checkedStates.get((Integer) view.getTag()));
                                notifyDataSetChanged();
                            } else {
                                app.setSelectedProduct( (Integer) view.getTag());
                                Cipher.send(serviceMessenger,clientMessenger,33,null);
                            }

                        }
                    });                    
                    
                    
                    // Set different color to checked
                    
                    llPosition.setBackgroundResource(0);
                    // The inner block's background is cleared first, so a recycled row does not
                    // keep a stale yellow bar. Checked rows in edit mode get the bar; other rows
                    // alternate, with even indexes using list_row_odd on the whole row.
                    if( checkedStates.get(position1.kind) && editMode) {
                        llPosition.setBackgroundResource(R.drawable.list_bar_yellow);
                    } else if (position % 2 == 0) {
                        inflated.setBackgroundResource( R.drawable.list_row_odd);
                    } else {
                        inflated.setBackgroundResource(R.drawable.list_row_even);
                    }
                }
            } else {
                inflated = inflater.inflate(R.layout.list_item_open_position, null);
            }
            return inflated;
        }
    }
}
