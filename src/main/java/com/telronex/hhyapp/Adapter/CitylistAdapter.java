/*
 * Backs an alphabetical city list with two row kinds: entries that are a single letter become
 * section headers from city_letter_item, and all others become city rows from city_text_item. The
 * constructor takes the strings and the letter-section start positions from the city and
 * letterSize keys of the first map in the passed list. Binding any row also has a side effect.
 * When the shared CityLetterList has isSetColor set, the adapter asks it to colour the index
 * letter whose section contains that position, as found by getRightPos.
 */
package com.telronex.hhyapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telronex.hhyapp.CustomView.CityLetterList;
import com.telronex.hhyapp.R;

import java.util.List;
import java.util.Map;

/**
 *========================================================================================
 *
 * @ClassName:CitylistAdapter
 *
 * @Description: 城市列表
 *
 */
public class CitylistAdapter extends BaseAdapter {
    private Context context;// 运行上下文
    private List<String> arrayList;// 城市列表
    private CityLetterList cityLetterList;// 字母索引
    private LayoutInflater mInflater;// 视图容器
    /**
     * Start positions of the letter sections, taken from the letterSize entry; getRightPos tests a
     * row position against each consecutive pair.
     */
    private int[] cityletter;
    private int[] letterPosition;

    public CitylistAdapter(Context context, List<Map<String, Object>> list,
                           CityLetterList cityLetterList) {

        this.context = context;
        this.cityLetterList = cityLetterList;
        mInflater = LayoutInflater.from(context);
        // These casts are unchecked: the first map must hold a List<String> under city and an
        // int[] under letterSize, or a ClassCastException follows.
        arrayList = (List<String>) list.get(0).get("city");
        cityletter = (int[]) list.get(0).get("letterSize");
        letterPosition = new int[22];
    }

    public int getCount() {
        return arrayList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Type values must lie in 0 to getViewTypeCount() minus 1 for list view recycling, so only 0
     * and 1 are used.
     */
    public int getItemViewType(int position) {
        int type;
        // 是否是字母标题
        if (isLetter(position)) {
            type = 0;
        } else {
            type = 1;
        }
        return type;

    }

    public int getViewTypeCount() {
        // 在ListView当中有几个不同的ItemLayout
        return 2;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        InfoViewHolder infoHolder = null;
        TitleViewHolder titleHolder = null;
        // 得到ViewType值
        int type = getItemViewType(position);
        // With two view types, the list passes back only a recycled view of the same type, so the
        // tag cast in the else branch matches the holder made for that layout.
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = mInflater.inflate(R.layout.city_letter_item,
                                                    null);
                    titleHolder = new TitleViewHolder();
                    titleHolder.titleTextView = (TextView) convertView
                            .findViewById(R.id.city_letter);
                    convertView.setTag(titleHolder);
                    break;
                case 1:
                    convertView = mInflater.inflate(
                            R.layout.city_text_item, null);
                    infoHolder = new InfoViewHolder();
                    infoHolder.titleTextView = (TextView) convertView
                            .findViewById(R.id.city_text);
                    convertView.setTag(infoHolder);
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    titleHolder = (TitleViewHolder) convertView.getTag();
                    break;
                case 1:
                    infoHolder = (InfoViewHolder) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case 0:
                titleHolder.titleTextView.setText(arrayList.get(position));
                break;
            case 1:
                infoHolder.titleTextView.setText(arrayList.get(position));
                break;
        }
        // 设置字母索引的颜色
        if(cityLetterList.isSetColor==true)
        {cityLetterList.setLetterColor(getRightPos(position));}

        return convertView;
    }

    /**
     * matches needs the whole string to fit [a-zA-Z], so only single-letter entries count as
     * headers: B is one, Beijing is not.
     */
    private boolean isLetter(int pos) {
        String reg = "[a-zA-Z]";
        String str = arrayList.get(pos);
        return str.matches(reg);
    }

    /**
     * 求出位置所属的字母索引
     */
    private int getRightPos(int pos) {
        // Returns i + 1 for the first pair with cityletter[i] <= pos <= cityletter[i + 1]. With
        // boundaries {0, 5, 12}, position 7 gives 2 and position 5 gives 1, because a shared
        // boundary falls into the earlier section.
        for (int i = 0; i < cityletter.length; i++) {
            if (pos >= cityletter[i]
                    && pos <= cityletter[i + 1]) {
                return i + 1;
            }
        }
        return 0;
    }

    static class TitleViewHolder {
        public TextView titleTextView;
    }

    static class InfoViewHolder {
        TextView titleTextView;
    }
}
