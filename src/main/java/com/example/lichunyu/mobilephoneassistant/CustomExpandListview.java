/*
 * Keeps a pinned group header drawn over the top of an expandable list. Scroll and layout
 * callbacks read the group and child at the first visible row and ask the adapter for a header
 * state. The adapter must also implement HeaderAdapter. updateHeader turns that state into the
 * header's position, fade and visibility, and dispatchDraw paints it over the rows. setHeaderView
 * must be followed by a measure pass so headerWidth and headerHeight are known before layout
 * places the header. Taps on the header area are consumed, and on release they select the group
 * scrolled to the top.
 */
package com.example.lichunyu.mobilephoneassistant;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class CustomExpandListview extends ExpandableListView
        implements AbsListView.OnScrollListener,
        ExpandableListView.OnGroupClickListener {
    /**
     * Measured, laid out and drawn by this list itself instead of being added as one of its rows.
     */
    private View headerView;
    /**
     * Set by updateHeader; it gates both drawing the header and intercepting touches.
     */
    private boolean headerVisible;
    /**
     * headerState caches the last state seen in onLayout; -1 matches no HeaderAdapter constant, so
     * the first layout with an adapter always re-lays the header.
     */
    private int headerWidth, headerHeight, headerState = -1;
    /**
     * Position of the last ACTION_DOWN, compared with ACTION_UP to decide whether the header was
     * tapped.
     */
    private float downX, downY;
    /**
     * The same object as the list adapter, cast in setAdapter.
     */
    private HeaderAdapter adapter;

    public CustomExpandListview(Context context) {
        super(context);
        init();
    }

    public CustomExpandListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomExpandListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnScrollListener(this);
        setOnGroupClickListener(this);
    }

    /**
     * A child row resolves to its parent group through the packed position, so the group owning
     * the top row becomes selected.
     */
    private void selectCurrentGroup() {
        int listPosition = this.getFirstVisiblePosition();
        long packedPosition = this.getExpandableListPosition(listPosition);
        int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
        this.setSelectedGroup(groupPosition);
    }

    /**
     * Does nothing until both a header view and an adapter exist, or while there are no groups; a
     * state outside the three constants leaves the previous visibility as it was.
     */
    public void updateHeader(int group, int child) {
        if (headerView != null && adapter != null) {
            if (((ExpandableListAdapter) this.adapter).getGroupCount() == 0) {
                return;
            }
            int state = adapter.getHeaderState(group, child);
            int alpha;
            int offset;
            switch (state) {
                case HeaderAdapter.PINNED_HEADER_GONE:
                    headerVisible = false;
                    break;
                case HeaderAdapter.PINNED_HEADER_VISIBLE:
                    adapter.configureHeader(headerView, group, child, 255);
                    // The header is re-laid only when it has moved off the top, for example after
                    // a push-up.
                    if (headerView.getTop() != 0) {
                        headerView.layout(0, 0, headerWidth, headerHeight);
                    }
                    headerVisible = true;
                    break;
                case HeaderAdapter.PINNED_HEADER_PUSHED_UP:
                    // The first row's bottom edge shows how far the next group pushes in: with
                    // header height 60 and bottom 45, offset is -15 and alpha is 255*45/60 = 191,
                    // so the header slides up and fades together.
                    View firstView = getChildAt(0);
                    int bottom = firstView.getBottom();
                    int viewHeight = headerView.getHeight();
                    if (bottom < viewHeight) {
                        offset = (bottom - viewHeight);
                        alpha = 255 * (viewHeight + offset) / viewHeight;
                    } else {
                        offset = 0;
                        alpha = 255;
                    }
                    adapter.configureHeader(headerView, group, child, alpha);
                    if (headerView.getTop() != offset) {
                        headerView.layout(0, offset, headerWidth, headerHeight + offset);
                    }
                    headerVisible = true;
                    break;
            }
        }
    }

    /**
     * Drawing the header after the rows keeps it on top of them.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    /**
     * GroupClicking is overrode for preventing changes because of user's clicking
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                long id) {
        // Returning true consumes every group click, so a click can expand a collapsed group but
        // never collapses an open one.
        if (!isGroupExpanded(groupPosition)) {
            parent.expandGroup(groupPosition);
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // After the rows are placed, a change in header state for the top row snaps the header
        // back to the top before updateHeader applies offset and alpha.
        super.onLayout(changed, left, top, right, bottom);
        long pos = getExpandableListPosition(getFirstVisiblePosition());//获取某个位置对应的包装好的位置信息long值
        int group = ExpandableListView.getPackedPositionGroup(pos);//从long值中拆分出组的位置
        int child = ExpandableListView.getPackedPositionChild(pos);//同上拆分出子的位置
        if (adapter != null) {
            int state = this.adapter.getHeaderState(group, child);
            if (headerView != null && state != headerState) {
                headerState = state;
                headerView.layout(0, 0, headerWidth, headerHeight);
            }
        }
        updateHeader(group, child);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The header is measured with the list's own specs so its size is ready before onLayout
        // and updateHeader use it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Each scroll step refreshes the header from the first visible row.
        long pos = getExpandableListPosition(firstVisibleItem);//获取某个位置对应的包装好的位置信息long值
        int group = ExpandableListView.getPackedPositionGroup(pos);//从long值中拆分出组的位置
        int child = ExpandableListView.getPackedPositionChild(pos);//同上拆分出子的位置
        updateHeader(group, child);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the header shows, a press inside the rectangle from (0,0) to (headerWidth,
        // headerHeight) is swallowed so the rows beneath do not react.
        if (headerVisible) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    if (downX <= headerWidth && downY <= headerHeight) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    float upX = event.getX();
                    float upY = event.getY();
                    float deltaX = Math.abs(upX - downX);
                    float deltaY = Math.abs(upY - downY);
                    // A release counts as a header tap only if it ends inside that rectangle and
                    // moved no more than the header's own size since the press.
                    if (upX <= headerWidth && upY <= headerHeight && deltaX <= headerWidth && deltaY <= headerHeight) {
                        if (headerView != null) {
                            selectCurrentGroup();
                        }
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // A non-null adapter that does not also implement HeaderAdapter throws ClassCastException
        // here.
        this.adapter = (HeaderAdapter) adapter;
    }

    /**
     * Set the PinnedHeader view.
     */
    public void setHeaderView(View view) {
        headerView = view;
        // Full width and wrap-content height, so onMeasure sizes it like a list row.
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        if (headerView != null) {
            setFadingEdgeLength(0);
        }
        // The new layout pass re-measures the header so headerWidth and headerHeight match the new
        // view.
        requestLayout();
    }

    /**
     * The adapter who takes care of one more PinnedHeaderView
     */
    public interface HeaderAdapter {
        /**
         * States returned by getHeaderState and handled in updateHeader: hidden, pinned at the top
         * fully opaque, or shifted up while fading.
         */
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        /**
         * Get a Header view for a group and set its properties.
         */
        void configureHeader(View header, int groupPosition,
                             int childPosition, int alpha);

        /**
         * Get header's state: gone, visible or pushed up
         */
        int getHeaderState(int groupPosition, int childPosition);
    }
}
