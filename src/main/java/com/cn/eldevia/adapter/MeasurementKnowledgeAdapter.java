/*
 * Builds the knowledge list rows in code, with no layout files. Position 0 becomes a ViewPager of
 * banner pages made from the broadCast list, each a cropped picture with its title along the
 * bottom. Each later position is a row with a picture beside a title and a two-line summary from
 * the data list. Pictures load through the shared Universal Image Loader instance with memory and
 * disc caching. The two view types keep the ListView from handing the pager to a news row, or a
 * news row to position 0.
 */
package com.cn.eldevia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.eldevia.dataclass.GetCommonSenseNewsListDataClass;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 测量知识 列表 适配器. Row 0 (the blank item the fragment puts first) pages through the broadCast
 * pictures with their titles; the other rows show a news item: picture, title and content.
 * Both lists are the fragment's own, shown again after notifyDataSetChanged.
 */
public class MeasurementKnowledgeAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Its first entry only reserves position 0 for the banner; that entry's fields are never
     * shown.
     */
    private List<GetCommonSenseNewsListDataClass.DataListInfo> mData;
    private List<GetCommonSenseNewsListDataClass.BroadCastInfo> mBroadCast;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Pixels per dp, read once for dp().
     */
    private float mDensity;

    public MeasurementKnowledgeAdapter(Context context,
                                       List<GetCommonSenseNewsListDataClass.DataListInfo> data,
                                       List<GetCommonSenseNewsListDataClass.BroadCastInfo> broadCast) {
        mContext = context;
        mData = data;
        mBroadCast = broadCast;
        mDensity = context.getResources().getDisplayMetrics().density;
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // RGB_565 stores two bytes per pixel instead of four, halving bitmap memory and dropping
        // alpha.
        options = new DisplayImageOptions.Builder().showStubImage(Color.parseColor("#000000"))
                .showImageForEmptyUri(Color.parseColor("#000000"))
                .showImageOnFail(Color.parseColor("#000000")).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        // The blank first item is counted too, so an empty data list shows no banner either.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // Because of the view types, a recycled view at this position is the banner ViewPager.
            ViewPager pager = (ViewPager) convertView;
            if (pager == null) {
                pager = new ViewPager(mContext);
                // The pager sits directly in the list, hence AbsListView.LayoutParams; 160 dp is
                // 480 px at density 3.
                pager.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, dp(160)));
            }
            // Pages and a new ViewPagerAdapter are made on every bind, so changes to mBroadCast
            // show after notifyDataSetChanged; an empty list gives a pager with no pages.
            List<View> pages = new ArrayList<View>();
            for (GetCommonSenseNewsListDataClass.BroadCastInfo info : mBroadCast) {
                FrameLayout page = new FrameLayout(mContext);
                ImageView iv = new ImageView(mContext);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageLoader.displayImage(info.image, iv, options);
                page.addView(iv);
                TextView tv = newText(info.title, 16, Color.WHITE);
                tv.setBackgroundColor(0x80000000);
                // The title is added after the picture, so it draws over the picture's bottom
                // edge.
                page.addView(tv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                pages.add(page);
            }
            pager.setAdapter(new ViewPagerAdapter(pages));
            return pager;
        }
        ViewHolder holder;
        // The row is built once per recycled view, and the holder keeps its three views for later
        // binds.
        if (convertView == null) {
            holder = new ViewHolder();
            LinearLayout row = new LinearLayout(mContext);
            row.setPadding(dp(10), dp(10), dp(10), dp(10));
            holder.ivImage = new ImageView(mContext);
            holder.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(holder.ivImage, new LinearLayout.LayoutParams(dp(80), dp(60)));
            LinearLayout texts = new LinearLayout(mContext);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(dp(10), 0, 0, 0);
            holder.tvTitle = newText(null, 16, Color.BLACK);
            holder.tvContent = newText(null, 14, Color.GRAY);
            holder.tvContent.setMaxLines(2);
            holder.tvContent.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(holder.tvTitle);
            texts.addView(holder.tvContent);
            row.addView(texts);
            convertView = row;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position is at least 1 here, so the data list's first entry is never bound to a news
        // row.
        GetCommonSenseNewsListDataClass.DataListInfo info = mData.get(position);
        holder.tvTitle.setText(info.title);
        holder.tvContent.setText(info.content);
        imageLoader.displayImage(info.image, holder.ivImage, options);
        return convertView;
    }

    private TextView newText(String text, int sp, int color) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setPadding(dp(4), dp(2), dp(4), dp(2));
        return tv;
    }

    private int dp(int dp) {
        // Truncates toward zero: at density 1.5, dp(10) is 15; at 1.33 it is 13.
        return (int) (dp * mDensity);
    }

    private class ViewHolder {
        ImageView ivImage;
        TextView tvTitle;
        TextView tvContent;
    }
}
