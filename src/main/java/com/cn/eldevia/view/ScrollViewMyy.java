package com.cn.eldevia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView whose scrolling by touch can be switched off (setScroll(false)), so that a list
 * inside it gets the touches. scrollTo and smoothScrollTo still move it.
 */
public class ScrollViewMyy extends ScrollView {
	private boolean mScroll = true;

	public ScrollViewMyy(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScroll(boolean scroll) {
		mScroll = scroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mScroll && super.onTouchEvent(ev);
	}
}
