/*
 * Feeds a list of exercise prescriptions in which the first row doubles as a header: it shows the
 * prescription explanation (title, URL-decoded instruction text and a background image) taken from
 * the separate dcf object. Every later row shows one entry's title and URL-decoded content. Rows
 * reuse a ViewHolder stored in the view's tag, so each getView call must reset every view it
 * shows. Tapping any row, the first included, opens GetPrescriptionActivity with that entry's id
 * as the "id" extra. Images go through the Universal Image Loader singleton, which is configured
 * here.
 */
package com.cn.eldevia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.eldevia.R;
import com.cn.eldevia.activity.GetPrescriptionActivity;
import com.cn.eldevia.dataclass.GetPrescriptionListDataClass;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 *  运动处方 列表 适配器
 */
public class ExercisepresscriptionAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Explanation data for the header row. The constructor replaces it with its argument, which
     * may be null, so every read in getView checks it first.
     */
    private GetPrescriptionListDataClass dcf = new GetPrescriptionListDataClass(); // 运动处方说明
    /**
     * Replaced by the caller's list reference. Its first element backs the header row, so the list
     * needs at least one entry for the header to appear.
     */
    private List<GetPrescriptionListDataClass.GetPrescriptionListInfo> mData = new ArrayList<GetPrescriptionListDataClass.GetPrescriptionListInfo>();
    protected com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * 构造函数  说明：传入数据源
     * @param _context
     * @param _mData
     * @param _dcf
     */
    public ExercisepresscriptionAdapter(Context _context,
                                        List<GetPrescriptionListDataClass.GetPrescriptionListInfo> _mData,GetPrescriptionListDataClass _dcf) {
        this.mContext = _context;
        mInflater=LayoutInflater.from(_context);
        mData=_mData;
        dcf=_dcf;
        imageLoader = ImageLoader.getInstance();
        // Initialises the process-wide loader with default settings from the given context before
        // any displayImage call in getView.
        imageLoader.init(ImageLoaderConfiguration.createDefault(_context));
        //配置图片加载参数
        options = new DisplayImageOptions.Builder().showStubImage(android.R.color.black)
        //加载图片时的图片
                .showImageForEmptyUri(android.R.color.black)
        //没有图片资源时的默认图片
                .showImageOnFail(android.R.color.black)
        //加载失败时的图片
                .cacheInMemory(true)
        //启用内存缓存
                .cacheOnDisc(true)
        //启用外存缓存
                .bitmapConfig(Bitmap.Config.RGB_565)
        //设置图片解码类型
                .build();
    }
    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position serves as the id, so ids follow the list order rather than the entries.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder = new ViewHolder();
            // Inflated without a parent, so the item root's XML layout parameters are not resolved
            // against the list.
            convertView=mInflater.inflate(R.layout.item_exerciserpress,null);
            holder.flPrescriptionExplain =(FrameLayout)convertView.findViewById(R.id.flPrescriptionExplain);
            holder.lllistexperitem=(LinearLayout)convertView.findViewById(R.id.lllistexperitem);
            holder.tvPrescriptionbartitle =(TextView)convertView.findViewById(R.id.tvPrescriptionbartitle);
            holder.tvPrescriptionbarcontent =(TextView)convertView.findViewById(R.id.tvPrescriptionbarcontent);
            holder.tvPrescriptiontitle =(TextView)convertView.findViewById(R.id.tvPrescriptiontitle);
            holder.tvPrescriptioncontent =(TextView)convertView.findViewById(R.id.tvPrescriptioncontent);
            holder.ivPrescriptionExplainbg =(ImageView)convertView.findViewById(R.id.ivPrescriptionExplainbg);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // Row 0 shows the explanation block and hides its own list body, and later rows do the
        // reverse. This also undoes the state of a recycled header view.
        if(position==0){
            holder.flPrescriptionExplain.setVisibility(View.VISIBLE);
            holder.lllistexperitem.setVisibility(View.GONE);
            // Header fields are only written when present, so a missing value leaves whatever the
            // reused view already held.
            if(dcf != null && dcf.title != null){
                holder.tvPrescriptionbartitle.setText(dcf.title);
            }
            if(dcf != null && dcf.instruction != null){
                String instructionstr="";
                try {
                    // Decodes percent-escapes and turns '+' into a space, so "a%2Cb+c" becomes
                    // "a,b c". If UTF-8 were unsupported, the text would stay empty.
                    instructionstr = java.net.URLDecoder.decode(dcf.instruction,"utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                holder.tvPrescriptionbarcontent.setText(instructionstr);
            }
            if(dcf != null && dcf.bgimg != null){
                imageLoader.displayImage(dcf.bgimg,  holder.ivPrescriptionExplainbg, options);
            }
        }else{
            holder.flPrescriptionExplain.setVisibility(View.GONE);
            holder.lllistexperitem.setVisibility(View.VISIBLE);
        }
        // A title equal to this exact literal hides the list body. On rows after the first, the
        // header is hidden too, so the row renders empty.
        if(!TextUtils.isEmpty( mData.get(position).title) && mData.get(position).title.equals("myyyym")){
            holder.lllistexperitem.setVisibility(View.GONE);
        }
        // Title and content are set when non-empty and cleared otherwise, so a recycled row never
        // keeps the previous row's text.
        if(mData.get(position) != null && mData.get(position).title != null && !TextUtils.isEmpty(mData.get(position).title)){
            holder.tvPrescriptiontitle.setText(mData.get(position).title.toString());
        }else{
            holder.tvPrescriptiontitle.setText("");
        }
        if(mData.get(position) != null && mData.get(position).content != null && !TextUtils.isEmpty(mData.get(position).content)){
            String contentdecord = "";
            try {
                contentdecord=java.net.URLDecoder.decode( mData.get(position).content.toString(),"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Four leading spaces indent the first line of the decoded content.
            holder.tvPrescriptioncontent.setText("    "+contentdecord);
        }else{
            holder.tvPrescriptioncontent.setText("");
        }
        // A new listener is set on every bind, so a recycled row opens the entry at its current
        // position rather than the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, GetPrescriptionActivity.class);
                // Without an id the activity still starts, just with no "id" extra.
                if(mData.get(position) != null && mData.get(position).id != null){
                    intent.putExtra("id",mData.get(position).id);
                }
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
    /**
     * Cached child views of one row, kept in the row's tag so findViewById only runs when a row is
     * first inflated.
     */
    private class ViewHolder{
        LinearLayout lllistexperitem;
        FrameLayout flPrescriptionExplain; // 运动处方说明
        TextView tvPrescriptionbartitle; // 运动处方说明 标题
        TextView tvPrescriptionbarcontent; // 运动处方 说明 内容
        TextView tvPrescriptiontitle ; // 运动处方标题
        TextView tvPrescriptioncontent ; // 运动处方 内容
        ImageView ivPrescriptionExplainbg; // 运动处方说明背景图
    }
}
