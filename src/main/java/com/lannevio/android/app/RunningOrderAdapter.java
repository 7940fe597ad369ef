/*
 * Feeds a list view with one row per running order, taken from a snapshot of the caller's order
 * map. setData clones the map and sorts the order ids in descending order under the orderIds lock.
 * getView holds the same lock while it fills a row with side, amount in lots, requested and
 * current price, and OCO and liquidation markers. The order id is stored as the row container's
 * tag. A tap stores that id in selectedOrderId and, if app.status still returns the order, passes
 * the id to setSelectedAccount and sends code 35 through Cipher.send.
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
import app.model.Order;
import app.util.Cipher;
import app.util.Formatter;
import app.util.TextColorHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

/**
 * Adapter handle display the running orders(Submitted or Pending order) list
 */
public class RunningOrderAdapter extends BaseAdapter {

    public HashMap<Integer, Order> ordersById = null;
    /**
     * Ids sorted largest first, so row index i maps to orderIds.get(i). The list object is also
     * the lock for setData and getView.
     */
    public ArrayList<Integer> orderIds = new ArrayList<Integer>();
    /**
     * getView adds a false entry for each order id the first time it draws that order.
     */
    public HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
    public MobileTraderApplication app = null;
    public LayoutInflater inflater;
    public Context context;

    public Messenger serviceMessenger = null;
    
