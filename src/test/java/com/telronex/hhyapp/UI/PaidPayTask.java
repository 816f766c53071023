package com.telronex.hhyapp.UI;

import android.net.Uri;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Tests only: an Alipay cashier that pays the page's order and returns to the page's return address. */
@Implements(PayTask.class)
public class PaidPayTask {

    @Implementation
    protected boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        Uri page = Uri.parse(url);
        H5PayResultModel result = new H5PayResultModel();
        result.setReturnUrl(page.getQueryParameter("return_url") + "?out_trade_no="
                + page.getQueryParameter("out_trade_no") + "&trade_status=TRADE_SUCCESS");
        new Thread(() -> callback.onPayResult(result)).start();
        return true;
    }
}
