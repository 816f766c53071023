/*
 * Feeds LogStoreAgent records to an Android list view. getView inflates integral_record_item only
 * when no recycled row is offered, keeps its four TextViews in a ViewHolder stored as the row's
 * tag, then fills them from the record at the requested position. The list is kept as passed, not
 * copied, so later changes by the caller are seen by the next getCount and getView calls.
 */
package com.telronex.hhyapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telronex.hhyapp.Models.agent.LogStoreAgent;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 *========================================================================================
 *
 * @ClassName:AgentIntegralRecordAdapter
 *
 * @Description: 积分源记录表
 *
 */
public class AgentIntegralRecordAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<LogStoreAgent> listData;

    public AgentIntegralRecordAdapter(Context context, List<LogStoreAgent> listData) {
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
        // Row data is read only inside getView; getItem gives null and getItemId gives 0 for every
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A recycled row already holds its ViewHolder in the tag, so the view lookups run once per
        // inflated row rather than on every scroll.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.integral_record_item, null);
            vh.titel = CommonUtils.fv(convertView,R.id.integral_titel);
            vh.date = CommonUtils.fv(convertView,R.id.integral_date);
            vh.yu = CommonUtils.fv(convertView,R.id.integral_yu);
            vh.record = CommonUtils.fv(convertView,R.id.integral_record);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.titel.setText(listData.get(position).getTitle());
        // A new formatter per call renders the commit date as a four-digit year and two-digit
        // month and day, separated by dashes.
        vh.date.setText(new SimpleDateFormat("yyyy-MM-dd").format(listData.get(position).getCommitDate()));
        vh.yu.setText(listData.get(position).getYu() + "");
        vh.record.setText(listData.get(position).getYu()+"");

        return convertView;
    }

    class ViewHolder {
        TextView titel;
        TextView date;
        TextView yu;
        TextView record;
    }

}
