/*
 * Lets the user pick a school from a server-supplied list that can be narrowed by typing in a
 * search box. onCreate shows the loading dialog and starts GetSchoolDataListTask. The task's
 * onPostExecute closes the dialog and fills both the full list mListSchooleAll and the shown list
 * mListSchoole, or on error shows a refresh text that reruns the task. Tapping a row stores the
 * school's url, code and name in preferences and returns the name with RESULT_OK. The title's left
 * button and Back both refuse a normal exit until a school code has been saved.
 */
package com.cn.eldevia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.eldevia.R;
import com.cn.eldevia.adapter.CommonAdapter;
import com.cn.eldevia.common.CommonData;
import com.cn.eldevia.dataclass.GetSchoolDataListDataClass;
import com.cn.eldevia.parser.RequestBuilder;
import com.cn.eldevia.util.SPreferencesmyy;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.cn.eldevia.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChoiceSchoolActivity extends IjActivity {
    @ID("xlvchoiceschoole")        private XListView xlvchoiceschoole;
    @ID("etserchcontext")          private EditText etserchcontext;
    @ID("ivmagnifier")             private ImageView ivmagnifier;
    @ID("tvrefreshchoice")         private TextView tvrefreshchoice;
    @ID("llchoicename")            private LinearLayout llchoicename;
    private CommonAdapter mAdapter;
    /**
     * Holds the rows the adapter currently shows; the search filter rebuilds it from
     * mListSchooleAll, which keeps every loaded school.
     */
    private List<GetSchoolDataListDataClass.DataSchoolInfo> mListSchoole;
    private List<GetSchoolDataListDataClass.DataSchoolInfo> mListSchooleAll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choiceschool);
        initControl();
        // The dialog is shown before the task starts and is closed in onPostExecute whether the
        // request succeeded or failed.
        showProgressDialog();
        new GetSchoolDataListTask().execute();
    }

    private void initControl() {


        setTitleStr("选择你的学校");
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //透明状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //透明导航栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintColor(Color.parseColor("#1196ff"));
            llchoicename.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        tvrefreshchoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showProgressDialog();
                new GetSchoolDataListTask().execute();
            }
        });
        findViewById(R.id.btn_title_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A missing "schoolcode" reads as the default "", so the button does nothing until
                // a school has been chosen.
                String schoolcode= SPreferencesmyy.getData(mContext,"schoolcode", "").toString();

                if (!TextUtils.isEmpty(schoolcode)) {
                    finish();
                }
            }
        });

        mListSchoole=new ArrayList<>();
        mListSchooleAll=new ArrayList<>();
        mAdapter=new CommonAdapter(mContext, mListSchoole, R.layout.item_choiceschool, ViewHolder.class, mHandleCallBack);
        xlvchoiceschoole.setAdapter(mAdapter);
        // Pull-to-refresh and load-more are both disabled and the footer is hidden, so the list
        // reloads only through tvrefreshchoice.
        xlvchoiceschoole.setPullLoadEnable(false);
        xlvchoiceschoole.setPullRefreshEnable(false);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        xlvchoiceschoole.setRefreshTime(sdf.format(new Date()));
        xlvchoiceschoole.mFooterView.hide();

        //添加一个文本框输入监听
        etserchcontext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(etserchcontext.getText().toString())) {
                    ivmagnifier.setVisibility(View.GONE);
                    // Filtering is a case-sensitive substring match on schoolname. For example,
                    // with "North High" and "South High" loaded, typing "North" leaves one row and
                    // "High" leaves both. Before any data has loaded, the shown list is left as it
                    // is.
                    if (mListSchooleAll.size()>0) {
                        mListSchoole.clear();
                        for (int i=0;i<mListSchooleAll.size();i++){
                            if (mListSchooleAll.get(i).schoolname.contains(etserchcontext.getText().toString())){
                                mListSchoole.add(mListSchooleAll.get(i));
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }else{
                    // Clearing the search restores every loaded school and the magnifier icon.
                    mListSchoole.clear();
                    mListSchoole.addAll(mListSchooleAll);
                    mAdapter.notifyDataSetChanged();
                    ivmagnifier.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    /**
     * Holder class handed to CommonAdapter; mHandleCallBack casts each row's holder back to this
     * type.
     */
    public static class ViewHolder {
        TextView tvschoolename;
    }

    /**
     * Binds each row: it sets the school name and attaches a click handler that captures that
     * row's school.
     */
    private CommonAdapter.HandleCallBack mHandleCallBack = new CommonAdapter.HandleCallBack() {
        @Override
        public void handle(int position, View convertView, ViewGroup parent, Object holder, final Object item) {
            ViewHolder viewHolder = (ViewHolder) holder;
            final GetSchoolDataListDataClass.DataSchoolInfo dataInfo=(GetSchoolDataListDataClass.DataSchoolInfo)item;
            viewHolder.tvschoolename.setText(dataInfo.schoolname);

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    CommonData.REDIRECTURLLOGINRREGISTERFORGET = "";
                    // The school url is stored with a trailing slash added, so "abc" is saved as
                    // "abc/"; the static CommonData field is emptied first.
                    SPreferencesmyy.setData(mContext,"REDIRECTURLLOGINRREGISTERFORGET", dataInfo.schoolurl+"/");
                    SPreferencesmyy.setData(mContext, "schoolcode", dataInfo.schoolcode);
                    SPreferencesmyy.setData(mContext, "schoolname",dataInfo.schoolname);
                    Intent intent = new Intent();
                    intent.putExtra("schoolname", dataInfo.schoolname);
                    // The caller receives the chosen name in the "schoolname" extra.
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });
        }
    };

    private class GetSchoolDataListTask extends AsyncTask<Void, Void, String> {
        GetSchoolDataListDataClass dc = new GetSchoolDataListDataClass();
        RequestBuilder.RequestObject mObejct = new RequestBuilder.RequestObject();

        @Override
        protected String doInBackground(Void... par) {
            mObejct.method = "app!getSchoolDataList";
            // An empty string returned here means success, and onPostExecute then reads the school
            // list from dc.
            return requestDataAndGetErrorMsgPostLogin(mObejct, dc);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            closeProgressDialog();
            if (TextUtils.isEmpty(result)) {
                // Success with no schools leaves the list and the refresh text as they were.
                if (dc.data != null && dc.data.size() > 0) {
                    mListSchoole.clear();
                    mListSchoole.addAll(dc.data);
                    mListSchooleAll.addAll(dc.data);
                    mAdapter.notifyDataSetChanged();
                    tvrefreshchoice.setVisibility(View.GONE);
                    xlvchoiceschoole.setVisibility(View.VISIBLE);
                }
            } else {
                // On error the list is hidden, the refresh text is shown so the user can retry,
                // and the message appears as a toast.
                tvrefreshchoice.setVisibility(View.VISIBLE);
                xlvchoiceschoole.setVisibility(View.GONE);
                showToast(result);
            }
        }
    }
    //监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with no saved school code closes this screen and MainActivity.instance, when there
        // is one, and returns false.
        String schoolcode= SPreferencesmyy.getData(mContext,"schoolcode", "").toString();
        if (keyCode == KeyEvent.KEYCODE_BACK && TextUtils.isEmpty(schoolcode)) {
            finish();
            if (MainActivity.instance != null) MainActivity.instance.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
