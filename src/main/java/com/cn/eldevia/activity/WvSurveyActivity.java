/*
 * Shows the survey page from the "surveyURL" extra in a WebView with JavaScript on and a
 * WebJavaScriptInterface registered as "android". The interface's Runnable calls toHomePage, which
 * opens HomePageActivity with the name, age and sex this screen received, then finishes this
 * screen.
 */
package com.cn.eldevia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cn.eldevia.R;
import com.cn.eldevia.util.WebJavaScriptInterface;

/**
 * 问卷调查：登录时服务器要求填写问卷时打开，页面调用 android.surveyFinish() 后进入主页
 */
public class WvSurveyActivity extends IjActivity {

	@ID("wvSurvey")
	private WebView mWvSurvey;

	/**
	 * Kept only to pass on to HomePageActivity.
	 */
	private String name;
	private String age;
	private String sex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wv_survey);
		initControl();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initControl() {
		setTitleStr("问卷调查");
		name = getIntent().getStringExtra("name");
		age = getIntent().getStringExtra("age");
		sex = getIntent().getStringExtra("sex");
		mWvSurvey.getSettings().setJavaScriptEnabled(true);
		// 链接在本页面内打开，不跳到浏览器
		mWvSurvey.setWebViewClient(new WebViewClient());
		mWvSurvey.addJavascriptInterface(new WebJavaScriptInterface(this,
				new Runnable() {
					@Override
					public void run() {
						toHomePage();
					}
				}), "android");
		mWvSurvey.loadUrl(getIntent().getStringExtra("surveyURL"));
	}

	/**
	 * 问卷完成，进入主页
	 */
	private void toHomePage() {
		// Once finish() has run, any later call from the page does nothing, so the home page is
		// not opened again.
		if (isFinishing()) {
			return;
		}
		Intent intent = new Intent(mContext, HomePageActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("age", age);
		intent.putExtra("sex", sex);
		startActivity(intent);
		finish();
	}
}
