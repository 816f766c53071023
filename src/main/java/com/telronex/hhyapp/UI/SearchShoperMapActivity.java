/*
 * Shows a Baidu map with shop markers and the user's own position, with a slide-in function panel.
 * onCreate initializes the map SDK, then initView wires the views, reads an optional "shoper"
 * intent extra to place a single shop marker with a name bubble, and starts MyBaiduLocation, whose
 * listener feeds each fix into the map. Markers carry their Shoper in a Bundle under "mInfo",
 * which the marker click listener reads back to build its bubble. The last fix is kept in
 * mLatitude/mLongitude for the "my location" button, and isMerchant decides whether the first fix
 * moves the camera.
 */
package com.telronex.hhyapp.UI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.telronex.hhyapp.Function.MyBaiduLocation;
import com.telronex.hhyapp.Models.shoper.Shoper;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.listener.HomeLocationListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 查找商家地图
 */
public class SearchShoperMapActivity extends Activity {
    /**
     * Tag for the location listener's log lines.
     */
    private static final String LTAG = SearchShoperMapActivity.class.getSimpleName();

    /**
     * Overwritten by every successful fix and by getGeoPointBystr; the "my location" button reads
     * them, so before the first fix they are 0.0.
     */
    private double mLatitude, mLongitude;// 经纬度
    private MapView mMapView;// 地图控件
    private BaiduMap mBaiduMap;
    private LocationClientOption.LocationMode mLocationMode;// 定位模式
    private BitmapDescriptor myMarker;
    private BitmapDescriptor merchanMarker;
    private RelativeLayout map_bottom_rl;// 底部布局
    private LinearLayout functionLl;// 功能栏目布局
    private TextView mapFunction;// 功能菜单键
    private ImageView mapBack;//返回按钮
    private TextView shopsBi;// 商家布署率
    private TextView myLocation;// 我的位置
    private TextView distance_FiveFundred, distance_OneThousand,
            distance_TwoThousand, distance_all;// 可查找半径
    private TextView distanceTv;// 距离显示控件
    private Context context;
    private List<Shoper> shoperList;// 商家信息集合
    private boolean isOneLoction = true;// 用于选择第一次获取定位数据
    /**
     * Set to false when the activity is opened with a "shoper" extra, so the first location fix
     * leaves the camera on that shop instead of moving it.
     */
    private boolean isMerchant = true;// 判断是否为商家布点
    private boolean isOneMerchant = true;// 用于商家布点的第一次点击
    /**
     * Mirrors the visibility of functionLl; only toggleFunction and closeFunction change it.
     */
    private boolean isFunctionOpen = false;// 功能布局是否显示标志位

    /**
     * Cleared by the first successful fix, so the camera is recentred at most once.
     */
    private boolean isFirstLoc = true;// 是否第一次获取当前位置
    private MyBaiduLocation location;// 定位，onDestroy 时停止

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK is initialized before setContentView because the layout inflates a MapView.
        SDKInitializer.initialize(getApplicationContext());// 初始化百度地图

