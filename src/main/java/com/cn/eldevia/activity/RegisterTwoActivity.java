/*
 * Middle registration step: it reads the student details passed by RegisterOneActivity and shows
 * them on one line. When the next button is tapped, it forwards the same five extras to
 * RegisterThreeActivity. Its static instance lets RegisterThreeActivity finish it after a
 * successful bind.
 */
package com.cn.eldevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.eldevia.R;

public class RegisterTwoActivity extends IjActivity implements
		View.OnClickListener {

	@ID("llregistertwo")
	private LinearLayout mlllregistertwo;
	@ID("tvstuMsg")
	private TextView mTvstuMsg;
	@ID("btRgitserNextTwo")
	private Button mBtRgitserNextTwo;

	private String name;
	private String gradename;
	private String classname;
	private String schoolcode;
	private String studentno;
	public static RegisterTwoActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_two);
		initControl();
	}

	/** 初始化 */
	private void initControl() {
		setTitleStr("注册");
		setLeftBtnClick();
		instance = this;
		mBtRgitserNextTwo.setOnClickListener(this);
		// 得到上页面获取的数据
		name = getIntent().getStringExtra("name");
		gradename = getIntent().getStringExtra("gradename");
		classname = getIntent().getStringExtra("classname");
		// The key "studentno " with its trailing space must match the key used by
		// RegisterOneActivity and RegisterThreeActivity.
		studentno = getIntent().getStringExtra("studentno ");
		schoolcode = getIntent().getStringExtra("schoolcode");
		// Missing extras appear as the text "null", because string concatenation is used here.
		mTvstuMsg.setText(studentno + "  " + name + "  " + gradename + "  "
				+ classname);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btRgitserNextTwo:
			// 绑定手机号
			Intent intent = new Intent(mContext, RegisterThreeActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("gradename", gradename);
			intent.putExtra("classname", classname);
			intent.putExtra("studentno ", studentno);
			intent.putExtra("schoolcode", schoolcode);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
