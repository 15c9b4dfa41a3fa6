package com.cn.eldevia.util;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * Joined to the survey page's WebView; the page calls surveyFinish() when the survey is done.
 */
public class WebJavaScriptInterface {

	private Activity mActivity;
	private Runnable mOnSurveyFinish;

	public WebJavaScriptInterface(Activity activity, Runnable onSurveyFinish) {
		mActivity = activity;
		mOnSurveyFinish = onSurveyFinish;
	}

	/**
	 * 问卷完成（页面调用），在主线程中执行完成动作
	 */
	@JavascriptInterface
	public void surveyFinish() {
		mActivity.runOnUiThread(mOnSurveyFinish);
	}
}
