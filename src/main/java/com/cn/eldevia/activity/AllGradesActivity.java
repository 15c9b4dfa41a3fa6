/*
 * Shows a student's stored test results for up to four school years, loaded by one
 * app!getScoreHistory request when the screen opens. initControl sets up the system bars, shows a
 * progress dialog and starts GetScoreHistoryTask. Before that task can report back, it picks
 * labels, units and images from the sex value stored in preferences. On the main thread,
 * onPostExecute reads the gradeno of the first history entry: codes 11 to 16 and 21 to 23 switch
 * to a ListView whose rows mHandleCallBackX binds, and any other code shows a ScrollView whose
 * four fixed blocks take entries 0 to 3. infoall holds the latest response and gives every row the
 * same finishScore and finishLevelName, and a failed request opens MainActivity and toasts the
 * error text.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn.eldevia.R;
import com.cn.eldevia.adapter.CommonAdapter;
import com.cn.eldevia.common.CommonData;
import com.cn.eldevia.dataclass.GetScoreHistoryDataClass;
import com.cn.eldevia.parser.RequestBuilder;
import com.cn.eldevia.util.SPreferencesmyy;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class AllGradesActivity extends IjActivity {

    /**
     * Overall score line of the scroll view: set to 成绩： followed by finishScore when the response
     * has a non-empty finishScore.
     */
    @ID("tvdaxuebiyechengji")
    private TextView mtvdaxuebiyechengji;

    /**
     * Gets finishLevelName beside that score. It is left alone when finishScore is empty, because
     * its row is hidden then.
     */
    @ID("tvdaxuebiyedengji")
    private TextView mtvdaxuebiyedengji;

    /**
     * Holds the two views above. It is VISIBLE only when finishScore is non-empty and GONE
     * otherwise.
     */
    @ID("rldaxuebiyechengji")
    private RelativeLayout mRlrldaxuebiyechengji;

    /**
     * Summary pair for entry 0: this view gets zongfen.score and the next one zongfen.levelname.
     * The three pairs that follow do the same for entries 1, 2 and 3, each only when dataList is
     * long enough to have that index.
     */
    @ID("tvdayigrade")
    private TextView mTdayigrade;
    @ID("tvdayidengji")
    private TextView mTdayidengji;

    @ID("tvdaerchengji")
    private TextView mTtvdaerchengji;
    @ID("tvdaeryouxiu")
    private TextView mTtvdaeryouxiu;

    @ID("tvdasanchengji")
    private TextView mTtvdasanchengji;
    @ID("tvdasandengji")
    private TextView mTtvdasandengji;

    @ID("tvdasichengji")
    private TextView mTtvdasichengji;
    @ID("tvdasidengji")
    private TextView mTtvdasidengji;

    /**
     * Raw shengao.value of entry 0, with no unit. The tizhong and shengao fields that follow hold
     * the same raw values for entries 1 to 3.
     */
    @ID("tvdayishenggao")
    private TextView mTtvdayishenggao;
    @ID("tvdaertizhong")
    private TextView mTtvdaertizhong;
    @ID("tvdasantizhong")
    private TextView mTtvdasantizhong;
    @ID("tvdasitizhong")
    private TextView mTtvdasitizhong;

    /**
     * shengao.value for entries 1, 2 and 3 in turn. Each is written only inside the matching size
     * check in onPostExecute.
     */
    @ID("tvdaershengao")
    private TextView mTtvdaershengao;
    @ID("tvdasanshengao")
    private TextView mTtvdasanshengao;
    @ID("tvdasishengao")
    private TextView mTtvdasishengao;

    /**
     * tizhong.value of entry 0 as plain text; the separate score view adds 公斤.
     */
    @ID("tvdayitizhong")
    private TextView mTtvdayitizhong;

    /**
     * bmi.value of entry 0. The score view for the same item shows bmi.score with 分, not this
     * value.
     */
    @ID("tvdayitizhongzhishu")
    private TextView mTtvdayitizhongzhishu;

    /**
     * feihuoliang.value, pao50.value, lidingtiaoyuan.value and zwtqq.value of entry 0 fill this
     * view and the three below, without units.
     */
    @ID("tvdayifeihuoliang")
    private TextView mTtvdayifeihuoliang;

    @ID("tvdayiwushimipao")
    private TextView mTtvdayiwushimipao;

    @ID("tvdayilidingtiaoyuan")
    private TextView mTtvdayilidingtiaoyuan;

    @ID("tvdayizuoweitiqianqu")
    private TextView mTtvdayizuoweitiqianqu;

    /**
     * Entry 0's yiqianmipao value: pao1000.value when sex is 男, otherwise pao800.value. The choice
     * is made in the sex branch at the end of onPostExecute.
     */
    @ID("tvdayiyiqianmipao")
    private TextView mTtvdayiyiqianmipao;

    /**
     * Entry 0's yintixiangshang value: yitixiangshang.value for 男 and yangwoqizuo.value otherwise.
     * The label and unit views for it are set to match in initControl.
     */
    @ID("tvdayiyintixiangshang")
    private TextView mTtvdayiyintixiangshang;

    /**
     * Entry 1's raw-value views start here and mirror entry 0's set. They are written only when
     * dataList has at least two entries.
     */
    @ID("tvdaerzuoweitiqianqu")
    private TextView mTtvdaerzuoweitiqianqu;

    @ID("tvdaerlidingtiaoyuan")
    private TextView mTtvdaerlidingtiaoyuan;

    @ID("tvdaertizhongzhishu")
    private TextView mTtvdaertizhongzhishu;

    @ID("tvdaerwushimipao")
    private TextView mTtvdaerwushimipao;

    @ID("tvdaeryiqianmipao")
    private TextView mTtvdaeryiqianmipao;

    @ID("tvdaeryintixiangshang")
    private TextView mTtvdaeryintixiangshang;

    @ID("tvdaerfeihuoliang")
    private TextView mTtvdaerfeihuoliang;

    /**
     * Entry 2's raw-value views, written only when dataList has at least three entries. Its
     * lidingtiaoyuan value goes into mTtvdasanlingdingtiaoyuan.
     */
    @ID("tvdasanzuoweitiqianqu")
    private TextView mTtvdasanzuoweitiqianqu;

    @ID("tvdasanlingdingtiaoyuan")
    private TextView mTtvdasanlingdingtiaoyuan;

    @ID("tvdasantizhongzhishu")
    private TextView mTtvdasantizhongzhishu;

    @ID("tvdasanwushimipao")
    private TextView mTtvdasanwushimipao;

    @ID("tvdasanyiqianmipao")
    private TextView mTtvdasanyiqianmipao;

    @ID("tvdasanyintixiangshang")
    private TextView mTtvdasanyintixiangshang;

    @ID("tvdasanfeihuoliang")
    private TextView mTtvdasanfeihuoliang;

    /**
     * Entry 3's raw-value views, written only with four or more entries. Entries from index 4 on
     * never reach any view in scroll mode.
     */
    @ID("tvdasizuoweitiqianqu")
    private TextView mTtvdasizuoweitiqianqu;

    @ID("tvdasilidingtiaoyuan")
    private TextView mTtvdasilidingtiaoyuan;

    @ID("tvdasitizhongzhishu")
    private TextView mTtvdasitizhongzhishu;

    @ID("tvdasiwushimipao")
    private TextView mTtvdasiwushimipao;

    @ID("tvdasiyiqianmipao")
    private TextView mTtvdasiyiqianmipao;

    @ID("tvdasiyintixiangshang")
    private TextView mTtvdasiyintixiangshang;

    @ID("tvdasifeihuoliang")
    private TextView mTtvdasifeihuoliang;

    /**
     * Label beside entry 1's yiqianmipao value, set in initControl to 1000米跑: or 800米跑:. The other
     * yiqianmipaoname fields do the same for entries 0, 2 and 3.
     */
    @ID("tvdaeryiqianmipaoname")
    private TextView mTtvdaeryiqianmipaoname;

    /**
     * Score views for entry 1 run from here to the next comment. Each gets score plus 分, except
     * shengao and tizhong, which get value plus 厘米 or 公斤. A view is written only when that string
     * is non-empty, so an empty item keeps the layout's initial text.
     */
    @ID("tvdaerwushimipaoscore")
    private TextView mTtvdaerwushimipaoscore;

    @ID("tvdaeryiqianmipaoscore")
    private TextView mTtvdaeryiqianmipaoscore;

    @ID("tvdaeryintixiangshangscore")
    private TextView mTtvdaeryintixiangshangscore;

    @ID("tvdaerfeihuoliangscore")
    private TextView mTtvdaerfeihuoliangscore;

    @ID("tvdaerlidingtiaoyuanscore")
    private TextView mTtvdaerlidingtiaoyuanscore;

    @ID("tvdaerzuoweitiqianquscore")
    private TextView mTtvdaerzuoweitiqianquscore;

    /**
     * Takes shengao.value plus 厘米, not a score. Example: value 172 shows as 172厘米.
     */
    @ID("tvdaershengaoscore")
    private TextView mTtvdaershengaoscore;

    /**
     * Takes tizhong.value plus 公斤, for example 60公斤, despite the socre spelling of its id.
     */
    @ID("tvdaertizhongsocre")
    private TextView mTtvdaertizhongsocre;

    @ID("tvdaertizhongzhishuscore")
    private TextView mTtvdaertizhongzhishuscore;

    /**
     * Entry 0's label and score views, following the same rules as entry 1's block above.
     */
    @ID("tvdayiyiqianmipaoname")
    private TextView mTtvdayiyiqianmipaoname;

    @ID("tvdayiyiqianmipaoscore")
    private TextView mTtvdayiyiqianmipaoscore;

    @ID("tvdayiyintixiangshangscore")
    private TextView mTtvdayiyintixiangshangscore;

    @ID("tvdayiwushimiscore")
    private TextView mTtvdayiwushimiscore;

    @ID("tvdayifeihuoliangscore")
    private TextView mTtvdayifeihuoliangscore;

    @ID("tvdayilidingtiaoyuanscore")
    private TextView mTtvdayilidingtiaoyuanscore;

    @ID("tvdayizuoweitiqianquscore")
    private TextView mTtvdayizuoweitiqianquscore;

    @ID("tvdayishengaoscore")
    private TextView mTtvdayishengaoscore;

    @ID("tvdayitizhongscore")
    private TextView mTtvdayitizhongscore;

    @ID("tvdayitizhongzhishuscore")
    private TextView mTtvdayitizhongzhishuscore;

    /**
     * Entry 2's label and score views. mTtvdasantizhongshishuscore is the one that receives
     * bmi.score.
     */
    @ID("tvdasanyiqianmipaoname")
    private TextView mTtvdasanyiqianmipaoname;

    @ID("tvdasanwushimipaoscore")
    private TextView mTtvdasanwushimipaoscore;

    @ID("tvdasanyiqianmipaoscore")
    private TextView mTtvdasanyiqianmipaoscore;

    @ID("tvdasanyintixiangshangscore")
    private TextView mTtvdasanyintixiangshangscore;

    @ID("tvdasanshengaoscore")
    private TextView mTtvdasanshengaoscore;

    @ID("tvdasantizhongscore")
    private TextView mTtvdasantizhongscore;

    @ID("tvdasantizhongshishuscore")
    private TextView mTtvdasantizhongshishuscore;

    @ID("tvdasanfeihuoliangscore")
    private TextView mTtvdasanfeihuoliangscore;

    @ID("tvdasanlidingtiaoyuanscore")
    private TextView mTtvdasanlidingtiaoyuanscore;

    @ID("tvdasanzuoweitiqianquscore")
    private TextView mTtvdasanzuoweitiqianquscore;

    /**
     * Entry 3's label and score views. mTtvdasichengaoscore receives shengao.value with 厘米, and
     * mTtvdasizuoweitiqianqusocre receives zwtqq.score.
     */
    @ID("tvdasiyiqianmipaoname")
    private TextView mTttvdasiyiqianmipaoname;

    @ID("tvdasichengaoscore")
    private TextView mTtvdasichengaoscore;

    @ID("tvdasiwushimipaoscore")
    private TextView mTtvdasiwushimipaoscore;

    @ID("tvdasiyiqianmipaoscore")
    private TextView mTtvdasiyiqianmipaoscore;

    @ID("tvdasiyintixiangshangscore")
    private TextView mTtvdasiyintixiangshangscore;

    @ID("tvdasitizhongscore")
    private TextView mTtvdasitizhongscore;

    @ID("tvdasitizhongzhishuscore")
    private TextView mTtvdasitizhongzhishuscore;

    @ID("tvdasifeihuoliangscore")
    private TextView mTtvdasifeihuoliangscore;

    @ID("tvdasilidingtiaoyuanscore")
    private TextView mTtvdasilidingtiaoyuanscore;

    @ID("tvdasizuoweitiqianqusocre")
    private TextView mTtvdasizuoweitiqianqusocre;

    //一年级
    @ID("tvdayiyintiyangwonam")
    private TextView mTvtvdayiyintiyangwonam;

    /**
     * Unit beside entry 0's yintixiangshang value: 次 when sex is 男 and 个 otherwise. The label
     * field just above it gets 引体向上: or 仰卧起坐: in the same branch of initControl.
     */
    @ID("tvdayiyintiyangwodanwei")
    private TextView mTvtvdayiyintiyangwodanwei;

    /**
     * Level-name views for entry 0. Each takes the levelname of the matching item. The
     * yintixiangshang and yiqianmipao level names come from the sex branch, as yitixiangshang and
     * pao1000 or yangwoqizuo and pao800.
     */
    @ID("tvdayishengaolevename")
    private TextView mTvtvdayishengaolevename;

    @ID("tvdayitizhonglevelname")
    private TextView mTvtvdayitizhonglevelname;

    @ID("tvdayifeihuolianglevelname")
    private TextView mTvtvdayifeihuolianglevelname;

    @ID("tvdayiwushimipaolevelname")
    private TextView mTvtvdayiwushimipaolevelname;

    @ID("tvdayilidingtiaoyuanlevelname")
    private TextView mTvtvdayilidingtiaoyuanlevelname;

    @ID("tvdayiyingtixiangshanglevelname")
    private TextView mTvtvdayiyingtixiangshanglevelname;

    @ID("tvdayizuoweitiqianqulevelname")
    private TextView mTvtvdayizuoweitiqianqulevelname;

    /**
     * Level name beside entry 0's yiqianmipao value. Unlike its neighbours, its id has no dayi
     * segment.
     */
    @ID("tvyiqianmipaolevelname")
    private TextView mTvtvyiqianmipaolevelname;

    @ID("tvdayitizhongzhishulevelname")
    private TextView mTvtvdayitizhongzhishulevelname;
    //二年级
    @ID("tvdaeryintiyangwonam")
    private TextView mTvtvdaeryintiyangwonam;

    /**
     * Entry 1's unit view, 次 or 个. The label field above it gets 引体向上: or 仰卧起坐:.
     */
    @ID("tvdaeryintiyangwodanwei")
    private TextView mTvtvdaeryintiyangwodanwei;

    /**
     * Level-name views for entry 1, written only when dataList has two or more entries.
     */
    @ID("tvdaershengaolevelname")
    private TextView mTvtvdaershengaolevelname;

    @ID("tvdaertizhonglevelname")
    private TextView mTvtvdaertizhonglevelname;

    @ID("tvdaertizhongshishulevelname")
    private TextView mTvtvdaertizhongshishulevelname;

    @ID("tvdaerfeihuolianglevelname")
    private TextView mTvtvdaerfeihuolianglevelname;

    @ID("tvdaerwushimipaolevelname")
    private TextView mTvtvdaerwushimipaolevelname;

    @ID("tvdaerlidingtiaoyuanlevelname")
    private TextView mTvtvdaerlidingtiaoyuanlevelname;

    @ID("tvdaeryintiaoxiangshanglevelname")
    private TextView mTvtvdaeryintiaoxiangshanglevelname;

    @ID("tvdaerzuoweitiqianqulevelname")
    private TextView mTvtvdaerzuoweitiqianqulevelname;

    @ID("tvdaeryiqianmipaolevelname")
    private TextView mTvtvdaeryiqianmipaolevelname;
    //三年级
    @ID("tvdasanyintiyangwonam")
    private TextView mTvtvdasanyintiyangwonam;

    /**
     * Entry 2's unit view, set in the same initControl branch as the other three.
     */
    @ID("tvdasanyintiyangwodanwei")
    private TextView mTvtvdasanyintiyangwodanwei;

    /**
     * Level-name views for entry 2, written only with at least three entries.
     */
    @ID("tvdasanshengaolevelname")
    private TextView mTvtvdasanshengaolevelname;

    @ID("tvdasantizhonglevelname")
    private TextView mTvtvdasantizhonglevelname;

    @ID("tvdasantizhongzhishulevelname")
    private TextView mTvtvdasantizhongzhishulevelname;

    @ID("tvdasanfeihuolianglevelname")
    private TextView mTvtvdasanfeihuolianglevelname;

    @ID("tvdasanwushimipaolevelname")
    private TextView mTvtvdasanwushimipaolevelname;

    @ID("tvdasanlidingtiaoyuanlevelname")
    private TextView mTvtvdasanlidingtiaoyuanlevelname;

    @ID("tvdasanyintixiangshanglevelname")
    private TextView mTvtvdasanyintixiangshanglevelname;

    @ID("tvdasanzuoweitiqianqulevelname")
    private TextView mTvtvdasanzuoweitiqianqulevelname;

    @ID("tvdasanyiqianmipaolevelname")
    private TextView mTvtvdasanyiqianmipaolevelname;
    //四年级
    @ID("tvdasiyintiyangwonam")
    private TextView mTvtvdasiyintiyangwonam;

    /**
     * Entry 3's unit view.
     */
    @ID("tvdasiyintiyangwodanwei")
    private TextView mTvtvdasiyintiyangwodanwei;

    /**
     * Level-name views for entry 3, written only with four or more entries.
     */
    @ID("tvdasishengaolevelname")
    private TextView mTvtvdasishengaolevelname;

    @ID("tvdasitizhonglevelname")
    private TextView mTvtvdasitizhonglevelname;

    @ID("tvdasitizhongzhisulevelname")
    private TextView mTvtvdasitizhongzhisulevelname;

    @ID("tvdasifeihuolianglevelname")
    private TextView mTvtvdasifeihuolianglevelname;

    @ID("tvdasiwushimipaolevelname")
    private TextView mTvtvdasiwushimipaolevelname;

    @ID("tvdasilidingtiaoyuanlevelname")
    private TextView mTvtvdasilidingtiaoyuanlevelname;

    @ID("tvdasiyintixiangshanglevelname")
    private TextView mTvtvdasiyintixiangshanglevelname;

    @ID("tvdasizuoweitiqianqulevelname")
    private TextView mTvtvdasizuoweitiqianqulevelname;

    @ID("tvdasiyiqianmipaolevelname")
    private TextView mTvtvdasiyiqianmipaolevelname;

    //一年级图片
    @ID("ivdayiyiqianbabaipic")
    private ImageView mIivdayiyiqianbabaipic;

    /**
     * These images only ever get a background resource, in initControl. Each block's yiqianbabai
     * image shows icon_ometerrunall for 男 and icon_emeterrunall otherwise, and its yintiyangwo
     * image shows icon_pullupsall or icon_situpsall.
     */
    @ID("ivdayiyintiyangwopic")
    private ImageView mIivdayiyintiyangwopic;
    //二年级图片
    @ID("ivdaeryiqianbabaipic")
    private ImageView mIivdaeryiqianbabaipic;

    @ID("ivdaeryintiyangwopic")
    private ImageView mIivdaeryintiyangwopic;
    //三年级图片
    @ID("ivdasanyiqianbabaipic")
    private ImageView mIivdasanyiqianbabaipic;

    @ID("ivdasanyintiyangwopic")
    private ImageView mIivdasanyintiyangwopic;
    //四年级图片
    @ID("ivdasiyiqianbabaipic")
    private ImageView mIivdasiyiqianbabaipic;

    @ID("ivdasiyintiyangwopic")
    private ImageView mIivdasiyintiyangwopic;

    /**
     * One container per entry block in scroll mode. onPostExecute shows the first N of the four,
     * where N is dataList.size() capped at 4. Example: size 2 leaves the first two VISIBLE and the
     * last two GONE.
     */
    @ID("lldayishowscore")
    private LinearLayout mLlldayishowscore;
    @ID("lldaershowscore")
    private LinearLayout mLlldaershowscore;
    @ID("lldasanshowscore")
    private LinearLayout mLlldasanshowscore;
    @ID("lldasishowscore")
    private LinearLayout mLlldasishowscore;

    /**
     * ScrollView that holds the four fixed entry blocks. It is made visible for every gradeno
     * outside the list-mode codes.
     */
    @ID("scdaxue")
    private ScrollView scdaxue;

    /**
     * Shown instead of the ScrollView when gradeno is one of 11 to 16 or 21 to 23, and the adapter
     * is attached to it only in that case.
     */
    @ID("lvallgrade")
    private ListView lvallgrade;

    /**
     * Header of each scroll-mode block, set to that entry's gradename. A header whose entry is
     * absent keeps its layout text inside a GONE block.
     */
    @ID("tvOneGrade")
    private TextView tvOneGrade;

    @ID("tvTwoGrade")
    private TextView tvTwoGrade;

    @ID("tvThreeGrade")
    private TextView tvThreeGrade;

    @ID("tvFourGrade")
    private TextView tvFourGrade;

    /**
     * Created in onPostExecute whenever gradeno is non-empty, over mListx with item_gradesx rows,
     * ViewHolderX holders and mHandleCallBackX. Only list mode sets it on lvallgrade and notifies
     * it.
     */
    private CommonAdapter mAdapter;

    /**
     * Backing list for mAdapter. After a list-mode response it holds the same entry objects as
     * dc.data.dataList. It is created empty in initControl so the adapter can be built on it.
     */
    private List<GetScoreHistoryDataClass.DataListInfo> mListx;

    private List<GetScoreHistoryDataClass.DataListInfo> mListm;

    private List<GetScoreHistoryDataClass.DataListInfo> mListb;

    /**
     * Read once in initControl from the preference key sex, defaulting to 男. onPostExecute tests
     * it again to pick yitixiangshang and pao1000 or yangwoqizuo and pao800. Both tests must stay
     * in step so the values match the labels already shown.
     */
    private String sex;//性別

    /**
     * gradeno of the first history entry, or null when the list is empty. This one value decides
     * list mode or scroll mode for the whole screen.
     */
    private String gradeno;

    /**
     * Response data shared with the row binders, which read finishScore and finishLevelName from
     * it for every row. It starts as a fresh DataInfo before the request and is replaced by
     * dc.data on success.
     */
    private GetScoreHistoryDataClass.DataInfo infoall;

    @ID("lllayout_param")
    private LinearLayout mLllllayout_param;

    /**
     * setContentView must come before initControl, which touches the bound views at once. Each
     * creation of the activity, recreation included, therefore sends a new request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allgrades);
        initControl();

    }

    /**
     * Adds nothing of its own to the bundle. The fetched data lives only in fields and views, and
     * onCreate requests it again after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * Only the default restore runs; no field of this activity is read back from the bundle.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    /**
     * 初始化控件
     */
    private void initControl() {
        // Shown before the request starts and closed at the top of onPostExecute on both outcomes,
        // so it covers the whole request.
        showProgressDialog();
        infoall = new GetScoreHistoryDataClass.DataInfo();
        // Started before sex, the lists and the labels are set. onPostExecute cannot run early,
        // though: it is delivered to the main thread, which is busy with initControl until this
        // method returns.
        new GetScoreHistoryTask().execute();
        // The stored value is turned into a String. 男 is the default, so a missing preference
        // gives the 男 labels and images.
        sex = SPreferencesmyy.getData(mContext, "sex", "男").toString();
        mListx = new ArrayList<>();
        mListm = new ArrayList<>();
        mListb = new ArrayList<>();
        // Screen title and back button come from IjActivity helpers.
        setTitleStr("全部成绩");
        setLeftBtnClick();
        // Runs on API 19 and up only, because JELLY_BEAN_MR2 is 18. The translucent status and
        // navigation flags first exist at API 19.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2){
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // SystemBarTintManager paints both translucent bars with #1196ff.
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintColor(Color.parseColor("#1196ff"));

            // With a translucent status bar the layout draws beneath it, so this padding moves the
            // content below the bar. Below API 19 no padding is added.
            mLllllayout_param.setPadding(0, getStatusBarHeight(), 0, 0);
        }


        // Only an exact 男 picks the first set. Any other stored value, an empty string included,
        // takes the else branch.
        if (!TextUtils.isEmpty(sex) && "男".equals(sex)) {
            mIivdayiyiqianbabaipic.setBackgroundResource(R.drawable.icon_ometerrunall);
            mIivdayiyintiyangwopic.setBackgroundResource(R.drawable.icon_pullupsall);
            mIivdaeryiqianbabaipic.setBackgroundResource(R.drawable.icon_ometerrunall);
            mIivdaeryintiyangwopic.setBackgroundResource(R.drawable.icon_pullupsall);
            mIivdasanyiqianbabaipic.setBackgroundResource(R.drawable.icon_ometerrunall);
            mIivdasanyintiyangwopic.setBackgroundResource(R.drawable.icon_pullupsall);
            mIivdasiyiqianbabaipic.setBackgroundResource(R.drawable.icon_ometerrunall);
            mIivdasiyintiyangwopic.setBackgroundResource(R.drawable.icon_pullupsall);

            // Labels for the four yiqianmipao values, one per entry block.
            mTtvdayiyiqianmipaoname.setText("1000米跑:");
            mTtvdaeryiqianmipaoname.setText("1000米跑:");
            mTtvdasanyiqianmipaoname.setText("1000米跑:");
            mTttvdasiyiqianmipaoname.setText("1000米跑:");

            // Labels for the four yintixiangshang values, followed by their units.
            mTvtvdayiyintiyangwonam.setText("引体向上:");
            mTvtvdaeryintiyangwonam.setText("引体向上:");
            mTvtvdasanyintiyangwonam.setText("引体向上:");
            mTvtvdasiyintiyangwonam.setText("引体向上:");

            mTvtvdayiyintiyangwodanwei.setText("次");
            mTvtvdaeryintiyangwodanwei.setText("次");
            mTvtvdasanyintiyangwodanwei.setText("次");
            mTvtvdasiyintiyangwodanwei.setText("次");
        } else {
            // Same four images, labels and units for every value other than 男.
            mIivdayiyiqianbabaipic.setBackgroundResource(R.drawable.icon_emeterrunall);
            mIivdayiyintiyangwopic.setBackgroundResource(R.drawable.icon_situpsall);
            mIivdaeryiqianbabaipic.setBackgroundResource(R.drawable.icon_emeterrunall);
            mIivdaeryintiyangwopic.setBackgroundResource(R.drawable.icon_situpsall);
            mIivdasanyiqianbabaipic.setBackgroundResource(R.drawable.icon_emeterrunall);
            mIivdasanyintiyangwopic.setBackgroundResource(R.drawable.icon_situpsall);
            mIivdasiyiqianbabaipic.setBackgroundResource(R.drawable.icon_emeterrunall);
            mIivdasiyintiyangwopic.setBackgroundResource(R.drawable.icon_situpsall);

            mTtvdayiyiqianmipaoname.setText("800米跑:");
            mTtvdaeryiqianmipaoname.setText("800米跑:");
            mTtvdasanyiqianmipaoname.setText("800米跑:");
            mTttvdasiyiqianmipaoname.setText("800米跑:");

            mTvtvdayiyintiyangwonam.setText("仰卧起坐:");
            mTvtvdaeryintiyangwonam.setText("仰卧起坐:");
            mTvtvdasanyintiyangwonam.setText("仰卧起坐:");
            mTvtvdasiyintiyangwonam.setText("仰卧起坐:");

            mTvtvdayiyintiyangwodanwei.setText("个");
            mTvtvdaeryintiyangwodanwei.setText("个");
            mTvtvdasanyintiyangwodanwei.setText("个");
            mTvtvdasiyintiyangwodanwei.setText("个");

        }
    }


    /**
     * Sends the app!getScoreHistory request off the main thread and renders the result on it. The
     * request object, token and response holder are per-task fields, and AsyncTask runs each
     * instance once, so every fetch needs a new GetScoreHistoryTask.
     */
    private class GetScoreHistoryTask extends AsyncTask<Void, Void, String> {
        /**
         * doInBackground fills in the method name and the access_token entry of its map before the
         * request helper sends it.
         */
        RequestBuilder.RequestObject mObject = new RequestBuilder.RequestObject();
        String access_token;
        /**
         * Response holder passed to the request helper in doInBackground. onPostExecute then reads
         * data, dataList, finishScore and finishLevelName from it.
         */
        GetScoreHistoryDataClass dc = new GetScoreHistoryDataClass();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read on the main thread before the background step. With nothing stored, an empty
            // token is still sent.
            access_token = SPreferencesmyy.getData(mContext, "access_token", "").toString();
        }

        @Override
        protected String doInBackground(Void... params) {
            mObject.method = "app!getScoreHistory";
            mObject.map.put("access_token", access_token);
            // When the shared CommonData.REDIRECTURL is empty, it is filled from the stored
            // REDIRECTURL before the request. Because the field is static, later requests in the
            // same process see it as well.
            if(TextUtils.isEmpty(CommonData.REDIRECTURL)){
                CommonData.REDIRECTURL = SPreferencesmyy.getData(mContext,"REDIRECTURL","").toString();
            }
            // dc goes to the helper along with the request, and onPostExecute reads the parsed
            // data from it afterwards.
            String error = requestDataAndGetErrorMsgPost(mObject, dc);
            return error;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Closed before the branch so the dialog also goes away when the request fails.
            closeProgressDialog();
            if (TextUtils.isEmpty(result)) {
                // Stored before any row is bound, because mHandleCallBackX reads infoall for every
                // row.
                infoall = dc.data;
                // an empty history leaves gradeno unset, so nothing below is filled in
                gradeno = dc.data.dataList.isEmpty() ? null : dc.data.dataList.get(0).gradeno;

                // The adapter is built for any non-empty code, but only the list-mode branch below
                // sets it on lvallgrade.
                if (!TextUtils.isEmpty(gradeno)) {
                    mAdapter = new CommonAdapter(
                            mContext, mListx, R.layout.item_gradesx,
                            ViewHolderX.class, mHandleCallBackX);

                    // List-mode codes. Example: gradeno 22 hides the ScrollView and shows
                    // lvallgrade. 31 or 44 takes the next branch, and an unlisted code such as 51
                    // takes the last one; both of those show the ScrollView.
                    if (gradeno.equals("11") || gradeno.equals("12") || gradeno.equals("13") ||
                            gradeno.equals("14") || gradeno.equals("15") || gradeno.equals("16") ||
                            gradeno.equals("21") || gradeno.equals("22") || gradeno.equals("23")) {
                        scdaxue.setVisibility(View.GONE);
                        lvallgrade.setVisibility(View.VISIBLE);
                        lvallgrade.setAdapter(mAdapter);
                    } else if (gradeno.equals("31") || gradeno.equals("32") ||
                            gradeno.equals("33") || gradeno.equals("41") || gradeno.equals("42") ||
                            gradeno.equals("43") || gradeno.equals("44")) {
                        // Codes 31 to 33 and 41 to 44 show the ScrollView, the same as the final
                        // else.
                        scdaxue.setVisibility(View.VISIBLE);
                        lvallgrade.setVisibility(View.GONE);

                    } else {
                        scdaxue.setVisibility(View.VISIBLE);
                        lvallgrade.setVisibility(View.GONE);
                    }


                }

                // Second test of the same codes. List mode only refills the adapter's data, and
                // every other code fills the fixed scroll views from entries 0 to 3.
                if (!TextUtils.isEmpty(gradeno)) {
                    if (gradeno.equals("11") || gradeno.equals("12") || gradeno.equals("13") ||
                            gradeno.equals("14") || gradeno.equals("15") || gradeno.equals("16") ||
                            gradeno.equals("21") || gradeno.equals("22") || gradeno.equals("23")) {

                        // clear then addAll makes mListx match dataList, and notifyDataSetChanged
                        // makes the attached adapter redraw. mHandleCallBackX then picks each
                        // row's panel from that row's own gradeno, which can differ from the first
                        // entry's.
                        mListx.clear();
                        mListx.addAll(dc.data.dataList);
                        mAdapter.notifyDataSetChanged();

                    } else {
                        // The overall row is shown only with a non-empty finishScore. In that case
                        // the score gets the 成绩： prefix and the level name is set even if it is
                        // empty.
                        if (!TextUtils.isEmpty(dc.data.finishScore)) {
                            mRlrldaxuebiyechengji.setVisibility(View.VISIBLE);
                            mtvdaxuebiyechengji.setText("成绩：" + dc.data.finishScore);
                            mtvdaxuebiyedengji.setText(dc.data.finishLevelName);
                        } else {
                            mRlrldaxuebiyechengji.setVisibility(View.GONE);
                        }


                        // Shows one block per available entry, up to four. Example: size 3 makes
                        // the first three VISIBLE and the fourth GONE. Size 0 hides all four, and
                        // size 6 shows all four while entries 4 and 5 stay unshown.
                        if (dc.data.dataList.size() > 3) {
                            mLlldayishowscore.setVisibility(View.VISIBLE);
                            mLlldaershowscore.setVisibility(View.VISIBLE);
                            mLlldasanshowscore.setVisibility(View.VISIBLE);
                            mLlldasishowscore.setVisibility(View.VISIBLE);
                        } else if (dc.data.dataList.size() > 2) {
                            mLlldayishowscore.setVisibility(View.VISIBLE);
                            mLlldaershowscore.setVisibility(View.VISIBLE);
                            mLlldasanshowscore.setVisibility(View.VISIBLE);
                            mLlldasishowscore.setVisibility(View.GONE);
                        } else if (dc.data.dataList.size() > 1) {
                            mLlldayishowscore.setVisibility(View.VISIBLE);
                            mLlldaershowscore.setVisibility(View.VISIBLE);
                            mLlldasanshowscore.setVisibility(View.GONE);
                            mLlldasishowscore.setVisibility(View.GONE);
                        } else if (dc.data.dataList.size() > 0) {
                            mLlldayishowscore.setVisibility(View.VISIBLE);
                            mLlldaershowscore.setVisibility(View.GONE);
                            mLlldasanshowscore.setVisibility(View.GONE);
                            mLlldasishowscore.setVisibility(View.GONE);
                        } else {
                            mLlldayishowscore.setVisibility(View.GONE);
                            mLlldaershowscore.setVisibility(View.GONE);
                            mLlldasanshowscore.setVisibility(View.GONE);
                            mLlldasishowscore.setVisibility(View.GONE);
                        }

                        // Each block is filled only when dataList has that index, so a short list
                        // is never indexed past its end. Blocks for absent entries were already
                        // hidden by the step above.
                        if (dc.data.dataList.size() >= 1) {
                            tvOneGrade.setText(dc.data.dataList.get(0).gradename);
                            mTdayigrade.setText(dc.data.dataList.get(0).zongfen.score);
                            mTdayidengji.setText(dc.data.dataList.get(0).zongfen.levelname);
                            mTtvdayishenggao.setText(dc.data.dataList.get(0).shengao.value);
                            mTtvdayitizhong.setText(dc.data.dataList.get(0).tizhong.value);
                            mTtvdayitizhongzhishu.setText(dc.data.dataList.get(0).bmi.value);
                            mTtvdayifeihuoliang.setText(dc.data.dataList.get(0).feihuoliang.value);
                            mTtvdayiwushimipao.setText(dc.data.dataList.get(0).pao50.value);
                            mTtvdayizuoweitiqianqu.setText(dc.data.dataList.get(0).zwtqq.value);
                            mTtvdayilidingtiaoyuan.setText(dc.data.dataList.get(0).lidingtiaoyuan.value);
                        }
                        if (dc.data.dataList.size() >= 2) {
                            tvTwoGrade.setText(dc.data.dataList.get(1).gradename);
                            mTtvdaerchengji.setText(dc.data.dataList.get(1).zongfen.score);
                            mTtvdaeryouxiu.setText(dc.data.dataList.get(1).zongfen.levelname);

                            mTtvdaershengao.setText(dc.data.dataList.get(1).shengao.value);
                            mTtvdaertizhong.setText(dc.data.dataList.get(1).tizhong.value);
                            mTtvdaertizhongzhishu.setText(dc.data.dataList.get(1).bmi.value);
                            mTtvdaerfeihuoliang.setText(dc.data.dataList.get(1).feihuoliang.value);
                            mTtvdaerwushimipao.setText(dc.data.dataList.get(1).pao50.value);
                            mTtvdaerzuoweitiqianqu.setText(dc.data.dataList.get(1).zwtqq.value);
                            mTtvdaerlidingtiaoyuan.setText(dc.data.dataList.get(1).lidingtiaoyuan.value);
                        }
                        if (dc.data.dataList.size() >= 3) {
                            tvThreeGrade.setText(dc.data.dataList.get(2).gradename);
                            mTtvdasanchengji.setText(dc.data.dataList.get(2).zongfen.score);
                            mTtvdasandengji.setText(dc.data.dataList.get(2).zongfen.levelname);
                            mTtvdasanshengao.setText(dc.data.dataList.get(2).shengao.value);
                            mTtvdasantizhong.setText(dc.data.dataList.get(2).tizhong.value);
                            mTtvdasantizhongzhishu.setText(dc.data.dataList.get(2).bmi.value);
                            mTtvdasanfeihuoliang.setText(dc.data.dataList.get(2).feihuoliang.value);
                            mTtvdasanwushimipao.setText(dc.data.dataList.get(2).pao50.value);
                            mTtvdasanzuoweitiqianqu.setText(dc.data.dataList.get(2).zwtqq.value);
                            mTtvdasanlingdingtiaoyuan.setText(dc.data.dataList.get(2).lidingtiaoyuan.value);
                        }
                        // Entry 3 fills the fourth and last block, and nothing after index 3 is
                        // read in this branch.
                        if (dc.data.dataList.size() >= 4) {
                            tvFourGrade.setText(dc.data.dataList.get(3).gradename);
                            mTtvdasichengji.setText(dc.data.dataList.get(3).zongfen.score);
                            mTtvdasidengji.setText(dc.data.dataList.get(3).zongfen.levelname);
                            mTtvdasishengao.setText(dc.data.dataList.get(3).shengao.value);
                            mTtvdasitizhong.setText(dc.data.dataList.get(3).tizhong.value);
                            mTtvdasitizhongzhishu.setText(dc.data.dataList.get(3).bmi.value);
                            mTtvdasifeihuoliang.setText(dc.data.dataList.get(3).feihuoliang.value);
                            mTtvdasiwushimipao.setText(dc.data.dataList.get(3).pao50.value);
                            mTtvdasizuoweitiqianqu.setText(dc.data.dataList.get(3).zwtqq.value);
                            mTtvdasilidingtiaoyuan.setText(dc.data.dataList.get(3).lidingtiaoyuan.value);
                        }


                        /**显示等级**/

                        if (dc.data.dataList.size() >= 1) {


                            // Level names for entry 0. The '} if' blocks that follow are separate
                            // if statements, not else-ifs, so each that applies runs: with three
                            // entries, entries 0, 1 and 2 all get their level names.
                            mTvtvdayishengaolevename.setText(dc.data.dataList.get(0).shengao.levelname);
                            mTvtvdayitizhonglevelname.setText(dc.data.dataList.get(0).tizhong.levelname);
                            mTvtvdayitizhongzhishulevelname.setText(dc.data.dataList.get(0).bmi.levelname);
                            mTvtvdayifeihuolianglevelname.setText(dc.data.dataList.get(0).feihuoliang.levelname);
                            mTvtvdayiwushimipaolevelname.setText(dc.data.dataList.get(0).pao50.levelname);
                            mTvtvdayizuoweitiqianqulevelname.setText(dc.data.dataList.get(0).zwtqq.levelname);
                            mTvtvdayilidingtiaoyuanlevelname.setText(dc.data.dataList.get(0).lidingtiaoyuan.levelname);

                        } if (dc.data.dataList.size() >= 2) {

                            mTvtvdaershengaolevelname.setText(dc.data.dataList.get(1).shengao.levelname);
                            mTvtvdaertizhonglevelname.setText(dc.data.dataList.get(1).tizhong.levelname);
                            mTvtvdaertizhongshishulevelname.setText(dc.data.dataList.get(1).bmi.levelname);
                            mTvtvdaerfeihuolianglevelname.setText(dc.data.dataList.get(1).feihuoliang.levelname);
                            mTvtvdaerwushimipaolevelname.setText(dc.data.dataList.get(1).pao50.levelname);
                            mTvtvdaerzuoweitiqianqulevelname.setText(dc.data.dataList.get(1).zwtqq.levelname);
                            mTvtvdaerlidingtiaoyuanlevelname.setText(dc.data.dataList.get(1).lidingtiaoyuan.levelname);

                        } if (dc.data.dataList.size() >= 3) {

                            mTvtvdasanshengaolevelname.setText(dc.data.dataList.get(2).shengao.levelname);
                            mTvtvdasantizhonglevelname.setText(dc.data.dataList.get(2).tizhong.levelname);
                            mTvtvdasantizhongzhishulevelname.setText(dc.data.dataList.get(2).bmi.levelname);
                            mTvtvdasanfeihuolianglevelname.setText(dc.data.dataList.get(2).feihuoliang.levelname);
                            mTvtvdasanwushimipaolevelname.setText(dc.data.dataList.get(2).pao50.levelname);
                            mTvtvdasanzuoweitiqianqulevelname.setText(dc.data.dataList.get(2).zwtqq.levelname);
                            mTvtvdasanlidingtiaoyuanlevelname.setText(dc.data.dataList.get(2).lidingtiaoyuan.levelname);

                        } if (dc.data.dataList.size() >= 4) {

                            mTvtvdasishengaolevelname.setText(dc.data.dataList.get(3).shengao.levelname);
                            mTvtvdasitizhonglevelname.setText(dc.data.dataList.get(3).tizhong.levelname);
                            mTvtvdasitizhongzhisulevelname.setText(dc.data.dataList.get(3).bmi.levelname);
                            mTvtvdasifeihuolianglevelname.setText(dc.data.dataList.get(3).feihuoliang.levelname);
                            mTvtvdasiwushimipaolevelname.setText(dc.data.dataList.get(3).pao50.levelname);
                            mTvtvdasizuoweitiqianqulevelname.setText(dc.data.dataList.get(3).zwtqq.levelname);
                            mTvtvdasilidingtiaoyuanlevelname.setText(dc.data.dataList.get(3).lidingtiaoyuan.levelname);

                        }


                        // Score texts for entry 0. shengao and tizhong show value plus 厘米 or 公斤,
                        // and the rest show score plus 分. Each is written only for a non-empty
                        // string, so an empty item keeps the layout's text rather than a bare
                        // unit. Example: bmi.score 85 shows as 85分.
                        if (dc.data.dataList.size() >= 1) {
                            if (!TextUtils.isEmpty(dc.data.dataList.get(0).shengao.value)) {
                                mTtvdayishengaoscore.setText(dc.data.dataList.get(0).shengao.value + "厘米");
                            }
                            if (!TextUtils.isEmpty(dc.data.dataList.get(0).tizhong.value)) {
                                mTtvdayitizhongscore.setText(dc.data.dataList.get(0).tizhong.value + "公斤");
                            }
                            if (!TextUtils.isEmpty(dc.data.dataList.get(0).bmi.score)) {
                                mTtvdayitizhongzhishuscore.setText(dc.data.dataList.get(0).bmi.score + "分");
                            }
                            if (!TextUtils.isEmpty(dc.data.dataList.get(0).feihuoliang.score)) {
                                mTtvdayifeihuoliangscore.setText(dc.data.dataList.get(0).feihuoliang.score + "分");
                            }
                            if (!TextUtils.isEmpty(dc.data.dataList.get(0).pao50.score)) {
                                mTtvdayiwushimiscore.setText(dc.data.dataList.get(0).pao50.score + "分");
                            }

                            if (!TextUtils.isEmpty(dc.data.dataList.get(0).zwtqq.score)) {
                                mTtvdayizuoweitiqianquscore.setText(dc.data.dataList.get(0).zwtqq.score + "分");
                            }
                            if (!TextUtils.isEmpty(dc.data.dataList.get(0).lidingtiaoyuan.score)) {
                                mTtvdayilidingtiaoyuanscore.setText(dc.data.dataList.get(0).lidingtiaoyuan.score + "分");
                            }

                        }

                        // Same score rules for entry 1. Entries 2 and 3 follow in the next two
                        // blocks.
                        if (dc.data.dataList.size() >= 2) {
                            if (!TextUtils.isEmpty(dc.data.dataList.get(1).shengao.value)) {
                                mTtvdaershengaoscore.setText(dc.data.dataList.get(1).shengao.value + "厘米");
                            }
                            if (!TextUtils.isEmpty(dc.data.dataList.get(1).tizhong.value)) {
                                mTtvdaertizhongsocre.setText(dc.data.dataList.get(1).tizhong.value + "公斤");
                            }
                            if (!TextUtils.isEmpty(dc.data.dataList.get(1).bmi.score)) {
                                mTtvdaertizhongzhishuscore.setText(dc.data.dataList.get(1).bmi.score + "分");
                            }
                            if (!TextUtils.isEmpty(dc.data.dataList.get(1).feihuoliang.score)) {
                                mTtvdaerfeihuoliangscore.setText(dc.data.dataList.get(1).feihuoliang.score + "分");
                            }
                            if (!TextUtils.isEmpty(dc.data.dataList.get(1).pao50.score)) {
                                mTtvdaerwushimipaoscore.setText(dc.data.dataList.get(1).pao50.score + "分");
                            }

                            if (!TextUtils.isEmpty(dc.data.dataList.get(1).zwtqq.score)) {
                                mTtvdaerzuoweitiqianquscore.setText(dc.data.dataList.get(1).zwtqq.score + "分");
                            }
                            if (!TextUtils.isEmpty(dc.data.dataList.get(1).lidingtiaoyuan.score)) {
                                mTtvdaerlidingtiaoyuanscore.setText(dc.data.dataList.get(1).lidingtiaoyuan.score + "分");
                            }
                        }
                        // Entry 2's scores, written only when dataList has a third entry.
                        if (dc.data.dataList.size() >= 3) {
                            if (!TextUtils.isEmpty(dc.data.dataList.get(2).shengao.value)) {
                                mTtvdasanshengaoscore.setText(dc.data.dataList.get(2).shengao.value + "厘米");
                            }
                            if (!TextUtils.isEmpty(dc.data.dataList.get(2).tizhong.value)) {
                                mTtvdasantizhongscore.setText(dc.data.dataList.get(2).tizhong.value + "公斤");
                            }
                            if (!TextUtils.isEmpty(dc.data.dataList.get(2).bmi.score)) {
                                mTtvdasantizhongshishuscore.setText(dc.data.dataList.get(2).bmi.score + "分");
                            }
                            if (!TextUtils.isEmpty(dc.data.dataList.get(2).feihuoliang.score)) {
                                mTtvdasanfeihuoliangscore.setText(dc.data.dataList.get(2).feihuoliang.score + "分");
                            }
                            if (!TextUtils.isEmpty(dc.data.dataList.get(2).pao50.score)) {
                                mTtvdasanwushimipaoscore.setText(dc.data.dataList.get(2).pao50.score + "分");
                            }
                            if (!TextUtils.isEmpty(dc.data.dataList.get(2).zwtqq.score)) {
                                mTtvdasanzuoweitiqianquscore.setText(dc.data.dataList.get(2).zwtqq.score + "分");
                            }
                            if (!TextUtils.isEmpty(dc.data.dataList.get(2).lidingtiaoyuan.score)) {
                                mTtvdasanlidingtiaoyuanscore.setText(dc.data.dataList.get(2).lidingtiaoyuan.score + "分");
                            }
                        }
                        // Entry 3's scores, written only when dataList has a fourth entry.
                        if (dc.data.dataList.size() >= 4) {
                            if (!TextUtils.isEmpty(dc.data.dataList.get(3).shengao.value)) {
                                mTtvdasichengaoscore.setText(dc.data.dataList.get(3).shengao.value + "厘米");
                            }
                            if (!TextUtils.isEmpty(dc.data.dataList.get(3).tizhong.value)) {
                                mTtvdasitizhongscore.setText(dc.data.dataList.get(3).tizhong.value + "公斤");
                            }
                            if (!TextUtils.isEmpty(dc.data.dataList.get(3).bmi.score)) {
                                mTtvdasitizhongzhishuscore.setText(dc.data.dataList.get(3).bmi.score + "分");
                            }
                            if (!TextUtils.isEmpty(dc.data.dataList.get(3).feihuoliang.score)) {
                                mTtvdasifeihuoliangscore.setText(dc.data.dataList.get(3).feihuoliang.score + "分");
                            }
                            if (!TextUtils.isEmpty(dc.data.dataList.get(3).pao50.score)) {
                                mTtvdasiwushimipaoscore.setText(dc.data.dataList.get(3).pao50.score + "分");
                            }
                            if (!TextUtils.isEmpty(dc.data.dataList.get(3).zwtqq.score)) {
                                mTtvdasizuoweitiqianqusocre.setText(dc.data.dataList.get(3).zwtqq.score + "分");
                            }
                            if (!TextUtils.isEmpty(dc.data.dataList.get(3).lidingtiaoyuan.score)) {
                                mTtvdasilidingtiaoyuanscore.setText(dc.data.dataList.get(3).lidingtiaoyuan.score + "分");
                            }
                        }


                        // Items that depend on sex, tested the same way as in initControl. 男 reads
                        // yitixiangshang and pao1000, and anything else reads yangwoqizuo and
                        // pao800. Both write into the same yintixiangshang and yiqianmipao views,
                        // whose labels were already set.
                        if (!TextUtils.isEmpty(sex) && "男".equals(sex)) {
                            if (dc.data.dataList.size() >= 1) {
                                mTtvdayiyintixiangshang.setText(dc.data.dataList.get(0).yitixiangshang.value);
                                mTtvdayiyiqianmipao.setText(dc.data.dataList.get(0).pao1000.value);

                                mTvtvdayiyingtixiangshanglevelname.setText(dc.data.dataList.get(0).yitixiangshang.levelname);
                                mTvtvyiqianmipaolevelname.setText(dc.data.dataList.get(0).pao1000.levelname);

                                // These scores follow the same non-empty rule and 分 suffix as the
                                // blocks above.
                                if (!TextUtils.isEmpty(dc.data.dataList.get(0).yitixiangshang.score)) {
                                    mTtvdayiyintixiangshangscore.setText(dc.data.dataList.get(0).yitixiangshang.score + "分");
                                }
                                if (!TextUtils.isEmpty(dc.data.dataList.get(0).pao1000.score)) {
                                    mTtvdayiyiqianmipaoscore.setText(dc.data.dataList.get(0).pao1000.score + "分");
                                }

                            }
                            // Entry 1's yitixiangshang and pao1000 values, level names and scores,
                            // written only with at least two entries.
                            if (dc.data.dataList.size() >= 2) {
                                mTtvdaeryintixiangshang.setText(dc.data.dataList.get(1).yitixiangshang.value);
                                mTtvdaeryiqianmipao.setText(dc.data.dataList.get(1).pao1000.value);

                                mTvtvdaeryintiaoxiangshanglevelname.setText(dc.data.dataList.get(1).yitixiangshang.levelname);
                                mTvtvdaeryiqianmipaolevelname.setText(dc.data.dataList.get(1).pao1000.levelname);

                                if (!TextUtils.isEmpty(dc.data.dataList.get(1).yitixiangshang.score)) {
                                    mTtvdaeryintixiangshangscore.setText(dc.data.dataList.get(1).yitixiangshang.score + "分");
                                }
                                if (!TextUtils.isEmpty(dc.data.dataList.get(1).pao1000.score)) {
                                    mTtvdaeryiqianmipaoscore.setText(dc.data.dataList.get(1).pao1000.score + "分");
                                }
                            }
                            if (dc.data.dataList.size() >= 3) {
                                mTtvdasanyintixiangshang.setText(dc.data.dataList.get(2).yitixiangshang.value);
                                mTtvdasanyiqianmipao.setText(dc.data.dataList.get(2).pao1000.value);

                                mTvtvdasanyintixiangshanglevelname.setText(dc.data.dataList.get(2).yitixiangshang.levelname);
                                mTvtvdasanyiqianmipaolevelname.setText(dc.data.dataList.get(2).pao1000.levelname);

                                if (!TextUtils.isEmpty(dc.data.dataList.get(2).yitixiangshang.score)) {
                                    mTtvdasanyintixiangshangscore.setText(dc.data.dataList.get(2).yitixiangshang.score + "分");
                                }
                                if (!TextUtils.isEmpty(dc.data.dataList.get(2).pao1000.score)) {
                                    mTtvdasanyiqianmipaoscore.setText(dc.data.dataList.get(2).pao1000.score + "分");
                                }

                                if (!TextUtils.isEmpty(dc.data.dataList.get(2).yangwoqizuo.score)) {
                                    mTtvdasanyintixiangshangscore.setText(dc.data.dataList.get(2).yangwoqizuo.score + "分");
                                }

                                if (!TextUtils.isEmpty(dc.data.dataList.get(2).pao800.score)) {
                                    mTtvdasanyiqianmipaoscore.setText(dc.data.dataList.get(2).pao800.score + "分");
                                }
                            }
                            // Entry 3's yitixiangshang and pao1000 views, written only with four
                            // or more entries.
                            if (dc.data.dataList.size() >= 4) {
                                mTtvdasiyintixiangshang.setText(dc.data.dataList.get(3).yitixiangshang.value);
                                mTtvdasiyiqianmipao.setText(dc.data.dataList.get(3).pao1000.value);

                                mTvtvdasiyintixiangshanglevelname.setText(dc.data.dataList.get(3).yitixiangshang.levelname);
                                mTvtvdasiyiqianmipaolevelname.setText(dc.data.dataList.get(3).pao1000.levelname);

                                if (!TextUtils.isEmpty(dc.data.dataList.get(3).yitixiangshang.score)) {
                                    mTtvdasiyintixiangshangscore.setText(dc.data.dataList.get(3).yitixiangshang.score + "分");
                                }
                                if (!TextUtils.isEmpty(dc.data.dataList.get(3).pao1000.score)) {
                                    mTtvdasiyiqianmipaoscore.setText(dc.data.dataList.get(3).pao1000.score + "分");
                                }
                            }
                        } else {
                            // Branch for every value other than 男: the same views, fed from
                            // yangwoqizuo and pao800 for up to four entries.
                            if (dc.data.dataList.size() >= 1) {
                                mTtvdayiyintixiangshang.setText(dc.data.dataList.get(0).yangwoqizuo.value);
                                mTtvdayiyiqianmipao.setText(dc.data.dataList.get(0).pao800.value);

                                mTvtvdayiyingtixiangshanglevelname.setText(dc.data.dataList.get(0).yangwoqizuo.levelname);
                                mTvtvyiqianmipaolevelname.setText(dc.data.dataList.get(0).pao800.levelname);

                                if (!TextUtils.isEmpty(dc.data.dataList.get(0).yangwoqizuo.score)) {
                                    mTtvdayiyintixiangshangscore.setText(dc.data.dataList.get(0).yangwoqizuo.score + "分");
                                }
                                if (!TextUtils.isEmpty(dc.data.dataList.get(0).pao800.score)) {
                                    mTtvdayiyiqianmipaoscore.setText(dc.data.dataList.get(0).pao800.score + "分");
                                }
                            }
                            if (dc.data.dataList.size() >= 2) {
                                mTtvdaeryintixiangshang.setText(dc.data.dataList.get(1).yangwoqizuo.value);
                                mTtvdaeryiqianmipao.setText(dc.data.dataList.get(1).pao800.value);

                                mTvtvdaeryintiaoxiangshanglevelname.setText(dc.data.dataList.get(1).yangwoqizuo.levelname);
                                mTvtvdaeryiqianmipaolevelname.setText(dc.data.dataList.get(1).pao800.levelname);

                                if (!TextUtils.isEmpty(dc.data.dataList.get(1).yangwoqizuo.score)) {
                                    mTtvdaeryintixiangshangscore.setText(dc.data.dataList.get(1).yangwoqizuo.score + "分");
                                }
                                if (!TextUtils.isEmpty(dc.data.dataList.get(1).pao800.score)) {
                                    mTtvdaeryiqianmipaoscore.setText(dc.data.dataList.get(1).pao800.score + "分");
                                }
                            }
                            if (dc.data.dataList.size() >= 3) {
                                mTtvdasanyintixiangshang.setText(dc.data.dataList.get(2).yangwoqizuo.value);
                                mTtvdasanyiqianmipao.setText(dc.data.dataList.get(2).pao800.value);

                                mTvtvdasanyintixiangshanglevelname.setText(dc.data.dataList.get(2).yangwoqizuo.levelname);
                                mTvtvdasanyiqianmipaolevelname.setText(dc.data.dataList.get(2).pao800.levelname);

                                if (!TextUtils.isEmpty(dc.data.dataList.get(2).yangwoqizuo.score)) {
                                    mTtvdasanyintixiangshangscore.setText(dc.data.dataList.get(2).yangwoqizuo.score + "分");
                                }
                                if (!TextUtils.isEmpty(dc.data.dataList.get(2).pao800.score)) {
                                    mTtvdasanyiqianmipaoscore.setText(dc.data.dataList.get(2).pao800.score + "分");
                                }
                            }
                            if (dc.data.dataList.size() >= 4) {
                                mTtvdasiyintixiangshang.setText(dc.data.dataList.get(3).yangwoqizuo.value);
                                mTtvdasiyiqianmipao.setText(dc.data.dataList.get(3).pao800.value);

                                mTvtvdasiyintixiangshanglevelname.setText(dc.data.dataList.get(3).yangwoqizuo.levelname);
                                mTvtvdasiyiqianmipaolevelname.setText(dc.data.dataList.get(3).pao800.levelname);

                                if (!TextUtils.isEmpty(dc.data.dataList.get(3).yangwoqizuo.score)) {
                                    mTtvdasiyintixiangshangscore.setText(dc.data.dataList.get(3).yangwoqizuo.score + "分");
                                }
                                if (!TextUtils.isEmpty(dc.data.dataList.get(3).pao800.score)) {
                                    mTtvdasiyiqianmipaoscore.setText(dc.data.dataList.get(3).pao800.score + "分");
                                }
                            }
                        }
                    }
                }


            } else {
                // Any non-empty result counts as a failure. MainActivity is started and the error
                // text is toasted, and this activity is not finished here.
                startActivity(new Intent(AllGradesActivity.this, MainActivity.class));
                showToast(result);
            }
        }
    }


    /**
     * Row binder for list mode, with the panel chosen by the row's own gradeno. 11 and 12 show
     * lldayishuju, 13 and 14 lldaershuju, 15 and 16 lldasanshuju, and 21 to 23, 31 to 33 and 41 to
     * 44 lldayishowscore, with the other three hidden each time. A row whose code is empty or
     * unlisted touches no views, so it keeps whatever its holder last showed.
     */
    private CommonAdapter.HandleCallBack mHandleCallBackX = new CommonAdapter.HandleCallBack() {

        @Override
        public void handle(int position, View convertView, ViewGroup parent,
                           Object holder, Object item) {
            ViewHolderX vHolder = (ViewHolderX) holder;
            GetScoreHistoryDataClass.DataListInfo info = (GetScoreHistoryDataClass.DataListInfo) item;

            String gradenox = info.gradeno;
            if (!TextUtils.isEmpty(gradenox)){
                if (gradenox.equals("11") || gradenox.equals("12")){
                    vHolder.lldayishuju.setVisibility(View.VISIBLE);
                    vHolder.lldaershuju.setVisibility(View.GONE);
                    vHolder.lldasanshuju.setVisibility(View.GONE);
                    vHolder.lldayishowscore.setVisibility(View.GONE);
                    // Values are written without an emptiness check, unlike in the scroll view, so
                    // an empty score shows as a bare 分. shengao and tizhong again use value plus
                    // 厘米 or 公斤.
                    vHolder.tvdayishenggaox.setText(info.shengao.value);
                    vHolder.tvdayishengaoscorex.setText(info.shengao.value+"厘米");
                    vHolder.tvdayitizhongx.setText(info.tizhong.value);
                    vHolder.tvdayitizhongscorex.setText(info.tizhong.value+"公斤");
                    vHolder.tvdayitizhongzhishux.setText(info.bmi.value);
                    vHolder.tvdayitizhongzhishuscorex.setText(info.bmi.score+"分");
                    vHolder.tvdayitizhongzhishulevelnamex.setText(info.bmi.levelname);
                    vHolder.tvdayifeihuoliangx.setText(info.feihuoliang.value);
                    vHolder.tvdayifeihuoliangscorex.setText(info.feihuoliang.score+"分");
                    vHolder.tvdayifeihuolianglevelnamex.setText(info.feihuoliang.levelname);
                    vHolder.tvdayiwushimipaox.setText(info.pao50.value);
                    vHolder.tvdayiwushimiscorex.setText(info.pao50.score+"分");
                    vHolder.tvdayiwushimipaolevelnamex.setText(info.pao50.levelname);
                    vHolder.tvdayizuoweitiqianqux.setText(info.zwtqq.value);
                    vHolder.tvdayizuoweitiqianquscorex.setText(info.zwtqq.score+"分");
                    vHolder.tvdayizuoweitiqianqulevelnamex.setText(info.zwtqq.levelname);
                    // tiaosheng appears in the list panels of codes 11 to 16 but not in the scroll
                    // view or the last panel.
                    vHolder.tvdayitiaoshengx.setText(info.tiaosheng.value);
                    vHolder.tvdayitiaoshengscorex.setText(info.tiaosheng.score+"分");
                    vHolder.tvdayitiaoshengnamex.setText(info.tiaosheng.levelname);

                    vHolder.tvgradex.setText(info.gradename);
                    // The overall score and its cj and fen labels are shown or hidden together.
                    // The choice rests on infoall, not on this row, so every row shows the same
                    // overall score.
                    if (TextUtils.isEmpty(infoall.finishScore)){
                        vHolder.tvdayigradex.setVisibility(View.GONE);
                        vHolder.tvdayigradexcj.setVisibility(View.GONE);
                        vHolder.tvdayigradexfen.setVisibility(View.GONE);
                    } else {
                        vHolder.tvdayigradex.setText(infoall.finishScore);
                        vHolder.tvdayigradex.setVisibility(View.VISIBLE);
                        vHolder.tvdayigradexcj.setVisibility(View.VISIBLE);
                        vHolder.tvdayigradexfen.setVisibility(View.VISIBLE);
                    }
                    // The overall level name is handled on its own, so it can show without a score
                    // and the other way round.
                    if (TextUtils.isEmpty(infoall.finishLevelName)){
                        vHolder.tvdayidengjix.setVisibility(View.GONE);
                    } else {
                        vHolder.tvdayidengjix.setVisibility(View.VISIBLE);
                        vHolder.tvdayidengjix.setText(infoall.finishLevelName);
                    }

                }else if (gradenox.equals("13") || gradenox.equals("14")){
                    // Panel for 13 and 14: the 11/12 items plus yangwoqizuo, written into the
                    // m-suffixed views.
                    vHolder.lldayishuju.setVisibility(View.GONE);
                    vHolder.lldaershuju.setVisibility(View.VISIBLE);
                    vHolder.lldasanshuju.setVisibility(View.GONE);
                    vHolder.lldayishowscore.setVisibility(View.GONE);
                    vHolder.tvdayishenggaom.setText(info.shengao.value);
                    vHolder.tvdayishengaoscorem.setText(info.shengao.value+"厘米");
                    vHolder.tvdayitizhongm.setText(info.tizhong.value);
                    vHolder.tvdayitizhongscorem.setText(info.tizhong.value+"公斤");
                    vHolder.tvdayitizhongzhishum.setText(info.bmi.value);
                    vHolder.tvdayitizhongzhishuscorem.setText(info.bmi.score+"分");
                    vHolder.tvdayitizhongzhishulevelnamem.setText(info.bmi.levelname);
                    vHolder.tvdayifeihuoliangm.setText(info.feihuoliang.value);
                    vHolder.tvdayifeihuoliangscorem.setText(info.feihuoliang.score+"分");
                    vHolder.tvdayifeihuolianglevelnamem.setText(info.feihuoliang.levelname);
                    vHolder.tvdayiwushimipaom.setText(info.pao50.value);
                    vHolder.tvdayiwushimiscorem.setText(info.pao50.score+"分");
                    vHolder.tvdayiwushimipaolevelnamem.setText(info.pao50.levelname);
                    vHolder.tvdayizuoweitiqianqum.setText(info.zwtqq.value);
                    vHolder.tvdayizuoweitiqianquscorem.setText(info.zwtqq.score+"分");
                    vHolder.tvdayizuoweitiqianqulevelnamem.setText(info.zwtqq.levelname);
                    vHolder.tvdayitiaoshengm.setText(info.tiaosheng.value);
                    vHolder.tvdayitiaoshengscorem.setText(info.tiaosheng.score+"分");
                    vHolder.tvdayitiaoshengnamem.setText(info.tiaosheng.levelname);

                    // yangwoqizuo value, score and level name, written whatever the stored sex is.
                    vHolder.tvyangwoqizuonvaluem.setText(info.yangwoqizuo.value);
                    vHolder.tvyangwoqizuonscorem.setText(info.yangwoqizuo.score+"分");
                    vHolder.tvyangwoqizuonnamem.setText(info.yangwoqizuo.levelname);

                    vHolder.tvgradem.setText(info.gradename);
                    if (TextUtils.isEmpty(infoall.finishScore)){
                        vHolder.tvdayigradem.setVisibility(View.GONE);
                        vHolder.tvdayigrademcj.setVisibility(View.GONE);
                        vHolder.tvdayigrademfen.setVisibility(View.GONE);
                    } else {
                        vHolder.tvdayigradem.setText(infoall.finishScore);
                        vHolder.tvdayigradem.setVisibility(View.VISIBLE);
                        vHolder.tvdayigrademcj.setVisibility(View.VISIBLE);
                        vHolder.tvdayigrademfen.setVisibility(View.VISIBLE);
                    }
                    if (TextUtils.isEmpty(infoall.finishLevelName)){
                        vHolder.tvdayidengjim.setVisibility(View.GONE);
                    } else {
                        vHolder.tvdayidengjim.setVisibility(View.VISIBLE);
                        vHolder.tvdayidengjim.setText(infoall.finishLevelName);
                    }
                }else if (gradenox.equals("15") || gradenox.equals("16")){
                    // Panel for 15 and 16: the shared items plus yangwoqizuo and pao50x8, written
                    // into the b-suffixed views.
                    vHolder.lldayishuju.setVisibility(View.GONE);
                    vHolder.lldaershuju.setVisibility(View.GONE);
                    vHolder.lldasanshuju.setVisibility(View.VISIBLE);
                    vHolder.lldayishowscore.setVisibility(View.GONE);
                    vHolder.tvdayishenggaob.setText(info.shengao.value);
                    vHolder.tvdayishengaoscoreb.setText(info.shengao.value+"厘米");
                    vHolder.tvdayitizhongb.setText(info.tizhong.value);
                    vHolder.tvdayitizhongscoreb.setText(info.tizhong.value+"公斤");
                    vHolder.tvdayitizhongzhishub.setText(info.bmi.value);
                    vHolder.tvdayitizhongzhishuscoreb.setText(info.bmi.score+"分");
                    vHolder.tvdayitizhongzhishulevelnameb.setText(info.bmi.levelname);
                    vHolder.tvdayifeihuoliangb.setText(info.feihuoliang.value);
                    vHolder.tvdayifeihuoliangscoreb.setText(info.feihuoliang.score+"分");
                    vHolder.tvdayifeihuolianglevelnameb.setText(info.feihuoliang.levelname);
                    vHolder.tvdayiwushimipaob.setText(info.pao50.value);
                    vHolder.tvdayiwushimiscoreb.setText(info.pao50.score+"分");
                    vHolder.tvdayiwushimipaolevelnameb.setText(info.pao50.levelname);
                    vHolder.tvdayizuoweitiqianqub.setText(info.zwtqq.value);
                    vHolder.tvdayizuoweitiqianquscoreb.setText(info.zwtqq.score+"分");
                    vHolder.tvdayizuoweitiqianqulevelnameb.setText(info.zwtqq.levelname);
                    vHolder.tvdayitiaoshengb.setText(info.tiaosheng.value);
                    vHolder.tvdayitiaoshengscoreb.setText(info.tiaosheng.score+"分");
                    vHolder.tvdayitiaoshengnameb.setText(info.tiaosheng.levelname);

                    vHolder.tvyangwoqizuonvalueb.setText(info.yangwoqizuo.value);
                    vHolder.tvyangwoqizuonscoreb.setText(info.yangwoqizuo.score+"分");
                    vHolder.tvyangwoqizuonnameb.setText(info.yangwoqizuo.levelname);

                    // pao50x8 appears only in this panel and in the B binder.
                    vHolder.tvdayiwangfanpao.setText(info.pao50x8.value);
                    vHolder.tvdayiwangfanpaoscoreb.setText(info.pao50x8.score+"分");
                    vHolder.tvdayiwangfanpaonameb.setText(info.pao50x8.levelname);

                    vHolder.tvgradeb.setText(info.gradename);
                    if (TextUtils.isEmpty(infoall.finishScore)){
                        vHolder.tvdayigradeb.setVisibility(View.GONE);
                        vHolder.tvdayigradebcj.setVisibility(View.GONE);
                        vHolder.tvdayigradebfen.setVisibility(View.GONE);
                    } else {
                        vHolder.tvdayigradeb.setText(infoall.finishScore);
                        vHolder.tvdayigradeb.setVisibility(View.VISIBLE);
                        vHolder.tvdayigradebcj.setVisibility(View.VISIBLE);
                        vHolder.tvdayigradebfen.setVisibility(View.VISIBLE);
                    }
                    if (TextUtils.isEmpty(infoall.finishLevelName)){
                        vHolder.tvdayidengjib.setVisibility(View.GONE);
                    } else {
                        vHolder.tvdayidengjib.setVisibility(View.VISIBLE);
                        vHolder.tvdayidengjib.setText(infoall.finishLevelName);
                    }
                }
                else if (gradenox.equals("21") || gradenox.equals("22") || gradenox.equals("23") || gradenox.equals("31") ||
                        gradenox.equals("32") || gradenox.equals("33") || gradenox.equals("41") || gradenox.equals("42") ||
                        gradenox.equals("43") || gradenox.equals("44")){
                    // Panel for the remaining listed codes: the shared items plus lidingtiaoyuan,
                    // pao1000 and yitixiangshang. This panel reads pao1000 and yitixiangshang
                    // whatever the stored sex is.
                    vHolder.lldayishuju.setVisibility(View.GONE);
                    vHolder.lldaershuju.setVisibility(View.GONE);
                    vHolder.lldasanshuju.setVisibility(View.GONE);
                    vHolder.lldayishowscore.setVisibility(View.VISIBLE);
                    vHolder.tvdayishenggao.setText(info.shengao.value);
                    vHolder.tvdayitizhong.setText(info.tizhong.value);
                    vHolder.tvdayitizhongzhishu.setText(info.bmi.value);
                    vHolder.tvdayifeihuoliang.setText(info.feihuoliang.value);
                    vHolder.tvdayiwushimipao.setText(info.pao50.value);
                    vHolder.tvdayilidingtiaoyuan.setText(info.lidingtiaoyuan.value);
                    vHolder.tvdayizuoweitiqianqu.setText(info.zwtqq.value);
                    vHolder.tvdayiyiqianmipao.setText(info.pao1000.value);
                    vHolder.tvdayiyintixiangshang.setText(info.yitixiangshang.value);

                    vHolder.tvdayishengaolevename.setText(info.shengao.levelname);
                    vHolder.tvdayitizhonglevelname.setText(info.tizhong.levelname);
                    vHolder.tvdayitizhongzhishulevelname.setText(info.bmi.levelname);
                    vHolder.tvdayifeihuolianglevelname.setText(info.feihuoliang.levelname);
                    vHolder.tvdayiwushimipaolevelname.setText(info.pao50.levelname);
                    vHolder.tvdayilidingtiaoyuanlevelname.setText(info.lidingtiaoyuan.levelname);
                    vHolder.tvdayizuoweitiqianqulevelname.setText(info.zwtqq.levelname);
                    vHolder.tvyiqianmipaolevelname.setText(info.pao1000.levelname);


                    // Score texts for this panel, again written without an emptiness check.
                    vHolder.tvdayishengaoscore.setText(info.shengao.value+"厘米");
                    vHolder.tvdayitizhongscore.setText(info.tizhong.value+"公斤");
                    vHolder.tvdayitizhongzhishuscore.setText(info.bmi.score+"分");
                    vHolder.tvdayifeihuoliangscore.setText(info.feihuoliang.score+"分");
                    vHolder.tvdayiwushimiscore.setText(info.pao50.score+"分");
                    vHolder.tvdayilidingtiaoyuanscore.setText(info.lidingtiaoyuan.score+"分");
                    vHolder.tvdayizuoweitiqianquscore.setText(info.zwtqq.score+"分");
                    vHolder.tvdayiyiqianmipaoscore.setText(info.pao1000.score+"分");
                    vHolder.tvgradeb.setText(info.gradename);
                    vHolder.tvdayiyintixiangshangscore.setText(info.yitixiangshang.score+"分");
                    vHolder.tvdayiyingtixiangshanglevelname.setText(info.yitixiangshang.levelname);
                    vHolder.tvgradename.setText(info.gradename);

                    // Overall score for this panel, with tvchengjia and tvfen as the labels shown
                    // and hidden alongside it.
                    if (TextUtils.isEmpty(infoall.finishScore)){
                        vHolder.tvchengjia.setVisibility(View.GONE);
                        vHolder.tvfen.setVisibility(View.GONE);
                        vHolder.tvdayigrade.setVisibility(View.GONE);
                    } else {
                        vHolder.tvdayigrade.setText(infoall.finishScore);
                        vHolder.tvchengjia.setVisibility(View.VISIBLE);
                        vHolder.tvfen.setVisibility(View.VISIBLE);
                        vHolder.tvdayigrade.setVisibility(View.VISIBLE);
                    }
                    if (TextUtils.isEmpty(infoall.finishLevelName)){
                        vHolder.tvdayidengji.setVisibility(View.GONE);
                    } else {
                        vHolder.tvdayidengji.setVisibility(View.VISIBLE);
                        vHolder.tvdayidengji.setText(infoall.finishLevelName);
                    }

                }
            }
        }
    };

    /**
     * Binder for ViewHolderM that writes the same items as the 13/14 panel of mHandleCallBackX,
     * including the overall score from infoall. It binds any item without checking its gradeno.
     */
    private CommonAdapter.HandleCallBack mHandleCallBackM = new CommonAdapter.HandleCallBack() {
        @Override
        public void handle(int position, View convertView, ViewGroup parent,
                           Object holder, Object item) {
            ViewHolderM vHolder = (ViewHolderM) holder;
            GetScoreHistoryDataClass.DataListInfo info = (GetScoreHistoryDataClass.DataListInfo) item;

            vHolder.tvdayishenggaom.setText(info.shengao.value);
            vHolder.tvdayishengaoscorem.setText(info.shengao.value+"厘米");
            vHolder.tvdayitizhongm.setText(info.tizhong.value);
            vHolder.tvdayitizhongscorem.setText(info.tizhong.value+"公斤");
            vHolder.tvdayitizhongzhishum.setText(info.bmi.value);
            vHolder.tvdayitizhongzhishuscorem.setText(info.bmi.score+"分");
            vHolder.tvdayitizhongzhishulevelnamem.setText(info.bmi.levelname);
            vHolder.tvdayifeihuoliangm.setText(info.feihuoliang.value);
            vHolder.tvdayifeihuoliangscorem.setText(info.feihuoliang.score+"分");
            vHolder.tvdayifeihuolianglevelnamem.setText(info.feihuoliang.levelname);
            vHolder.tvdayiwushimipaom.setText(info.pao50.value);
            vHolder.tvdayiwushimiscorem.setText(info.pao50.score+"分");
            vHolder.tvdayiwushimipaolevelnamem.setText(info.pao50.levelname);
            vHolder.tvdayizuoweitiqianqum.setText(info.zwtqq.value);
            vHolder.tvdayizuoweitiqianquscorem.setText(info.zwtqq.score+"分");
            vHolder.tvdayizuoweitiqianqulevelnamem.setText(info.zwtqq.levelname);
            vHolder.tvdayitiaoshengm.setText(info.tiaosheng.value);
            vHolder.tvdayitiaoshengscorem.setText(info.tiaosheng.score+"分");
            vHolder.tvdayitiaoshengnamem.setText(info.tiaosheng.levelname);

            vHolder.tvyangwoqizuonvaluem.setText(info.yangwoqizuo.value);
            vHolder.tvyangwoqizuonscorem.setText(info.yangwoqizuo.score+"分");
            vHolder.tvyangwoqizuonnamem.setText(info.yangwoqizuo.levelname);

            vHolder.tvgradem.setText(info.gradename);


            // Same rule as in the list panels: score plus its cj and fen labels hidden together
            // when infoall.finishScore is empty.
            if (TextUtils.isEmpty(infoall.finishScore)){
                vHolder.tvdayigradem.setVisibility(View.GONE);
                vHolder.tvdayigrademcj.setVisibility(View.GONE);
                vHolder.tvdayigrademfen.setVisibility(View.GONE);
            } else {
                vHolder.tvdayigradem.setText(infoall.finishScore);
                vHolder.tvdayigradem.setVisibility(View.VISIBLE);
                vHolder.tvdayigrademcj.setVisibility(View.VISIBLE);
                vHolder.tvdayigrademfen.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(infoall.finishLevelName)){
                vHolder.tvdayidengjim.setVisibility(View.GONE);
            } else {
                vHolder.tvdayidengjim.setVisibility(View.VISIBLE);
                vHolder.tvdayidengjim.setText(infoall.finishLevelName);
            }
        }
    };

    /**
     * Binder for ViewHolderB with the same items as the 15/16 panel, pao50x8 included. Like the M
     * binder, it binds any item without checking its gradeno.
     */
    private CommonAdapter.HandleCallBack mHandleCallBackB = new CommonAdapter.HandleCallBack() {
        @Override
        public void handle(int position, View convertView, ViewGroup parent,
                           Object holder, Object item) {
            ViewHolderB vHolder = (ViewHolderB) holder;
            GetScoreHistoryDataClass.DataListInfo info = (GetScoreHistoryDataClass.DataListInfo) item;
            vHolder.tvdayishenggaob.setText(info.shengao.value);
            vHolder.tvdayishengaoscoreb.setText(info.shengao.value+"厘米");
            vHolder.tvdayitizhongb.setText(info.tizhong.value);
            vHolder.tvdayitizhongscoreb.setText(info.tizhong.value+"公斤");
            vHolder.tvdayitizhongzhishub.setText(info.bmi.value);
            vHolder.tvdayitizhongzhishuscoreb.setText(info.bmi.score+"分");
            vHolder.tvdayitizhongzhishulevelnameb.setText(info.bmi.levelname);
            vHolder.tvdayifeihuoliangb.setText(info.feihuoliang.value);
            vHolder.tvdayifeihuoliangscoreb.setText(info.feihuoliang.score+"分");
            vHolder.tvdayifeihuolianglevelnameb.setText(info.feihuoliang.levelname);
            vHolder.tvdayiwushimipaob.setText(info.pao50.value);
            vHolder.tvdayiwushimiscoreb.setText(info.pao50.score+"分");
            vHolder.tvdayiwushimipaolevelnameb.setText(info.pao50.levelname);
            vHolder.tvdayizuoweitiqianqub.setText(info.zwtqq.value);
            vHolder.tvdayizuoweitiqianquscoreb.setText(info.zwtqq.score+"分");
            vHolder.tvdayizuoweitiqianqulevelnameb.setText(info.zwtqq.levelname);
            vHolder.tvdayitiaoshengb.setText(info.tiaosheng.value);
            vHolder.tvdayitiaoshengscoreb.setText(info.tiaosheng.score+"分");
            vHolder.tvdayitiaoshengnameb.setText(info.tiaosheng.levelname);

            vHolder.tvyangwoqizuonvalueb.setText(info.yangwoqizuo.value);
            vHolder.tvyangwoqizuonscoreb.setText(info.yangwoqizuo.score+"分");
            vHolder.tvyangwoqizuonnameb.setText(info.yangwoqizuo.levelname);

            vHolder.tvdayiwangfanpao.setText(info.pao50x8.value);
            vHolder.tvdayiwangfanpaoscoreb.setText(info.pao50x8.score+"分");
            vHolder.tvdayiwangfanpaonameb.setText(info.pao50x8.levelname);

            vHolder.tvgradeb.setText(info.gradename);

            // Overall score and level name come from infoall, so they are identical for every item
            // bound here.
            if (TextUtils.isEmpty(infoall.finishScore)){
                vHolder.tvdayigradeb.setVisibility(View.GONE);
                vHolder.tvdayigradebcj.setVisibility(View.GONE);
                vHolder.tvdayigradebfen.setVisibility(View.GONE);
            } else {
                vHolder.tvdayigradeb.setText(infoall.finishScore);
                vHolder.tvdayigradeb.setVisibility(View.VISIBLE);
                vHolder.tvdayigradebcj.setVisibility(View.VISIBLE);
                vHolder.tvdayigradebfen.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(infoall.finishLevelName)){
                vHolder.tvdayidengjib.setVisibility(View.GONE);
            } else {
                vHolder.tvdayidengjib.setVisibility(View.VISIBLE);
                vHolder.tvdayidengjib.setText(infoall.finishLevelName);
            }
        }
    };

    /**
     * Plain holder of package-private TextViews for the B binder. Being public static, it needs no
     * activity instance to be created. Its fields match what mHandleCallBackB writes.
     */
    public static class ViewHolderB {
        TextView tvdayishenggaob; //一年级身高数值
        TextView tvdayishengaoscoreb; //一年级身高分数值
        TextView tvdayishengaolevenameb; //一年级身高等级名
        TextView tvdayitizhongb; //一年级体重数值
        TextView tvdayitizhongscoreb;  //一年级体重分数值
        TextView tvdayitizhonglevelnameb; //一年级体重等级名
        TextView tvdayitizhongzhishub; //一年级体重指数数值
        TextView tvdayitizhongzhishuscoreb;  //一年级体重指数分数值
        TextView tvdayitizhongzhishulevelnameb; //一年级体重指数等级名
        TextView tvdayifeihuoliangb; //一年级肺活量数值
        TextView tvdayifeihuoliangscoreb;  //一年级肺活量分数值
        TextView tvdayifeihuolianglevelnameb; //一年级肺活量等级名
        TextView tvdayiwushimipaob; //一年级50米跑数值
        TextView tvdayiwushimiscoreb;  //一年级50米跑分数值
        TextView tvdayiwushimipaolevelnameb; //一年级50米跑等级名

        TextView tvdayizuoweitiqianqub; //一年级坐位体前屈数值
        TextView tvdayizuoweitiqianquscoreb;  //一年级坐位体前屈分数值
        TextView tvdayizuoweitiqianqulevelnameb; //一年级坐位体前屈等级名

        TextView tvyangwoqizuonvalueb; //一年级仰卧起坐数值
        TextView tvyangwoqizuonscoreb;  //一年级仰卧起坐分数值
        TextView tvyangwoqizuonnameb; //一年级仰卧起坐等级名

        TextView tvdayiwangfanpao; //一年级往返跑数值
        TextView tvdayiwangfanpaoscoreb;  //一年级往返跑分数值
        TextView tvdayiwangfanpaonameb; //一年级往返跑等级名

        TextView tvdayitiaoshengb; //一年级跳绳数值
        TextView tvdayitiaoshengscoreb;  //一年级跳绳分数值
        TextView tvdayitiaoshengnameb; //一年级跳绳等级名


        TextView tvgradeb;    //年级

        /**
         * Overall score view. tvdayigradebcj and tvdayigradebfen below are shown and hidden
         * together with it.
         */
        TextView tvdayigradeb; //一年级成绩

        TextView tvdayidengjib; //一年级等级
        TextView tvdayigradebcj;
        TextView tvdayigradebfen;
    }

    /**
     * Holder for the M binder: ViewHolderB's layout without the pao50x8 views.
     */
    public static class ViewHolderM {
        TextView tvdayishenggaom; //一年级身高数值
        TextView tvdayishengaoscorem; //一年级身高分数值
        TextView tvdayishengaolevenamem; //一年级身高等级名
        TextView tvdayitizhongm; //一年级体重数值
        TextView tvdayitizhongscorem;  //一年级体重分数值
        TextView tvdayitizhonglevelnamem; //一年级体重等级名
        TextView tvdayitizhongzhishum; //一年级体重指数数值
        TextView tvdayitizhongzhishuscorem;  //一年级体重指数分数值
        TextView tvdayitizhongzhishulevelnamem; //一年级体重指数等级名
        TextView tvdayifeihuoliangm; //一年级肺活量数值
        TextView tvdayifeihuoliangscorem;  //一年级肺活量分数值
        TextView tvdayifeihuolianglevelnamem; //一年级肺活量等级名
        TextView tvdayiwushimipaom; //一年级50米跑数值
        TextView tvdayiwushimiscorem;  //一年级50米跑分数值
        TextView tvdayiwushimipaolevelnamem; //一年级50米跑等级名

        TextView tvdayizuoweitiqianqum; //一年级坐位体前屈数值
        TextView tvdayizuoweitiqianquscorem;  //一年级坐位体前屈分数值
        TextView tvdayizuoweitiqianqulevelnamem; //一年级坐位体前屈等级名

        TextView tvyangwoqizuonvaluem; //一年级仰卧起坐数值
        TextView tvyangwoqizuonscorem;  //一年级仰卧起坐分数值
        TextView tvyangwoqizuonnamem; //一年级仰卧起坐等级名
        TextView tvdayitiaoshengm; //一年级跳绳数值
        TextView tvdayitiaoshengscorem;  //一年级跳绳分数值
        TextView tvdayitiaoshengnamem; //一年级跳绳等级名

        TextView tvgradem;    //年级

        /**
         * Overall score view, paired with tvdayigrademcj and tvdayigrademfen in the same
         * show-or-hide step.
         */
        TextView tvdayigradem; //一年级成绩

        TextView tvdayidengjim; //一年级等级
        TextView tvdayigrademcj;
        TextView tvdayigrademfen;
    }

    /**
     * Holder class named in the CommonAdapter constructor in onPostExecute and cast back in
     * mHandleCallBackX. It carries the views of all four row panels: x-suffixed ones for 11 and
     * 12, unsuffixed ones for the last panel, and m- and b-suffixed sets that mirror ViewHolderM
     * and ViewHolderB.
     */
    public static class ViewHolderX {

        TextView tvgradex;
        /**
         * Panel for codes 11 and 12. Binding a row with a listed code leaves exactly one of this,
         * lldaershuju, lldasanshuju and lldayishowscore VISIBLE.
         */
        LinearLayout lldayishuju;
        /**
         * Overall score for the 11/12 panel, hidden along with its cj and fen labels when
         * infoall.finishScore is empty.
         */
        TextView tvdayigradex;
        TextView tvdayigradexcj;
        TextView tvdayigradexfen;
        TextView tvdayidengjix;
        TextView tvdayishengaolevenamex; //一年级身高等级名
        TextView tvdayishengaoscorex; //一年级身高分数
        TextView tvdayishenggaox; //一年级身高
        TextView tvdayitizhonglevelnamex; //一年级体重等级名
        TextView tvdayitizhongscorex; //一年级体重分数
        TextView tvdayitizhongx; //一年级体重
        TextView tvdayitizhongzhishulevelnamex; //一年级体重指数等级名
        TextView tvdayitizhongzhishuscorex; //一年级体重指数分数
        TextView tvdayitizhongzhishux; //一年级体重指数
        TextView tvdayifeihuolianglevelnamex; //一年级肺活量等级名
        TextView tvdayifeihuoliangscorex; //一年级肺活量分数
        TextView tvdayifeihuoliangx; //一年级肺活量
        TextView tvdayiwushimipaolevelnamex; //一年级50米跑等级名
        TextView tvdayiwushimiscorex; //一年级50米跑分数
        TextView tvdayiwushimipaox; //一年级50米跑
        TextView tvdayizuoweitiqianqulevelnamex; //一年级坐位体前屈等级名
        TextView tvdayizuoweitiqianquscorex; //一年级坐位体前屈分数
        TextView tvdayizuoweitiqianqux; //一年级坐位体前屈
        TextView tvdayitiaoshengnamex; //一年级跳绳等级名
        TextView tvdayitiaoshengscorex; //一年级跳绳分数
        TextView tvdayitiaoshengx; //一年级跳绳

        /**
         * Views of the panel for 21 to 23, 31 to 33 and 41 to 44 start here.
         */
        TextView tvgradename; //一年级名称
        TextView tvdayigrade; //一年级成绩
        TextView tvchengjia;//成绩
        TextView tvdayidengji;//等级
        TextView tvfen;//分
        TextView tvdayishenggao; //一年级身高
        TextView tvdayitizhong; //一年级体重
        TextView tvdayitizhongzhishu; //一年级体重指数
        TextView tvdayifeihuoliang; //一年级肺活量
        TextView tvdayiwushimipao; //一年级50米跑
        TextView tvdayilidingtiaoyuan; //一年级立定跳远
        TextView tvdayizuoweitiqianqu; //一年级坐位体前屈
        TextView tvdayiyiqianmipao; //一年级1000/800米跑
        TextView tvdayiyintixiangshang; //一年级引体向上/仰卧起坐

        TextView tvdayishengaolevename; //一年级身高等级名
        TextView tvdayifeihuolianglevelname; //一年级肺活量等级名
        TextView tvdayitizhonglevelname; //一年级体重等级名
        TextView tvdayitizhongzhishulevelname; //一年级体重指数等级名
        TextView tvdayiwushimipaolevelname; //一年级50米跑等级名
        TextView tvdayilidingtiaoyuanlevelname; //一年级立定跳远等级名
        TextView tvdayizuoweitiqianqulevelname; //一年级坐位体前屈等级名
        TextView tvyiqianmipaolevelname; //一年级1000/800米跑等级名
        TextView tvdayiyingtixiangshanglevelname; //一年级引体向上/仰卧起坐

        TextView tvdayiyiqianmipaoscore; //一年级1000/800米跑分数
        TextView tvdayiyintixiangshangscore; //一年级引体向上/仰卧起坐 分数
        TextView tvdayiwushimiscore; //一年级50米跑分数
        TextView tvdayifeihuoliangscore; //一年级肺活量  分数
        TextView tvdayilidingtiaoyuanscore; //一年级立定跳远分数
        TextView tvdayizuoweitiqianquscore; //一年级坐位体前屈分数
        TextView tvdayitizhongscore; //一年级体重分数
        TextView tvdayitizhongzhishuscore; //一年级体重指数分数
        TextView tvdayishengaoscore; //一年级身高分数

        /**
         * Panels for 13/14 and 15/16, then the one for the remaining listed codes.
         */
        LinearLayout lldaershuju;
        LinearLayout lldasanshuju;
        LinearLayout lldayishowscore;
        TextView tvchuzhonggrade;
        /**
         * Overall level-name views of the 15/16 and 13/14 panels.
         */
        TextView tvdayidengjib;
        TextView tvdayidengjim;

        /**
         * m-suffixed views, written only for rows with gradeno 13 or 14.
         */
        TextView tvdayishenggaom;
        TextView tvdayishengaoscorem;
        TextView tvdayishengaolevenamem;
        TextView tvdayitizhongm;
        TextView tvdayitizhongscorem;
        TextView tvdayitizhonglevelnamem;
        TextView tvdayitizhongzhishum;
        TextView tvdayitizhongzhishuscorem;
        TextView tvdayitizhongzhishulevelnamem;
        TextView tvdayifeihuoliangm;
        TextView tvdayifeihuoliangscorem;
        TextView tvdayifeihuolianglevelnamem;
        TextView tvdayiwushimipaom;
        TextView tvdayiwushimiscorem;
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

        /**
         * b-suffixed views, written for rows with gradeno 15 or 16. tvgradeb is also set when a
         * row takes the last panel.
         */
        TextView tvdayishenggaob;
        TextView tvdayishengaoscoreb;
        TextView tvdayishengaolevenameb;
        TextView tvdayitizhongb;
        TextView tvdayitizhongscoreb;
        TextView tvdayitizhonglevelnameb;
        TextView tvdayitizhongzhishub;
        TextView tvdayitizhongzhishuscoreb;
        TextView tvdayitizhongzhishulevelnameb;
        TextView tvdayifeihuoliangb;
        TextView tvdayifeihuoliangscoreb;
        TextView tvdayifeihuolianglevelnameb;
        TextView tvdayiwushimipaob;
        TextView tvdayiwushimiscoreb;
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
        TextView tvdayiwangfanpao;
        TextView tvdayiwangfanpaoscoreb;
        TextView tvdayiwangfanpaonameb;
        TextView tvgradeb;
        TextView tvdayigradeb;
        TextView tvdayigradebcj;
        TextView tvdayigradebfen;
    }
}
