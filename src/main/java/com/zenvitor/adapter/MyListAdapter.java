/*
 * Expandable list where groups[i] is a province and children[i] holds its cities, the two arrays
 * being matched by index. getChildrenCount turns a null row into 0, so a province with no cities
 * expands to nothing and getChild is never asked for it. The adapter keeps a reference to its own
 * ExpandableListView so that onGroupExpanded can collapse every other open group. Only one
 * province is therefore open at a time. Group and child ids are plain positions.
 */
package com.zenvitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.example.appuninstalldemo.R;

/**
 * 选择城市：省份为组，城市为子项。没有城市的省份在children里是null，展开后为空。
 * 同一时间只展开一个省份
 */
public class MyListAdapter extends BaseExpandableListAdapter {
	Context context;
	ExpandableListView listView;
	String[] groups;
	/**
	 * Must have at least as many rows as groups, or getChildrenCount fails with an index error for
	 * the later groups.
	 */
	String[][] children;

	public MyListAdapter(Context context, ExpandableListView listView,
			String[] groups, String[][] children) {
		this.context = context;
		this.listView = listView;
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return groups.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null row is reported as empty rather than read, which is why null is allowed here.
		if (children[groupPosition] == null) {
			return 0;
		}
		return children[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children[groupPosition][childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are only positions, so the list is told not to trust them across data changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mycity_province, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.mycity_province_tv);
		tv.setText(groups[groupPosition]);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mycity_city, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.mycity_city_tv);
		tv.setText(children[groupPosition][childPosition]);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every city row can be selected, so child clicks reach the list's listener.
		return true;
	}

	/**
	 * 展开一个省份时收起其他省份
	 */
	@Override
	public void onGroupExpanded(int groupPosition) {
		// Runs the base behaviour first, then enforces the one-open-province rule.
		super.onGroupExpanded(groupPosition);
		for (int i = 0; i < groups.length; i++) {
			// With province 2 open and province 5 just expanded, the loop skips 5 and collapses 2;
			// collapsing does not call onGroupExpanded, so this does not recurse.
			if (i != groupPosition && listView.isGroupExpanded(i)) {
				listView.collapseGroup(i);
			}
		}
	}

}
