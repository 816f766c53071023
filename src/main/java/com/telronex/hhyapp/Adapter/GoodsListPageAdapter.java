/*
 * Binds Product entries to the goods list. getView inflates goods_list_page_listview_item only
 * when no row is recycled and caches its views in a MerChanList holder on the tag. It then fills
 * the title, the ad description, an image loaded by FinalBitmap from a fixed URL prefix plus the
 * image path, and two price texts, with price_shi drawn struck through. setData replaces the
 * backing list without any notification.
 */
package com.telronex.hhyapp.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telronex.hhyapp.Models.shop.Product;
import com.telronex.hhyapp.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 *========================================================================================
 *
 * @ClassName:GoodsListPageAdapter
 *
 * @Description: 商品列表适配器
 *
 */
public class GoodsListPageAdapter extends BaseAdapter {
    private MerChanList merChanList;
    // 上下文
    private Context context;
    // 布局容器
    private LayoutInflater layoutInflater;
    // 列表数据
    private List<Product> lista;
    // 加载图片
    private FinalBitmap fb;

    public GoodsListPageAdapter(Context context, List<Product> lista) {
        this.context = context;// 获得运行上下文
        layoutInflater = LayoutInflater.from(context);// 获取到容器
        this.lista = lista;
        fb = FinalBitmap.create(context);
    }

    /**
     * 设置列表数据
     *
     * @param lista
     */
    public void setData(List<Product> lista) {
        // This only swaps the reference: the next getCount and getView read the new list, but
        // nothing here asks the list view to redraw, so the caller must call notifyDataSetChanged.
        this.lista = lista;
    }

    @Override
    public int getCount() {
        return lista.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // 这个为了给一个自定义的数据模型添加相应的视图
        MerChanList merChanList = null;
        if (convertView == null) {
            merChanList = new MerChanList();// 实例化一条List视图
            convertView = layoutInflater.inflate(R.layout.goods_list_page_listview_item, null);
            merChanList.SpTitle = (TextView) convertView.findViewById(R.id.SpTitle);
            merChanList.SpContext = (TextView) convertView.findViewById(R.id.SpContext);
            merChanList.sjphImage = (ImageView) convertView.findViewById(R.id.sjphImage);
            merChanList.price = (TextView) convertView.findViewById(R.id.price);
            merChanList.price_shi = (TextView) convertView.findViewById(R.id.price_shi);
            // The strike-through is set once when the row is inflated; a recycled row keeps its
            // paint, so price_shi stays struck through on every bind.
            merChanList.price_shi.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            convertView.setTag(merChanList);// 保存视图以便复用

        } else {
            merChanList = (MerChanList) convertView.getTag();
        }
        merChanList.SpTitle.setText(lista.get(position).getTitle());
        fb.display(merChanList.sjphImage, "http://www.shop-images.example/" + lista.get(position).getImgPath());

        merChanList.SpContext.setText(lista.get(position).getAdDesc());
        // Each price text is the money_label resource followed by the price's toString form, so
        // every Product needs non-null price values.
        merChanList.price.setText(context.getString(R.string.money_label)+lista.get(position).getPrice()
                .toString());
        merChanList.price_shi.setText(context.getString(R.string.money_label) + lista.get(position).getPriceShi()
                .toString());

        return convertView;
    }

    /**
     * One holder is created per inflated row and kept as its tag, so recycled rows skip
     * findViewById.
     */
    static class MerChanList {
        public TextView SpTitle; // 商品名
        public TextView SpContext;
        public ImageView sjphImage;// 商品图片
        public TextView price;//会员价
        public TextView price_shi;//市场价

    }
}
