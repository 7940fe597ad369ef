/*
 * Puts strategy records into expandable sections by their type_zh value. Each group header shows
 * the type title for the current locale. Each child row shows an optional gold text followed by
 * the caption, both from the locale-matching fields. Child and group views are built from the
 * groups that GroupedAdapter rebuilds in setData.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannevio.android.app.R;
import com.lannevio.android.hungkee.xml.Strategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.util.Formatter;

public class StrategyAdapter extends GroupedAdapter<Integer, Strategy> {
	public StrategyAdapter(Context context, HashMap<Integer, Strategy> data) {
		super(context, data);
	}

	@Override
	public boolean hasStableIds() {
		// Ids come from positions in GroupedAdapter, so they are not stable across rebuilds.
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void buildGroups(HashMap<Integer, Strategy> data, ArrayList<GroupItem> groups) {
		try {
			// HashMap.clone makes a shallow copy, so iteration runs over a separate key set that
			// still points to the same Strategy objects.
			HashMap<Integer, Strategy> clone = (HashMap<Integer, Strategy>) data.clone();
			Iterator<Integer> itr = clone.keySet().iterator();
			// Groups are keyed only by type_zh and appear in the order their first member is met
			// in HashMap iteration. Records that share type_zh but differ in type_en or type_cn
			// join the first record's group and take its titles. Keys within a group are not
			// sorted.
			HashMap<String, GroupItem> map = new HashMap<String, GroupItem>();
			while (itr.hasNext()) {
				Integer ticket = itr.next();
				Strategy s = clone.get(ticket);
				String groupName = s.type_zh;
				if (map.containsKey(groupName)) {
					map.get(groupName).keys.add(ticket);
				} else {
					GroupItem item = new GroupItem();
					item.titleZh = s.type_zh;
					item.titleEn = s.type_en;
					item.titleCn = s.type_cn;
					item.keys.add(ticket);
					groups.add(item);
					map.put(groupName, item);
				}
			}
			map.clear();
			clone.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		synchronized (groups) {
			// With no groups, the view is returned unfilled, and it may still be null.
			if (groups.size() > 0) {
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.r_t6, null);
				}

				Strategy s = (Strategy) getChild(groupPosition, childPosition);

				// A null gold field drops the prefix and shows only the caption. Otherwise the
				// gold text and caption are joined by a space.
				if (Formatter.isSimplifiedChinese()) {
					((TextView) convertView.findViewById(R.id.lb11)).setText((s.gold_cn == null ? "" : (s.gold_cn + " ")) + s.caption_cn);
				} else if (Formatter.isTraditionalChinese()) {
					((TextView) convertView.findViewById(R.id.lb11)).setText((s.gold_zh == null ? "" : (s.gold_zh + " ")) + s.caption_zh);
				} else {
					((TextView) convertView.findViewById(R.id.lb11)).setText((s.gold_en == null ? "" : (s.gold_en + " ")) + s.caption_en);
				}
			}

			return convertView;
		}
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.h_t6, null);
		} 
		
		// Traditional Chinese is checked first here and uses titleZh. Simplified Chinese uses
		// titleCn, and English titleEn is the fallback.
		if (Formatter.isTraditionalChinese()) {
			((TextView) convertView.findViewById(R.id.lbH11)).setText(groups.get(groupPosition).titleZh);
		} else if (Formatter.isSimplifiedChinese()) {
			((TextView) convertView.findViewById(R.id.lbH11)).setText(groups.get(groupPosition).titleCn);
		} else {
			((TextView) convertView.findViewById(R.id.lbH11)).setText(groups.get(groupPosition).titleEn);
		}
		convertView.setClickable(false);
		return convertView;
	}
}
