/*
 * Shows a two-pane category browser: a left list of top-level product categories and a right
 * pinned-header list of all their subcategories laid end to end. When the fragment is both
 * prepared and visible, lazyLoad fetches the category JSON once. dataDisassemble then flattens it
 * into listViewRightData and records in mLeftPositions where each category starts in the right
 * list. Tapping a left item scrolls the right list to that start and highlights the item. While
 * isRoll is true, setLeftListPosition can move the highlight from a right-list position, and the
 * search icon opens SearchActivity.
 */
package com.telronex.hhyapp.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Response;
import com.telronex.hhyapp.Adapter.TypeFriendsAdapter;
import com.telronex.hhyapp.Adapter.TypeLeftLIstViewAdapter;
import com.telronex.hhyapp.CustomView.PinnedHeaderListView;
import com.telronex.hhyapp.Models.shop.ProductType;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.UI.SearchActivity;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.JsonUtils;
import com.telronex.hhyapp.Utils.L;
import com.telronex.hhyapp.Utils.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类Fragment
 */
public class TypeFragment extends ParentFragment {

    // 布局
    private PinnedHeaderListView rightList;
    private ImageView search;
    private ListView leftListView;
    private View view;
    private LayoutInflater inflater;
    // 上下文
    private Context context;
    // 数据
    private String data;
    // 左边的列表
    private List<ProductType> leftAllData;
    // 右边的列表
    private List<ProductType> listViewRightData;
    // 存放左边(大类)的position
    private List<Integer> mLeftPositions;
    // 适配器
    private TypeLeftLIstViewAdapter leftAdapter;
    private TypeFriendsAdapter rightListAdapter;

    /**
     * Set only at the end of onCreateView, so lazyLoad never reaches the views or the request
     * before the layout exists.
     */
    private boolean isPrepared = false;
    /**
     * Cleared when a left item is tapped, which stops setLeftListPosition from moving the
     * highlight; nothing in this class sets it back to true.
     */
    public boolean isRoll = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Kept for the network request, both adapters, the header inflation and jump.
        context = getActivity();
        this.inflater = inflater;
        Log.d("MainTab02", "onCreateView");
        // 加载布局
        view = inflater.inflate(R.layout.type_frament, container, false);
        // 注册布局
        leftListView = fv(view, R.id.type_listview_left);
        rightList = fv(view, R.id.type_right_list);
        search = fv(view, R.id.search);
        // 实例化数据
        leftAllData = new ArrayList<ProductType>();
        listViewRightData = new ArrayList<ProductType>();
        mLeftPositions = new ArrayList<Integer>();

