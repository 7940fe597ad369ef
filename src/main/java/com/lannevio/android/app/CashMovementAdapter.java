/*
 * Backs a list of cash withdrawal records keyed by reference string. setItems copies the map,
 * sorts its keys in descending string order and notifies the list. getView maps each position
 * through that key list to a record, and both methods lock on itemKeys. Each row shows reference,
 * amount, a status label and the request date. Tapping a row stores the application's matching
 * withdrawal record as the selected entry and sends message 67 through Cipher.send.
 */
package com.lannevio.android.app;

import android.content.Context;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.model.WithdrawalRecord;
import app.util.Cipher;
import app.util.Formatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class CashMovementAdapter extends BaseAdapter
{
    /**
     * Kept so getView can load the localized status strings.
     */
    public Context context;
    public LayoutInflater inflater;
    public HashMap<String, WithdrawalRecord> items = null;
    public ArrayList<String> itemKeys = new ArrayList<String>();
    public MobileTraderApplication app = null;
    public Messenger uiMessenger = null;
    public Messenger serviceMessenger = null;
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        synchronized (itemKeys)
        {
            // An empty key list yields a placeholder row from the running-order layout rather than
            // a data row.
            if (itemKeys.size() != 0)
            {
                View view = convertView;
                if (view == null) view = inflater.inflate(R.layout.list_item_cashmovement_history, null);
                WithdrawalRecord item = items.get(itemKeys.get(position));
                if (item != null)
                {
                    View withdrawalLayout = view.findViewById(R.id.llHistory);
                    
                    // Tags the row with its reference, which is the key the click handler looks
                    // up.
                    withdrawalLayout.setTag(item.reference);
                
                    ((TextView) view.findViewById(R.id.tvRef)).setText(item.reference);
                    ((TextView) view.findViewById(R.id.tvAmount)).setText(item.amount);
                    ((TextView) view.findViewById(R.id.tvStatus)).setText( (("1").equals(item.status)) ? context.getString(R.string.cashmovement_Verified) :
                    			(("2").equals(item.status)) ? context.getString(R.string.cashmovement_Confirmed) :
                    			(("3").equals(item.status)) ? context.getString(R.string.cashmovement_Rejected) : context.getString(R.string.cashmovement_NA));
                    ((TextView) view.findViewById(R.id.tvReqdate)).setText(Formatter.formatDate(item.requestDate));
                    
                    withdrawalLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // String.valueOf turns the tag back into the reference key, and the
                            // record is taken from the application's withdrawalMap at click time,
                            // not from this adapter's copy.
                            String key = String.valueOf(v.getTag());
                            MobileTraderApplication application = app;
                            application.selectedCurrency = application.status.withdrawalMap.get(key);
                            Cipher.send(uiMessenger, serviceMessenger, 67, null);
                        }
                    });
                    if (position % 2 != 0) withdrawalLayout.setBackgroundResource(R.drawable.list_row_odd);
                    else withdrawalLayout.setBackgroundResource(R.drawable.list_row_even);
                } return view;
            } else return inflater.inflate(R.layout.list_item_running_order, null);
        }
    }

    public CashMovementAdapter(Context context, HashMap<String, WithdrawalRecord> items, Messenger uiMessenger, Messenger serviceMessenger)
    {
    	this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.app = (MobileTraderApplication) context.getApplicationContext();
        this.uiMessenger = uiMessenger;
        this.serviceMessenger = serviceMessenger;
        setItems(items);
    }
    
    public void setItems(HashMap<String, WithdrawalRecord> items)
    {
        synchronized (itemKeys)
        {
            // The cloned map keeps later edits to the caller's map out of the rows until the next
            // setItems call.
            this.items = (HashMap<String, WithdrawalRecord>) items.clone();
            itemKeys.clear();
            itemKeys.addAll(items.keySet());
            // descending by key
            Collections.sort(itemKeys, new Comparator()
            {
                public int compare(Object s1, Object s2)
                {
                    // Reverses natural string order, so keys sort in descending lexicographic
                    // order; e.g. "9" comes before "10" because '9' is greater than '1'.
                    int k = ((String) s1).compareTo((String) s2);
                    if (k > 0) return -1;
                    else if (k < 0) return 1;
                    else return 0;
                }
            });
            // Tells the attached list to redraw from the new snapshot.
            notifyDataSetChanged();
        }
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int position)
    {
        return items.get(itemKeys.get(position));
    }

    public long getItemId(int position)
    {
        // Uses the position as the id because keys are strings, so an id does not stay with its
        // record when the order changes.
        return position;
    }
}
