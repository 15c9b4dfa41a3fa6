package com.cn.eldevia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The home page's side menu. Its first child is the content, its second the menu, which slides
 * in from the left over the content. closOrOpenMenu opens or closes it; so does a swipe to the
 * right or left while isSlide is on (the pages turn it off where sideways moves are theirs); a
 * touch on the content beside the open menu closes it.
 */
public class SlidingMenuView extends FrameLayout {
	public static boolean isSlide = true;

	private View mMenu;
	private boolean mOpen, mSwiped;
	private float mDownX, mDownY;
	private int mTouchSlop;

	public SlidingMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mMenu = getChildAt(1);
		mMenu.setVisibility(View.INVISIBLE);
		// Touches on the open menu stay off the content below it.
		mMenu.setClickable(true);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!mOpen) {
			mMenu.setTranslationX(-mMenu.getWidth());
		}
	}

	public void closOrOpenMenu() {
		mOpen = !mOpen;
		if (mOpen) {
			mMenu.setVisibility(View.VISIBLE);
		}
		mMenu.animate().translationX(mOpen ? 0 : -mMenu.getWidth()).setDuration(250)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						if (!mOpen) {
							mMenu.setVisibility(View.INVISIBLE);
						}
					}
				});
	}

	/** True once the touch has opened or closed the menu; the rest of it is then ignored. */
	private boolean swipe(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiped = false;
			// A touch on the content beside the open menu closes it.
			if (mOpen && ev.getX() > mMenu.getRight()) {
				mSwiped = true;
				closOrOpenMenu();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			// Past a pager's slop (twice the touch slop), so that a child that scrolls sideways
			// claims the move first.
			if (!mSwiped && isSlide && Math.abs(dx) > 3 * mTouchSlop
					&& Math.abs(dx) > 2 * Math.abs(ev.getY() - mDownY) && (dx > 0) != mOpen) {
				mSwiped = true;
				closOrOpenMenu();
			}
			break;
		}
		return mSwiped;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return swipe(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		swipe(ev);
		return true;
	}
}
