/*
 * Lists Member entries in the shared integral_record_item row layout. New rows are inflated once
 * and their four TextViews cached in a ViewHolder on the row tag. Each bind fills the person name,
 * register date, store value and the person name of the object returned by getTid for that
 * position. The list passed in is used directly, so its current contents decide getCount.
 */
package com.telronex.hhyapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telronex.hhyapp.Models.member.Member;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * @ClassName:AgentMemberListAdapter
 *
 * @Description: 经销商旗下会员
 */
public class AgentMemberListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Member> listData;

    public AgentMemberListAdapter(Context context, List<Member> listData) {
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
            // This uses the same layout and view IDs as the other record-style adapters, so the
            // integral_* IDs here carry member data.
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
        // The register date is formatted as year-month-day with dashes, and store is shown through
        // its toString form; both must be non-null.
        vh.date.setText(new SimpleDateFormat("yyyy-MM-dd").format(listData.get(position).getRegisterDate()));
        vh.yu.setText(listData.get(position).getStore().toString()+"");
        // getTid must not return null, since its person name is read without a check.
        vh.record.setText(listData.get(position).getTid().getPersonName());
        return convertView;
    }

    class ViewHolder {
        TextView titel;
        TextView date;
        TextView yu;
        TextView record;
    }

}
