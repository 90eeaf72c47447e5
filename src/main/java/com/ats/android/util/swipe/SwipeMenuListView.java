/*
 * Wraps any list adapter so that each row is a horizontal LinearLayout: the adapter's own view
 * fills the width, and menu buttons follow it only on the one row whose index is in openPosition.
 * onTouchEvent records the row under the finger on ACTION_DOWN. A later move or up event that
 * travels further sideways than both the touch slop and the vertical distance toggles openPosition
 * and refreshes the wrapper, so rows are rebuilt. It then cancels the ListView's own gesture, so
 * no item click or scroll follows. A menu button click clears openPosition, calls the listener and
 * refreshes again. Because openPosition is a single index, at most one row shows a menu at any
 * time.
 */
package com.ats.android.util.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list whose rows show the menu that the creator fills when a row is swiped sideways. Tapping a
 * menu button calls the listener with the row's position and the button's index, then closes
 * the menu. Rows that are not swiped keep the list's own item clicks.
 */
public class SwipeMenuListView extends ListView {

    /**
     * The list ignores the returned boolean: the menu closes whether the listener returns true or
     * false.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Distance in pixels, scaled for the screen, that a finger must move sideways before the move
     * counts as a swipe.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Row under the last ACTION_DOWN. It is reset after a swipe is handled, so later moves in the
     * same gesture fail the first test in onTouchEvent and cannot toggle the menu again.
     */
    private int downPosition = INVALID_POSITION;
    /**
     * The single row whose menu is built in getView; INVALID_POSITION means no row shows a menu.
     */
    private int openPosition = INVALID_POSITION;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Takes effect the next time rows are built; setting it does not refresh the list by itself.
     */
    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null is passed through unwrapped so the list can be cleared; any other adapter gets its
        // own MenuAdapter, which registers an observer on it.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // pointToPosition returns INVALID_POSITION when the touch lands on no row, and
                // then no swipe can start from this gesture.
                downPosition = pointToPosition((int) downX, (int) downY);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Measured from the down point for both move and up. With a slop of 16, dx 20 and
                // dy 5 counts as a swipe; dx 20 and dy 30 does not, and the event goes on to the
                // ListView as a scroll.
                float dx = ev.getX() - downX;
                if (downPosition != INVALID_POSITION && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    // A sideways swipe opens the row's menu, or closes it when it is open.
                    openPosition = openPosition == downPosition ? INVALID_POSITION : downPosition;
                    // Without this, every further ACTION_MOVE past the slop would flip
                    // openPosition again, and the menu would flicker open and shut.
                    downPosition = INVALID_POSITION;
                    ((BaseAdapter) getAdapter()).notifyDataSetChanged();
                    // A copy of the event, turned into ACTION_CANCEL, makes the ListView drop its
                    // pending press, long press and scroll for this gesture. Obtaining a copy
                    // leaves ev unchanged, and recycle returns the copy to the event pool.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    // Consuming the event keeps the ListView from seeing this move or up, so the
                    // swipe is not also treated as an item click.
                    return true;
                }
                break;
        }
        // Taps and mostly vertical moves reach the ListView unchanged, which keeps normal item
        // clicks and scrolling.
        return super.onTouchEvent(ev);
    }

    /**
     * Count, items and ids come straight from the wrapped adapter, so positions match one to one;
     * only getView adds the menu.
     */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Relays changes in the wrapped adapter, so the list redraws when the caller's data
            // changes.
            adapter.registerDataSetObserver(new android.database.DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is built on every call, and the wrapped adapter is given a null
            // convertView. No recycled view carries a stale menu into another position.
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            View content = adapter.getView(position, null, row);
            // Width 0 with weight 1 gives the content all the width the fixed-width buttons leave
            // over.
            row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // Every row gets a menu object, but only the open row's menu is filled. Closed rows
            // therefore run the loop below zero times and get no buttons.
            final SwipeMenu menu = new SwipeMenu(getContext());
            if (menuCreator != null && position == openPosition) {
                menuCreator.create(menu);
            }
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(getContext());
                button.setText(item.getTitle());
                button.setTextSize(item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                button.setBackground(item.getBackground());
                button.setGravity(Gravity.CENTER);
                // Copied into a final local so the click listener keeps this button's index, not
                // the loop counter's last value.
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu is closed before the listener runs, so any refresh the listener
                        // triggers already draws the row without buttons.
                        openPosition = INVALID_POSITION;
                        if (onMenuItemClickListener != null) {
                            onMenuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                        notifyDataSetChanged();
                    }
                });
                // Each button takes the item's width in pixels and the row's full height.
                row.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return row;
        }
    }
}
