/*
 * Shows a runner's history list and a performance summary on one screen, with two tab icons that
 * switch between them. At start it runs two requests side by side: it fetches the summary, which
 * fills the best, today and weekly figures and draws a weekly distance chart. It also reads local
 * runs that have no server id, uploads each of them, and fetches the first page of history only
 * after every upload has answered. Every request is built the same way: RequestBuilder packs the
 * parameters, DesUtil encrypts them into one "data" field, the reply is decrypted and parsed as
 * JSON, and a "result" of "1" means success. State shared across callbacks is allRecords, which
 * backs the list adapter; currentPage, used for paging; and unUpLoadRecords, which the upload
 * callbacks shrink to zero.
 */
package com.cn.eldevia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.eldevia.R;
import com.cn.eldevia.adapter.RunningRecordListAdapter;
import com.cn.eldevia.model.RunningAnalysisLineChartObj;
import com.cn.eldevia.model.RunningRecordObject;
import com.cn.eldevia.parser.RequestBuilder;
import com.cn.eldevia.swipe_menu_listview.SwipeMenu;
import com.cn.eldevia.swipe_menu_listview.SwipeMenuCreator;
import com.cn.eldevia.swipe_menu_listview.SwipeMenuItem;
import com.cn.eldevia.swipe_menu_listview.SwipeMenuListView;
import com.cn.eldevia.util.DBCreateUtil;
import com.cn.eldevia.util.DesUtil;
import com.cn.eldevia.util.HttpUtils;
import com.cn.eldevia.util.SPreferencesmyy;
import com.cn.eldevia.util.ScreenUtils;
import com.cn.eldevia.util.ToastUtil;
import com.cn.eldevia.view.SlidingMenuView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunningRecordsAnalysisActivity extends BaseActivity {
    private ImageView iv_running_analysis, iv_running_records;
    private SwipeMenuListView lv_records;
    private TextView tv_load_more;

    private ImageView iv_back;

    private RelativeLayout rl_records;

    private LinearLayout ll_analysis;
    /**
     * Container that gets the chart view built by inflateChart.
     */
    private RelativeLayout rl_chart;

    private TextView tv_best_far_date;
    private TextView tv_best_far_value;
    private TextView tv_best_time_date;
    private TextView tv_best_time_value;
    private TextView tv_best_speed_date;
    private TextView tv_best_speed_value;
    private TextView tv_today_kim_value;
    private TextView tv_all_time_value;
    private TextView tv_all_cal_value;
    private TextView tv_today_ranking;
    private TextView tv_today_steps;
    private TextView tv_day_average_value;
    private TextView tv_day_max_value;
    /**
     * Spacer whose layout weight inflateChart sets from the ratio of the weekly average to the
     * weekly maximum.
     */
    private View view_line_hold;

    /**
     * The tab click handlers treat false as "analysis tab selected" and only swap the icons when
     * this flag says the other tab is active.
     */
    private boolean isRecordsSelected = false;
    private RunningRecordListAdapter adapter;
    private DbUtils dbUtils;

    private boolean hasMore = true;
    /**
     * Page size used to decide whether to offer "load more": a page returning at least this many
     * rows (20) suggests another page may exist.
     */
    private int everyPageCount = 20;
    /**
     * One-based page number sent as "p"; the load-more handler increments it before each further
     * request.
     */
    private int currentPage = 1;

    /**
     * Backing list handed to the adapter once, on the first history load. Later pages are appended
     * to this same list, and deletes remove from it by list position.
     */
    List<RunningRecordObject> allRecords;
    /**
     * Local runs not yet acknowledged by the server. It is written on the background thread in
     * loadFirstPage and then drained by uploadRunning callbacks on the main thread; reaching size
     * zero is what triggers the first history fetch.
     */
    List<RunningRecordObject> unUpLoadRecords;
    protected ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call and the fullscreen
        // flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_running_records_analysis);
        ToastUtil.init(this);
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void init() {
        // Views must be looked up before setListener attaches handlers to them. The list, adapter
        // and database handle must also exist before loadFirstPage starts, because its background
        // query uses dbUtils and its callbacks append to allRecords and refresh the adapter.
        findView();
        setListener();
        allRecords = new ArrayList<RunningRecordObject>();
        adapter = new RunningRecordListAdapter(this);
        dbUtils = DBCreateUtil.getInstance().getDB(this);
        // The two loads run concurrently. Both callbacks close the shared progress dialog, so
        // whichever finishes first hides it.
        loadFirstPage();
        getAnalysisData();
    }

    /**
     * 获取分析数据
     */
    private void getAnalysisData() {
        // Requests the report with only the access token. On success it fills the best-distance,
        // best-speed and best-duration labels, today's distance, rank, steps, calories and
        // duration, the weekly average and maximum, and then builds the chart. A missing access
        // token is sent as an empty string.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        RequestBuilder.RequestObject mObject = new RequestBuilder.RequestObject();
        String access_token = SPreferencesmyy.getData(
                getApplicationContext(), "access_token", "").toString();
        mObject.map.put("access_token", access_token);
        // buildData returns a list whose second entry carries the "data" string; only that entry
        // is sent.
        List<Map<String, String>> map = RequestBuilder.buildData(mObject);
        String s = map.get(0).get("head");
        String data = map.get(1).get("data");
        // If encryption throws, the exception is printed and data keeps the string that buildData
        // returned.
        try {
            data = DesUtil.encrypt(data, "YOUR_DES_KEY");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        paramsMap.put("data", data);
        HttpUtils.sendHttpRequest(
                this,
                paramsMap,
                "http://www.sports.example/daxue/sport!getSportReport.action",
                HttpUtils.HTTP_POST, new HttpUtils.OnRequestListener() {
                    @Override
                    public void OnRequestStart() {
                    }

                    @Override
                    public void OnRequestSuccess(String responseStr) {
                        // If decryption fails, jsonStr stays empty, the JSONObject constructor
                        // below throws, and the catch block just closes the dialog.
                        String jsonStr = "";
                        try {
                            jsonStr = DesUtil.decrypt(responseStr, "YOUR_DES_KEY");
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        com.umeng.socialize.utils.Log.d(responseStr);
                        ArrayList<RunningRecordObject> tempList = new ArrayList<RunningRecordObject>();
                        try {
                            JSONObject jso = new JSONObject(jsonStr);
                            // When result is not "1", no label changes and only the dialog is
                            // closed. A key missing part way through throws JSONException, which
                            // leaves the labels already set in place and skips the rest, including
                            // the chart.
                            if (jso.getString("result").equals("1")) {
                                JSONObject data = jso.getJSONObject("data");
                                JSONObject week = data.getJSONObject("week");
                                JSONObject today = data.getJSONObject("today");
                                JSONObject max = data.getJSONObject("max");
                                tv_best_far_date.setText(max.getString("distance_date"));
                                tv_best_far_value.setText(max.getString("distance") + "km");
                                tv_best_speed_date.setText(max.getString("speed_date"));
                                tv_best_speed_value.setText(max.getString("speed") + "km/h");
                                tv_best_time_value.setText(max.getString("duration"));
                                tv_best_time_date.setText(max.getString("duration_date"));
                                tv_today_kim_value.setText(today.getString("distance"));
                                tv_today_ranking.setText(today.getString("rank"));
                                tv_today_steps.setText(today.getString("step"));
                                tv_all_cal_value.setText(today.getString("calorie"));
                                tv_all_time_value.setText(today.getString("duration"));
                                ArrayList<RunningAnalysisLineChartObj> analysisArr = new ArrayList<RunningAnalysisLineChartObj>();
                                JSONArray jsAnalysisArr = week.getJSONArray("list");
                                for (int i = 0; i < jsAnalysisArr.length(); i++) {
                                    JSONObject obj = jsAnalysisArr.getJSONObject(i);
                                    RunningAnalysisLineChartObj ro = new RunningAnalysisLineChartObj();
                                    ro.setDate(obj.getString("date"));
                                    ro.setDistance(obj.getString("distance"));
                                    analysisArr.add(ro);
                                }
                                // The maximum is read as a double, so the label shows it in Java's
                                // double form: a maximum of 5 displays as "5.0". The average is
                                // shown exactly as the server sent it.
                                double maxData = week.getDouble("max");
                                String averageData = week.getString("average");
                                tv_day_average_value.setText(averageData);
                                tv_day_max_value.setText(maxData + "");
                                // Each list entry supplies a date, used as the x label, and a
                                // distance, used as the y value. Both are kept as strings until
                                // inflateChart parses them.
                                inflateChart(maxData, averageData, analysisArr);
                            }
                            closeProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeProgressDialog();
                        }
                    }

                    @Override
                    public void onRequestFailure(String errorMsg) {
                        // Any network failure on the summary closes the whole screen, not just the
                        // analysis tab.
                        closeProgressDialog();
                        ToastUtil.showLongToast(getString(R.string.net_error));
                        finish();
                    }

                    @Override
                    public void onRequestLoading(long total, long current,
                                                 boolean isUploading) {
                    }
                });
    }

    /**
     * Sizes the average-line spacer, then draws a single white line of the week's distances
     * through achartengine. It adds that chart to rl_chart without removing any earlier children.
     * max must be the weekly maximum, and both averge and every distance must parse as doubles, or
     * Double.parseDouble throws NumberFormatException.
     */
    private void inflateChart(double max, String averge, ArrayList<RunningAnalysisLineChartObj> dataArr) {
        LinearLayout.LayoutParams holdLLV = (LinearLayout.LayoutParams) view_line_hold.getLayoutParams();
        double avergeValu = Double.parseDouble(averge);
        // The zero check keeps the division out of the way when the week has no distance; the
        // ratio then becomes 0 and the spacer takes the full 5.9 weight. Example: max 10 and
        // average "4" give ratio 0.4 and weight 5.9 × 0.6 = 3.54.
        double avergeRatio = max == 0 ? 0 : avergeValu / max;
        holdLLV.weight = (float) (5.9 * (1 - avergeRatio));
        view_line_hold.setLayoutParams(holdLLV);
        String[] titles = new String[]{""};
        int[] colors = new int[]{Color.WHITE};
        PointStyle[] styles = new PointStyle[]{PointStyle.CIRCLE};
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.setLabelsTextSize(ScreenUtils.dip2px(this, 10));
        renderer.setXLabelsColor(Color.WHITE);
        // Zero automatic label counts turn off achartengine's numeric labels, so only the date
        // text labels added in the loop below appear on the x axis.
        renderer.setYLabels(0);
        renderer.setXLabels(0);
        renderer.setPointSize(ScreenUtils.dip2px(this, 3));
        renderer.setMargins(new int[]{0, 0, ScreenUtils.dip2px(this, 5), 0});
        renderer.setDisplayValues(false);
        int length = colors.length;
        // colors, styles and titles are parallel one-element arrays, so this loop builds exactly
        // one series renderer to match the one series in the dataset.
        for (int i = 0; i < length; i++) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(colors[i]);
            r.setPointStyle(styles[i]);
            r.setPointStrokeWidth(ScreenUtils.dip2px(this, 2));
            r.setLineWidth(ScreenUtils.dip2px(this, 1));
            r.setDisplayBoundingPoints(true);
            r.setFillPoints(true);
            renderer.addSeriesRenderer(r);
        }
        List<double[]> values = new ArrayList<double[]>();
        double[] yData = new double[dataArr.size()];

        List<double[]> x = new ArrayList<double[]>();

        double[] lineData = new double[dataArr.size()];

        // Points are placed at x = 0, 1, 2 and so on, one per entry, and each index gets its date
        // as a text label. Equal spacing is used no matter what the dates actually are.
        for (int i = 0; i < dataArr.size(); i++) {
            RunningAnalysisLineChartObj singleData = dataArr.get(i);
            lineData[i] = i;
            renderer.addXTextLabel(i, singleData.getDate());
            yData[i] = Double.parseDouble(singleData.getDistance());
        }
        x.add(lineData);
        values.add(yData);
        renderer.setChartTitle("");
        renderer.setXTitle("");
        renderer.setYTitle("");
        // The padding keeps the end points off the chart edges. With 7 points the x range is -0.7
        // to 6.6, and a weekly maximum of 10 gives a y range of -1 to 18, which leaves headroom
        // above the highest point. An empty list gives an x range of -0.0 to -1.1.
        renderer.setXAxisMin(-dataArr.size() * 0.1);
        renderer.setXAxisMax((dataArr.size() - 1) * 1.1);
        renderer.setYAxisMin(-max * 0.1);
        renderer.setYAxisMax(max * 1.8);
        renderer.setAxesColor(Color.TRANSPARENT);
        renderer.setLabelsColor(Color.WHITE);
        renderer.setShowGridX(false);
        renderer.setShowGridY(false);
        renderer.setGridColor(Color.WHITE);
        renderer.setZoomButtonsVisible(false);
        renderer.setPanEnabled(false, false);
        renderer.setZoomEnabled(false);
        renderer.setClickEnabled(false);
        renderer.setDisplayChartValues(false);
        renderer.setShowLegend(false);
        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(Color.parseColor("#00000000"));
        renderer.setMarginsColor(Color.argb(0, 1, 1, 1));
        // The one x array and one y array become a single XYSeries. An empty title is fine because
        // the legend is hidden.
        XYMultipleSeriesDataset dataset = buildDataset(titles, x, values);
        View chartView = ChartFactory.getLineChartView(this, dataset, renderer);
        rl_chart.addView(chartView);
    }

    /**
     * Shows the progress dialog, then queries the local database off the main thread for runs with
     * no server id. If any exist it uploads all of them, and each upload callback moves toward the
     * history fetch. If none exist, or the query failed, it fetches history page 1 directly. The
     * dialog stays up through the uploads until the history or summary callback closes it.
     */
    public void loadFirstPage() {
        showProgressDialog();
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // The xUtils orderBy with true sorts starttime in descending order, newest
                    // first. Matching service_id against null selects rows that never received an
                    // id from a successful upload. If DbException is thrown, the field keeps its
                    // previous value, which is null on first use.
                    unUpLoadRecords = dbUtils.findAll(Selector.from(RunningRecordObject.class).orderBy("starttime", true).where(WhereBuilder.b("service_id", "=", null)));
                } catch (DbException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // All uploads start at once, one per record. Their callbacks run on the main
                // thread and remove entries one by one, so the size check inside them triggers the
                // history fetch exactly once, after the last reply.
                if (unUpLoadRecords != null && unUpLoadRecords.size() >= 1) {
                    for (int i = 0; i < unUpLoadRecords.size(); i++) {
                        uploadRunning(unUpLoadRecords.get(i));
                    }
                } else {
                    getHistoryRecordsFromNet(true);
                }
            }
        };
        task.execute();
    }

    /**
     * 初始化UI组件
     */
    private void findView() {
        view_line_hold = findViewById(R.id.view_line_hold);
        iv_running_analysis = (ImageView) findViewById(R.id.iv_running_analysis);
        iv_running_records = (ImageView) findViewById(R.id.iv_running_records);
        lv_records = (SwipeMenuListView) findViewById(R.id.lv_records);
        tv_load_more = (TextView) findViewById(R.id.tv_load_more);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_records = (RelativeLayout) findViewById(R.id.rl_records);
        rl_chart = (RelativeLayout) findViewById(R.id.rl_chart);
        ll_analysis = (LinearLayout) findViewById(R.id.rl_analysis);
        tv_best_far_date = (TextView) findViewById(R.id.tv_best_far_date);
        tv_best_far_value = (TextView) findViewById(R.id.tv_best_far_value);
        tv_best_time_date = (TextView) findViewById(R.id.tv_best_time_date);
        tv_best_time_value = (TextView) findViewById(R.id.tv_best_time_value);
        tv_best_speed_date = (TextView) findViewById(R.id.tv_best_speed_date);
        tv_best_speed_value = (TextView) findViewById(R.id.tv_best_speed_value);
        tv_today_kim_value = (TextView) findViewById(R.id.tv_today_kim_value);
        tv_all_time_value = (TextView) findViewById(R.id.tv_all_time_value);
        tv_all_cal_value = (TextView) findViewById(R.id.tv_all_cal_value);
        tv_today_ranking = (TextView) findViewById(R.id.tv_today_ranking);
        tv_today_steps = (TextView) findViewById(R.id.tv_today_steps);
        tv_day_average_value = (TextView) findViewById(R.id.tv_day_average_value);
        tv_day_max_value = (TextView) findViewById(R.id.tv_day_max_value);
        // Each row gets a single red swipe button 90 dp wide, so the click listener below only
        // ever sees menu index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.RED));
                // set item width
                openItem.setWidth(ScreenUtils.dip2px(
                        RunningRecordsAnalysisActivity.this, 90));
                // set item title
                openItem.setTitle("删除");
                // set item title fontsize
                openItem.setTitleSize(18);

                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        lv_records.setMenuCreator(creator);
        lv_records
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(int position, SwipeMenu menu,
                                                   int index) {
                        // position is the row's index in the adapter, which is the same index
                        // deleteRecord uses in allRecords.
                        switch (index) {
                            case 0:
                                deleteRecord(position);
                                break;
                        }
                        return false;
                    }
                });
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        tv_load_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showProgressDialog();
                // The page number is advanced before the request. isFirst is false, so the adapter
                // is not set again and the new rows are appended to allRecords behind the existing
                // ones.
                currentPage++;
                getHistoryRecordsFromNet(false);
            }
        });
        iv_running_analysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The analysis layout is shown on every click, but the icons and flag change only
                // when switching over from the records tab. The records handler below does nothing
                // at all if that tab is already selected.
                ll_analysis.setVisibility(View.VISIBLE);
                rl_records.setVisibility(View.GONE);
                if (isRecordsSelected) {
                    iv_running_analysis.setImageResource(R.drawable.running_analysis_selected);
                    iv_running_records.setImageResource(R.drawable.running_records_normal);
                    isRecordsSelected = false;
                }
            }
        });
        iv_running_records.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!isRecordsSelected) {
                    ll_analysis.setVisibility(View.GONE);
                    rl_records.setVisibility(View.VISIBLE);
                    iv_running_analysis.setImageResource(R.drawable.running_analysis_normal);
                    iv_running_records.setImageResource(R.drawable.running_records_selected);
                    isRecordsSelected = true;
                }
            }
        });
    }

    /**
     * 从服务器获取运动数据
     */
    private void getHistoryRecordsFromNet(final boolean isFirst) {
        // Fetches one page of the run history for currentPage, appends it to allRecords, and shows
        // "load more" if the page was full. On the first call (isFirst) it also attaches the
        // adapter and row-click handler; later pages rely on notifyDataSetChanged. Any network
        // failure closes the screen.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        RequestBuilder.RequestObject mObject = new RequestBuilder.RequestObject();
        String access_token = SPreferencesmyy.getData(
                getApplicationContext(), "access_token", "").toString();
        mObject.map.put("access_token", access_token);
        mObject.map.put("p", currentPage + "");
        List<Map<String, String>> map = RequestBuilder.buildData(mObject);
        String s = map.get(0).get("head");
        String data = map.get(1).get("data");
        try {
            data = DesUtil.encrypt(data, "YOUR_DES_KEY");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        paramsMap.put("data", data);
        HttpUtils.sendHttpRequest(
                this,
                paramsMap,
                "http://www.sports.example/daxue/sport!getSportDataList.action",
                HttpUtils.HTTP_POST, new HttpUtils.OnRequestListener() {
                    @Override
                    public void OnRequestStart() {
                    }

                    @Override
                    public void OnRequestSuccess(String responseStr) {
                        String jsonStr = "";
                        try {
                            jsonStr = DesUtil.decrypt(responseStr, "YOUR_DES_KEY");
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        ArrayList<RunningRecordObject> tempList = new ArrayList<RunningRecordObject>();
                        try {
                            JSONObject jso = new JSONObject(jsonStr);
                            // Each server row becomes a RunningRecordObject. The server's "date"
                            // goes into starttime and "distance" into km, and "id" becomes the
                            // service id that deleteRecord later sends back.
                            if (jso.getString("result").equals("1")) {
                                JSONObject data = jso.getJSONObject("data");
                                JSONArray recordsList = data.getJSONArray("dataList");
                                for (int i = 0; i < recordsList.length(); i++) {
                                    JSONObject obj = recordsList.getJSONObject(i);
                                    RunningRecordObject ro = new RunningRecordObject();
                                    ro.setSpeed(obj.getString("speed"));
                                    ro.setStarttime(obj.getString("date"));
                                    ro.setKm(obj.getString("distance"));
                                    ro.setCalorie(obj.getString("calorie"));
                                    ro.setDuration(obj.getString("duration"));
                                    ro.setService_id(obj.getString("id"));
                                    tempList.add(ro);
                                }
                                // On the first call this refresh runs before the adapter is
                                // attached to the list view. The setAdapter call below is what
                                // shows those rows.
                                if (tempList.size() > 0) {
                                    allRecords.addAll(tempList);
                                    adapter.notifyDataSetChanged();
                                }
                                // everyPageCount - 1 is 19, so a page of 20 or more rows shows the
                                // link and a page of 19 or fewer hides it. If the last page
                                // happens to be exactly 20 rows, the link stays visible, and the
                                // next click brings back an empty page that hides it.
                                if (tempList.size() > everyPageCount - 1) {
                                    tv_load_more.setVisibility(View.VISIBLE);
                                } else {
                                    tv_load_more.setVisibility(View.GONE);
                                }
                                // Only the first load attaches the adapter and click handler, so
                                // load-more pages don't reset the list view or its scroll
                                // position.
                                if (isFirst) {
                                    adapter.setRunningObjects(allRecords);
                                    lv_records.setAdapter(adapter);
                                    lv_records.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                            Intent i = new Intent(RunningRecordsAnalysisActivity.this, RunningRecordsDetailActivity.class);
                                            // The record is looked up at click time, so rows
                                            // appended by later pages open correctly too.
                                            // "fromList" is passed as true for the detail screen.
                                            i.putExtra("recordObj", allRecords.get(position));
                                            i.putExtra("fromList", true);
                                            startActivity(i);
                                        }
                                    });
                                }
                            }
                            closeProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeProgressDialog();
                        }
                    }

                    @Override
                    public void onRequestFailure(String errorMsg) {
                        closeProgressDialog();
                        ToastUtil.showLongToast(getString(R.string.net_error));
                        finish();
                    }

                    @Override
                    public void onRequestLoading(long total, long current,
                                                 boolean isUploading) {
                    }
                });
    }

    /**
     * 删除运动数据
     */
    private void deleteRecord(final int index) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        RequestBuilder.RequestObject mObject = new RequestBuilder.RequestObject();
        String access_token = SPreferencesmyy.getData(
                getApplicationContext(), "access_token", "").toString();
        mObject.map.put("access_token", access_token);
        // The record at this position must have a service id, which every row parsed from the
        // server list has. The index is captured now and reused in the success callback.
        mObject.map.put("id", allRecords.get(index).getService_id());
        List<Map<String, String>> map = RequestBuilder.buildData(mObject);
        String s = map.get(0).get("head");
        String data = map.get(1).get("data");
        try {
            data = DesUtil.encrypt(data, "YOUR_DES_KEY");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        paramsMap.put("data", data);
        HttpUtils.sendHttpRequest(
                this,
                paramsMap,
                "http://www.sports.example/daxue/sport!deleteSportData.action",
                HttpUtils.HTTP_POST, new HttpUtils.OnRequestListener() {
                    @Override
                    public void OnRequestStart() {
                        // Unlike the other requests, the dialog for a delete is shown when the
                        // request starts, not by the caller.
                        showProgressDialog();
                    }

                    @Override
                    public void OnRequestSuccess(String responseStr) {
                        // The dialog is closed before parsing, so a reply that can't be decrypted
                        // or parsed leaves no dialog and no toast.
                        closeProgressDialog();
                        String jsonStr = "";
                        try {
                            jsonStr = DesUtil.decrypt(responseStr, "YOUR_DES_KEY");
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        try {
                            JSONObject jso = new JSONObject(jsonStr);
                            // Removal uses the index captured at swipe time. Load-more only
                            // appends, so earlier positions still point at the same record.
                            if (jso.getString("result").equals("1")) {
                                allRecords.remove(index);
                                adapter.notifyDataSetChanged();
                                ToastUtil.getInstance().show(RunningRecordsAnalysisActivity.this, "删除成功");
                            } else {
                                // On a non-"1" result the server's "message" text is shown as-is.
                                // A missing message throws JSONException, which is caught
                                // silently.
                                ToastUtil.getInstance().show(RunningRecordsAnalysisActivity.this, jso.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRequestFailure(String errorMsg) {
                        closeProgressDialog();
                        ToastUtil.getInstance().show(RunningRecordsAnalysisActivity.this, "删除失败,请检查您的网络");
                    }

                    @Override
                    public void onRequestLoading(long total, long current,
                                                 boolean isUploading) {
                    }
                });
    }

    /**
     * Sends one local run to the server: start and end time, duration, distance, speed, calories
     * and start and end coordinates. On a "1" result it stores the returned id in the database row
     * so later loads no longer treat the run as unsent. Whatever the outcome, it removes the run
     * from unUpLoadRecords and fetches history page 1 once none remain.
     */
    private void uploadRunning(final RunningRecordObject rro) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        RequestBuilder.RequestObject mObject = new RequestBuilder.RequestObject();
        mObject.map.put("begin_time", rro.getStarttime());
        mObject.map.put("end_time", rro.getEndtime());
        mObject.map.put("duration", rro.getDuration());
        // The concatenation with an empty string turns distance and calories into strings for the
        // parameter map, whatever their stored type.
        mObject.map.put("distance", rro.getKm() + "");
        mObject.map.put("speed", rro.getSpeed());
        mObject.map.put("calorie", rro.getCalorie() + "");
        mObject.map.put("begin_longitude", rro.getBegin_longitude());
        mObject.map.put("begin_latitude", rro.getBegin_latitude());
        mObject.map.put("end_longitude", rro.getEnd_longitude());
        mObject.map.put("end_latitude", rro.getEnd_latitude());
        // The step count is always sent as "0".
        mObject.map.put("run_step", "0");
        String access_token = SPreferencesmyy.getData(
                getApplicationContext(), "access_token", "").toString();
        mObject.map.put("access_token", access_token);
        List<Map<String, String>> map = RequestBuilder.buildData(mObject);
        String s = map.get(0).get("head");
        String data = map.get(1).get("data");
        try {
            data = DesUtil.encrypt(data, "YOUR_DES_KEY");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        paramsMap.put("data", data);
        HttpUtils.sendHttpRequest(
                this,
                paramsMap,
                "http://www.sports.example/daxue/sport!uploadSportData.action",
                HttpUtils.HTTP_POST, new HttpUtils.OnRequestListener() {
                    @Override
                    public void OnRequestStart() {
                    }

                    @Override
                    public void OnRequestSuccess(String responseStr) {
                        try {
                            String jsonStr = "";
                            try {
                                jsonStr = DesUtil.decrypt(responseStr, "YOUR_DES_KEY");
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            JSONObject jso = new JSONObject(jsonStr);
                            // Any result other than "1" leaves the record untouched, so it still
                            // has no service id and is picked up again by the next loadFirstPage.
                            if (jso.getString("result").equals("1")) {
                                rro.setUploadSuccess(true);
                                rro.setService_id(jso.getString("id"));
                                try {
                                    // update writes the changed row back. Setting service_id is
                                    // what removes the run from the null-id query in
                                    // loadFirstPage.
                                    dbUtils.update(rro);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This runs after success, after a non-"1" result and after a parse error
                        // alike, so every upload reply counts toward draining the list.
                        unUpLoadRecords.remove(rro);
                        // Only the reply that empties the list triggers the history fetch. The
                        // fetch uses isFirst true because the adapter has not been attached yet.
                        if (unUpLoadRecords.size() < 1) {
                            getHistoryRecordsFromNet(true);
                        }
                    }

                    @Override
                    public void onRequestFailure(String errorMsg) {
                        // Not sent: it stays unsent on the phone, and the list still comes.
                        unUpLoadRecords.remove(rro);
                        if (unUpLoadRecords.size() < 1) {
                            getHistoryRecordsFromNet(true);
                        }
                    }

                    @Override
                    public void onRequestLoading(long total, long current,
                                                 boolean isUploading) {
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resets the static isSlide flag on SlidingMenuView every time this screen stops.
        SlidingMenuView.isSlide = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Wraps the given arrays in a dataset with every series on scale 0, the default y axis.
     */
    protected XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> xValues, List<double[]> yValues) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        addXYSeries(dataset, titles, xValues, yValues, 0);
        return dataset;
    }

    /**
     * Builds one XYSeries per entry in xValues, named from titles at the same index. It pairs x
     * and y values by position, so titles and yValues must have at least as many entries as
     * xValues, and each y array must be at least as long as its x array, or the lookup throws.
     */
    public void addXYSeries(XYMultipleSeriesDataset dataset, String[] titles, List<double[]> xValues, List<double[]> yValues,
                            int scale) {
        int length = xValues.size();
        for (int i = 0; i < length; i++) {
            XYSeries series = new XYSeries(titles[i], scale);
            double[] xV = xValues.get(i);
            double[] yV = yValues.get(i);
            int seriesLength = xV.length;
            // The x array's length sets the number of points, and any extra y values are ignored.
            for (int k = 0; k < seriesLength; k++) {
                series.add(xV[k], yV[k]);
            }
            dataset.addSeries(series);
        }
    }
}