        leftListView.setDividerHeight(0);
        /**
         * 搜索
         */
        search.setOnClickListener(clickListener);
        /**
         * item监听
         */
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                isRoll = false;
                // 设置
                setRightListPosition(position);
            }
        });
        isPrepared = true;

        return view;
    }



    @Override
    protected void lazyLoad() {
        // isVisible comes from ParentFragment; loading needs both the inflated views and
        // visibility.
        if(!isPrepared || !isVisible){
            L.i("不可见");
            return;
        }else{
            L.i("可见");
            // data is only assigned by the response, so once a fetch succeeds, later visibility
            // changes reuse the loaded lists instead of fetching again.
            if (data == null){
                getData();
            }
        }
    }

    /** 搜索监听 */
    View.OnClickListener clickListener = new View.OnClickListener() {

        public void onClick(View v) {
            jump(SearchActivity.class);
        }
    };

    // 获得数据
    private void getData() {
        // The GET is asynchronous; the listener stores the raw body in data before parsing, which
        // is also what marks the load as done for lazyLoad.
        VolleyUtils.loadGetStr(ConstantsUrl.TYPE_URL,
                new Response.Listener<String>() {

                    public void onResponse(String response) {
                        data = response;
                        dataDisassemble();
                        L.i(response);
                    }
                }, context);
    }

    // 组合数据
    private void dataDisassemble() {
        JSONObject json;
        // Counts subcategories appended so far, so it is always the next free index in the right
        // list.
        int pos = 0;
        try {
            if (data != null) {
                json = new JSONObject(data);
                String types = json.getString("types");
                leftAllData = JsonUtils.parseArray(types,
                        ProductType.class);
                // The first category always starts at 0. Example: A with 3 children, B with an
                // empty list, C with 2 gives right list A1 A2 A3 C1 C2 and positions [0, -1, 3]:
                // after A pos is 3 and B gets -1, after B pos stays 3 and C gets 3.
                mLeftPositions.add(pos);
                for (int i = 0; i < leftAllData.size(); i++) {
                    // A null child list ends the whole method here, so no adapter is attached for
                    // this response.
                    if (leftAllData.get(i).getTypes() == null)
                        return;
                    for (int j = 0; j < leftAllData.get(i).getTypes().size(); j++) {
                        listViewRightData.add(leftAllData.get(i).getTypes()
                                .get(j));
                        pos = pos + 1;
                    }
                    // After category i's children are counted, pos is where category i + 1 starts,
                    // so its entry is added now. Null children are left to the check above.
                    if (i != leftAllData.size() - 1) {
                        if (leftAllData.get(i + 1).getTypes() == null
                                || leftAllData.get(i + 1).getTypes().size() < 1) {
                            mLeftPositions.add(-1);
                        } else {
                            mLeftPositions.add(pos);
                        }
                    }
                }
                // When at least one category is parsed, mLeftPositions now holds exactly one entry
                // per category, index-aligned with leftAllData, which both position methods depend
                // on.
                leftAdapter = new TypeLeftLIstViewAdapter(context,
                        leftAllData);
                leftListView.setAdapter(leftAdapter);
                // The right adapter gets the flattened list, the start positions and this
                // fragment, and it also serves as the right list's scroll listener.
                rightListAdapter = new TypeFriendsAdapter(
                        context, listViewRightData,
                        mLeftPositions, this);
                rightList.setAdapter(rightListAdapter);
                rightList.setOnScrollListener(rightListAdapter);
                // Inflated with rightList as parent only for layout parameters and not attached,
                // since the pinned-header list manages the view itself.
                View head = LayoutInflater.from(context).inflate(
                        R.layout.type_listview_head, rightList,
                        false);
                rightList.setPinnedHeaderView(head);
                // Debug log of how many children the first subcategory of the first category has.
                if (leftAllData.size() > 0 && leftAllData.get(0).getTypes().size() > 0
                        && leftAllData.get(0).getTypes().get(0).getTypes() != null)
                    L.i(leftAllData.get(0).getTypes().get(0).getTypes().size() + "");
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing "types" key is only printed, and the lists stay without
            // adapters.
            e.printStackTrace();
            return;
        }
    }

    // 点击滑动，右边列表滑动
    private void setRightListPosition(int position) {
        // position indexes mLeftPositions; a -1 entry, an empty category, skips scrolling but the
        // tapped row is still highlighted.
        if (mLeftPositions.get(position) != -1)
            rightList.setSelection(mLeftPositions.get(position));
        // mPosition marks the highlighted left row, and notifyDataSetChanged redraws the list to
        // show it.
        leftAdapter.mPosition = position;
        leftAdapter.notifyDataSetChanged();
    }

    // 滑动，左边列表变化
    public void setLeftListPosition(int key) {
        // key is a right-list position. Only an exact match with a category start moves the
        // highlight, so with [0, -1, 3] key 3 highlights row 2, while key 4 changes nothing.
        if (isRoll) {
            for (int i = 0; i < mLeftPositions.size(); i++) {
                if (mLeftPositions.get(i) == -1)
                    continue;
                if (mLeftPositions.get(i) == key) {
                    // Already highlighted, so the redraw is skipped.
                    if (i == leftAdapter.mPosition)
                        return;
                    leftAdapter.mPosition = i;
                    leftAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Starts the given activity from the hosting activity's context with an empty Intent.
     */
    private void jump(Class cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    /**
     * T is inferred from the assignment target through an unchecked cast, so a view of the wrong
     * type throws ClassCastException at the caller's assignment.
     */
    private <T extends View> T fv(View v, int id) {
        return (T) v.findViewById(id);
    }

    /**
     * This and the lifecycle overrides below only call through to super and log under the
     * MainTab02 tag.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("MainTab02", "onCreate");

    }

    public void onDestroy() {
        super.onDestroy();
        Log.d("MainTab02", "onDestroy");
    }

    public void onPause() {
        super.onPause();
        Log.d("MainTab02", "onPause");
    }

    public void onResume() {
        super.onResume();
        Log.d("MainTab02", "onResume");
    }

    public void onStart() {
        super.onStart();
        Log.d("MainTab02", "onStart");
    }

    public void onStop() {
        super.onStop();
        Log.d("MainTab02", "onStop");
    }

    /**
     * super stores the hint first, so getUserVisibleHint reads back the new value for the log.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("MainTab02", "setUserVisibleHint");
        if (getUserVisibleHint()) {
            Log.d("MainTab02", "可见");
        } else {
            Log.d("MainTab02", "不可见");
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("MainTab02", "onActivityCreated");
    }

}
