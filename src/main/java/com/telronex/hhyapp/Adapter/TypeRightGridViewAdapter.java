/*
 * Adapter for a grid of product types. Each cell shows a type's title. A tap shows that title in a
 * toast, then opens GoodsListPageActivity with the type's id and title as extras. Cells are
 * recycled through a ViewHolter kept in the view's tag, so inflation and lookup run only for cells
 * that have no recycled view.
 */
package com.telronex.hhyapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.telronex.hhyapp.Models.shop.ProductType;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.UI.GoodsListPageActivity;
import com.telronex.hhyapp.Utils.T;

import java.util.List;

public class TypeRightGridViewAdapter extends BaseAdapter {

    private LayoutInflater inflator;

    /**
     * Read by getCount and getView, so it must hold a non-null list before the grid first asks for
     * its count.
     */
    public List<ProductType> list;

    private Context context;

    public TypeRightGridViewAdapter(LayoutInflater inflator, Context context){

        this.list = list;

        this.context = context;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolter holter;

        // A null convertView means there is no recycled cell, so a new one is inflated and its
        // holder stored as the tag. Otherwise the holder saved in the tag at inflation time is
        // reused.
        if(convertView == null){

            holter = new ViewHolter();

            convertView = LayoutInflater.from(context).inflate(R.layout.type_grid_item, null);

            holter.textView = fv(convertView, R.id.type_grid_text);

            convertView.setTag(holter);

        }else {

            holter = (ViewHolter) convertView.getTag();
        }

        holter.textView.setText(list.get(position).getTitle().toString());

        // The listener is replaced on every bind, so a recycled cell opens the type at its current
        // position rather than the one it was first created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                T.show(context, list.get(position).getTitle().toString(), Toast.LENGTH_LONG);
                
                jumpActivity(list.get(position).getId(), list.get(position).getTitle());
            }
        });

        return convertView;
    }

    private <T extends View> T fv(View v, int id){

        return (T) v.findViewById(id);
    }

    class ViewHolter {

        TextView textView;
    }

    /**
     * Starts the goods list from the adapter's context, with the type id under "typeId" and the
     * title under "name".
     */
    private void jumpActivity(Long typeId, String name){

        Intent intent = new Intent(context, GoodsListPageActivity.class);

        intent.putExtra("typeId", typeId);

        intent.putExtra("name", name);

        context.startActivity(intent);
    }
}
