/*
 * Starts a Baidu location client that reports every second with address details and passes each
 * result to a HomeLocationListener. Only a GPS fix counts as success; every other type goes to
 * getLocationFailure. Reports continue until myStop stops the client.
 */
package com.telronex.hhyapp.Function;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telronex.hhyapp.listener.HomeLocationListener;

/**
 * 百度定位：每秒定位一次，带地址，直到 myStop
 */
public class MyBaiduLocation {

	private LocationClient mLocationClient;
	private HomeLocationListener listener;

	public void setLocationListener(HomeLocationListener listener) {
		this.listener = listener;
	}

	/** 定位结果交给 setLocationListener 设置的监听 */
	public void getMyLocation(Context context) {
		// The client is kept so myStop can stop it.
		mLocationClient = createMyLocation(context, new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// The listener must be set first; network or cached fixes are reported as
				// failures.
				if (location.getLocType() == BDLocation.TypeGpsLocation) {
					listener.getLocationSucceed(location);
				} else {
					listener.getLocationFailure();
				}
			}
		});
	}

	/** 开始定位，结果交给传入的监听 */
	public LocationClient createMyLocation(Context context, BDLocationListener locationListener) {
		LocationClient client = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		// Reports every 1000 ms.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		client.setLocOption(option);
		client.registerLocationListener(locationListener);
		// Started before returning, so callers of createMyLocation must stop the client they get
		// back.
		client.start();
		return client;
	}

	public void myStop() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}
}
