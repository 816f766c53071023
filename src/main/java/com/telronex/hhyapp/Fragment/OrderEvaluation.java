/*
 * Tab listing orders with state "30". Once prepared and visible with no orders loaded, it posts
 * one request for page 1 with 10 rows, parses the "rows" array into orderList, and binds a new
 * OrderNoPayAdapter with every group expanded. It passes itself as the OrderItemListener, and its
 * two button callbacks only show toasts.
 */
package com.telronex.hhyapp.Fragment;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.telronex.hhyapp.Adapter.OrderNoPayAdapter;
import com.telronex.hhyapp.Models.shop.Orders;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.JsonUtils;
import com.telronex.hhyapp.Utils.L;
import com.telronex.hhyapp.Utils.T;
import com.telronex.hhyapp.Utils.VolleyUtils;
import com.telronex.hhyapp.listener.OrderItemListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待评价
 */

public class OrderEvaluation extends OrderCommonFragment implements OrderItemListener{

    @Override
    protected void lazyLoad() {

        if(isPrepared && isVisible){

            L.i("可见");

            // Fetches only when nothing is loaded, so returning to the tab reuses the list; an
            // empty result leaves the list empty and the next visit asks again.
            if(orderList == null || orderList.size() <= 0)
                getOrderlistData();

        }else
            L.i("不可见");
    }

    private void getOrderlistData(){

        Map<String, String> map = new HashMap<>();

        map.put("page", "1");

        map.put("rows", "10");

        map.put("state", "30");

        VolleyUtils.loadPostStrLogin(ConstantsUrl.ORDER_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    // Replaces orderList wholesale; on a JSON error the list and adapter stay as
                    // they were.
                    orderList = JsonUtils.parseArray(new JSONObject(response).getString("rows"), Orders.class);

                    setAmount();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, getActivity(), map);
    }

    private void setAmount(){

        // A new adapter is built per load, with this fragment passed so the row buttons call back
        // into rightOne and rightTwo.
        adapter = new OrderNoPayAdapter(order_list, OrderEvaluation.this, context, orderList, R.layout.order_item_bottom, null, null);

        order_list.setAdapter(adapter);

        expansion();
    }

    private <T extends View> T fv(View v, int id){

        return (T) v.findViewById(id);
    }

    @Override
    public void rightOne(int position) {

        // Shows a toast only; no order request is sent.
        T.show(getActivity(), "付款", Toast.LENGTH_LONG);

    }

    @Override
    public void rightTwo(int position) {

        T.show(getActivity(), "取消", Toast.LENGTH_LONG);
    }
}
