/*
 * Base list adapter whose getSwipEnableByPosition answers true for every position unless a
 * subclass overrides it.
 */
package com.cn.eldevia.swipe_menu_listview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

    public boolean getSwipEnableByPosition(int position) {
        return true;
    }
}
