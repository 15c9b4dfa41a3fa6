package com.cn.eldevia.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cn.eldevia.R;

/**
 * The loading dialog of the screens (dialog_loading with its message). It may be shown and
 * dismissed any number of times and at any moment: a show while showing and a dismiss while
 * hidden do nothing.
 */
public class LoadingDialog extends DialogFragment {
	private String mMsg = "加载中";
	private TextView mTvMsg;
	private boolean mShown;

	public void setMsg(String msg) {
		mMsg = msg;
		if (mTvMsg != null) {
			mTvMsg.setText(msg);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.fragementdialog);
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_loading, null);
		mTvMsg = (TextView) v.findViewById(R.id.id_dialog_loading_msg);
		mTvMsg.setText(mMsg);
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		if (!mShown) {
			mShown = true;
			manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
		}
	}

	@Override
	public void dismiss() {
		// Removing the fragment closes its dialog. No manager: the screen it was shown on is
		// gone, and the dialog with it.
		FragmentManager manager = getFragmentManager();
		if (mShown && manager != null) {
			manager.beginTransaction().remove(this).commitAllowingStateLoss();
		}
		mShown = false;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The back key closed it.
		mShown = false;
		super.onCancel(dialog);
	}
}
