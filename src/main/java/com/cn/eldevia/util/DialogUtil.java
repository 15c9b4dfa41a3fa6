/*
 * Builds the app's dialogs from its own layouts: a two-button confirm dialog with a fixed size and
 * a loading dialog with a message. Both builders return the dialog unshown; callers then pass it
 * to showDialog and later dismissDialog, which skip null dialogs and redundant show or dismiss
 * calls.
 */
package com.cn.eldevia.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn.eldevia.R;

public class DialogUtil {
    /**
     * Each button dismisses the dialog first and then calls its listener, which may be null;
     * because setCancelable(false) is used, the back key does not close the dialog, so only the
     * two buttons do.
     */
    public static Dialog showTwoButtonDialog(Context context, String dialogContent, String okButtonText,
                                             String noButtonText, final View.OnClickListener okClickListener, final View.OnClickListener noClickListener){
        final Dialog dialog = new Dialog(context, R.style.progressDialog);
        View v= LayoutInflater.from(context).inflate(R.layout.dialog_two_button,null);
        TextView tv_content=((TextView)v.findViewById(R.id.tv_content));
        Button bt_ok =((Button)v.findViewById(R.id.bt_ok));
        Button bt_no =((Button)v.findViewById(R.id.bt_no));
        tv_content.setText(dialogContent);
        bt_ok.setText(okButtonText);
        bt_no.setText(noButtonText);
        bt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if(noClickListener!=null){
                    noClickListener.onClick(view);
                }
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if(okClickListener!=null){
                    okClickListener.onClick(view);
                }
            }
        });
        dialog.setContentView(v);
        dialog.setCancelable(false);
        // The window is sized after setContentView to 275 by 145 dp, converted to pixels by
        // ScreenUtils.dip2px.
        dialog.getWindow().setLayout(ScreenUtils.dip2px(context,275), ScreenUtils.dip2px(context,145));
        return dialog;
    }

    public static void showDialog(Activity activity, Dialog dialog) {
        // Shows the dialog only when the activity is not finishing, the dialog exists and it is
        // not already visible, so repeated calls do nothing.
        if (!activity.isFinishing() && dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismissDialog(Activity activity, Dialog dialog) {
        // Dismisses only a dialog that is showing, also while the activity is finishing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * cancelable decides whether the back key closes the loading dialog; the message is set once
     * here and the dialog is returned unshown.
     */
    public static Dialog getProgressDialog(Context context, String content, boolean cancelable) {
        Dialog dialog = new Dialog(context, R.style.fragementdialog);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        ((TextView) v.findViewById(R.id.id_dialog_loading_msg)).setText(content);
        dialog.setContentView(v);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
