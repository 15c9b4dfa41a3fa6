/*
 * Loads one self-test fitness record and shows it in a layout chosen by the record's grade code.
 * initCotrol reads the "showtime" and "id" extras and the stored token and sex, sets the labels
 * and icons that depend on sex, tints the system bars, then starts GetSelfTestScoreTask. The task
 * posts "app!getSelfTestScore" in the background; onPostExecute reads dc.data.gradeno. Codes
 * "11"/"12", "13"/"14" and "15"/"16" each get a one-row ListView with its own row layout, holder
 * class and callback; any other code fills the fixed views inside the scroll view. A non-empty
 * error result opens MainActivity instead.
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
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn.eldevia.R;
import com.cn.eldevia.adapter.CommonAdapter;
import com.cn.eldevia.adapter.CommonAdapter.HandleCallBack;
import com.cn.eldevia.common.CommonData;
import com.cn.eldevia.dataclass.GetSelfTestScoreDataClass;
import com.cn.eldevia.dataclass.GetSelfTestScoreDataClass.DataInfo;
import com.cn.eldevia.parser.RequestBuilder;
import com.cn.eldevia.util.SPreferencesmyy;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelfRateDeatailActivity extends IjActivity {
	/**
	 * Icon for the pull-up or sit-up item; initCotrol picks its drawable by sex.
	 */
	@ID("ivyintixiangshangyangwoqizuo")
	private ImageView mIvivyintixiangshangyangwoqizuo;
	/**
	 * Icon for the 1000 m or 800 m run item; initCotrol picks its drawable by sex.
	 */
	@ID("ivyiqianbabaimipao")
	private ImageView mIvivyiqianbabaimipao;
	@ID("lllayoutself")
	private LinearLayout mLlllayoutself;
	@ID("tvwushimipaolevelname")
	private TextView mTvtvwushimipaolevelname;
	@ID("tvwushimipaoscore")
	private TextView mTvtvwushimipaoscore;
	@ID("tvshengaolevelname")
	private TextView mTvtvshengaolevelname;
	@ID("tvshengapscore")
	private TextView mTvtvshengapscore;
	@ID("tvtizhonglevelname")
	private TextView mTvtvtizhonglevelname;
	@ID("tvtizhongscore")
	private TextView mTvtvtizhongscore;
	@ID("tvtizhongzhishuscore")
	private TextView mTvtvtizhongzhishuscore;
	@ID("tvtizhongzhishulevelname")
	private TextView mTvtvtizhongzhishulevelname;
	@ID("tvfeihuolianglevelname")
	private TextView mTvtvfeihuolianglevelname;
	@ID("tvfeihuoliangscore")
	private TextView mTvtvfeihuoliangscore;
	@ID("tvzuoweitiqianqulevelname")
	private TextView mTvtvzuoweitiqianqulevelname;
	@ID("tvzuoweitiqianquscore")
	private TextView mTvtvzuoweitiqianquscore;
	@ID("tvlidingtiaoyuanlevelname")
	private TextView mTvtvlidingtiaoyuanlevelname;
	@ID("tvlidingtiaoyuanscore")
	private TextView mTvtvlidingtiaoyuanscore;
	/**
	 * Level name of pull-ups for "男", or of sit-ups otherwise; onPostExecute decides which result
	 * fills it.
	 */
	@ID("tvyintixiangshanglevelname")
	private TextView mTvtvyintixiangshanglevelnameandyangwoqizuo;
	@ID("tvyintixiangshangscore")
	private TextView mTvtvyintixiangshangscore;
	/**
	 * Level name of the 1000 m run for "男", or of the 800 m run otherwise.
	 */
	@ID("tvyiqianmipaolevelname")
	private TextView mTvtvyiqianmipaolevelnameandbabaimipao;
	@ID("tvyiqianmipaoscore")
	private TextView mTvtvyiqianmipaoscore;
	/**
	 * Total score of the record, shown only in the scroll-view layout.
	 */
	@ID("tvzongfensele")
	private TextView mTtvzongfensele;
	@ID("tvlevelnamesele")
	private TextView mTtvlevelnamesele;
	@ID("tvselfshengaoself")
	private TextView mTtvselfshengao;
	@ID("tvselftizhongself")
	private TextView mTtvselftizhong;
	@ID("tvselftizhongzhishuself")
	private TextView mTtvselftizhongzhishu;
	@ID("tvselffeihuoliangself")
	private TextView mTtvselffeihuoliang;
	@ID("tvselfwushimipaoself")
	private TextView mTtvselfwushimipao;
	@ID("tvselfzuoweitiqianquself")
	private TextView mTtvselfzuoweitiqianqu;
	@ID("tvselflidingtiaoyuanself")
	private TextView mTtvselflidingtiaoyuan;
	@ID("tvselfyintixiangshangself")
	private TextView mTtvselfyintixiangshang;
	@ID("tvselfyiqianmipaoself")
	private TextView mTtvselfyiqianmipaoself;
	/**
	 * Header text set to the "showtime" extra.
	 */
	@ID("tvSelftime")
	private TextView mTvtvSelftime;
	/**
	 * One-row list used for grade codes 11 to 16; hidden for all other codes.
	 */
	@ID("lvallgrade")
	private ListView lvallgrade;
	/**
	 * Fixed detail layout used for every non-empty grade code outside 11 to 16.
	 */
	@ID("svselfratedetail")
	private ScrollView svselfratedetail;
	@ID("tvyangwoqizuoyintixiangshangname")
	private TextView mTvtvyangwoqizuoyintixiangshangname;
	@ID("tvyangwoqizuoyintixiangshangdanwei")
	private TextView mTvtvyangwoqizuoyintixiangshangdanwei;
	@ID("tvyiqianbabaimipaonam")
	private TextView mTvtvyiqianbabaimipaonam;
	/**
	 * Backing list for the grade 11/12 adapter; onPostExecute clears it and adds the single loaded
	 * record, so it holds at most one item.
	 */
	private List<DataInfo> mListx;
	/**
	 * Backing list for the grade 13/14 adapter, filled the same way with at most one record.
	 */
	private List<DataInfo> mListm;
	/**
	 * Backing list for the grade 15/16 adapter, filled the same way with at most one record.
	 */
	private List<DataInfo> mListb;
	/**
	 * Created in the first gradeno pass of onPostExecute and notified in the second pass. Both
	 * passes test the same codes, so the adapter exists before it is notified.
	 */
	private CommonAdapter mAdapter;
	/**
	 * Read from preferences, defaulting to "男". It picks the labels in initCotrol and which
	 * results fill the shared run and pull-up/sit-up views later.
	 */
	private String sex;
	/**
	 * Stored token, defaulting to "". It is sent with the request as "access_token".
	 */
	private String access_token;
	/**
	 * Record id taken from the "id" extra and sent as "testid".
	 */
	private String id;
	/**
	 * Grade code from the response; it selects the list layout or the scroll view.
	 */
	private String gradeno;
	/**
	 * Date text from the "showtime" extra. It goes to the header and to the grade text of each
	 * list row.
	 */
	private String showtime;
	/**
	 * The layout is set before initCotrol because initCotrol writes to the view fields straight
	 * away.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selfratedeatail);
		initCotrol();
		
	}
	
	/**
	 * Only delegates; nothing of this screen is saved, so a recreated activity runs onCreate and
	 * requests the record again.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * Sets the title and back button, reads the inputs, adapts the labels to sex and starts the
	 * load. It must run after setContentView, and the task it starts depends on id and
	 * access_token being set first.
	 */
	private void initCotrol() {
		setTitleStr("自测记录");
		setLeftBtnClick();
		showtime = getIntent().getStringExtra("showtime");
		mListx= new ArrayList<GetSelfTestScoreDataClass.DataInfo>();
		mListm= new ArrayList<GetSelfTestScoreDataClass.DataInfo>();
		mListb= new ArrayList<GetSelfTestScoreDataClass.DataInfo>();
		access_token = SPreferencesmyy.getData(mContext, "access_token", "")
				.toString();
		sex = SPreferencesmyy.getData(mContext, "sex", "男")
				.toString();
		// Any value other than "男", including an empty one, gets the 800 m run and sit-up icons
		// and labels.
		if (!TextUtils.isEmpty(sex) && "男".equals(sex)) {
			mIvivyiqianbabaimipao.setBackgroundResource(R.drawable.icon_ometerrunall);
			mIvivyintixiangshangyangwoqizuo.setBackgroundResource(R.drawable.icon_pullupsall);
			mTvtvyiqianbabaimipaonam.setText("1000米跑:");
			mTvtvyangwoqizuoyintixiangshangname.setText("引体向上:");
			mTvtvyangwoqizuoyintixiangshangdanwei.setText("次");
		} else {
			mIvivyiqianbabaimipao.setBackgroundResource(R.drawable.icon_emeterrunall);
			mIvivyintixiangshangyangwoqizuo.setBackgroundResource(R.drawable.icon_situpsall);
			mTvtvyiqianbabaimipaonam.setText("800米跑:");
			mTvtvyangwoqizuoyintixiangshangname.setText("仰卧起坐:");
			mTvtvyangwoqizuoyintixiangshangdanwei.setText("次");
		}
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date = sDateFormat.format(new Date());
		mTvtvSelftime.setText(showtime);
		id = getIntent().getStringExtra("id");
		// The translucent bar flags need API 19 or above (JELLY_BEAN_MR2 is 18). The tint manager
		// then paints the status and navigation bars.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Window window = getWindow();
			window.setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(true);
			// 设置再状态栏的颜色
			tintManager.setTintColor(Color.parseColor("#1196ff"));
			// With a translucent status bar the window draws under it, so the root layout is
			// padded at the top by getStatusBarHeight().
			mLlllayoutself.setPadding(0, getStatusBarHeight(), 0, 0);
		}
		// The dialog is closed at the start of onPostExecute, on both success and failure.
		showProgressDialog();
		new GetSelfTestScoreTask().execute();
	}

	/**
	 * Row holder for grade codes 11/12, passed to CommonAdapter together with
	 * R.layout.item_gradesx and mHandleCallBackX. Unlike the other holders it has the lldayishuju
	 * container and no sit-up or shuttle-run fields.
	 */
	public static class ViewHolderX {
		LinearLayout lldayishuju;
		TextView tvdayishenggaox;
		TextView tvdayitizhongx;
		TextView tvdayishengaoscorex;
		TextView tvdayitizhongscorex;
		TextView tvdayitizhongzhishux;
		TextView tvdayitizhongzhishuscorex;
		TextView tvdayitizhongzhishulevelnamex;
		TextView tvdayishengaolevenamex;
		TextView tvdayitizhonglevelnamex;
		TextView tvdayifeihuoliangx;
		TextView tvdayifeihuoliangscorex;
		TextView tvdayiwushimipaox;
		TextView tvdayiwushimiscorex;
		TextView tvdayifeihuolianglevelnamex;
		TextView tvdayiwushimipaolevelnamex;
		TextView tvdayizuoweitiqianqux;
		TextView tvdayizuoweitiqianquscorex;
		TextView tvdayizuoweitiqianqulevelnamex;
		TextView tvdayitiaoshengx;
		TextView tvdayitiaoshengscorex;
		TextView tvdayitiaoshengnamex;
		TextView tvgradex;
		TextView tvdayigradex;
		TextView tvdayigradexcj;
		TextView tvdayigradexfen;
		TextView tvdayidengjix;
	}

	/**
	 * Row holder for grade codes 13/14, used with R.layout.item_gradesm. It adds the sit-up value,
	 * score and level views.
	 */
	public static class ViewHolderM {
		TextView tvdayishenggaom;
		TextView tvdayitizhongm;
		TextView tvdayishengaoscorem;
		TextView tvdayitizhongscorem;
		TextView tvdayitizhongzhishum;
		TextView tvdayitizhongzhishuscorem;
		TextView tvdayitizhongzhishulevelnamem;
		TextView tvdayishengaolevenamem;
		TextView tvdayitizhonglevelnamem;
		TextView tvdayifeihuoliangm;
		TextView tvdayifeihuoliangscorem;
		TextView tvdayiwushimipaom;
		TextView tvdayiwushimiscorem;
		TextView tvdayifeihuolianglevelnamem;
		TextView tvdayiwushimipaolevelnamem;
		TextView tvdayizuoweitiqianqum;
		TextView tvdayizuoweitiqianquscorem;
		TextView tvdayizuoweitiqianqulevelnamem;
		TextView tvdayitiaoshengm;
		TextView tvdayitiaoshengscorem;
		TextView tvdayitiaoshengnamem;
		TextView tvyangwoqizuonvaluem;
		TextView tvyangwoqizuonscorem;
		TextView tvyangwoqizuonnamem;
		TextView tvgradem;
		TextView tvdayigradem;
		TextView tvdayigrademcj;
		TextView tvdayigrademfen;
		TextView tvdayidengjim;
	}

	/**
	 * Row holder for grade codes 15/16, used with R.layout.item_gradesb. It adds the sit-up views
	 * and the 50x8 run views filled from pao50x8.
	 */
	public static class ViewHolderB {
		TextView tvdayishenggaob;
		TextView tvdayitizhongb;
		TextView tvdayishengaoscoreb;
		TextView tvdayitizhongscoreb;
		TextView tvdayitizhongzhishub;
		TextView tvdayitizhongzhishuscoreb;
		TextView tvdayitizhongzhishulevelnameb;
		TextView tvdayishengaolevenameb;
		TextView tvdayitizhonglevelnameb;
		TextView tvdayifeihuoliangb;
		TextView tvdayifeihuoliangscoreb;
		TextView tvdayiwushimipaob;
		TextView tvdayiwushimiscoreb;
		TextView tvdayifeihuolianglevelnameb;
		TextView tvdayiwushimipaolevelnameb;
		TextView tvdayizuoweitiqianqub;
		TextView tvdayizuoweitiqianquscoreb;
		TextView tvdayizuoweitiqianqulevelnameb;
		TextView tvdayitiaoshengb;
		TextView tvdayitiaoshengscoreb;
		TextView tvdayitiaoshengnameb;
		TextView tvyangwoqizuonvalueb;
		TextView tvyangwoqizuonscoreb;
		TextView tvyangwoqizuonnameb;
		TextView tvgradeb;
		TextView tvdayigradeb;
		TextView tvdayigradebcj;
		TextView tvdayigradebfen;
		TextView tvdayidengjib;
		TextView tvdayiwangfanpao;
		TextView tvdayiwangfanpaoscoreb;
		TextView tvdayiwangfanpaonameb;
	}
	/**
	 * Binds one DataInfo into a ViewHolderX row. CommonAdapter hands over the holder and item as
	 * Object, so both casts depend on the adapter being built with ViewHolderX and a DataInfo
	 * list.
	 */
	private HandleCallBack mHandleCallBackX = new HandleCallBack() {

		@Override
		public void handle(int position, View convertView, ViewGroup parent,
				Object holder, Object item) {
			ViewHolderX viewHolderX = (ViewHolderX) holder;
			DataInfo infox = (DataInfo) item;
			// This holder's container is made visible explicitly on every bind.
			viewHolderX.lldayishuju.setVisibility(View.VISIBLE);
			viewHolderX.tvdayishenggaox.setText(infox.shengao.value);
			// The height and weight "score" views get the measured value plus unit (厘米, 公斤), not a
			// score. For BMI and the other items the score field is shown with "分".
			viewHolderX.tvdayishengaoscorex.setText(infox.shengao.value
					+ "厘米");
			viewHolderX.tvdayitizhongx.setText(infox.tizhong.value);
			viewHolderX.tvdayitizhongscorex.setText(infox.tizhong.value
					+ "公斤");
			viewHolderX.tvdayitizhongzhishux.setText(infox.bmi.value);
			viewHolderX.tvdayitizhongzhishuscorex.setText(infox.bmi.score
					+ "分");
			viewHolderX.tvdayitizhongzhishulevelnamex
					.setText(infox.bmi.levelname);
			viewHolderX.tvdayifeihuoliangx.setText(infox.feihuoliang.value);
			viewHolderX.tvdayifeihuoliangscorex.setText(infox.feihuoliang.score
					+ "分");
			viewHolderX.tvdayifeihuolianglevelnamex
					.setText(infox.feihuoliang.levelname);
			viewHolderX.tvdayiwushimipaox.setText(infox.pao50.value);
			viewHolderX.tvdayiwushimiscorex.setText(infox.pao50.score + "分");
			viewHolderX.tvdayiwushimipaolevelnamex.setText(infox.pao50.levelname);
			viewHolderX.tvdayizuoweitiqianqux.setText(infox.zwtqq.value);
			viewHolderX.tvdayizuoweitiqianquscorex.setText(infox.zwtqq.score
					+ "分");
			viewHolderX.tvdayizuoweitiqianqulevelnamex
					.setText(infox.zwtqq.levelname);
			viewHolderX.tvdayitiaoshengx.setText(infox.tiaosheng.value);
			viewHolderX.tvdayitiaoshengscorex.setText(infox.tiaosheng.score
					+ "分");
			viewHolderX.tvdayitiaoshengnamex.setText(infox.tiaosheng.levelname);
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String date = sDateFormat.format(new Date());
			// Every row shows the same showtime, not a date taken from the record.
			viewHolderX.tvgradex.setText(showtime);
			// The total value and its two companion views appear or hide together. For example,
			// score "" hides all three; "85" shows "85" with both companions.
			if (TextUtils.isEmpty(infox.zongfen.score)) {
				viewHolderX.tvdayigradex.setVisibility(View.GONE);
				viewHolderX.tvdayigradexcj.setVisibility(View.GONE);
				viewHolderX.tvdayigradexfen.setVisibility(View.GONE);
				
			} else {
				viewHolderX.tvdayigradex.setText(infox.zongfen.score);
				viewHolderX.tvdayigradex.setVisibility(View.VISIBLE);
				viewHolderX.tvdayigradexcj.setVisibility(View.VISIBLE);
				viewHolderX.tvdayigradexfen.setVisibility(View.VISIBLE);
				
			}
			// The total level label is hidden when the record has no level name, so no empty label
			// is left showing.
			if (TextUtils.isEmpty(infox.zongfen.levelname)) {
				viewHolderX.tvdayidengjix.setVisibility(View.GONE);
			} else {
				viewHolderX.tvdayidengjix.setVisibility(View.VISIBLE);
				viewHolderX.tvdayidengjix.setText(infox.zongfen.levelname);
			}
		}

	};
	/**
	 * Binds one DataInfo into a ViewHolderM row. It fills the same items as the X callback and
	 * also sit-up value, score and level name.
	 */
	private HandleCallBack mHandleCallBackM = new HandleCallBack() {

		@Override
		public void handle(int position, View convertView, ViewGroup parent,
				Object holder, Object item) {
			ViewHolderM viewHolderm = (ViewHolderM) holder;
			DataInfo infom = (DataInfo) item;
			viewHolderm.tvdayishenggaom.setText(infom.shengao.value);
			viewHolderm.tvdayishengaoscorem.setText(infom.shengao.value
					+ "厘米");
			viewHolderm.tvdayitizhongm.setText(infom.tizhong.value);
			viewHolderm.tvdayitizhongscorem.setText(infom.tizhong.value
					+ "公斤");
			viewHolderm.tvdayitizhongzhishum.setText(infom.bmi.value);
			viewHolderm.tvdayitizhongzhishuscorem.setText(infom.bmi.score
					+ "分");
			viewHolderm.tvdayitizhongzhishulevelnamem
					.setText(infom.bmi.levelname);
			viewHolderm.tvdayifeihuoliangm.setText(infom.feihuoliang.value);
			viewHolderm.tvdayifeihuoliangscorem.setText(infom.feihuoliang.score
					+ "分");
			viewHolderm.tvdayifeihuolianglevelnamem
					.setText(infom.feihuoliang.levelname);
			viewHolderm.tvdayiwushimipaom.setText(infom.pao50.value);
			viewHolderm.tvdayiwushimiscorem.setText(infom.pao50.score + "分");
			viewHolderm.tvdayiwushimipaolevelnamem.setText(infom.pao50.levelname);
			viewHolderm.tvdayizuoweitiqianqum.setText(infom.zwtqq.value);
			viewHolderm.tvdayizuoweitiqianquscorem.setText(infom.zwtqq.score
					+ "分");
			viewHolderm.tvdayizuoweitiqianqulevelnamem
					.setText(infom.zwtqq.levelname);
			viewHolderm.tvdayitiaoshengm.setText(infom.tiaosheng.value);
			viewHolderm.tvdayitiaoshengscorem.setText(infom.tiaosheng.score
					+ "分");
			viewHolderm.tvdayitiaoshengnamem.setText(infom.tiaosheng.levelname);
			// Sit-up data comes from yangwoqizuo regardless of the stored sex.
			viewHolderm.tvyangwoqizuonvaluem.setText(infom.yangwoqizuo.value);
			viewHolderm.tvyangwoqizuonscorem
					.setText(infom.yangwoqizuo.score + "分");
			viewHolderm.tvyangwoqizuonnamem.setText(infom.yangwoqizuo.levelname);
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String date = sDateFormat.format(new Date());
			viewHolderm.tvgradem.setText(showtime);
			// Same show/hide rule for the total as in the X callback: an empty score hides the
			// value and both companion views.
			if (TextUtils.isEmpty(infom.zongfen.score)) {
				viewHolderm.tvdayigradem.setVisibility(View.GONE);
				viewHolderm.tvdayigrademcj.setVisibility(View.GONE);
				viewHolderm.tvdayigrademfen.setVisibility(View.GONE);
			} else {
				viewHolderm.tvdayigradem.setText(infom.zongfen.score);
				viewHolderm.tvdayigradem.setVisibility(View.VISIBLE);
				viewHolderm.tvdayigrademcj.setVisibility(View.VISIBLE);
				viewHolderm.tvdayigrademfen.setVisibility(View.VISIBLE);
			}
			// The level label is hidden when the level name is empty and shown with the text
			// otherwise.
			if (TextUtils.isEmpty(infom.zongfen.levelname)) {
				viewHolderm.tvdayidengjim.setVisibility(View.GONE);
			} else {
				viewHolderm.tvdayidengjim.setVisibility(View.VISIBLE);
				viewHolderm.tvdayidengjim.setText(infom.zongfen.levelname);
			}
		}

	};
	/**
	 * Binds one DataInfo into a ViewHolderB row. It fills the M items and adds the 50x8 run from
	 * pao50x8 into the shuttle-run views.
	 */
	private HandleCallBack mHandleCallBackB = new HandleCallBack() {
		@Override
		public void handle(int position, View convertView, ViewGroup parent,
				Object holder, Object item) {
			ViewHolderB viewHolderb = (ViewHolderB) holder;
			DataInfo infob = (DataInfo) item;
			viewHolderb.tvdayishenggaob.setText(infob.shengao.value);
			viewHolderb.tvdayishengaoscoreb.setText(infob.shengao.value
					+ "厘米");
			viewHolderb.tvdayitizhongb.setText(infob.tizhong.value);
			viewHolderb.tvdayitizhongscoreb.setText(infob.tizhong.value
					+ "公斤");
			viewHolderb.tvdayitizhongzhishub.setText(infob.bmi.value);
			viewHolderb.tvdayitizhongzhishuscoreb.setText(infob.bmi.score
					+ "分");
			viewHolderb.tvdayitizhongzhishulevelnameb
					.setText(infob.bmi.levelname);
			viewHolderb.tvdayifeihuoliangb.setText(infob.feihuoliang.value);
			viewHolderb.tvdayifeihuoliangscoreb
					.setText(infob.feihuoliang.score + "分");
			viewHolderb.tvdayifeihuolianglevelnameb
					.setText(infob.feihuoliang.levelname);
			viewHolderb.tvdayiwushimipaob.setText(infob.pao50.value);
			viewHolderb.tvdayiwushimiscoreb.setText(infob.pao50.score + "分");
			viewHolderb.tvdayiwushimipaolevelnameb.setText(infob.pao50.levelname);
			viewHolderb.tvdayizuoweitiqianqub.setText(infob.zwtqq.value);
			viewHolderb.tvdayizuoweitiqianquscoreb.setText(infob.zwtqq.score
					+ "分");
			viewHolderb.tvdayizuoweitiqianqulevelnameb
					.setText(infob.zwtqq.levelname);
			viewHolderb.tvdayitiaoshengb.setText(infob.tiaosheng.value);
			viewHolderb.tvdayitiaoshengscoreb.setText(infob.tiaosheng.score
					+ "分");
			viewHolderb.tvdayitiaoshengnameb
					.setText(infob.tiaosheng.levelname);
			viewHolderb.tvyangwoqizuonvalueb.setText(infob.yangwoqizuo.value);
			viewHolderb.tvyangwoqizuonscoreb.setText(infob.yangwoqizuo.score
					+ "分");
			viewHolderb.tvyangwoqizuonnameb
					.setText(infob.yangwoqizuo.levelname);
			// The 50x8 run value, score with "分" and level name fill the three shuttle-run views.
			viewHolderb.tvdayiwangfanpao.setText(infob.pao50x8.value);
			viewHolderb.tvdayiwangfanpaoscoreb
					.setText(infob.pao50x8.score + "分");
			viewHolderb.tvdayiwangfanpaonameb
					.setText(infob.pao50x8.levelname);
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String date = sDateFormat.format(new Date());
			viewHolderb.tvgradeb.setText(showtime);
			// Same total-score rule as the other callbacks: empty hides three views, non-empty
			// shows them with the score.
			if (TextUtils.isEmpty(infob.zongfen.score)) {
				viewHolderb.tvdayigradeb.setVisibility(View.GONE);
				viewHolderb.tvdayigradebcj.setVisibility(View.GONE);
				viewHolderb.tvdayigradebfen.setVisibility(View.GONE);
			} else {
				viewHolderb.tvdayigradeb.setText(infob.zongfen.score);
				viewHolderb.tvdayigradeb.setVisibility(View.VISIBLE);
				viewHolderb.tvdayigradebcj.setVisibility(View.VISIBLE);
				viewHolderb.tvdayigradebfen.setVisibility(View.VISIBLE);
			}
			if (TextUtils.isEmpty(infob.zongfen.levelname)) {
				viewHolderb.tvdayidengjib.setVisibility(View.GONE);
			} else {
				viewHolderb.tvdayidengjib.setVisibility(View.VISIBLE);
				viewHolderb.tvdayidengjib.setText(infob.zongfen.levelname);
			}
		}

	};

	/**
	 * Fetches one test record off the UI thread and renders it on the UI thread. dc is filled by
	 * the request, and onPostExecute reads dc.data.
	 */
	private class GetSelfTestScoreTask extends
			AsyncTask<Void, Void, String> {
		/**
		 * Receives the parsed response; onPostExecute reads dc.data, so it must be set whenever
		 * the result is empty.
		 */
		private GetSelfTestScoreDataClass dc = new GetSelfTestScoreDataClass();
		private RequestBuilder.RequestObject mObject = new RequestBuilder.RequestObject();

		@Override
		protected String doInBackground(Void... params) {
			// Server method name and the two parameters of the request: the record id as "testid"
			// and the stored token.
			mObject.method = "app!getSelfTestScore";
			mObject.map.put("testid", id);
			mObject.map.put("access_token", access_token);
			// If the static CommonData.REDIRECTURL is empty, it is restored from preferences
			// before the request is made.
			if (TextUtils.isEmpty(CommonData.REDIRECTURL)) {
				CommonData.REDIRECTURL = SPreferencesmyy.getData(mContext,
						"REDIRECTURL", "").toString();
			}
			
			// Returns an error message. onPostExecute treats an empty string as success and
			// anything else as failure.
			return requestDataAndGetErrorMsgPost(mObject, dc);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Closed before branching so the dialog never stays open, even on failure.
			closeProgressDialog();
			if (TextUtils.isEmpty(result)) {
				// Success path: the grade code picks how the record is shown. If it is empty,
				// neither pass below runs, and both views keep the visibility the layout gives
				// them.
				gradeno = dc.data.gradeno;
				if (!TextUtils.isEmpty(gradeno)) {
					// First pass: choose the view and create the adapter. For example, gradeno
					// "13" hides the scroll view and builds a CommonAdapter over mListm with
					// item_gradesm, ViewHolderM and mHandleCallBackM.
					if (gradeno.equals("11") ||gradeno.equals("12")) {
						lvallgrade.setVisibility(View.VISIBLE);
						svselfratedetail.setVisibility(View.GONE);
						mAdapter= new CommonAdapter(mContext,
								mListx, R.layout.item_gradesx, ViewHolderX.class,
								mHandleCallBackX);
						lvallgrade.setAdapter(mAdapter);
					}else if (gradeno.equals("13") ||gradeno.equals("14")) {
						lvallgrade.setVisibility(View.VISIBLE);
						svselfratedetail.setVisibility(View.GONE);
						mAdapter= new CommonAdapter(mContext,
								mListm, R.layout.item_gradesm, ViewHolderM.class,
								mHandleCallBackM);
						lvallgrade.setAdapter(mAdapter);
					}
					else if (gradeno.equals("15") ||gradeno.equals("16")) {
						lvallgrade.setVisibility(View.VISIBLE);
						svselfratedetail.setVisibility(View.GONE);
						mAdapter= new CommonAdapter(mContext,
								mListb, R.layout.item_gradesb, ViewHolderB.class,
								mHandleCallBackB);
						lvallgrade.setAdapter(mAdapter);
					}
					else if (gradeno.equals("21") ||gradeno.equals("22")||gradeno.equals("23")
							||gradeno.equals("31") ||gradeno.equals("32")||gradeno.equals("33")
							||gradeno.equals("41") ||gradeno.equals("42")||gradeno.equals("43")||gradeno.equals("44")) {
						svselfratedetail.setVisibility(View.VISIBLE);
						lvallgrade.setVisibility(View.GONE);
					}
					else {
						svselfratedetail.setVisibility(View.VISIBLE);
						lvallgrade.setVisibility(View.GONE);
					}
				}
				// Second pass: put the data into the view chosen above. For a list code the
				// matching list is cleared, the record is added and the adapter is notified, so
				// the list shows exactly one row. For example, "11" leaves mListx holding only
				// dc.data.
				if (!TextUtils.isEmpty(gradeno)) {
					if (gradeno.equals("11") ||gradeno.equals("12")) {
						mListx.clear();
						mListx.add(dc.data);
						mAdapter.notifyDataSetChanged();
					}
					else if (gradeno.equals("13") ||gradeno.equals("14")) {
						mListm.clear();
						mListm.add(dc.data);
						mAdapter.notifyDataSetChanged();
					}
					else if (gradeno.equals("15") ||gradeno.equals("16")) {
						mListb.clear();
						mListb.add(dc.data);
						mAdapter.notifyDataSetChanged();
					}
					else
					{
						mTtvzongfensele.setText(dc.data.zongfen.score);
						mTtvlevelnamesele.setText(dc.data.zongfen.levelname);
						mTtvselfshengao.setText(dc.data.shengao.value);
						mTtvselftizhong.setText(dc.data.tizhong.value);
						mTtvselftizhongzhishu.setText(dc.data.bmi.value);
						mTtvselffeihuoliang.setText(dc.data.feihuoliang.value);
						mTtvselfwushimipao.setText(dc.data.pao50.value);
						mTtvselfzuoweitiqianqu.setText(dc.data.zwtqq.value);
						mTtvselflidingtiaoyuan.setText(dc.data.lidingtiaoyuan.value);
						mTtvselfyintixiangshang.setText(dc.data.yitixiangshang.value);
						// The run and pull-up/sit-up slots are shared. For "男" they show pao1000
						// and yitixiangshang; otherwise they show pao800 and yangwoqizuo, and the
						// value view set just above is overwritten.
						if (!TextUtils.isEmpty(sex) && "男".equals(sex)) {
							mTtvselfyiqianmipaoself.setText(dc.data.pao1000.value);
							mTtvselfyintixiangshang.setText(dc.data.yitixiangshang.value);
							// Score texts are written only when the score is non-empty, so an
							// empty score leaves the text the view already has instead of a bare
							// "分".
							if (!TextUtils.isEmpty(dc.data.yitixiangshang.score)) {
								mTvtvyintixiangshangscore.setText(dc.data.yitixiangshang.score+"分");
							}
							if (!TextUtils.isEmpty(dc.data.pao1000.score)) {
								mTvtvyiqianmipaoscore.setText(dc.data.pao1000.score+"分");
							}
							mTvtvyintixiangshanglevelnameandyangwoqizuo.setText(dc.data.yitixiangshang.levelname);
							mTvtvyiqianmipaolevelnameandbabaimipao.setText(dc.data.pao1000.levelname);
						}
						else {
							mTtvselfyiqianmipaoself.setText(dc.data.pao800.value);
							mTtvselfyintixiangshang.setText(dc.data.yangwoqizuo.value);
							if (!TextUtils.isEmpty(dc.data.yangwoqizuo.score)) {
								mTvtvyintixiangshangscore.setText(dc.data.yangwoqizuo.score+"分");
							}
							if (!TextUtils.isEmpty(dc.data.pao800.score)) {
								mTvtvyiqianmipaoscore.setText(dc.data.pao800.score+"分");
							}
							mTvtvyintixiangshanglevelnameandyangwoqizuo.setText(dc.data.yangwoqizuo.levelname);
							mTvtvyiqianmipaolevelnameandbabaimipao.setText(dc.data.pao800.levelname);
						}
						// Height and weight show the value with a unit, and only when the value is
						// non-empty, like the guarded scores.
						if (!TextUtils.isEmpty(dc.data.shengao.value)) {
							mTvtvshengapscore.setText(dc.data.shengao.value+"厘米");
						}
						if (!TextUtils.isEmpty(dc.data.tizhong.value)) {
							mTvtvtizhongscore.setText(dc.data.tizhong.value+"公斤");
						}
						if (!TextUtils.isEmpty(dc.data.bmi.score)) {
							mTvtvtizhongzhishuscore.setText(dc.data.bmi.score+"分");
						}
						if (!TextUtils.isEmpty(dc.data.feihuoliang.score)) {
							mTvtvfeihuoliangscore.setText(dc.data.feihuoliang.score+"分");
						}
						if (!TextUtils.isEmpty(dc.data.pao50.score)) {
							mTvtvwushimipaoscore.setText(dc.data.pao50.score+"分");
						}
						if (!TextUtils.isEmpty(dc.data.zwtqq.score)) {
							mTvtvzuoweitiqianquscore.setText(dc.data.zwtqq.score+"分");
						}
						if (!TextUtils.isEmpty(dc.data.lidingtiaoyuan.score)) {
							mTvtvlidingtiaoyuanscore.setText(dc.data.lidingtiaoyuan.score+"分");
						}
						// Level names are written even when empty, so an empty name clears the
						// label.
						mTvtvshengaolevelname.setText(dc.data.shengao.levelname);
						mTvtvtizhonglevelname.setText(dc.data.tizhong.levelname);
						mTvtvtizhongzhishulevelname.setText(dc.data.bmi.levelname);
						mTvtvfeihuolianglevelname.setText(dc.data.feihuoliang.levelname);
						mTvtvwushimipaolevelname.setText(dc.data.pao50.levelname);
						mTvtvzuoweitiqianqulevelname.setText(dc.data.zwtqq.levelname);
						mTvtvlidingtiaoyuanlevelname.setText(dc.data.lidingtiaoyuan.levelname);
						
					}				
				}
			} else {
				// Failure path: any non-empty error message opens MainActivity. This activity is
				// not finished here.
				Intent intent = new Intent(SelfRateDeatailActivity.this, MainActivity.class);
				startActivity(intent);
			}
		}

	}

	

}
