/*
 * Feeds a list view with one summary row per contract and side, each row combining all positions
 * on that side. setData turns each quote with bid levels into a "name|B" key and each quote with
 * ask levels into a "name|S" key, sorted in descending string order. getView, under the same keys
 * lock, sums that side's positions into a lot total, a floating profit and a lot-weighted average
 * price. Tapping a row sends code 34 through Cipher.send, with the side and contract in a Bundle.
 */
package com.lannevio.android.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.handlers.ThemeColors;
import app.model.Position;
import app.model.PriceQuote;
import app.util.Cipher;
import app.util.Formatter;
import app.util.TextColorHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

/**
 * Adapter to handle display open position summary 
 * (Total Order List)
 */
public class OpenSummaryAdapter extends BaseAdapter {

    /**
     * Row keys of the form name|side. The list object is also the lock shared by setData and
     * getView.
     */
    public ArrayList<String> keys = new ArrayList<String>();
    public HashMap<String, PriceQuote> summariesByKey = null;

    public LayoutInflater inflater;
    public Context context;
    public Messenger serviceMessenger = null;
    public Messenger clientMessenger = null;
    
    /**
     * Set only while a click handler runs; the handler empties it again before returning.
     */
    public String selectedKey = "";

    public void setData(HashMap<String, PriceQuote> summariesList) {
        // Built locally and assigned to the field only at the end, so the old map stays in place
        // while the new one is filled.
        HashMap<String, PriceQuote> summariesByKey = new HashMap<String, PriceQuote>();
        synchronized(keys) {
            keys.clear();
            for(PriceQuote summary : summariesList.values()) {
                // A quote gives up to two rows, one for a non-empty bidLevels map and one for a
                // non-empty askLevels map. A quote with both maps empty gives no row.
                if(!summary.bidLevels.isEmpty()){
                    String key = summary.name+"|B";
                    this.keys.add(key); summariesByKey.put(key, summary);
                }
                if(!summary.askLevels.isEmpty()){
                    String key = summary.name+"|S";
                    this.keys.add(key); summariesByKey.put(key, summary);
                }
            }
            // Reverses natural string order: for EUR and GBP with both sides, the rows become
            // GBP|S, GBP|B, EUR|S, EUR|B.
            Collections.sort(keys, new Comparator(){
                public int compare(Object x,Object y) {
                    int result = ((String)x).compareTo((String) y);
                    return result > 0? -1: result < 0? 1: 0;
                }
            });
            this.summariesByKey = summariesByKey;
        }
    }

    public OpenSummaryAdapter(Context context, HashMap<String, PriceQuote> summariesList, Messenger serviceMessenger, Messenger clientMessenger) {
        this.context = context;
        Resources resources = context.getResources();
        inflater = LayoutInflater.from(context);
        MobileTraderApplication app = (MobileTraderApplication) context.getApplicationContext();
        this.serviceMessenger = serviceMessenger;
        this.clientMessenger = clientMessenger;
        this.setData(summariesList);
    }

    public int getCount() {
        return summariesByKey.size();
    }

    public Object getItem(int position) {
    	return summariesByKey.get(keys.get(position));
    }

    public long getItemId(int position) {
        return position;
    }

    public boolean hasStableIds() {
        return true;
    }

