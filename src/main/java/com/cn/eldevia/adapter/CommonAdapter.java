package com.cn.eldevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cn.eldevia.activity.IjActivity;

import java.util.List;

/**
 * Adapter for one row layout. Each new row gets a holder of the given class, whose view fields
 * IjActivity.initComponents fills from the row by their names (or @ID); the callback then binds
 * the row's item. The list is the caller's own, so its changes show after notifyDataSetChanged.
 */
public class CommonAdapter extends BaseAdapter {

    public interface HandleCallBack {
        public void handle(int position, View convertView, ViewGroup parent,
                           Object holder, Object item);
    }

    private Context mContext;
    private List<?> mList;
    private int mLayoutId;
    private Class<?> mHolderClass;
    private HandleCallBack mHandleCallBack;

    public CommonAdapter(Context context, List<?> list, int layoutId,
                         Class<?> holderClass, HandleCallBack handleCallBack) {
        mContext = context;
        mList = list;
        mLayoutId = layoutId;
        mHolderClass = holderClass;
        mHandleCallBack = handleCallBack;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Object holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            try {
                holder = mHolderClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            IjActivity.initComponents(mContext, convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = convertView.getTag();
        }
        mHandleCallBack.handle(position, convertView, parent, holder, mList.get(position));
        return convertView;
    }
}
