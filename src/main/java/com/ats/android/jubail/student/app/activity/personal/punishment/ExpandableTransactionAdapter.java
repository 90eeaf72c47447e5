/*
 * Adapts a list of group titles and a title-keyed map of detail lines to an ExpandableListView,
 * drawing every group and child as a single line of text. The adapter keeps references to the
 * caller's list and map and looks a group's children up by its title on every call, so the two
 * must stay consistent while the list is shown. Rows are recycled through convertView, and only
 * their text is rebound.
 */
package com.ats.android.jubail.student.app.activity.personal.punishment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Expandable list of titled records: one group per title, and under it the detail lines that
 * childItems holds for that title.
 */
public class ExpandableTransactionAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<String> groupTitles;
    /**
     * Keyed by the exact title strings in groupTitles; each title needs an entry here.
     */
    private final HashMap<String, List<String>> childItems;

    public ExpandableTransactionAdapter(Context context, List<String> groupTitles,
                                        HashMap<String, List<String>> childItems) {
        this.context = context;
        this.groupTitles = groupTitles;
        this.childItems = childItems;
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A title with no map entry makes get return null and size() throw a NullPointerException.
        return childItems.get(groupTitles.get(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return childItems.get(groupTitles.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so a child id is unique only within its group; hasStableIds
        // returning false tells the list not to rely on them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Groups and children use different platform layouts, and the list recycles group and
        // child rows separately, so convertView here is always a group row.
        return textRow(android.R.layout.simple_expandable_list_item_1, getGroup(groupPosition), convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return textRow(android.R.layout.simple_list_item_1, getChild(groupPosition, childPosition), convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are display-only; children do not react to taps.
        return false;
    }

    /**
     * Both platform layouts expose android.R.id.text1, which is why one helper serves groups and
     * children. A new row is inflated only when there is nothing to recycle; passing parent with
     * false gives it the parent's layout params without attaching it.
     */
    private View textRow(int layout, String text, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
        return convertView;
    }
}