        setContentView(R.layout.merchant_map);
        context = this;
        initView();
        // Reads back the Shoper that addOverlays stored under "mInfo"; markers without extra info
        // are ignored, and returning true consumes the click either way.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {
                Bundle extraInfo = marker.getExtraInfo();
                if (extraInfo != null) {// 防止空指针异常导致程序退出
                    Shoper info = (Shoper) extraInfo.getSerializable("mInfo");

                    // The bubble is a TextView drawn into a bitmap, styled the same way as in
                    // setMerchantLocation.
                    TextView tv = new TextView(context);
                    tv.setBackgroundResource(R.drawable.location_tips);
                    tv.setPadding(30, 20, 30, 50);
                    tv.setText(info.getName());
                    tv.setTextColor(Color.parseColor("#ffffff"));
                    BitmapDescriptor btv = BitmapDescriptorFactory
                            .fromView(tv);
                    LatLng mLatLng = marker.getPosition();


                    Point mP = mBaiduMap.getProjection()
                            .toScreenLocation(mLatLng);
                    mP.y -= 47;
                    mBaiduMap.getProjection().fromScreenLocation(mP);
                    // The -47 y offset lifts the bubble above the marker icon rather than covering
                    // the marked point.
                    InfoWindow infoWindow = new InfoWindow(btv, mLatLng, -47,
                            new InfoWindow.OnInfoWindowClickListener() {
                                @Override
                                public void onInfoWindowClick() {
                                    // Tapping the bubble itself dismisses it.
                                    mBaiduMap.hideInfoWindow();
                                }
                            });
                    mBaiduMap.showInfoWindow(infoWindow);
                }
                return true;
            }

        });

        // A tap on empty map closes any open bubble; POI taps return false so they are not
        // consumed.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }

            @Override
            public void onMapClick(LatLng point) {
                mBaiduMap.hideInfoWindow();
            }
        });
    }

    /**
     * 获取组件
     */
    private void initView() {
        mMapView = (MapView) findViewById(R.id.id_bmapView);
        mBaiduMap = mMapView.getMap();
        // Starting zoom level 15, kept when the camera is later moved with newLatLng.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
        mBaiduMap.setMapStatus(msu);
        // One descriptor is shared by every shop marker added in addOverlays.
        merchanMarker = BitmapDescriptorFactory
                .fromResource(R.drawable.maker);
        map_bottom_rl = (RelativeLayout) findViewById(R.id.map_bottom_rl);
        shopsBi = (TextView) map_bottom_rl.findViewById(R.id.shops_bi);
        distanceTv = (TextView) map_bottom_rl.findViewById(R.id.distance);
        // In the shown code this list only ever holds the single shop passed in the intent.
        shoperList = new ArrayList<Shoper>();

        // 隐藏地图缩放控件
        hideZoomControls();

        mapFunction = (TextView) findViewById(R.id.map_function);
        functionLl = (LinearLayout) findViewById(R.id.function_ll);
        myLocation = (TextView) findViewById(R.id.my_location);
        mapBack = (ImageView) findViewById(R.id.map_back);

        myLocation = (TextView) findViewById(R.id.my_location);
        distance_FiveFundred = (TextView) findViewById(R.id.distance_FiveFundred);
        distance_OneThousand = (TextView) findViewById(R.id.distance_oneThousand);
        distance_TwoThousand = (TextView) findViewById(R.id.distance_TwoThousand);
        distance_all = (TextView) findViewById(R.id.distance_all);


        // 设置监听
        myLocation.setOnClickListener(listener);
        mapFunction.setOnClickListener(listener);
        mapBack.setOnClickListener(listener);

        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // Single-shop mode: the shop is marked and centred, the radius options are greyed and left
        // without click listeners, and isMerchant is cleared; otherwise the radius options get the
        // shared listener.
        if (b != null && b.containsKey("shoper")) {
            Shoper shoper = (Shoper) b.get("shoper");
            shoperList.add(shoper);
            setMerchantLocation(shoperList);
            distance_FiveFundred.setTextColor(getResources().getColor(R.color.gray));
            distance_OneThousand.setTextColor(getResources().getColor(R.color.gray));
            distance_TwoThousand.setTextColor(getResources().getColor(R.color.gray));
            distance_all.setTextColor(getResources().getColor(R.color.gray));
            isMerchant = false;
        } else {
            distance_FiveFundred.setOnClickListener(listener);
            distance_OneThousand.setOnClickListener(listener);
            distance_TwoThousand.setOnClickListener(listener);
            distance_all.setOnClickListener(listener);
        }


        // Location starts last, after isMerchant is settled, because the listener reads isMerchant
        // on the first fix.
        location = new MyBaiduLocation();
        location.setLocationListener(new MyLicationListener());
        location.getMyLocation(context.getApplicationContext());
    }

    /**
     * 在地图上添加marker
     *
     * @param mInfo
     */
    private void addOverlays(List<Shoper> mInfo) {

        // Clearing removes earlier markers and any open bubble before the new set is drawn.
        mBaiduMap.clear();
        for (Shoper mInfoBin : mInfo) {
            // Coordinates arrive as strings; a value that is not numeric makes parseDouble throw
            // NumberFormatException and stops the loop.
            LatLng mLatLng = new LatLng(Double.parseDouble(mInfoBin.getLatitude()), Double.parseDouble(mInfoBin.getLongitude()));
            OverlayOptions mOverlayOptions = new MarkerOptions().position(
                    mLatLng).icon(merchanMarker).zIndex(5);
            Marker marker = (Marker) mBaiduMap.addOverlay(mOverlayOptions);
            Bundle bundle = new Bundle();
            bundle.putSerializable("mInfo", mInfoBin);
            // The Bundle is how the marker click listener gets the Shoper back.
            marker.setExtraInfo(bundle);
        }
    }

    /**
     * 地图暂停
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Map view lifecycle is forwarded from the activity's callbacks.
        mMapView.onPause();
    }

    /**
     * 地图重启
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 地图开始
     */
    @Override
    protected void onStart() {
        super.onStart();
        // The my-location layer is on between onStart and onStop.
        mBaiduMap.setMyLocationEnabled(true);
    }

    /**
     * 地图结束
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // The location client is stopped after the map view is destroyed.
        location.myStop();
    }

    /**
     * 停上
     */
    @Override
    protected void onStop() {
        super.onStop();
        mBaiduMap.setMyLocationEnabled(false);
    }

    /**
     * 添加定位显示点
     *
     * @param merchant
     */
    public void setMerchantLocation(List<Shoper> merchant) {
        // Marks every shop in the list, but the bubble and camera move use only the first; an
        // empty list throws IndexOutOfBoundsException at get(0).
        addOverlays(merchant);

        TextView tv = new TextView(context);
        tv.setBackgroundResource(R.drawable.location_tips);
        tv.setPadding(30, 20, 30, 50);
        tv.setText(merchant.get(0).getName());
        tv.setTextColor(Color.parseColor("#ffffff"));
        BitmapDescriptor btv = BitmapDescriptorFactory.fromView(tv);
        LatLng mLatLng = new LatLng(Double.parseDouble(merchant.get(0)
                .getLatitude()), Double.parseDouble(merchant.get(0)
                .getLongitude()));

        // Same bubble style and -47 offset as the marker click handler, so the first shop looks as
        // if its marker had been tapped.
        InfoWindow infoWindow = new InfoWindow(btv, mLatLng, -47,
                new InfoWindow.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick() {
                        mBaiduMap.hideInfoWindow();
                    }
                });
        mBaiduMap.showInfoWindow(infoWindow);
        // Pans to the first shop without changing the zoom.
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(mLatLng);
        mBaiduMap.animateMapStatus(msu);
    }


    /**
     * 自定义百度地图定位监听类
     */
    private class MyLicationListener implements HomeLocationListener {

        /**
         * A failed fix is ignored: no message, and the map keeps its last location data.
         */
        @Override
        public void getLocationFailure() {
        }

        @Override
        public void getLocationSucceed(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            mBaiduMap.setMyLocationEnabled(true);
            // A null fix or a missing map view returns before any state is touched.
            if (location == null || mMapView == null){
                Log.i(LTAG, "null");
                return;
            }else {
                Log.i(LTAG, "6666666666666666666666666");
            }

            // Accuracy circle comes from the fix radius; the heading is fixed at 100 degrees
            // instead of a sensor value.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();

            // Only the first fix can move the camera, and only in browse mode, so later fixes
            // update the blue dot without pulling the map away from the user.
            if (isFirstLoc) {
                isFirstLoc = false;
                if (isMerchant) {
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                    mBaiduMap.animateMapStatus(u);
                }
            }
        }

    }


    /**
     * 隐藏地图缩放控件
     */
    private void hideZoomControls() {

        // 查找并隐藏缩放控件
        int count = mMapView.getChildCount();
        // Scans the MapView's direct children for the first ZoomControls and hides it.
        View scale = null;
        for (int i = 0; i < count; i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                scale = child;
                break;
            }
        }
        scale.setVisibility(View.GONE);

    }

    /**
     * 根据功能标志位处理功能布局
     */
    private void toggleFunction() {
        // Alpha 200 of 255 leaves the panel background slightly see-through.
        if (isFunctionOpen == false) {
            functionLl.setVisibility(View.VISIBLE);
            functionLl.getBackground().setAlpha(200);// 设置背景透明度
            isFunctionOpen = true;
        } else {
            functionLl.setVisibility(View.GONE);
            isFunctionOpen = false;
        }
    }

    /**
     * 关闭功能布局
     */
    private void closeFunction() {
        // No-op when the panel is already closed; every button except back and the function toggle
        // calls it first.
        if (isFunctionOpen == true) {
            functionLl.setVisibility(View.GONE);
            isFunctionOpen = false;
        }
    }

    /**
     * One listener serves all buttons, dispatching on view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.map_back:// 返回
                    finish();
                    break;
                case R.id.map_function:// 功能
                    toggleFunction();
                    break;
                case R.id.my_location:// 我的位置
                    closeFunction();
                    // Recentres on the most recent stored coordinates, not a fresh fix.
                    LatLng latLng = new LatLng(mLatitude, mLongitude);
                    MapStatusUpdate msu = MapStatusUpdateFactory
                            .newLatLng(latLng);
                    mBaiduMap.animateMapStatus(msu);
                    break;
                // The radius options only close the panel; they do not filter shops in the shown
                // code.
                case R.id.distance_FiveFundred:
                    closeFunction();
                    break;
                case R.id.distance_oneThousand:
                    closeFunction();
                    break;
                case R.id.distance_TwoThousand:
                    closeFunction();
                    break;
                case R.id.distance_all:
                    closeFunction();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 由字符串获取GeoPoint
     *
     * @param str
     */
    public void getGeoPointBystr(String str) {

        // A null string does nothing; at most one match is requested and its coordinates are
        // stored multiplied by 1E6, so a latitude of 39.9 becomes 39900000.0; an IOException is
        // printed and leaves the fields unchanged.
        if (str != null) {
            Geocoder geocoder = new Geocoder(this, Locale.CHINA);
            try {
                List<Address> addressList = geocoder.getFromLocationName(str, 1);

                if (!addressList.isEmpty()) {

                    Address address_temp = addressList.get(0);

                    mLatitude = address_temp.getLatitude() * 1E6;
                    mLongitude = address_temp.getLongitude() * 1E6;
                    System.out.println("经度：" + mLatitude);
                    System.out.println("纬度：" + mLongitude);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
