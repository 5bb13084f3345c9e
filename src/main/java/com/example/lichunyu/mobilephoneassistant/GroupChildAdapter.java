/*
 * Feeds an expandable list with titled groups and two-line child rows, and tells the list's pinned
 * header how to behave. Child texts and subtitles are looked up by the group's title in two maps
 * at the same index, so each title needs a list in both maps with at least as many entries as it
 * has children. The list asks getHeaderState for the state of the header at a position and calls
 * configureHeader to write the current group's title into it. Group and child rows are inflated
 * once and then reused. Child rows keep their two text views in a holder set as the view's tag.
 */
package com.example.lichunyu.mobilephoneassistant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lixiangdong.mobilemonitor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GroupChildAdapter extends BaseExpandableListAdapter implements CustomExpandListview.HeaderAdapter {
    private Context context;
    private ArrayList<String> groupTitles;
    /**
     * The empty maps built here are replaced by the constructor's arguments, so a null argument
     * leaves the field null; getChildrenCount returns 0 in that case.
     */
    private Map<String, ArrayList<String>> childItems = new HashMap<String, ArrayList<String>>();
    private Map<String, ArrayList<String>> childSubtitles = new HashMap<String, ArrayList<String>>();
    private CustomExpandListview listView;

    /**
     * @param context       上下文对象
     * @param groupTitles   一级列表的标题
     * @param childItems    二级列表的数据
     * @param childSubtitle 二级列表的小标题
     * @param listView      要填充的列表
     */
    public GroupChildAdapter(Context context, ArrayList<String> groupTitles, Map<String, ArrayList<String>> childItems,
                             Map<String, ArrayList<String>> childSubtitle, CustomExpandListview listView) {
        this.context = context;
        this.groupTitles = groupTitles;
        this.childItems = childItems;
        this.childSubtitles = childSubtitle;
        this.listView = listView;
    }

    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        //当前分组最后一个子元素的位置
        final int lastChildPosition = getChildrenCount(groupPosition) - 1;
        //是一个分组的最后一个item
        if (childPosition == lastChildPosition) {
            // The header is pushed up at the last child of a group, gone at the header row of a
            // collapsed group, and visible otherwise. A group with no children gives a last position
            // of -1, so its header row (childPosition -1) pushes it up, even when collapsed.
            return PINNED_HEADER_PUSHED_UP;
        } else if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
            //分组未展开
            return PINNED_HEADER_GONE;
        }
        return PINNED_HEADER_VISIBLE;
    }

    @Override
    public void configureHeader(View header, int groupPosition, int childPosition,
                                int alpha) {
        // A negative group position leaves the header's text as it was.
        if (groupPosition > -1) {
            ((TextView) header.findViewById(R.id.tv_indictor)).setText(groupTitles.get(groupPosition));
        }

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String group = groupTitles.get(groupPosition);
        // Children are found by the group's title, not its index, so two groups with the same
        // title show the same children.
        return childItems.get(group).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, and hasStableIds reports them as stable: child 2 of any group
        // has id 2, whatever its text.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        // A reused row already carries its holder as the tag, so only a fresh row pays for
        // inflating and looking up its views.
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_layout,
                    null);
            childViewHolder.itemTitle = (TextView) convertView
                    .findViewById(R.id.tv_item);
            childViewHolder.itemSubtitle = (TextView) convertView.findViewById(R.id.tv_item2);
            convertView.setTag(childViewHolder);

        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        String group = groupTitles.get(groupPosition);
        String itemChild = childItems.get(group).get(childPosition);
        // The same index reads both lists, so the subtitle list must be at least as long as the
        // item list of that group.
        String subTitle = childSubtitles.get(group).get(childPosition);
        childViewHolder.itemTitle.setText(itemChild);
        childViewHolder.itemSubtitle.setText(subTitle);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (childItems != null && groupTitles != null) {
            // With no groups this returns 0 before any index is read. Otherwise the title's list
            // in childItems sets the count: 3 items under a title give 3 rows, and a last child
            // position of 2 for getHeaderState.
            if (groupTitles.size() > 0) {
                String group = groupTitles.get(groupPosition);
                return childItems.get(group).size();
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupTitles != null ? groupTitles.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are positions too, so reordering groupTitles changes which title an id points
        // to.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row is inflated without a parent and is reused through convertView on later
            // calls; only its title text is rewritten.
            convertView = inflater.inflate(R.layout.parent_layout, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_parent)).setText(groupTitles
                .get(groupPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    //内部类 View控制类
    private class ChildViewHolder {
        private TextView itemTitle, itemSubtitle;
    }
}
