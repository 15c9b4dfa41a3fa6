/*
 * Lists self-test records, wrapping each inflated row in a SlideView. The adapter is every row's
 * slide listener and remembers the last opened SlideView, shrinking it when a different row
 * slides, so at most one row stays open. Each row shows a date, a score coloured by band and a
 * level name. Tapping a row opens SelfRateDeatailActivity with the record's testid as the "id"
 * extra.
 */
package com.cn.eldevia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.eldevia.R;
import com.cn.eldevia.activity.SelfRateDeatailActivity;
import com.cn.eldevia.dataclass.GetSelfTestListDataClass;
import com.cn.eldevia.view.SlideView;

import java.util.ArrayList;
import java.util.List;

public class SelfRateAdapter extends BaseAdapter implements SlideView.OnSlideListener{
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The last row reported open through onSlide, compared by reference against whichever view
     * slides next.
     */
    private SlideView mLastSlideViewWithStatusOn;
    private List<GetSelfTestListDataClass.GetSelfTestListInfo> mList=new ArrayList<GetSelfTestListDataClass.GetSelfTestListInfo>();
    public SelfRateAdapter(List<GetSelfTestListDataClass.GetSelfTestListInfo> _mList,Context _context){
        this.mContext=_context;
        this.mList=_mList;
        mInflater = LayoutInflater.from(this.mContext);
    }
    @Override
    public int getCount() {
        return mList.size();
    }
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Every view this method returns is a SlideView, so a recycled convertView can be cast
        // back to one.
        SlideView slideView=(SlideView) convertView;
        if(slideView==null){
            View itemView = mInflater.inflate(R.layout.item_selfraterecord,null);
            slideView = new SlideView(mContext);
            // The inflated layout becomes the SlideView's content, which is why the lookups below
            // search through the SlideView to reach its views.
            slideView.setContentView(itemView);
            holder = new ViewHolder();
            slideView.setOnSlideListener(this);
            holder.tvSelfTestTime = (TextView)slideView.findViewById(R.id.tvSelfTestTime);
            holder.tvSelfTestScore = (TextView)slideView.findViewById(R.id.tvSelfTestScore);
            holder.tvSelfTestlevelname = (TextView)slideView.findViewById(R.id.tvSelfTestlevelname);
            holder.deleteHolder = (TextView) slideView.findViewById(R.id.delete);
            slideView.setTag(holder);
        }else{
            holder=(ViewHolder)slideView.getTag();
        }
        // Each field is set or cleared on every bind, so reused rows never show a previous
        // record's text.
        if(!TextUtils.isEmpty(mList.get(position).date)){
            holder.tvSelfTestTime.setText(mList.get(position).date);
        }else{
            holder.tvSelfTestTime.setText("");
        }
        if(!TextUtils.isEmpty(mList.get(position).result)){
            // The result must be numeric once the "分" suffix is removed. For example, "85分"
            // becomes "85", which parses to 85.0.
            String gradeResult = mList.get(position).result.replace("分","");
            double gradeResultd = Double.parseDouble(gradeResult);
            // Bands use strict comparisons: above 90 is green, above 80 blue, above 60 orange and
            // anything else red. Exactly 90 is therefore blue, and 85.0 is blue too. The displayed
            // text is the number without the suffix.
            if(gradeResultd > 90.0){
                holder.tvSelfTestScore.setTextColor(Color.parseColor("#4FB300"));
            }else if(gradeResultd > 80.0){
                holder.tvSelfTestScore.setTextColor(Color.parseColor("#0080E7"));
            }else if(gradeResultd > 70.0){
                holder.tvSelfTestScore.setTextColor(Color.parseColor("#FE6F00"));
            }else if(gradeResultd > 60.0){
                holder.tvSelfTestScore.setTextColor(Color.parseColor("#FE6F00"));
            }else{
                holder.tvSelfTestScore.setTextColor(Color.parseColor("#F80100"));
            }
            holder.tvSelfTestScore.setText(gradeResult);
        }else{
            holder.tvSelfTestScore.setText("");
        }

        if(!TextUtils.isEmpty(mList.get(position).levelname)){
            holder.tvSelfTestlevelname.setText(mList.get(position).levelname);
        }else{
            holder.tvSelfTestlevelname.setText("");
        }
        // Replaced on every bind so the click uses this row's current position.
        slideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, SelfRateDeatailActivity.class);
                intent.putExtra("id",mList.get(position).testid);
                mContext.startActivity(intent);
            }
        });
        return slideView;
    }

    @Override
    public void onSlide(View view, int status) {
        // When a different row slides, the one remembered as open is shrunk first, whatever the
        // new status is.
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }

        // 2: the slide view has been opened
        if (status == 2) {
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }
    /**
     * Row view cache stored in the SlideView's tag.
     */
    private class ViewHolder{
        TextView tvSelfTestTime ;
        TextView tvSelfTestScore ;
        TextView tvSelfTestlevelname ;
        public TextView deleteHolder;
    }
}
