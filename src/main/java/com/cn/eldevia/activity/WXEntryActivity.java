/*
 * Adds no members; all of its behavior comes from WXCallbackActivity.
 */
package com.cn.eldevia.activity;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
