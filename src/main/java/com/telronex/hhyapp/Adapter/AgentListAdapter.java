/*
 * Shows a list of Agent entries in the same integral_record_item row layout and view IDs as the
 * integral record list. Each new row is inflated once and its four TextViews are cached in a
 * ViewHolder on the tag. Each bind writes the person name, register date, store value and the
 * person name of the agent's recommend object for that position. The backing list is held by
 * reference.
 */
package com.telronex.hhyapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telronex.hhyapp.Models.agent.Agent;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * @ClassName:AgentListAdapter
 *
 * @Description: 经销商列表
 */
public class AgentListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Agent> listData;

    public AgentListAdapter(Context context, List<Agent> listData) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return  listData.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            // Because the record layout is reused, the slot IDs say nothing about content here:
            // titel holds the agent's name and record holds the recommend's name.
            convertView = inflater.inflate(R.layout.integral_record_item, null);
            vh.titel = CommonUtils.fv(convertView,R.id.integral_titel);
            vh.date = CommonUtils.fv(convertView,R.id.integral_date);
            vh.yu = CommonUtils.fv(convertView,R.id.integral_yu);
            vh.record = CommonUtils.fv(convertView,R.id.integral_record);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.titel.setText(listData.get(position).getPersonName());
        vh.date.setText(new SimpleDateFormat("yyyy-MM-dd").format(listData.get(position).getRegisterDate()));
        vh.yu.setText(listData.get(position).getStore().toString()+"");
        // Each Agent must return a non-null recommend, since its person name is read without a
        // check.
        vh.record.setText(listData.get(position).getRecommend().getPersonName());
        return convertView;
    }

    class ViewHolder {
        TextView titel;
        TextView date;
        TextView yu;
        TextView record;
    }

}
