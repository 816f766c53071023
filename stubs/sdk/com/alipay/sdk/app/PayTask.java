/*
 * Stand-in for the Alipay SDK's PayTask (the SDK and its cashier are not served): it takes an Alipay
 * pay page address as the SDK's H5 interception does, and answers unpaid, with no return address,
 * on a thread of its own. Addresses that are not Alipay's are not taken.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, final H5PayCallback callback) {
        if (url == null || !url.contains("alipay.com")) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(new H5PayResultModel());
            }
        }).start();
        return true;
    }
}
