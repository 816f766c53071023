/*
 * A callback pair that delivers a Baidu BDLocation on success or reports failure.
 */
package com.telronex.hhyapp.listener;

import com.baidu.location.BDLocation;

public interface HomeLocationListener {
	void getLocationSucceed(BDLocation location);
	void getLocationFailure();
}
