/*
 * Screen that lists the user's messages. onCreate binds the list and container fields, sets the
 * title, tints the system bars on API 19 and up, and attaches a CommonAdapter whose callback fills
 * each row. GetMessageTask fetches "app!getMessageList" with the stored access_token in the
 * background. On success it replaces mList's contents and notifies the adapter; on any error it
 * opens MainActivity. Pull-to-refresh and load-more both start the same full fetch, so load-more
 * reloads the whole list rather than appending.
 */
package com.cn.eldevia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.eldevia.R;
import com.cn.eldevia.adapter.CommonAdapter;
import com.cn.eldevia.adapter.CommonAdapter.HandleCallBack;
import com.cn.eldevia.common.CommonData;
import com.cn.eldevia.dataclass.MyMessageDataClass;
import com.cn.eldevia.dataclass.MyMessageDataClass.messageInfo;
import com.cn.eldevia.parser.RequestBuilder.RequestObject;
import com.cn.eldevia.util.SPreferencesmyy;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.cn.eldevia.view.XListView;
import com.cn.eldevia.view.XListView.IXListViewListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 全部消息
 * 
 */

public class MyMessageActivity extends IjActivity {

	@ID("xlvmymessage")
	private XListView mXlvvmymessage;
	@ID("llLayoutmymsg")
	private LinearLayout mLllLayoutmymsg;

	private CommonAdapter mAdapter;
	/**
	 * Shared with mAdapter and changed in place, so the adapter's reference stays valid.
	 */
	private List<messageInfo> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initControl, which uses the fields bound during setContentView.
		setContentView(R.layout.activity_mymessage);
		initControl();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	private void initControl() {
		setTitleStr("全部消息");

		// Greater than JELLY_BEAN_MR2 means API 19 and up, where the translucent bar flags exist.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Window window = this.getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(true);
			tintManager.setTintColor(Color.parseColor("#1196ff"));
			// Because the status bar is drawn over the content, top padding equal to its height
			// keeps the layout below it.
			mLllLayoutmymsg.setPadding(0, getStatusBarHeight(), 0, 0);
		}
		setLeftBtnClick();
		mList = new ArrayList<messageInfo>();
		mAdapter = new CommonAdapter(mContext, mList, R.layout.item_message,
				ViewHolder.class, mHandleCallBack);
		mXlvvmymessage.setAdapter(mAdapter);
		mXlvvmymessage.setPullLoadEnable(true);
		mXlvvmymessage.setPullRefreshEnable(true);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mXlvvmymessage.setRefreshTime(sdf.format(new Date()));
		// The footer is hidden until there is a load to show.
		mXlvvmymessage.mFooterView.hide();
		mXlvvmymessage.setXListViewListener(new MyXListViewListener());
		// The dialog is closed in GetMessageTask.onPostExecute.
		showProgressDialog();
		new GetMessageTask().execute();
	}

	public static class ViewHolder {
		ImageView ivMessageStatus;
		TextView tvContentmessage;
		TextView tvTimemessage;
		TextView tvTitlemessage;
	}

	private HandleCallBack mHandleCallBack = new HandleCallBack() {
		@Override
		public void handle(int position, View convertView, ViewGroup parent,
				Object holder, Object item) {
			ViewHolder viewHolder = (ViewHolder) holder;
			messageInfo mInfo = (messageInfo) item;
			String titlestr = "";
			String contentstr = "";
			String timestr = "";
			// Keeps only the first 10 characters. For example, a "yyyy-MM-dd HH:mm:ss" value is
			// shown as "yyyy-MM-dd"; shorter or empty values are shown unchanged.
			if (!TextUtils.isEmpty(mInfo.time) && mInfo.time.length() > 10) {
				timestr = mInfo.time.substring(0, 10);
			} else {
				timestr = mInfo.time;
			}
			viewHolder.tvTimemessage.setText(timestr);
			if (!TextUtils.isEmpty(mInfo.Title)) {
				// Title and content arrive URL-encoded as UTF-8. If decoding fails, the text stays
				// "".
				try {
					titlestr = URLDecoder.decode(mInfo.Title.toString(),
							"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				viewHolder.tvTitlemessage.setText(titlestr);
			} else {
				viewHolder.tvTitlemessage.setText(mInfo.Title);
			}
			if (!TextUtils.isEmpty(mInfo.content)) {
				try {
					contentstr = URLDecoder.decode(mInfo.content.toString(),
							"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// The three leading spaces indent the content text.
				viewHolder.tvContentmessage.setText(
						"   " + contentstr);
			} else {
				viewHolder.tvContentmessage
						.setText("   " + mInfo.content);
			}
			viewHolder.ivMessageStatus.setImageResource(R.drawable.icon_messagel);
		}
	};

	private class GetMessageTask extends AsyncTask<Void, Void, String> {
		/**
		 * Created fresh for each task because an AsyncTask instance runs only once.
		 */
		RequestObject mObject = new RequestObject();
		MyMessageDataClass dc = new MyMessageDataClass();

		@Override
		protected String doInBackground(Void... arg0) {
			mObject.method = "app!getMessageList";
			// Falls back to "" when no token is stored.
			String access_token = SPreferencesmyy.getData(mContext,
					"access_token", "").toString();
			mObject.map.put("access_token", access_token);
			// Loaded from preferences only when the static value is still empty.
			if (TextUtils.isEmpty(CommonData.REDIRECTURL)) {
				CommonData.REDIRECTURL = SPreferencesmyy.getData(
						mContext, "REDIRECTURL", "").toString();
			}
			return requestDataAndGetErrorMsgPost(mObject, dc);
		}

		@Override
		protected void onPostExecute(String result) {
			// An empty result means success. The list's contents are replaced rather than the list
			// object.
			if (TextUtils.isEmpty(result)) {
				mList.clear();
				mList.addAll(dc.data);
				mAdapter.notifyDataSetChanged();
			} else {
				// Any error opens MainActivity. This activity is not finished.
				startActivity(new Intent(MyMessageActivity.this,
						MainActivity.class));
			}
			// Both stop calls run so that whichever gesture started the fetch is ended.
			closeProgressDialog();
			mXlvvmymessage.stopLoadMore();
			mXlvvmymessage.stopRefresh();
			super.onPostExecute(result);
		}
	}

	private class MyXListViewListener implements IXListViewListener {

		@Override
		public void onRefresh() {
			// Refresh reloads the full list.
			new GetMessageTask().execute();
		}

		@Override
		public void onLoadMore() {
			// Load-more issues the same full request as refresh.
			new GetMessageTask().execute();
		}
	}
}
