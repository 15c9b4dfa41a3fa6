/*
 * Declares setters for the labels shown at each pull stage (pull, release, refreshing, last
 * updated), for a loading drawable and for the text typeface.
 */
package com.cn.eldevia.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayoutf {

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
    void setLastUpdatedLabel(CharSequence label);
    void setLoadingDrawable(Drawable drawable);
    void setTextTypeface(Typeface tf);

}
