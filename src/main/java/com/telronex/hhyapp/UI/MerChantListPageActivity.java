/*
 * Shows a paged list of merchants (Shoper rows) under a drop-down filter panel with three headers:
 * area, category and sort order. On start it runs a keyword search from the "search" extra, or
 * else loads page 1 for the "typeId" extra. Further pages load when scrolling stops at the end of
 * the list, and isScroll holds off a new page request while one is pending. Opening a header fills
 * the shared right-hand list from cached or fetched JSON, and for category also the left list;
 * adapterRight.type tells the right list's click handler which header's rows it shows. Picking a
 * row updates areaId, mTypeId or sidx and reloads page 1 through getScreeningData, whose response
 * replaces the list, while page responses are appended by dataDisassembel.
 */
package com.telronex.hhyapp.UI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.telronex.hhyapp.Adapter.MerChantListPageAdapter;
import com.telronex.hhyapp.Adapter.ScreeningLeftAdapter;
import com.telronex.hhyapp.Adapter.ScreeningRightAdapter;
import com.telronex.hhyapp.Fragment.HomeFragment;
import com.telronex.hhyapp.Models.shoper.Shoper;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.DataCiteUtils;
import com.telronex.hhyapp.Utils.JsonUtils;
import com.telronex.hhyapp.Utils.L;
import com.telronex.hhyapp.Utils.T;
import com.telronex.hhyapp.Utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The filter values areaId, mTypeId and sidx persist between requests, so each reload combines the
 * latest choice made under every header.
 */
public class MerChantListPageActivity extends Activity {

    private TextView address_screening;//筛选头部  地址
    private TextView screening_but1;//筛选头部  分类
    private TextView screening_but2;//筛选头部  排序

    private LinearLayout screeningOne;//筛选第一个界面
    /**
     * Dimmed background behind the panel; its click id is screening_bg, and tapping it closes the
     * panel.
     */
    private LinearLayout screeningTow;

