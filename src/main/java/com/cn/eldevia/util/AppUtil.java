/*
 * Static helpers for an Android app: package lookup and launching, network state and type, dp and
 * px conversion, time formatting and parsing, device identifiers, view text, rounded bitmaps,
 * pop-up list menus, dialing, installing and number strings. Most methods take a Context and read
 * a system service or the package manager through it; the class keeps no state between calls.
 * Several helpers catch lookup or parse failures and return false, zero or an empty string instead
 * of throwing. The three getPopupWindow overloads build the same full-screen list popup and differ
 * only in what an item click does before the popup closes.
 */
package com.cn.eldevia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.eldevia.R;
import com.cn.eldevia.adapter.CommonAdapter;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtil {

    /**
     * 检测应用程序是否安装
     *
     * @param appPkgName 包名
     */
    public static boolean haveInstallApp(Context context, String appPkgName) {
        // Null, empty or whitespace-only names are rejected before the package manager is asked.
        if (appPkgName == null || appPkgName.trim().length() == 0) {
            return false;
        }

        PackageInfo packageInfo = null;
        // An unknown package throws NameNotFoundException, which leaves packageInfo null, so the
        // method prints the trace and answers false.
        try {
            packageInfo = context.getPackageManager().getPackageInfo(appPkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return (packageInfo != null);
    }

    /**
     * 运行应用程序
     */
    public static void launchApp(Context ctx, String pkgName) {
        PackageManager pckMan = ctx.getPackageManager();
        Intent n = new Intent();
        n = pckMan.getLaunchIntentForPackage(pkgName);
        // getLaunchIntentForPackage gives null when no launch intent is found for the package, and
        // then nothing is started.
        if (n != null) {
            ctx.startActivity(n);
        }
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetAvailable(Context context) {
        boolean haveConnectedNetwork = false;

        // 判断网络是否可用
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service the device is treated as offline.
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo netInfo = connectivityManager
                    .getActiveNetworkInfo();
            // Needs an active network that reports isConnected and is in state CONNECTED; no
            // active network gives false.
            if ((netInfo != null) && netInfo.isConnected()
                    && (netInfo.getState() == NetworkInfo.State.CONNECTED)) {
                haveConnectedNetwork = true;
            }
        }

        return haveConnectedNetwork;
    }

    /**
     * dip转pix
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 11 dp at density 1.5 gives 16.5 + 0.5
        // = 17.0, so 17 px.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * pix转dip
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dip2px with the same rounding: 17 px at density 1.5 gives 11.33 + 0.5 =
        // 11.83, so 11 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取当前时间 time
     */
    public static String getCurrentTime(String format, long inTimeInMillis) {
        // The pattern follows android.text.format.DateFormat rules and the time is epoch
        // milliseconds.
        return DateFormat.format(format, inTimeInMillis).toString();
    }

    public static long timeString2Long(String format, String time) {
        // Parses with the default locale; a time that does not fit the pattern throws, the trace
        // is printed and 0 is returned.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        long millionSeconds = 0;
        try {
            millionSeconds = sdf.parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millionSeconds;
    }

    public static boolean isNumeric(String str) {
        if (str == null) {
            return false;
        } else {
            // matches() must cover the whole string, so only one or more ASCII digits pass: "123"
            // is true, "", "-1" and "1.5" are false.
            Pattern pattern = Pattern.compile("[0-9]+");
            return pattern.matcher(str).matches();
        }
    }

    /**
     * 获取设备名称
     *
     * @return 设备名称
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        // The case-sensitive prefix check avoids repeating the maker: maker "abc" with model "abc
        // 7" gives "Abc 7", while model "Z9" gives "Abc Z9".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private static String capitalize(String s) {
        // Null or empty input gives "", and only the first character is ever changed.
        if (s == null || s.length() == 0) {
            return "";
        }

        char first = s.charAt(0);

        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * 获取IMEI
     */
    public static String getImei(Context ctx, String type) {
        String result = "";

        TelephonyManager mTelephonyMgr =
                (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // type must be exactly "imei" or "imsi"; any other value leaves the result empty.
        if ("imei".equals(type)) {
            result = mTelephonyMgr.getDeviceId();
        } else if ("imsi".equals(type)) {
            result = mTelephonyMgr.getSubscriberId();
        }

        // A null identifier from the telephony manager is turned into "" so callers never get
        // null.
        if (TextUtils.isEmpty(result)) {
            result = "";
        }

        return result;
    }

    /**
     * get app chanel
     */
    public static String getChanel(Context ctx) {
        Object value = null;
        try {
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(
                    ctx.getPackageName(), PackageManager.GET_META_DATA);
            // When the app has no meta-data, metaData is null and the resulting
            // NullPointerException is swallowed by the catch, so the result is ""; a present value
            // is returned via toString.
            value = ai.metaData.get("CHANNEL");
        } catch (Exception e) {
            // ignore
        }
        return (value != null ? value.toString() : "");
    }

    /**
     * get apk source dir
     */
    public static String getSourceDir(Context ctx) {
        String value = null;
        try {
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            // sourceDir is the path of the installed package file; any lookup failure yields "".
            value = ai.sourceDir;
        } catch (Exception e) {
            // ignore
        }
        return (value != null ? value.toString() : "");
    }

    /**
     * 获取应用版本名称
     *
     * @param context 上下文
     * @return 版本名称
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // The declared versionName is returned as is; only a failed lookup maps to "".
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取应用版本号
     *
     * @param context 上下文
     * @return 版本号
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // A failed lookup returns 0 as the version code.
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static String getMacAdress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();

        // Returns "" when there is no connection info or no MAC address is reported.
        if (info != null && info.getMacAddress() != null)
            return info.getMacAddress();
        else
            return "";
    }

    /**
     * Selects whether setViewText passes text through Html.fromHtml or sets it as given.
     */
    public static enum TextType {
        TYPE_TEXT, TYPE_HTML;
    }

    public static void setViewText(View v, CharSequence text, boolean hide, TextType type) {
        if (v != null) {
            // With hide true, null or empty text makes the view GONE; with hide false the view is
            // always made visible and given the text.
            if (TextUtils.isEmpty(text) && hide) {
                v.setVisibility(View.GONE);
            } else {
                v.setVisibility(View.VISIBLE);
                // HTML mode casts text to String, so callers must pass a String here.
                if (type == TextType.TYPE_HTML) {
                    text = Html.fromHtml((String) text);
                }
                // Views that are not text views are only made visible; their content is left
                // alone.
                if (v instanceof TextView) {
                    ((TextView) v).setText(text);
                } else if (v instanceof EditText) {
                    ((EditText) v).setText(text);
                } else if (v instanceof Button) {
                    ((Button) v).setText(text);
                }
            }
        }
    }

    public static void setViewText(TextView tv, CharSequence text) {
        // Plain text that never hides the view, even when empty.
        setViewText(tv, text, false, TextType.TYPE_TEXT);
    }

    public static void setViewHtml(View v, String text) {
        // HTML text that never hides the view.
        setViewText(v, text, false, TextType.TYPE_HTML);
    }

    /**
     * 转化为圆角
     *
     * @param bitmap 传入Bitmap对象
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        // The output has the bitmap's size in ARGB_8888; pixels is the corner radius in pixels for
        // both axes.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = pixels;

        paint.setAntiAlias(true);
        // Clearing to fully transparent lets the corners outside the rounded rectangle stay
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // Only the alpha of this opaque fill matters; it marks the area the next draw may keep.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the source bitmap only where the rounded rectangle was drawn, which cuts
        // the corners off.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Drawable转化为圆角
     *
     * @param drawable 传入Drawable对象
     */
    public static Drawable toRoundCorner(Drawable drawable, int pixels) {
        // The drawable must be a BitmapDrawable, or the cast throws ClassCastException.
        Bitmap b = ((BitmapDrawable) drawable).getBitmap();
        Drawable d = new BitmapDrawable(toRoundCorner(b, pixels));
        return d;

    }

    /**
     * 获取分辨率 -- 宽
     */
    public static int getDisplayWidth(Context context) {
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }

    /**
     * 获取分辨率 -- 高
     */
    public static int getDisplayHeight(Context context) {
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.heightPixels;
    }

    /**
     * 获取SD卡路径
     */
    public static String getSDPath() {
        String pathString = "";
        // 判断sd卡是否存在
        boolean sdCardExist = isSDCardMounted();
        // Returns "" when external storage is not mounted; otherwise the root path is also printed
        // to standard output.
        if (sdCardExist) {
            File sdDir = Environment.getExternalStorageDirectory();// 获取根目录
            System.out.println("根目录" + sdDir.toString());
            pathString = sdDir.toString();
        }
        return pathString;
    }

    /**
     * 检查SD卡是否存在
     */
    public static boolean isSDCardMounted() {
        // Only MEDIA_MOUNTED counts, so storage mounted read-only returns false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 安装apk
     */
    public static void installApk(Context context, File apkfile) {
        // A null or missing file opens nothing.
        if (apkfile != null && apkfile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the installer.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    public static String getNetWorkType(Context context) {
        String mNetWorkType = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo(); // 获取网络的连接情况

        // An active Wi-Fi network gives "WIFI"; any other case, including no active network, falls
        // back to the telephony network type.
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            mNetWorkType = "WIFI";
        } else {
            int networkType;
            TelephonyManager telMgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            networkType = telMgr.getNetworkType();

            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    mNetWorkType = "CDMA";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    mNetWorkType = "EDGE";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    mNetWorkType = "EVDO_0";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    mNetWorkType = "EVDO_A";
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    mNetWorkType = "GPRS";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    mNetWorkType = "HSDPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    mNetWorkType = "HSPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    mNetWorkType = "HSUPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    mNetWorkType = "UMTS";
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    mNetWorkType = "1xRTT";
                    break;
                // TD-SCDMA is named too; any type not listed, including unknown, leaves the name empty.
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    mNetWorkType = "TD-SCDMA";
                    break;
            }
        }

        return mNetWorkType;
    }

    /**
     * 拨打电话
     */
    public static void callNumber(Context ctx, String number) {
        // A null or empty number starts nothing; ACTION_DIAL opens the dialer with the number
        // filled in and does not place the call.
        if (!TextUtils.isEmpty(number)) {
            Intent i = new Intent(android.content.Intent.ACTION_DIAL,
                    Uri.parse("tel:" + number));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(i);
        }
    }

    /**
     * 对象拷贝
     *
     * @param objDesc 目标对象
     * @param objSrc 源对象
     * @return 源对象不为空时返回true
     */
    public boolean copy(Object objDesc, Object objSrc) {
        // Copies every field declared by the source's own class, private ones included, but not
        // inherited fields; a field the target lacks throws per field, which is printed and
        // skipped, and the result is still true whenever objSrc is non-null.
        boolean isSuccess = false;
        if (objSrc != null) {
            Class<?> clazz = objSrc.getClass();
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                try {
                    field.set(objDesc, field.get(objSrc));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * Receives item clicks from the getPopupWindow overloads before the popup is dismissed.
     */
    public interface HandlerItemCallBack {
        public void handle(AdapterView<?> parent, View view, int position, long id);

    }

    /**
     * Item clicks write the chosen item into vSet, so items must be Strings for a TextView target
     * or Integer drawable resource ids for an ImageView target; any other vSet is left unchanged.
     */
    public static PopupWindow getPopupWindow(Context ctx,
                                             final CommonAdapter adapter, String title, final View vSet) {
        View v = View.inflate(ctx, R.layout.popmenu_bank, null);
        final PopupWindow popMenu = new PopupWindow(v,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ListView lvPopMenu = (ListView) v.findViewById(R.id.lvPopMenu);
        lvPopMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (vSet instanceof TextView) {
                    ((TextView) vSet).setText((String) adapter.getItem(position));
                } else if (vSet instanceof ImageView) {
                    ((ImageView) vSet).setImageResource((Integer) adapter.getItem(position));
                }
                popMenu.dismiss();
            }
        });
        // A click on the root view, outside the list items, closes the popup.
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popMenu.dismiss();

            }
        });
        lvPopMenu.setAdapter(adapter);
        ((TextView) v.findViewById(R.id.tvTitlePopmenu)).setText(title);
        // Focusable plus outside-touchable lets the popup take key input and receive touches
        // outside its content; an empty BitmapDrawable is set as its background.
        popMenu.setFocusable(true);
        popMenu.setOutsideTouchable(true);
        popMenu.update();
        popMenu.setBackgroundDrawable(new BitmapDrawable());
        return popMenu;
    }

    /**
     * Same popup as the vSet overload, but an item click is handed to handlerItemCallBack, which
     * must be non-null, and nothing is written into a view.
     */
    public static PopupWindow getPopupWindow(Context ctx,
                                             final CommonAdapter adapter, String title,
                                             final HandlerItemCallBack handlerItemCallBack) {
        View v = View.inflate(ctx, R.layout.popmenu_bank, null);
        final PopupWindow popMenu = new PopupWindow(v,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ListView lvPopMenu = (ListView) v.findViewById(R.id.lvPopMenu);
        lvPopMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The callback runs before dismiss, while the popup's list is still attached.
                handlerItemCallBack.handle(parent, view, position, id);
                popMenu.dismiss();
            }
        });
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popMenu.dismiss();

            }
        });
        lvPopMenu.setAdapter(adapter);
        ((TextView) v.findViewById(R.id.tvTitlePopmenu)).setText(title);
        popMenu.setFocusable(true);
        popMenu.setOutsideTouchable(true);
        popMenu.update();
        popMenu.setBackgroundDrawable(new BitmapDrawable());
        return popMenu;
    }

    /**
     * An item click first writes the item into vSet, then calls the callback, then dismisses the
     * popup.
     */
    public static PopupWindow getPopupWindow(Context ctx,
                                             final CommonAdapter adapter, String title, final View vSet,
                                             final HandlerItemCallBack handlerItemCallBack) {
        View v = View.inflate(ctx, R.layout.popmenu_bank, null);
        final PopupWindow popMenu = new PopupWindow(v,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ListView lvPopMenu = (ListView) v.findViewById(R.id.lvPopMenu);
        lvPopMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (vSet instanceof TextView) {
                    ((TextView) vSet).setText((String) adapter.getItem(position));
                } else if (vSet instanceof ImageView) {
                    ((ImageView) vSet).setImageResource((Integer) adapter.getItem(position));
                }
                handlerItemCallBack.handle(parent, view, position, id);
                popMenu.dismiss();
            }
        });

        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popMenu.dismiss();
            }
        });
        lvPopMenu.setAdapter(adapter);
        ((TextView) v.findViewById(R.id.tvTitlePopmenu)).setText(title);
        popMenu.setFocusable(true);
        popMenu.setOutsideTouchable(true);
        popMenu.update();
        popMenu.setBackgroundDrawable(new BitmapDrawable());
        return popMenu;
    }

    /**
     * 设置EditText提示文字的字号
     *
     * @param et 输入框
     * @param hint 提示文字
     * @param size 字号（dp）
     */
    public static void setEditTextHintSize(EditText et, String hint, int size) {
        SpannableString ss = new SpannableString(hint);// 定义hint的值
        // The true flag makes size count in dp; the span covers the whole hint, so only the hint
        // shrinks or grows, not the typed text.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);// 设置字体大小 true表示单位是dp
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        et.setHint(new SpannedString(ss));
    }

    /**
     * 非数（String）转数（Double）
     */
    public static double moneyToNum(String string) {
        if (!TextUtils.isEmpty(string)) {
            // Commas are stripped before parsing, so "1,234.50" gives 1234.5; null, empty or
            // unparsable text gives 0.
            string = string.replace(",", "");
            try {
                return Double.parseDouble(string);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0.00d;
    }

    /**
     * 数字字符串按格式转字符串（String）
     */
    public static String getAmountString(String amount, String format) {
        // The default pattern groups thousands and keeps two decimals: "1234.5" becomes "1,234.50"
        // under a locale using ',' and '.'.
        if (format == null) {
            format = ",##0.00";
        }

        DecimalFormat myFormatter = new DecimalFormat(format);
        // Symbols come from the default locale, and an amount that is not a number throws
        // NumberFormatException to the caller.
        String output = myFormatter.format(Double.parseDouble(amount));
        return output;
    }

    /**
     * 判断字符串的字符是否是全部相等
     */
    public static boolean isCharAllSame(String content) {
        // Compares every character with the first: "aaa" and "a" give true, "aab" gives false;
        // null or empty gives false.
        if (!TextUtils.isEmpty(content)) {
            char flag = content.charAt(0);
            char[] inputs = content.toCharArray();
            for (char sub : inputs) {
                if (flag != sub) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /*
    *  判断是否包含数字
    */
    public static boolean hasDigit(String content) {
        boolean flag = false;

        if (TextUtils.isEmpty(content)) {
            return flag;
        }

        // Since '.' does not match line breaks, text that contains a line break returns false even
        // when it holds digits; otherwise any single ASCII digit anywhere makes it true.
        Pattern p = Pattern.compile(".*\\d+.*");
        Matcher m = p.matcher(content);
        if (m.matches()) flag = true;
        return flag;
    }
}