    public Messenger clientMessenger = null;    
    /**
     * Set from the tapped row's tag on each click, so it holds the last tapped id.
     */
    public int selectedOrderId;
    public RunningOrderAdapter(Context context, HashMap<Integer, Order> ordersById, Messenger serviceMessenger, Messenger clientMessenger) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        app = (MobileTraderApplication) context.getApplicationContext();
        Resources resources = context.getResources();
        this.serviceMessenger = serviceMessenger;
        this.clientMessenger = clientMessenger;
        this.setData(ordersById);
    }

    public void setData(HashMap<Integer, Order> ordersById) {
        synchronized (orderIds) {
            // The field gets a shallow clone while the ids are read from the caller's map. Both
            // steps happen under the orderIds lock, so getView never sees one updated without the
            // other.
            this.ordersById = (HashMap<Integer, Order>) ordersById.clone();
            orderIds.clear();
            orderIds.addAll(ordersById.keySet());
            // Sorts in descending order: ids 5, 12 and 9 become 12, 9, 5, so the highest id is the
            // first row.
            Collections.sort(orderIds, (new Comparator() {
                public int compare(Object obj, Object obj1) {
                    int i = ((Integer) obj).intValue();
                    int j = ((Integer) obj1).intValue();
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
    }

    public int getCount() {
        return ordersById.size();
    }

    public Object getItem(int position) {
      return ordersById.get(orderIds.get(position));
    }

    public long getItemId(int position) {
        // The order id serves as the row id, which matches hasStableIds returning true.
        return orderIds.get(position);
    }

    public boolean hasStableIds() {
        return true;
    }

    @SuppressLint("ResourceAsColor")
	public View getView(final int index, View inflated, ViewGroup parent) {
        synchronized (orderIds) {
            // With an empty id list, the list_item_running_order layout is returned instead of a
            // filled row.
            if (orderIds.size() > 0) {
                // Recycled views are refilled field by field; the labels set to empty strings
                // below clear values left over from an earlier order.
                if (inflated == null) {
                    int color = ThemeColors.upColor;
                    inflated = inflater.inflate(R.layout.list_item_running_order_new, null);
                }

                Order order = ordersById.get(orderIds.get(index));
                if (order != null) {
                	View orderContainer = (View) inflated.findViewById(R.id.llOrder);
                	// This tag is the value the click handler reads back as the order id.
                	orderContainer.setTag(order.id);
                	
                    TextView view = ((TextView) inflated.findViewById(R.id.lbContract));
                    
                    view.setText(order.quote.localizedName(Locale.getDefault()));
                    ((TextView) inflated.findViewById(R.id.lbTranDate)).setText(Formatter.formatDate(order.amended));

                    int color = ThemeColors.upColor;
                    
                    ImageView iconView = (ImageView) inflated.findViewById(R.id.ivBuy);
                    // Side "B" shows the buy icon and the lb_b text; any other side, null
                    // included, shows the sell icon and lb_s. Each part is skipped if the layout
                    // lacks ivBuy or lbBuy.
                    if ("B".equals(order.side)) {
                        if (inflated.findViewById(R.id.ivBuy) != null){
                        	inflated.findViewById(R.id.ivBuy).setVisibility( View.VISIBLE );
                        	iconView.setImageResource(R.drawable.ico_buy);
                        }
                        if (inflated.findViewById(R.id.lbBuy) != null) {
                        	view = (TextView) inflated.findViewById(R.id.lbBuy);
                        	view.setText(Formatter.localize("lb_b"));
                        }
                    } else {
                        if (inflated.findViewById(R.id.ivBuy) != null){
                        	inflated.findViewById(R.id.ivBuy).setVisibility( View.VISIBLE );
                        	iconView.setImageResource(R.drawable.ico_sell);
                        }
                        if (inflated.findViewById(R.id.lbBuy) != null) {
                        	view = (TextView) inflated.findViewById(R.id.lbBuy);
                        	view.setText(Formatter.localize("lb_s"));
                        }
                    }
                    // Amount in lots; for example, 250000 with lotSize 100000 gives 2.5. It goes
                    // in lbLimit when stopType is 0 and in lbStop otherwise, and the other column
                    // is blanked.
                    String amount = Formatter.formatLot(order.amount / order.quote.lotSize);
                    if (order.stopType == 0) {
                        ((TextView) inflated.findViewById(R.id.lbLimit)).setText(amount);
                        ((TextView) inflated.findViewById(R.id.lbStop)).setText("");
                    } else {
                        ((TextView) inflated.findViewById(R.id.lbStop)).setText(amount);
                        ((TextView) inflated.findViewById(R.id.lbLimit)).setText("");
                    }
                    view = (TextView) inflated.findViewById(R.id.lbReqPrice);
                    view.setText(Formatter.formatPrice(order.price, order.quote.decimals, order.quote.decimals));

                    view = (TextView) inflated.findViewById(R.id.lbCurPrice);

                    double prices[] = order.quote.copyPrices();
                    // Chooses prices[1] for a "B" order whose quote is not visible or an "S" order
                    // whose quote is visible, and prices[0] otherwise, since && is evaluated
                    // before ||.
                    if ("B".equals(order.side) && !order.quote.visible || "S".equals(order.side) && order.quote.visible) {
                        view.setText(Formatter.formatPrice(prices[1], order.quote.decimals, order.quote.decimals));
                    } else {
                        view.setText(Formatter.formatPrice(prices[0], order.quote.decimals, order.quote.decimals));
                    }
                    
                    
                    // A changed quote passes bidDecimals to applyColor; otherwise 0 is passed.
                    if (order.quote.changed) {
                        TextColorHelper.applyColor(context.getResources(), order.quote.bidDecimals, view, R.color.list_level_2_text);
                    } else {
                        TextColorHelper.applyColor(context.getResources(), 0, view, R.color.list_level_2_text);
                    }
                    if( ! checkedStates.containsKey(order.id)) {
                        checkedStates.put(order.id, false);
                    }
                    
                	// The OCO marker shows for any ocoref above 0; INVISIBLE keeps its space in
                	// the row when it is hidden.
                	inflated.findViewById(R.id.ivOco).setVisibility( order.ocoref>0 ? View.VISIBLE : View.INVISIBLE);
                	boolean isOrderLiquidation = false;
                	
                	// An order counts as a liquidation order when liqrefOnly is non-null and
                	// non-empty.
                	if (order.liqrefOnly != null && !"".equals(order.liqrefOnly)){
                		isOrderLiquidation = true;
                	}
                	
                	if (inflated.findViewById(R.id.ivLiq) != null){
                		inflated.findViewById(R.id.ivLiq).setVisibility( isOrderLiquidation ? View.VISIBLE : View.INVISIBLE);
                	}
                	
                	if (inflated.findViewById(R.id.linearLayout2) != null){
                		// The marker strip is set to GONE, taking no space, unless at least one of
                		// the two markers applies.
                		inflated.findViewById(R.id.linearLayout2).setVisibility(order.ocoref > 0 || isOrderLiquidation?View.VISIBLE:View.GONE);
                	}

                	orderContainer.setOnClickListener(new View.OnClickListener() {
                    	public void onClick(View v) {
                    		selectedOrderId = (Integer) v.getTag();
                    		
                    		// The handler acts only while app.status still returns the order, so
                    		// tapping a row whose order is no longer there only updates
                    		// selectedOrderId.
                    		if (app.status.getOrder(selectedOrderId) != null) {
                    			app.setSelectedAccount(selectedOrderId);
                    			Cipher.send(serviceMessenger,clientMessenger,35,null);
                    		}
                    	}
                    });
                	
                	
                    // Alternate row background
                    if (index % 2 != 0)
                    {
                    	// Odd indexes get list_row_odd and even ones list_row_even, both on the
                    	// llOrder block.
                    	inflated.findViewById(R.id.llOrder).setBackgroundResource(R.drawable.list_row_odd);
                    }	
                    else
                    {	
                    	inflated.findViewById(R.id.llOrder).setBackgroundResource(R.drawable.list_row_even);
                    }

                }
            } else {
                inflated = inflater.inflate(R.layout.list_item_running_order, null);
            }
            return inflated;
        }
    }

}
