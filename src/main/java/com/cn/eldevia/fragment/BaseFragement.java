/*
 * Shared base for fragments that talk to the server. onStop records in preferences when the app
 * has left the foreground, and the next onResume uses that flag to run CheckUpdateTask once and
 * reset it. send runs a callback's sendData on a new thread and posts the other callbacks to
 * baseHandler, so onActivityCreated must have run first. The request helpers fill a DataClass and
 * return an empty string on code "1" or a message otherwise; four of them open MainActivity on
 * code "-1". initComponents binds View fields by reflection.
 */
package com.cn.eldevia.fragment;

import android.app.ActivityManager;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.eldevia.R;
import com.cn.eldevia.activity.MainActivity;
import com.cn.eldevia.activity.UpdateSoftActivity;
import com.cn.eldevia.common.CommonData;
import com.cn.eldevia.connection.IjConnect;
import com.cn.eldevia.dataclass.UpdateInfoDataClass;
import com.cn.eldevia.dataclass.UpdateInfoDataClass.UpdateInfo;
import com.cn.eldevia.parser.DataClass;
import com.cn.eldevia.parser.RequestBuilder;
import com.cn.eldevia.parser.RequestBuilder.RequestObject;
import com.cn.eldevia.parser.RequestBuilderMyy;
import com.cn.eldevia.parser.RequestBuilderMyy.RequestObjectmyy;
import com.cn.eldevia.util.AppUtil;
import com.cn.eldevia.util.DesUtil;
import com.cn.eldevia.util.SPreferences;
import com.cn.eldevia.util.SPreferencesmyy;
import com.cn.eldevia.util.ToastUtil;
import com.cn.eldevia.util.UploadImage;
import com.cn.eldevia.view.DialogView;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BaseFragement extends Fragment {
    protected static final String SUCCESS = "200";
    protected static final String FAIL = "400";
    protected Context mContext;
    protected View loadView;

    protected Handler baseHandler;

    /**
     * Mirrors the value stored under ISFOREGROUND_KEY; false means onStop saw another package's
     * activity on top.
     */
    private boolean isForeGround = true;

    private final String ISFOREGROUND_KEY = "ISFOREGROUND_KEY";

    protected Map<String, Object> params = new HashMap<String, Object>();

    /**
     * The update dialog and its widgets are inflated on the first prompt CheckUpdateTask shows,
     * then reused by every later check in this fragment.
     */
    private DialogView mDialogView;
    private View updateView;
    private Button btOkUpdate, btOkUpdateDouble, btCancelDouble;
    private TextView tvShowMsg;
    private LinearLayout llupdateonebutton, llupdateTwobutton;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the flag onStop saved; a stored false means the app was backgrounded since the
        // last check, so the update check may run now.
        isForeGround = (Boolean) SPreferences.getData(getActivity(),
                false, ISFOREGROUND_KEY);
        if (!isForeGround) {
            // The check runs only when CommonData.REDIRECTURL is set; otherwise the stored false
            // stays and the check is tried again on a later onResume.
            if (!TextUtils.isEmpty(CommonData.REDIRECTURL)) {
                CheckUpdateTask task = new CheckUpdateTask();
                task.execute();
                // Storing true right away stops later onResume calls from starting another check
                // until onStop records a new background state.
                SPreferences.saveData(getActivity(), true,
                        ISFOREGROUND_KEY);
            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a background result is written; a true result leaves the stored value alone, and
        // onResume is what sets it back to true.
        isForeGround = isRunningForeground(getActivity());
        if (!isForeGround) {
            SPreferences.saveData(getActivity(), isForeGround,
                    ISFOREGROUND_KEY);
        }
    }

    /**
     * Takes the single most recent task from ActivityManager and compares its top activity's
     * package with this app's. Moving to another screen of this app gives true, while the home
     * screen or another app gives false.
     */
    public boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName)
                && currentPackageName.equals(getActivity().getPackageName())) {
            return true;
        }
        return false;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext and baseHandler exist only after this call; send and the helpers that use
        // mContext must not run earlier. The Handler is created on the main thread, so posts from
        // BaseThread run there.
        mContext = getActivity();
        baseHandler = new Handler();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each call starts its own thread, so calls do not queue and their callbacks may interleave on
     * the main thread.
     */
    public void send(BaseThreadCallBack callBack) {
        BaseThread baseThread = new BaseThread(callBack);
        baseThread.start();

    }

    class BaseThread extends Thread {
        private BaseThreadCallBack callBack = null;
        private String result = null;

        public BaseThread(BaseThreadCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void run() {
            // Posted before sendData starts, so handleEmpty reaches the main thread ahead of the
            // success or error callback from the same run.
            baseHandler.post(new Runnable() {
                public void run() {
                    callBack.handleEmpty();
                }
            });
            try {
                // sendData runs on this worker thread; it may block on the network but must not
                // touch views.
                result = callBack.sendData();
            } catch (final Exception e) {
                final String errorMessage = e.getMessage();
                baseHandler.post(new Runnable() {
                    public void run() {
                        callBack.handleError(errorMessage);
                    }
                });
                return;
            }
            // A null result counts as a server failure and goes to handleError with a fixed
            // message. Any other value, even an empty string, goes to handleSuccess.
            if (result != null) {

                baseHandler.post(new Runnable() {
                    public void run() {
                        try {
                            // An exception thrown by handleSuccess is caught here, and the raw
                            // result is passed to ToastUtil.showLongToast instead of the exception
                            // propagating on the main thread.
                            callBack.handleSuccess(result.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showLongToast("解析数据失败!数据："
                                    + result.toString());
                        }
                    }
                });
            } else {
                baseHandler.post(new Runnable() {
                    public void run() {
                        try {
                            callBack.handleError("服务器罢工了!");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Call order for one send: handleEmpty on the main thread, sendData on the worker thread, then
     * exactly one of handleSuccess or handleError on the main thread.
     */
    public interface BaseThreadCallBack {

        public abstract void handleSuccess(String result)
                throws Exception;

        public abstract void handleEmpty();

        public abstract String sendData() throws Exception;

        public abstract void handleError(String errorMsg);
    }

    /**
     * RequestBuilder.buildData returns two maps: the first gives the URL under "head", the second
     * the payload under "data". The payload is DES-encrypted, URL-encoded and posted as the single
     * form field "data". The result is empty on code "1" and a message otherwise; a null code also
     * sets the againlogin preference.
     */
    protected String requestDataAndGetErrorMsgPost(
            RequestObject reqObj, DataClass dc) {
        List<Map<String, String>> map = RequestBuilder
                .buildData(reqObj);
        String requestUrl = map.get(0).get("head");
        String data = map.get(1).get("data");
        /**
         * des加密
         */
        try {
            // If encryption or encoding throws, the exception is only printed, and whatever data
            // holds at that point is sent.
            data = DesUtil.encrypt(data, "DES_KEY_PLACEHOLDER");
            data = URLEncoder.encode(data);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String failStr = "";
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("data", data));
        try {

            IjConnect.doRequestpost(requestUrl, dc, params);
            // A null code is treated as a failed exchange and gets the generic retry message,
            // whatever dc.msg holds.
            if (dc.code == null) {
                failStr = "获取数据异常，请稍后重试";
                SPreferencesmyy.setData(getActivity(),
                        "againlogin", "againlogin");
            } else if (!TextUtils.isEmpty(dc.code)&&dc.code.equals("-1")) {
                failStr = dc.msg;
                // The redirect happens only while isJumpToLogin is true, and that flag is cleared
                // first. One expiry therefore leads to one jump to MainActivity; later -1
                // responses just return dc.msg.
                if (((Boolean)SPreferencesmyy.getData(getActivity(), "isJumpToLogin", false))) {
                    SPreferencesmyy.setData(getActivity(), "isJumpToLogin", false);

                    Intent intent = new Intent(getActivity(),
                            MainActivity.class);
                    SPreferencesmyy.setData(getActivity(), "againlogin",
                            "againlogin");
                    // access_token is emptied and againlogin is set before MainActivity starts,
                    // and the host activity is finished after it.
                    SPreferencesmyy.setData(mContext, "access_token", "");

                    startActivity(intent);
                    getActivity().finish();
                }
            } else if (!dc.code.equals("1")) {
                failStr = dc.msg;
            }
        } catch (Exception e) {
            failStr = "获取数据异常，请稍后重试";
            e.printStackTrace();
        }
        return failStr;
    }

    /**
     * Same flow as the method above, but built by RequestBuilder.buildDataLogin. Here a -1 code
     * always sets againlogin and starts MainActivity, with no isJumpToLogin guard, no clearing of
     * access_token and no finish. A null code leaves againlogin untouched.
     */
    protected String requestDataAndGetErrorMsgPostLogin(
            RequestObject reqObj, DataClass dc) {
        List<Map<String, String>> map = RequestBuilder
                .buildDataLogin(reqObj);
        String requestUrl = map.get(0).get("head");
        String data = map.get(1).get("data");
        /**
         * des加密
         */
        try {
            data = DesUtil.encrypt(data, "DES_KEY_PLACEHOLDER");
            data = URLEncoder.encode(data);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String failStr = "";
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("data", data));
        try {

            IjConnect.doRequestpost(requestUrl, dc, params);
            if (dc.code == null) {
                failStr = "获取数据异常，请稍后重试";
            } else if (!TextUtils.isEmpty(dc.code)&&dc.code.equals("-1")) {
                failStr = dc.msg;
                Intent intent = new Intent(getActivity(),
                            MainActivity.class);
                SPreferencesmyy.setData(getActivity(), "againlogin",
                        "againlogin");
                startActivity(intent);
            } else if (!dc.code.equals("1")) {
                failStr = dc.msg;
            }
        } catch (Exception e) {
            failStr = "获取数据异常，请稍后重试";
            e.printStackTrace();
        }
        return failStr;
    }

    /**
     * Sends the caller's form fields unencrypted to the URL from RequestBuilder.build. Code
     * handling matches the login variant, with -1 starting MainActivity every time.
     */
    protected String requestDataAndGetErrorMsgPost(
            RequestObject reqObj, DataClass dc, List<NameValuePair> params) {
        String requestUrl = RequestBuilder.build(reqObj);

        String failStr = "";

        try {
            IjConnect.doRequestpost(requestUrl, dc, params);
            if (dc.code == null) {
                failStr = "获取数据异常，请稍后重试";
            } else if (!TextUtils.isEmpty(dc.code)&&dc.code.equals("-1")) {
                failStr = dc.msg;
                Intent intent = new Intent(getActivity(),
                            MainActivity.class);
                SPreferencesmyy.setData(getActivity(), "againlogin",
                        "againlogin");
                startActivity(intent);
            } else if (!dc.code.equals("1")) {
                failStr = dc.msg;
            }
        } catch (Exception e) {
            failStr = "获取数据异常，请稍后重试";
            e.printStackTrace();
        }
        return failStr;
    }

    /**
     * Uses IjConnect.doRequest instead of the post call and logs dc.toString before the code
     * checks. Handling of -1 matches the login variant.
     */
    protected String requestDataAndGetErrorMsg(
            RequestObject reqObj, DataClass dc) {
        String requestUrl = RequestBuilder.build(reqObj);

        String failStr = "";

        try {
            IjConnect.doRequest(requestUrl, dc);
            Log.d("dev:" + dc.toString());
            if (dc.code == null) {
                failStr = "获取数据异常，请稍后重试";
            } else if (!TextUtils.isEmpty(dc.code)&&dc.code.equals("-1")) {
                failStr = dc.msg;
                Intent intent = new Intent(getActivity(),
                        MainActivity.class);
                SPreferencesmyy.setData(getActivity(), "againlogin",
                        "againlogin");
                startActivity(intent);
            } else if (!dc.code.equals("1")) {
                failStr = dc.msg;
            }
        } catch (Exception e) {
            failStr = "获取数据异常，请稍后重试";
            e.printStackTrace();

        }
        return failStr;
    }

    /**
     * Built by RequestBuilderMyy and checked only for null or "1"; a -1 code here just returns
     * dc.msg and starts no activity.
     */
    protected String requestDataAndGetErrorMsgMyy(
            RequestObjectmyy reqObj, DataClass dc) {
        String requestUrl = RequestBuilderMyy.build(reqObj);
        String failStr = "";
        try {
            IjConnect.doRequest(requestUrl, dc);
            if (dc.code == null) {
                failStr = "获取数据异常，请稍后重试";
            } else if (!dc.code.equals("1")) {
                failStr = dc.msg;
            }
        } catch (Exception e) {
            failStr = "获取数据异常，请稍后重试";
            e.printStackTrace();
        }
        return failStr;
    }



    protected void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the status_bar_height field of the internal dimen class by reflection to get a
     * resource id, then converts that dimension to pixels. Any failure, such as the class or field
     * being absent, leaves the result at 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            int x = Integer.parseInt(c.getField("status_bar_height")
                    .get(obj).toString());

            result = getActivity().getResources()
                    .getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * Resolves the theme's actionBarSize attribute and converts it to pixels for the current
     * display metrics; a theme without that attribute gives 0.
     */
    public int getActionBarHeight() {
        int result = 0;
        TypedValue tv = new TypedValue();
        if (getActivity().getTheme().resolveAttribute(
                android.R.attr.actionBarSize, tv, true))
            result = TypedValue.complexToDimensionPixelSize(tv.data,
                    getActivity().getResources().getDisplayMetrics());
        return result;
    }

    /**
     * Supplies a built-in base URL to the overload below, which appends school/uploadFace.jsp to
     * it.
     */
    protected String uploadFileAndGetErrorMsgPostParameter(
            RequestObject reqObj, String filePath, DataClass dc) {
        return uploadFileAndGetErrorMsgPostParameter(reqObj, filePath, dc,
                "http://api.host.example/daxue/");
    }

    protected String uploadFileAndGetErrorMsgPostParameter(
            RequestObject reqObj, String filePath, DataClass dc, String url) {
        // The base must end with a slash because the path is appended directly; a base ending in
        // daxue/ gives daxue/school/uploadFace.jsp.
        String requestUrl = url + "school/uploadFace.jsp";

        String failStr = "";
        Map<String, String> params = new HashMap<String, String>();
        // The upload carries CommonData.access_token as a text field and the file under the field
        // name uploadfile.
        params.put("access_token", CommonData.access_token);
        Map<String, File> files = new HashMap<String, File>();
        files.put("uploadfile", new File(filePath));
        try {
            String strResult = UploadImage.uploadFilePostParameter(requestUrl, params,
                    files);
            // The response text is parsed by dc's own getDataClassFromStr rather than by IjConnect
            // as in the other helpers.
            dc.getDataClassFromStr(strResult);
            if (dc.code == null) {
                failStr = "获取数据异常，请稍后重试";
            } else if (!dc.code.equals("1")) {
                // An empty msg on a non-1 code falls back to the generic message, so this method
                // returns an empty string only on success.
                failStr = TextUtils.isEmpty(dc.msg) ? "获取数据异常，请稍后重试" : dc.msg;
            }
        } catch (Exception e) {
            failStr = "获取数据异常，请稍后重试";
            e.printStackTrace();
        }
        return failStr;
    }
    /**
     * Runtime retention lets initComponents read this annotation by reflection; value names the
     * view id to use instead of the field name.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ ElementType.FIELD })
    public @interface ID {
        public String value();
    }

    /**
     * Only fields declared on holder's own class are scanned, and only those whose type is View or
     * a subclass. Each is looked up as an id resource in ctx's package, by its ID value if
     * annotated or else by its field name, then found under v. Example: Button btOk binds to id
     * btOk, and with ID("bt_ok") to id bt_ok.
     */
    public static void initComponents(Context ctx, View v, Object holder) {
        Class clazz = holder.getClass();
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            if (View.class.isAssignableFrom(field.getType())) {
                String idName = field.getName();
                ID idAnnotation = field.getAnnotation(ID.class);
                if (idAnnotation != null) {
                    idName = idAnnotation.value();
                }
                View view = v.findViewById(ctx
                        .getResources()
                        .getIdentifier(idName, "id",
                                ctx.getPackageName()));
                // When no view matches, the field keeps its current value rather than being set to
                // null.
                if (view != null) {
                    try {
                        field.set(holder, view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * doInBackground fills dc through requestDataAndGetErrorMsgPost off the main thread.
     * onPostExecute, on the main thread, either toasts the error or uses dc.updateInfo to decide
     * which dialog to show.
     */
    class CheckUpdateTask extends AsyncTask<Void, Void, String> {
        private UpdateInfoDataClass dc = new UpdateInfoDataClass();

        @Override
        protected String doInBackground(Void... params) {
            com.cn.eldevia.parser.RequestBuilder.RequestObject reqObj = new com.cn.eldevia.parser.RequestBuilder.RequestObject();
            reqObj.method = "app!appUpdateInfo";
            reqObj.map.put("verCode",
                    AppUtil.getVersionCode(getActivity()) + "");
            reqObj.map.put("verName",
                    AppUtil.getVersionName(getActivity()));
            reqObj.map.put("channelCode",
                    AppUtil.getChanel(getActivity()));
            reqObj.map.put("type", "ANDROID");

            return requestDataAndGetErrorMsgPost(reqObj, dc);
        }

        @Override
        protected void onPostExecute(String result) {
            // The fragment may have been detached while the request ran, and everything below
            // needs getActivity.
            if (getActivity() == null) {
                return;
            }
            // A non-empty result is an error message; an empty one means code "1", and only then
            // is dc.updateInfo read.
            if (!TextUtils.isEmpty(result)) {
                showToast(result);
            } else {
                if (dc.updateInfo != null) {
                    final UpdateInfo info = dc.updateInfo;
                    /**
                     * 升级
                     */
                    if (mDialogView == null) {

                        updateView = getActivity().getLayoutInflater()
                                .inflate(R.layout.item_update_view, null);

                        mDialogView = new DialogView(getActivity(),
                                updateView);
                        btOkUpdate = (Button) updateView
                                .findViewById(R.id.btOkUpdate);
                        btOkUpdateDouble = (Button) updateView
                                .findViewById(R.id.btOkUpdateDouble);
                        btCancelDouble = (Button) updateView
                                .findViewById(R.id.btCancelDouble);
                        tvShowMsg = (TextView) updateView
                                .findViewById(R.id.tvShowMsg);
                        llupdateonebutton = (LinearLayout) updateView
                                .findViewById(R.id.llupdateonebutton);
                        llupdateTwobutton = (LinearLayout) updateView
                                .findViewById(R.id.llupdateTwobutton);
                    }

                    tvShowMsg.setText(info.updateInfo);
                    // Listeners are set again on each check so they use this check's updateUrl
                    // rather than one captured earlier.
                    btOkUpdate.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {


                            Intent intent = new Intent(getActivity(),
                                    UpdateSoftActivity.class);
                            intent.putExtra("updateUrl", info.updateUrl);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    });
                    btOkUpdateDouble.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(getActivity(),
                                    UpdateSoftActivity.class);
                            intent.putExtra("updateUrl", info.updateUrl);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    });
                    btCancelDouble.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            mDialogView.dismiss();
                        }
                    });
                    // The forced threshold is tested first. Example: installed 5 with
                    // forceUpdateCode 6 shows only the one-button row. forceUpdateCode 5 with
                    // optionalUpdateCode 7 shows only the two-button row. Both at 5 or lower show
                    // no dialog.
                    if (AppUtil.getVersionCode(getActivity()) < info.forceUpdateCode) {
                        llupdateonebutton.setVisibility(View.VISIBLE);
                        llupdateTwobutton.setVisibility(View.GONE);
                        mDialogView.show();
                    } else if (AppUtil.getVersionCode(getActivity()) < info.optionalUpdateCode) {
                        llupdateonebutton.setVisibility(View.GONE);
                        llupdateTwobutton.setVisibility(View.VISIBLE);
                        mDialogView.show();

                    }

                }
            }
        }
    }

}
