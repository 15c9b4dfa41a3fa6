package com.cn.eldevia.swipe_menu_listview;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu items of one row of a SwipeMenuListView, as its SwipeMenuCreator adds them.
 */
public class SwipeMenu {
    List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }
}