    public View getView(final int i, View inflated, ViewGroup parent) {
        synchronized(keys) {
            if(keys.size()>0){
                if (inflated == null) {
                	int color = ThemeColors.upColor;
                    inflated = inflater.inflate(R.layout.list_item_open_summary_new, null);
                }

                String key = keys.get(i);
                PriceQuote summary = summariesByKey.get(key);

                if(summary!=null) {
                    Locale locale = Locale.getDefault();
                    TextView view = (TextView) inflated.findViewById(R.id.lbContract);
                    view.setText(summary.localizedName(locale));
                    // The key's last letter selects bidLevels for B and askLevels otherwise. The
                    // loop below runs over a copy rather than the quote's own map.
                    HashMap<Integer, Position> positionsList = (key.endsWith("B"))?(HashMap<Integer, Position>) summary.bidLevels.clone():(HashMap<Integer, Position>) summary.askLevels.clone()  ;
                    
                  	double profitValue = 0;
              		double openRate = 0; 
              		double sumPrice = 0;
              		double lotSize = 0;
              		
                  	// openRate/lotSize gives each position's lots, and currentRate weighted by
                  	// those lots is added into sumPrice. Example with lotSize 100000: positions of
                  	// 100000 at 1.10 and 300000 at 1.20 give 4 lots and a sumPrice of 4.70.
                  	for (Position p1 :positionsList.values())
                  	{
                  		profitValue += p1.profitValue;
                  		openRate += p1.openRate;
                  		sumPrice += (p1.currentRate * p1.openRate)/summary.lotSize;
                  		lotSize += p1.openRate/summary.lotSize;
                  	}

                    int color = ThemeColors.upColor;
                  	// Both branches put the lot total in lbBuy and clear lbSell; only the icon
                  	// differs.
                  	if (key.endsWith("B"))
                  	{
                  		((ImageView) inflated.findViewById(R.id.ivBuy)).setImageResource(R.drawable.ico_buy);
                  		view = (TextView) inflated.findViewById(R.id.lbBuy);
                  		TextView view1 = (TextView) inflated.findViewById(R.id.lbSell);
                  		view1.setText("");
                  		view.setText(Formatter.formatLot(lotSize ));
                  	}
                  	else
                  	{
                  		((ImageView) inflated.findViewById(R.id.ivBuy)).setImageResource(R.drawable.ico_sell);
                  		view = (TextView) inflated.findViewById(R.id.lbBuy);
                  		TextView view1 = (TextView) inflated.findViewById(R.id.lbSell);
                  		view1.setText("");
                  		view.setText(Formatter.formatLot(lotSize ));
                  	}
               		TextView floatView = (TextView) inflated.findViewById(R.id.lbFloat);
               		floatView.setText(Formatter.formatMoney(profitValue));
               		TextColorHelper.applyTrend(context.getResources(), profitValue >= 0, floatView);
               		
               		TextView view1 = (TextView) inflated.findViewById(R.id.lbAPrice);
               		// The average price is sumPrice divided by total lots, so the figures above
               		// give 4.70 / 4 = 1.175.
               		view1.setText(Formatter.formatPrice(sumPrice/ (openRate/summary.lotSize), summary.decimals, summary.decimals));
                  	
                  	final View llPosition = inflated.findViewById(R.id.llOpenSummary);                 	
                  	llPosition.setTag(key);
                  	
                  	llPosition.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View v) {
                        	// The tag holds the row key, which is split on the pipe (escaped
                        	// because split takes a regex) into the contract name at index 0 and
                        	// the side letter at index 1.
                        	selectedKey = String.valueOf(v.getTag());
                        	String[] lbBuySell_1 = selectedKey.split("\\|");
                        	Bundle data = new Bundle();
                        	data.putString( "b/s", lbBuySell_1[1] );
                        	data.putString( "contract", lbBuySell_1[0] );
                        	// After code 34 is sent with the Bundle, the tapped block is reset to
                        	// list_row_odd and selectedKey is emptied.
                        	Cipher.send(serviceMessenger,clientMessenger,34,data);
                        	v.setBackgroundResource(R.drawable.list_row_odd);
                        	selectedKey = "";
                        }
                    });
                    
                  	
                   // Odd indexes get list_row_odd and even ones list_row_even, set on the inner
                   // block.
                   if (i % 2 != 0) {
                    	llPosition.setBackgroundResource(R.drawable.list_row_odd);
                    } else {
                    	llPosition.setBackgroundResource(R.drawable.list_row_even);
                    }
                }
            } else {
                inflated = inflater.inflate(R.layout.list_item_open_position, null);
            }
            return inflated;
        }
    }

}
