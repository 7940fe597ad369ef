/*
 * Base class for expandable lists that sort the entries of a keyed map into titled groups.
 * Subclasses fill groups in buildGroups, and each child is found by taking the group's key list
 * and looking the key up in the map. setData replaces the map and rebuilds the groups while
 * holding the lock on groups, and subclass view code can take the same lock.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class GroupedAdapter<K, T> extends BaseExpandableListAdapter {
	public LayoutInflater inflater;
	public ArrayList<GroupItem> groups = new ArrayList<GroupItem>();
	public HashMap<K, T> data = null;

	public abstract void buildGroups(HashMap<K, T> data, ArrayList<GroupItem> groups);

	public class GroupItem {
		public String titleEn;
		public String titleZh;
		public String titleCn;
		public ArrayList<K> keys = new ArrayList<K>();
	}

	public GroupedAdapter(Context context, HashMap<K, T> data) {
		this.data = data;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// setData runs from this constructor, so a subclass's buildGroups executes before that
		// subclass's own constructor body and field initialisers.
		setData(data);
	}

	public void setData(HashMap<K, T> data) {
		synchronized (groups) {
			this.data = data;
			groups.clear();
			buildGroups(data, groups);
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return data.get(groups.get(groupPosition).keys.get(childPosition));
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// For group 2, child 5 this gives 2005. Ids are unique only while every group has fewer
		// than 1000 children.
		return (groupPosition * 1000 + childPosition);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group position past the end returns 0 instead of throwing.
		if (groupPosition < getGroupCount()) {
			return groups.get(groupPosition).keys.size();
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
}
