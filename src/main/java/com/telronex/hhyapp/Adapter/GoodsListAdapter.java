/*
 * Lists the Shopcart entries confirmed for an order. For each position, getView inflates
 * order_goods_listview_item when no row is recycled and caches the image and four text views in a
 * ViewHolder on the tag. It then loads the product image through the adapter's single FinalBitmap
 * and writes the name, remark, product price and amount of that entry.
 */
package com.telronex.hhyapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telronex.hhyapp.Models.Shopcart;
import com.telronex.hhyapp.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 *========================================================================================
 *
 * @ClassName:GoodsListAdapter
 *
 * @Description: 提交订单确认数据适配器
 *
 */
public class GoodsListAdapter extends BaseAdapter {
    private Context context;
    private List<Shopcart> listData;
    private FinalBitmap fb;

    /**
     * The list comes before the context here, the reverse of the other adapters' constructors.
     */
    public GoodsListAdapter(List<Shopcart> listData, Context context) {
        this.listData = listData;
        this.context = context;
        fb = FinalBitmap.create(context);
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
        // Row ids are simply the positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Each new row builds its inflater from the context, since this adapter keeps no
        // LayoutInflater field.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.order_goods_listview_item, null);
            holder.img = (ImageView) convertView.findViewById(R.id.order_middle_img);
            holder.titel = (TextView) convertView.findViewById(R.id.order_list_middle_titel);
            holder.bi = (TextView) convertView.findViewById(R.id.order_list_middle_bi);
            holder.up = (TextView) convertView.findViewById(R.id.order_list_middle_up);
            holder.nb = (TextView) convertView.findViewById(R.id.order_list_middle_number);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row hands the same ImageView a new image path on each bind, after the fixed
        // URL prefix.
        fb.display(holder.img, "http://www.shop-images.example/" + listData.get(position).getProductImgPath());
        holder.titel.setText(listData.get(position).getFname());
        holder.bi.setText(listData.get(position).getFremark());
        // Concatenating with an empty string turns the price and amount into text, so the
        // CharSequence overload of setText is chosen.
        holder.up.setText(listData.get(position).getProductPrice() + "");
        holder.nb.setText(listData.get(position).getAmount() + "");
        return convertView;
    }

    static class ViewHolder {
        ImageView img;
        TextView titel;
        TextView bi;
        TextView up;
        TextView nb;
        View middle;
    }
}
