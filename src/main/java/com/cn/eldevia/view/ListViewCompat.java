package com.cn.eldevia.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The list that hosts SlideView rows (each row slides by itself), with the pull to refresh and
 * load more of XListView under the listener names its fragment uses. Its header is position 0.
 */
public class ListViewCompat extends XListView {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnLoadListener {
		public void onLoad();
	}

	private OnRefreshListener mOnRefreshListener;
	private OnLoadListener mOnLoadListener;

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
		setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				mOnRefreshListener.onRefresh();
			}

			@Override
			public void onLoadMore() {
				mOnLoadListener.onLoad();
			}
		});
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mOnLoadListener = listener;
	}

	public void onRefreshComplete() {
		stopRefresh();
	}

	public void onLoadComplete() {
		stopLoadMore();
	}

	public void setLoadEnable(boolean enable) {
		setPullLoadEnable(enable);
	}
}
