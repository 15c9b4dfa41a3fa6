package com.cn.eldevia.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.cn.eldevia.R;

/**
 * A dialog that shows the view it is given (the update prompt, the school choice list).
 */
public class DialogView extends Dialog {

	public DialogView(Context context, View view) {
		super(context, R.style.dialog);
		setContentView(view);
	}
}
