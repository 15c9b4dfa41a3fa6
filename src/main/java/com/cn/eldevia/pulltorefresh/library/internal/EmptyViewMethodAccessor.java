package com.cn.eldevia.pulltorefresh.library.internal;

import android.view.View;

/**
 * Interface that allows PullToRefreshBase to hook into the
 * {@link android.widget.AdapterView#setEmptyView(View)} methods, so that it can then
 * monitor Views coming and going.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls {@link android.widget.AdapterView#setEmptyView(View)} directly.
	 *
	 * @param emptyView - Empty View to be used.
	 */
	public void setEmptyViewInternal(View emptyView);

	/**
	 * Allows PullToRefreshBase to hook into setEmptyView() call if need be.
	 *
	 * @param newEmptyView - Empty View to be used.
	 */
	public void setEmptyView(View newEmptyView);

}
