/*
 * Shows a list of running records, one row per record. Each row has distance, duration, speed in
 * km/h, start time and an icon telling whether the record has a service id. The owner supplies the
 * list through setRunningObjects, and this must happen before the list view asks for the count,
 * because the field starts as null. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.cn.eldevia.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.eldevia.R;
import com.cn.eldevia.model.RunningRecordObject;

import java.util.List;

public class RunningRecordListAdapter extends BaseAdapter {
    private Activity context;
    private List<RunningRecordObject> runningObjects;

    public RunningRecordListAdapter(Activity context) {
        this.context = context;

    }

    /**
     * Stores the caller's list reference. BaseAdapter needs notifyDataSetChanged afterwards for
     * the list to redraw.
     */
    public void setRunningObjects(List<RunningRecordObject> runningObjects) {
        this.runningObjects = runningObjects;
    }

    public List<RunningRecordObject> getRunningObjects() {
        return runningObjects;
    }

    @Override
    public int getCount() {
        return runningObjects.size();
    }

    @Override
    public Object getItem(int i) {
        return runningObjects.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        RunningRecordObject info = runningObjects.get(position);
        ViewHolder vh = null;
        if (view == null) {
            vh = new ViewHolder ();
            // Inflating against the parent with attach set to false applies the row's XML layout
            // parameters without adding the row to the list yet.
            view = context.getLayoutInflater().inflate(R.layout.item_running_records, viewGroup, false);
            vh.upload_status = (ImageView) view.findViewById(R.id.iv_upload_status);
            vh.speed = (TextView) view.findViewById(R.id.tv_speed_value);
            vh.kil = (TextView) view.findViewById(R.id.tv_kil_value);
            vh.time = (TextView) view.findViewById(R.id.tv_time_value);
            vh.date = (TextView) view.findViewById(R.id.tv_date);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        vh.kil.setText(info.getKm());
        vh.time.setText(info.getDuration());
        // The speed value is shown followed by " km/h", while the other values are shown
        // unchanged.
        vh.speed.setText(info.getSpeed() + " km/h");
        vh.date.setText(info.getStarttime());

        // A null or empty service id picks the "undo" upload icon, and any other value picks the
        // "do" icon. Both branches set an image, so a reused row never keeps its old icon.
        if (info.getService_id() == null || "".equals(info.getService_id())) {
            vh.upload_status.setImageResource(R.drawable.icon_running_records_upload_status_undo);
        }else{
            vh.upload_status.setImageResource(R.drawable.icon_running_records_upload_status_do);
        }
        return view;
    }

    class ViewHolder{
        ImageView upload_status;
        TextView speed;
        TextView kil;
        TextView time;
        TextView date;
    }
}