    private ListView screening_lv1;//筛选 左边的listView
    private ListView screening_lv2;//筛选 右边的listView
    private LinearLayout screening_ll1;
    private LinearLayout screening_ll2;
    private Context context;
    private ImageView screening;
    private ImageView fistBack;
    public static int listVIewHeight = 0;
    private Drawable img1;
    private Drawable img2;
    private long firstOnBackTime = 0L;
    private List<Shoper> dataList;
    /**
     * Category from the intent, 0 when the extra is missing; used for the first page and as "pid"
     * when fetching the category tree.
     */
    private Integer typeId;
    private List<Map<String, Object>> list1;
    private ListView merChantListView;
    private MerChantListPageAdapter adapter;
    /**
     * Sort field sent with list requests, set by ItemClickListenerThree; an empty value is sent
     * for the default order.
     */
    private String sidx;
    /**
     * Area filter id; an empty value is sent when "全部" is picked.
     */
    private String areaId;
    /**
     * Rows asked for per request, also used as the threshold that decides whether paging applies.
     */
    private int pageSize = 10;
    int lastItem = 0;
    int first;
    /**
     * True while another page may be requested; cleared when a page request starts or after a
     * search, and set again when dataDisassembel shows rows.
     */
    private boolean isScroll = true;
    private boolean isScreeningOpen = false;
    /**
     * Id of the header whose panel is open, compared in toggleScreening to tell a second tap from
     * a switch to another header.
     */
    private int screeningListenerId;
    public static final String ACTIVITY_TAG = null;
    private ScreeningLeftAdapter adapterLeft;
    private ScreeningRightAdapter adapterRight;
    private JSONArray dataScreeningOne;//第一个筛选的界面 的 右边的ListView的数据
    private JSONArray dataScreeningTwo;//第二个筛选的界面 的 左边的ListView的数据
    /**
     * Category id as a string, sent with filtered and paging requests; it starts as the intent
     * typeId.
     */
    private String mTypeId;
    /**
     * First visible row, written by onScroll and used to put the list back where it was after its
     * adapter is replaced.
     */
    private int mPosition = 0;
    private ListScrollListener scrollListener = new ListScrollListener();
    /**
     * Sort labels; each index matches a case in ItemClickListenerThree.
     */
    private String[] dataScreeningThree = {"默认排序", "最低消费", "上架时间", "消费次数"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.merchant_list_page);
        initView();

    }



    protected void initView() {

        context = this;
        // typeId is unboxed in the "pid" request and in the first page request, so it is always
        // given a value here.
        typeId = getIntent().getIntExtra("typeId", 0);
        mTypeId = typeId + "";// 筛选前按上页的分类
        list1 = new ArrayList<Map<String, Object>>();
        merChantListView = (ListView) findViewById(R.id.merChantListView);
        merChantListView.setOnScrollListener(scrollListener);
        fistBack = (ImageView) findViewById(R.id.fistBack);
        fistBack.setOnClickListener(onClickListener);
        dataList = new ArrayList<Shoper>();
        merChantListView.setOnItemClickListener(itemClickListener);


        address_screening = (TextView) findViewById(R.id.address_screening);
        screening_but1 = (TextView) findViewById(R.id.screening_but1);
        screening_but2 = (TextView) findViewById(R.id.screening_but2);
        address_screening.setText(HomeFragment.cityName);
        screening_but1.setText("分类");
        screening_but2.setText("排序");
        address_screening.setOnClickListener(onClickListener);
        screening_but1.setOnClickListener(onClickListener);
        screening_but2.setOnClickListener(onClickListener);


        //筛选背景
        screeningTow = (LinearLayout) findViewById(R.id.screening_bg);
        screeningOne = (LinearLayout) findViewById(R.id.screening_one);
        screeningTow.setOnClickListener(onClickListener);

        //筛选 1 左边的layoutView
        screening_lv1 = (ListView) findViewById(R.id.screening_mlv1);//筛选1左边的ListView
        screening_lv2 = (ListView) findViewById(R.id.screening_mlv2);//筛选1右边的ListView

        //筛选1的左边的ListView的适配器
        adapterLeft = new ScreeningLeftAdapter(context, R.layout.screening_item);
        //筛选1和2的右边的ListView的适配器
        adapterRight = new ScreeningRightAdapter(context, R.layout.screening_item);

        //筛选 右边layout中的linearlayout
        screening_ll1 = fv(R.id.screening_mll1);
        screening_ll2 = fv(R.id.screening_mll2);

        //筛选第一个界面左边ListView监听
        screening_lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Kept so that reopening the category panel shows the children of this row again.
                pos = position;
                setRightListView(position);
            }
        });
        //筛选界面  右边ListView监听  根据RightAdapter自定义的type 判断是哪个ListView
        screening_lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // type is set by upData before the panel shows: 0 for area, 1 for category, 2 for
                // sort; any other value does nothing.
                switch (adapterRight.type) {
                    case 0:
                        ItemClickListenerOne(position);

                        break;
                    case 1:
                        ItemClickListenerTwo(position);
                        break;
                    case 2:
                        ItemClickListenerThree(position);
                        break;
                }

            }
        });

        // A non-empty "search" extra runs the keyword search; a null or empty one loads page 1 of
        // the intent category.
        String search = getIntent().getStringExtra("search");
        if (search != null) {
            if (!search.equals("") && !search.isEmpty()) {
                getSearchData(search);
            } else {
                getMerchantInfo(1, pageSize, typeId + "");
            }
        } else {
            getMerchantInfo(1, pageSize, typeId + "");
        }


    }

    /**
     * 筛选界面第一个按钮右边的ListView的item的 监听事件
     *
     * @param position
     */
    private void ItemClickListenerOne(int position) {
        // Row 0 clears the area filter with an empty areaId. Row n shows dataScreeningOne entry
        // n-1 (see ScreeningRightAdapter), so that entry is the one picked.
        if (position == 0) {
            areaId = "";
            address_screening.setText("全部");
            getScreeningData();
        } else {
            try {
                T.show(context, ((JSONObject) dataScreeningOne.get(position - 1)).get("title").toString(), Toast.LENGTH_LONG);
                address_screening.setText(((JSONObject) dataScreeningOne.get(position - 1)).get("title").toString());
                areaId = ((JSONObject) dataScreeningOne.get(position - 1)).get("id").toString();
                getScreeningData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 筛选界面第二个按钮右边的ListView的item的 监听事件
     *
     * @param position
     */
    private void ItemClickListenerTwo(int position) {
        // Child list of the left row now selected, placed on the adapter by setRightListView.
        JSONArray arr = adapterRight.array;
        // Row 0 picks the selected parent category itself, row n picks child n-1; e.g. with a
        // parent selected on the left, right row 3 picks that parent's child at index 2.
        if (position == 0) {
            try {
                mTypeId = ((JSONObject) adapterLeft.list.get(adapterLeft.pos)).getString("id");
                screening_but1.setText(((JSONObject) adapterLeft.list.get(adapterLeft.pos)).getString("title"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getScreeningData();
        } else {
            try {
                T.show(context, ((JSONObject) arr.get(position - 1)).getString("title"), Toast.LENGTH_LONG);
                screening_but1.setText(((JSONObject) arr.get(position - 1)).getString("title"));
                mTypeId = ((JSONObject) arr.get(position - 1)).getString("id");
                getScreeningData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 筛选界面第三个按钮右边的ListView的item的 监听事件
     *
     * @param position
     */
    private void ItemClickListenerThree(int position) {
        // Sort rows are used directly as indexes into dataScreeningThree, with no offset, unlike
        // the area and category lists.
        screening_but2.setText(dataScreeningThree[position]);
        // Maps the row to the sidx field name; e.g. row 2, "上架时间", sends "auditDate", and row 0
        // sends an empty sidx.
        switch (position) {
            case 0://默认排序

                sidx = "";

                break;
            case 1://最低消费
                sidx = "sell";
                break;
            case 2://上架时间
                sidx = "auditDate";
                break;
            case 3://消费次数
                sidx = "buyNum";
                break;
        }
        getScreeningData();
    }

    /**
     * 搜索商家界面请求的数据
     *
     * @param newText 传过来的编辑框中文字
     */
    public void getSearchData(String newText) {
        // The keyword is the only parameter; the response's "shopers" array holds the results.
        Map<String, String> map = new HashMap<String, String>();
        map.put("keyword", newText);
        VolleyUtils.loadPostStrLogin(ConstantsUrl.SEARCH_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject objRet = new JSONObject(response);
                    // Search results replace dataList instead of appending. They come whole, so
                    // paging stays off until a filter loads a list again.
                    dataList = JsonUtils.parseArray(objRet.getString("shopers"), Shoper.class);
                    adapter = new MerChantListPageAdapter(context, dataList);
                    merChantListView.setAdapter(adapter);
                    isScroll = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, this, map);


    }

    /**
     * 筛选找的时候请求的数据
     */
    private void getScreeningData() {
        // The panel hides as soon as a choice is made, before the response arrives.
        closeS();
        Map<String, String> map = DataCiteUtils.mMap();
        // Nulls become empty strings so no key carries null.
        if (areaId == null)
            areaId = "";
        if (mTypeId == null)
            mTypeId = "";
        if (sidx == null)
            sidx = "";
        // Paging starts again from page 1 with pageSize rows and follows this filter.
        scrollListener.nextpage = 1;
        map.put("page", "1");
        map.put("rows", pageSize + "");
        map.put("typeId", mTypeId);
        map.put("sidx", sidx);
        // Sort direction is always ascending, whatever field sidx names.
        map.put("sord", "asc");
        map.put("areaId", areaId);
        VolleyUtils.loadPostStr(ConstantsUrl.MERCHANT_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A filter change starts a new result set, so earlier rows are dropped before
                // dataDisassembel appends the new ones, and it shows from the top.
                dataList.clear();
                mPosition = 0;
                dataDisassembel(response);
            }
        }, context, map);
    }

    /**
     * 获取商家信息 请求网络
     *
     * @param pageStart
     * @param pageSize
     * @param typeId
     */
    private void getMerchantInfo(Integer pageStart, Integer pageSize, String typeId) {
        // The typeId parameter, not the field mTypeId, goes into the request: the first load
        // passes the intent typeId, and paging passes mTypeId.
        Map<String, String> map = new HashMap<String, String>();
        if (areaId == null)
            areaId = "";
        if (mTypeId == null)
            mTypeId = "";
        if (sidx == null)
            sidx = "";
        map.put("page", pageStart.toString());
        map.put("rows", pageSize.toString());
        map.put("sidx", sidx);
        map.put("sord", "asc");
        map.put("areaId", areaId);
        map.put("typeId", typeId);
        VolleyUtils.loadPostStrSession(ConstantsUrl.MERCHANT_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                L.i(response);
                // Appends without clearing dataList, which is how paging makes the list grow.
                dataDisassembel(response);
            }
        }, context, map);

    }

    /**
     * 解析商家列表数据并追加到列表中
     *
     * @param data
     */
    private void dataDisassembel(String data) {
        try {
            List<Shoper> list = new ArrayList<Shoper>();
            JSONObject objRet = new JSONObject(data);
            // A missing "rows" key throws JSONException, which is caught, leaving dataList and the
            // adapter as they were.
            list = JsonUtils.parseArray(objRet.getString("rows"), Shoper.class);
            dataList.addAll(list);
            // A new adapter resets the list to the top, so the saved position is restored next.
            // onScroll sets mPosition again as the list lays out, so a filter zeroes it itself.
            adapter = new MerChantListPageAdapter(context, dataList);
            merChantListView.setAdapter(adapter);
            // Reopens paging after a page or filter response, so the next stop at the end of the
            // list may load more.
            isScroll = true;
            merChantListView.setSelection(mPosition);
            mPosition = 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the three headers, the dimmed background and the back arrow, branching on the
     * clicked view's id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        Intent intent = new Intent();

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.address_screening:
                    toggleScreening(R.id.address_screening);
                    break;
                case R.id.screening_but1:
                    toggleScreening(R.id.screening_but1);
                    break;
                case R.id.screening_but2:
                    toggleScreening(R.id.screening_but2);
                    break;
                case R.id.screening_bg:
                    closeS();
                    break;
                case R.id.fistBack:

                    // The back arrow first closes an open panel, and only leaves the screen when
                    // no panel is showing.
                    if (isScreeningOpen) {
                        closeS();

                    } else {
                        onBackPressed();
                    }
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Positions index dataList directly because the adapter is built from that same list.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(context, MerchantDetailActivity.class);
            intent.putExtra("shoperId", dataList.get(position).getId());
            startActivity(intent);
        }
    };

    /**
     * 按钮按下 是否关闭筛选的界面
     */
    private void toggleScreening(int id) {
        // The highlight is undone by closeS when the same header is tapped again, so a second tap
        // leaves every header unhighlighted.
        setTextColos(id);
        if (isScreeningOpen) {
            // Tapping the same header closes the panel, while tapping a different one swaps the
            // panel's content without closing it.
            if (screeningListenerId == id) {
                closeS();
            } else {
                upData(id);
            }
        } else {
            openS(id);
        }

    }

    /**
     * 打开筛选的界面
     */
    private void openS(int id) {
        screeningOne.setVisibility(View.VISIBLE);
        screeningTow.setVisibility(View.VISIBLE);

        // Alpha 200 out of 255 dims the list behind the panel while leaving it partly visible.
        screeningTow.getBackground().setAlpha(200);

        isScreeningOpen = true;
        upData(id);
    }

    /**
     * 关闭筛选的界面
     */
    private void closeS() {
        // Closing also resets every header's color and arrow icon through initTextColos.
        screeningOne.setVisibility(View.GONE);
        screeningTow.setVisibility(View.GONE);
        initTextColos();
        isScreeningOpen = false;
    }

    /**
     * 界面打开的时候 更新右边的ListVier的数据
     */
    private void upData(int id) {
        // Records which header owns the open panel, for the toggle check in toggleScreening.
        screeningListenerId = id;
        Map<String, String> map = new HashMap<String, String>();
        switch (id) {

            case R.id.address_screening:
                // Area panel: the left column stays hidden and the right list shows areas.
                setllSize(260);
                screening_ll1.setVisibility(View.GONE);
                adapterRight.type = 0;
                // The area list is fetched once for the activity and then served from
                // dataScreeningOne.
                if (dataScreeningOne == null) {
                    getDataScreeningOne();
                } else {
                    adapterRight.array = dataScreeningOne;//赋值  adapter传值
                    adapterRight.notifyDataSetChanged();//更新adapter
                }
                break;
            case R.id.screening_but1:
                setllSize(260);
                // Only the category panel shows the left column.
                screening_ll1.setVisibility(View.VISIBLE);
                adapterRight.type = 1;
                if (dataScreeningTwo == null) {
                    getDataScreeningTwo();
                } else {
                    // The tree is already cached, so the children of the last picked left row are
                    // shown again.
                    setRightListView(pos);
                }
                break;
            case R.id.screening_but2:
                // The sort options are a fixed array, so no request is needed.
                setllSize(-2);
                screening_ll1.setVisibility(View.GONE);
                adapterRight.type = 2;
                adapterRight.listThree = dataScreeningThree;//赋值  adapter传值
                screening_lv2.setAdapter(adapterRight);//给右边ListView设置adapter
                break;
        }
    }

    private int pos = 0;

    /**
     * 请求网络  获取地址数据
     */
    private void getDataScreeningOne() {
        // Fetches the areas of the city named in HomeFragment.cityName; the "result" array is
        // cached and shown, with adapterRight.type already set to 0 by upData.
        VolleyUtils.loadPostStr(ConstantsUrl.MERCHANT_SCREENING_ONE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String respense) {
                try {
                    JSONObject objRet = new JSONObject(respense);
                    dataScreeningOne = new JSONArray(objRet.get("result").toString());
                    adapterRight.array = dataScreeningOne;
                    screening_lv2.setAdapter(adapterRight);//给右边ListView设置adapter
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, context, DataCiteUtils.mMap("cname", HomeFragment.cityName));

    }

    /**
     * 请求网络  获取筛选数据  第二个按钮的数据
     */
    private void getDataScreeningTwo() {
        //筛选二的请求数据
        VolleyUtils.loadPostStr(ConstantsUrl.MERCHANT_SCREENING_TWO_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String respense) {
                L.i(respense);
                try {
                    JSONObject objRet = new JSONObject(respense);
                    // The top-level "types" go to the left list, and each entry carries its own
                    // "types" child array, which getDataRight reads.
                    dataScreeningTwo = new JSONArray(objRet.get("types").toString());
                    adapterLeft.list = dataScreeningTwo;//赋值  adapter传值
                    screening_lv1.setAdapter(adapterLeft);//给左边ListView设置adapter
                    // The first left row is selected by default when the tree arrives.
                    setRightListView(0);//给右边ListView设置adapter
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, context, DataCiteUtils.mMap("pid", typeId.toString()));
    }

    /**
     * 筛选界面的高度
     */
    private void setllSize(int h) {
        // Full width and 260 dp tall, converted to pixels by dip2px.
        screeningOne.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(context, 260)));
    }

    public static int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel; e.g. 260 dp at density 1.5 gives 390 + 0.5 = 390.5, which
        // truncates to 390.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 设置 右边ListView中数据  adapter
     *
     * @param pos
     */
    private void setRightListView(int pos) {
        // adapterLeft.pos is also read by ItemClickListenerTwo to pick the parent when right row 0
        // is tapped.
        adapterLeft.pos = pos;
        adapterLeft.notifyDataSetChanged();
        adapterRight.array = getDataRight(pos);
        screening_lv2.setAdapter(adapterRight);//给右边ListView设置adapter
    }

    private JSONArray getDataRight(int pos) {
        // If the selected entry has no "types" array, the whole top-level list is returned
        // instead.
        JSONArray jsonArray = dataScreeningTwo;
        try {
            jsonArray = ((JSONObject) dataScreeningTwo.get(pos)).getJSONArray("types");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }


    /**
     * initTextColos runs first because it loads img2, which is still null before its first call,
     * and resets the other headers.
     */
    private void setTextColos(int id) {
        initTextColos();
        switch (id) {
            case R.id.address_screening:
                address_screening.setTextColor(getResources().getColor(R.color.light_blue_title));
                address_screening.setCompoundDrawables(null, null, img2, null);
                break;
            case R.id.screening_but1:
                screening_but1.setTextColor(getResources().getColor(R.color.light_blue_title));
                screening_but1.setCompoundDrawables(null, null, img2, null);
                break;
            case R.id.screening_but2:
                screening_but2.setTextColor(getResources().getColor(R.color.light_blue_title));
                screening_but2.setCompoundDrawables(null, null, img2, null);
                break;
        }
    }

    private void initTextColos() {
        // Drawables are reloaded on each call; setCompoundDrawables draws with the drawable's own
        // bounds, so setBounds must come first or the icon shows at zero size.
        img1 = getResources().getDrawable(R.drawable.screening1);
        img1.setBounds(0, 0, img1.getMinimumWidth(), img1.getMinimumHeight());
        img2 = getResources().getDrawable(R.drawable.screening2);
        img2.setBounds(0, 0, img2.getMinimumWidth(), img2.getMinimumHeight());


        address_screening.setCompoundDrawables(null, null, img1, null);
        screening_but1.setCompoundDrawables(null, null, img1, null);
        screening_but2.setCompoundDrawables(null, null, img1, null);

        address_screening.setTextColor(getResources().getColor(R.color.black));
        screening_but1.setTextColor(getResources().getColor(R.color.black));
        screening_but2.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Starts the given activity with no extras.
     */
    private void jump(Class aclass) {
        Intent intent = new Intent(context, aclass);
        context.startActivity(intent);
    }

    class ListScrollListener implements AbsListView.OnScrollListener {
        /**
         * Last page number requested; getScreeningData resets it to 1 when a filter changes.
         */
        int nextpage = 1;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    // True when the last row is visible; e.g. with 10 rows, a last visible
                    // position of 9 gives 10 >= 10.
                    if (merChantListView.getLastVisiblePosition() + 1 >= merChantListView.getCount()) {
                        // With pageSize 10, a list of 10 rows passes (11 >= 10) but one of 5 rows
                        // does not (6 < 10), so a short first result never pages.
                        if (merChantListView.getCount() + 1 >= pageSize) {
                            if (isScroll) {
                                // Cleared before the request so that later idle events cannot
                                // repeat it until dataDisassembel sets it again.
                                isScroll = false;
                                nextpage++;
                                getMerchantInfo(nextpage, pageSize, mTypeId);
                            }
                        }
                    }
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mPosition = firstVisibleItem;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The back key is handled on ACTION_DOWN and consumed by returning true; unlike the
        // on-screen arrow, it does not check isScreeningOpen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The unchecked cast takes the type of the assignment target, so a mismatched view type throws
     * ClassCastException at the caller's assignment.
     */
    private <T extends View> T fv(int id) {
        return (T) findViewById(id);
    }
}
