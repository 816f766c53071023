/*
 * Lists Shoper entries in the integral_record_item row layout shared with the other record-style
 * adapters. getView inflates a row only when none is recycled, keeps its four TextViews in a
 * ViewHolder on the tag, then writes the shoper's name, register date, store value and the person
 * name of its agent. Contents come straight from the list passed to the constructor.
 */
package com.telronex.hhyapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telronex.hhyapp.Models.shoper.Shoper;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * @ClassName:AgentShoperListAdapter
 * @Description: 经销商旗下直接粉丝
 */
public class AgentShoperListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Shoper> listData;

    public AgentShoperListAdapter(Context context, List<Shoper> listData) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position,View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            // The row is inflated with a null parent; the list view attaches the returned row
            // itself.
            convertView = inflater.inflate(R.layout.integral_record_item, null);
            vh.titel = CommonUtils.fv(convertView,R.id.integral_titel);
            vh.date = CommonUtils.fv(convertView,R.id.integral_date);
            vh.yu = CommonUtils.fv(convertView,R.id.integral_yu);
            vh.record = CommonUtils.fv(convertView,R.id.integral_record);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.titel.setText(listData.get(position).getName());
        // A fresh SimpleDateFormat renders the register date as yyyy-MM-dd; a null date here or a
        // null store on the next line would throw.
        vh.date.setText(new SimpleDateFormat("yyyy-MM-dd").format(listData.get(position).getRegisterDate()));
        vh.yu.setText(listData.get(position).getStore().toString()+"");
        // Each Shoper must carry a non-null agent for its person name to be read.
        vh.record.setText(listData.get(position).getAgent().getPersonName());

        return convertView;
    }

    class ViewHolder {
        TextView titel;
        TextView date;
        TextView yu;
        TextView record;
    }
}
