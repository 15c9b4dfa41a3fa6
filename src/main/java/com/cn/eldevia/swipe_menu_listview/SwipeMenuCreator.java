package com.cn.eldevia.swipe_menu_listview;

/**
 * a callback interface used to create custom menus for ListView items.
 * 
 */

public interface SwipeMenuCreator {

    /**
     * Called to create custom menus for ListView items. To modify the behaviors
     * of menu items, call 'setOn**Listener' methods on SwipeMenuItem instances.
     * 
     * @param menu
     *            menus to be added.
     */
    public void create(SwipeMenu menu);
}
