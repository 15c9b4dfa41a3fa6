/*
 * A ListView that wraps the given adapter so each row is a SlideView holding the adapter's own row
 * view plus a menu built by the SwipeMenuCreator. A recycled row is closed before reuse. A row's
 * enabled state comes from getSwipEnableByPosition when the adapter is a BaseSwipListAdapter;
 * other adapters get every row enabled. Menu buttons report the row position and the button index
 * to the listener.
 */
package com.cn.eldevia.swipe_menu_listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.eldevia.view.SlideView;

/**
 * ListView whose rows slide left to show the menu that the SwipeMenuCreator made for them. A click
 * on a menu item reports the row's position and the item's index; the row closes unless the
 * listener returns true. A BaseSwipListAdapter can keep a row from sliding.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Must be set before the first row is drawn, since each new row asks it for a menu.
     */
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    /** Each row of the adapter is shown inside a SlideView that holds its menu. */
    @Override
    public void setAdapter(final ListAdapter adapter) {
        // A null adapter still clears the list.
        super.setAdapter(adapter == null ? null : new BaseAdapter() {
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
            public int getViewTypeCount() {
                // Forwarding the types means a recycled SlideView only returns to a position whose
                // content has the same view type.
                return adapter.getViewTypeCount();
            }

            @Override
            public int getItemViewType(int position) {
                return adapter.getItemViewType(position);
            }

            // Observers go to the caller's adapter, so its notifyDataSetChanged refreshes this
            // list.
            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.unregisterDataSetObserver(observer);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                SlideView row = (SlideView) convertView;
                // The tag holds the content view the caller's adapter made; it is passed back as
                // that adapter's convertView so it can be reused.
                View old = row == null ? null : (View) row.getTag();
                View content = adapter.getView(position, old, parent);
                if (row == null) {
                    row = new SlideView(getContext(), createMenuView());
                }
                // If the adapter returned the view it was given, the row keeps it; a new view
                // replaces the old content.
                if (content != old) {
                    row.setContentView(content);
                    row.setTag(content);
                }
                // A recycled row may have been left open at another position, so it is closed
                // before it shows this one.
                row.shrink();
                row.setEnabled(!(adapter instanceof BaseSwipListAdapter)
                        || ((BaseSwipListAdapter) adapter).getSwipEnableByPosition(position));
                return row;
            }
        });
    }

    private View createMenuView() {
        final SwipeMenu menu = new SwipeMenu();
        // Each row gets its own SwipeMenu and buttons, and that menu object is the one passed back
        // on clicks.
        mMenuCreator.create(menu);
        LinearLayout ll = new LinearLayout(getContext());
        for (int i = 0; i < menu.mItems.size(); i++) {
            SwipeMenuItem item = menu.mItems.get(i);
            TextView tv = new TextView(getContext());
            tv.setText(item.mTitle);
            tv.setTextSize(item.mTitleSize);
            tv.setTextColor(item.mTitleColor);
            tv.setGravity(Gravity.CENTER);
            tv.setBackground(item.mBackground);
            final int index = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at click time, so it matches the row's current
                    // item after recycling.
                    int position = getPositionForView(v);
                    // Returning true leaves the row open; with no listener, a false return or a
                    // position that cannot be found, the row closes.
                    if (position != INVALID_POSITION && mOnMenuItemClickListener != null
                            && mOnMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                        return;
                    }
                    ((SlideView) v.getParent().getParent()).shrink();
                }
            });
            // mWidth is in pixels; an item whose width was never set gets width 0.
            ll.addView(tv, new LinearLayout.LayoutParams(item.mWidth,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        return ll;
    }
}
