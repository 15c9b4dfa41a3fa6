/*
 * Base activity that gives subclasses one shared loading dialog. showProgressDialog builds it on
 * first use and re-shows it on later calls, and closeProgressDialog dismisses it. Both skip
 * showing or dismissing while the activity is finishing.
 */
package com.cn.eldevia.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.eldevia.R;

public class BaseActivity extends Activity {

    protected ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 打开进度条
     */
    protected void showProgressDialog() {
        // The dialog is built only once; later calls reuse it and show it again only if it is
        // hidden.
        if(mProgressDialog == null){
            LayoutInflater inflaterDl = (LayoutInflater) this
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflaterDl.inflate(R.layout.progress_dialog, null);
            ImageView img = (ImageView)layout.findViewById(R.id.progress_dialog_img);
            TextView txt = (TextView)layout.findViewById(R.id.progress_dialog_txt);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading_dialog_progressbar);
            img.setAnimation(animation);
            // ProgressDialog.show displays a stock dialog first; setContentView then replaces its
            // content with the inflated layout holding the animated image and text.
            mProgressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading));
            txt.setText("加载中");
            mProgressDialog.setContentView(layout);
            mProgressDialog.setCanceledOnTouchOutside(false);
            // Back can cancel the dialog, but touches outside it cannot.
            mProgressDialog.setCancelable(true);
            if (!isFinishing()) {
                mProgressDialog.show();
            }
        } else {
            if (!mProgressDialog.isShowing()) {
                if (!isFinishing()) {
                    mProgressDialog.show();
                }
            }
        }
    }

    protected void closeProgressDialog(){
        // Call only after showProgressDialog has created the dialog, since mProgressDialog is null
        // before then.
        if(mProgressDialog.isShowing()){
            if (!isFinishing()) {
                mProgressDialog.dismiss();
            }
        }
    }
}
