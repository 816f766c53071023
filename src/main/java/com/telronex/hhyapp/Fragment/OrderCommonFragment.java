/*
 * Base class for the order-list tabs. It inflates one shared layout holding an ExpandableListView
 * and calls the subclass's lazyLoad both when the view is created and whenever the fragment
 * becomes visible. Subclasses check isPrepared and isVisible together, so loading happens on
 * whichever of those two events comes second. After a subclass sets adapter, expansion opens every
 * group and keeps them open.
 */
package com.telronex.hhyapp.Fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.telronex.hhyapp.Adapter.OrderNoPayAdapter;
import com.telronex.hhyapp.Models.shop.Orders;
import com.telronex.hhyapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单共有父类
 */

public abstract class OrderCommonFragment extends Fragment{

    protected Context context;

    private View v;

    protected ExpandableListView order_list;

    protected List<Orders> orderList = new ArrayList<>();

    /**
     * isVisible mirrors the user-visible hint; isPrepared becomes true once order_list has been
     * found.
     */
    protected boolean isVisible, isPrepared = false;

    protected OrderNoPayAdapter adapter;

    @Override
    @SuppressLint("NewApi")
    @TargetApi(15)
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()){

            isVisible = true;

            onVisible();

        }else {

            isVisible = false;

            onInvisible();
        }
    }

    protected abstract void lazyLoad();

    protected void onVisible(){

        lazyLoad();
    }

    protected void onInvisible(){

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        initViews(inflater);

        return v;
    }

    private void initViews(LayoutInflater inflater){

        this.context = getActivity();

        this.v = inflater.inflate(R.layout.order_nopay, null);

        this.order_list = fv(v, R.id.order_list);

        isPrepared = true;

        // Called here as well because setUserVisibleHint may have fired before the view existed,
        // when lazyLoad could not yet act.
        lazyLoad();
    }

    private <T extends View> T fv(View v, int id){

        return (T) v.findViewById(id);
    }

    /**
     * 展开ExpandableList
     */
    protected void expansion(){

        // adapter must already be set; the group count is read again on each pass.
        for(int i=0; i<adapter.getGroupCount(); i++){

            order_list.expandGroup(i);
        }

        order_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Returning true consumes the click, so the user cannot collapse a group.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //当点击分组的时候执行的方法
                return true;
            }
        });
    }

}
