package com.cn.eldevia.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cn.eldevia.R;

/**
 * A list row whose content slides left under the finger to show the menu behind its right end
 * (by default the "删除" button, id delete). A tap on a closed row clicks it (its own click
 * listener, else the list's item click); a tap on an open row closes it.
 */
public class SlideView extends FrameLayout {

	public interface OnSlideListener {
		/** status: 0 closed, 1 a slide has started, 2 opened. */
		public void onSlide(View view, int status);
	}

	private View mMenu;
	private FrameLayout mContent;
	private OnSlideListener mOnSlideListener;
	private int mTouchSlop;
	private float mDownX, mDownY, mStartX;
	private boolean mDragging;

	public SlideView(Context context) {
		this(context, null);
	}

	/** menu: the view shown behind the row; null gives the delete button. */
	public SlideView(Context context, View menu) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		if (menu == null) {
			TextView delete = new TextView(context);
			delete.setId(R.id.delete);
			delete.setText("删除");
			delete.setTextColor(Color.WHITE);
			delete.setTextSize(16);
			delete.setGravity(Gravity.CENTER);
			delete.setBackgroundColor(Color.RED);
			delete.setWidth((int) (80 * context.getResources().getDisplayMetrics().density));
			menu = delete;
		}
		mMenu = menu;
		mMenu.setVisibility(View.INVISIBLE);
		addView(mMenu, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		mContent = new FrameLayout(context);
		mContent.setBackgroundColor(Color.WHITE);
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	public void setContentView(View view) {
		mContent.removeAllViews();
		mContent.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	public void setOnSlideListener(OnSlideListener listener) {
		mOnSlideListener = listener;
	}

	/** Closes the row at once. */
	public void shrink() {
		mContent.animate().cancel();
		mContent.setTranslationX(0);
		mMenu.setVisibility(View.INVISIBLE);
	}

	private void settle(boolean open) {
		mContent.animate().translationX(open ? -mMenu.getWidth() : 0)
				.setDuration(150).withEndAction(new Runnable() {
					@Override
					public void run() {
						if (mContent.getTranslationX() == 0) {
							mMenu.setVisibility(View.INVISIBLE);
						}
					}
				});
		if (mOnSlideListener != null) {
			mOnSlideListener.onSlide(this, open ? 2 : 0);
		}
	}

	/** Follows the touch; true once it has become a sideways slide of this row. */
	private boolean track(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mStartX = mContent.getTranslationX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			if (!mDragging && isEnabled() && Math.abs(dx) > mTouchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mDragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
				mContent.animate().cancel();
				mMenu.setVisibility(View.VISIBLE);
				if (mOnSlideListener != null) {
					mOnSlideListener.onSlide(this, 1);
				}
			}
			if (mDragging) {
				mContent.setTranslationX(Math.max(-mMenu.getWidth(), Math.min(0, mStartX + dx)));
			}
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		track(ev);
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			boolean open = mContent.getTranslationX() != 0;
			if (mDragging) {
				settle(mContent.getTranslationX() < -mMenu.getWidth() / 2);
			} else if (action == MotionEvent.ACTION_UP && open) {
				settle(false);
			} else if (action == MotionEvent.ACTION_UP) {
				if (hasOnClickListeners()) {
					performClick();
				} else if (getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) getParent();
					int position = list.getPositionForView(this);
					if (position != AdapterView.INVALID_POSITION) {
						list.performItemClick(this, position, list.getItemIdAtPosition(position));
					}
				}
			}
			mDragging = false;
		}
		return true;
	}
}
