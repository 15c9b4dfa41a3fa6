/*
 * A compound layout that inflates view_running_count into itself and exposes setters for a count
 * text, a distance text and a GPS signal icon. Every constructor runs init. init inflates first,
 * then looks up the child views, then attaches a click handler on the parent layout that starts
 * RunningRecordsAnalysisActivity with the given context.
 */
package com.cn.eldevia.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.eldevia.R;
import com.cn.eldevia.activity.RunningRecordsAnalysisActivity;

public class RunningCountView extends RelativeLayout {
	private TextView tv_count;
	private TextView tv_kil;
    private ImageView iv_gps;
    private RelativeLayout rl_parent;
	public RunningCountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	public RunningCountView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public RunningCountView(Context context) {
		super(context);

		init(context);
	}

	private void init(Context context) {
		// Inflating with this as the root attaches the layout's views as children, which findView
		// then searches.
		View.inflate(context, R.layout.view_running_count, this);
		findView();
		setListener(context);

	}

	private void findView() {
		tv_count = (TextView) findViewById(R.id.tv_count_value);
		tv_kil=(TextView)findViewById(R.id.tv_kil_value);
		iv_gps=(ImageView)findViewById(R.id.iv_gps);
		rl_parent=(RelativeLayout)findViewById(R.id.rl_parent);
	}
    
	public void setCount(String count){
		tv_count.setText(count);
	}
	
	public void setKil(String kil){
		tv_kil.setText(kil);
	}
	
	private void setListener(final Context context) {
		//跳转到明细界面
		rl_parent.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
                Intent i = new Intent(context,RunningRecordsAnalysisActivity.class);
                context.startActivity(i);
			}
		});
		
	}
    
	/**
	 * Groups the count in threes: 0-2 shows gps_d, 3-5 gps_c, 6-8 gps_b, and 9 and up gps_a after
	 * the cap at 3. A count of -3 or lower gives a negative state that matches no case, leaving
	 * the icon unchanged.
	 */
	public void setGpsSign(int gpsNum){
		int state=gpsNum/3;
		if(state>3){
			state=3;
		}
		
		
		switch (state) {
		case 0:
			iv_gps.setImageResource(R.drawable.gps_d);
			break;
		case 1:
			iv_gps.setImageResource(R.drawable.gps_c);
			break;
		case 2:
			iv_gps.setImageResource(R.drawable.gps_b);
			break;
		case 3:
			iv_gps.setImageResource(R.drawable.gps_a);
			break;
		}
		
	}
}
