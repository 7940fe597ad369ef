/*
 * List adapter over system events keyed by integer sequence numbers. setItems copies the map and
 * rebuilds a key list sorted newest first, and getView finds each row's event through that key
 * list. Both methods lock on keys, so a refresh cannot interleave with building a row.
 */
package com.lannevio.android.app;

import android.content.Context;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.model.SequencedEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class SystemMessageAdapter extends BaseAdapter {

    public HashMap<Integer, SequencedEvent> items = null;
    public ArrayList<Integer> keys = new ArrayList<Integer>();
    public LayoutInflater inflater;

    public SystemMessageAdapter(Context context, HashMap<Integer, SequencedEvent> items) {
        super();

        this.items = items;
        inflater = LayoutInflater.from(context);

        setItems(items,null,null);
    }

    public void setItems(HashMap<Integer, SequencedEvent> items,Messenger recevicer, Messenger sender) {
        synchronized (keys) {
            // The clone is shallow, so later changes to the caller's map do not change the rows,
            // but the event objects themselves are shared.
            this.items = (HashMap<Integer, SequencedEvent>) items.clone();
            keys.clear();
            keys.addAll(items.keySet());
        // descending by key
        Collections.sort(keys, new Comparator(){
            @Override
            public int compare(final Object o1, final Object o2) {
                // Returns -1 when o1 is larger, so keys 5, 9, 7 sort as 9, 7, 5.
                return ((Integer)o1 > (Integer)o2 ? -1 : ((Integer)o2 > (Integer)o1 ?1:0));
            }
        });
        }

    }

    @Override
    public int getCount() {
        // The count comes from the map, which matches keys because setItems fills both together.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        synchronized (keys) {
            try {
                if (keys.size() > 0) {
                    // A recycled row without tvMsgTime is a fallback list_item_transaction row, so
                    // it is inflated again instead of being reused.
                    if (convertView == null || convertView.findViewById(R.id.tvMsgTime) == null) {
                        convertView = inflater.inflate(R.layout.list_system_message, null);
                    }

                    // A missing timestamp shows empty text, and a missing message shows the event
                    // type instead.
                    SequencedEvent item = items.get(keys.get(position));
                    ((TextView) convertView.findViewById(R.id.tvMsgTime)).setText(item.timestamp != null ? item.timestamp.toLocaleString() : "");
                    ((TextView) convertView.findViewById(R.id.tvMsgContent)).setText(item.message!=null?String.valueOf(item.message):String.valueOf(item.type));

                    convertView.setTag(item);

                } else {
                    // With no keys, a list_item_transaction row is returned. The catch below does
                    // the same for any exception thrown while filling a row.
                    convertView = inflater.inflate(R.layout.list_item_transaction, null);
                }
            } catch (Exception ignored) {
                convertView = inflater.inflate(R.layout.list_item_transaction, null);
            }
            return convertView;
        }
    }
}
