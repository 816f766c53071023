/*
 * Routes WebView navigation: every non-empty URL goes through handleOtherwise, which hands Alipay
 * links to the Alipay SDK, parses WeChat pay parameters into a PayReq, opens map navigation or the
 * dialer, and otherwise reports the URL as not intercepted so it is loaded in place. The client
 * also drives the page view through IWebPageView callbacks when loading finishes, and pulls back
 * abnormal zoom jumps. Both fields point at the same object, so the view passed in must be a
 * WebViewActivity.
 */
package com.telronex.hhyapp.ui2018.config;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.telronex.hhyapp.ui2018.WebViewActivity;
import com.telronex.hhyapp.ui2018.utils.CheckNetwork;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MyWebViewClient extends WebViewClient {
    private IWebPageView mIWebPageView;
    private WebViewActivity mActivity;

    public MyWebViewClient(IWebPageView mIWebPageView) {
        this.mIWebPageView = mIWebPageView;
        // The cast throws ClassCastException unless the IWebPageView is a WebViewActivity;
        // mActivity then serves as the Context for toasts, the WeChat API and navi.
        this.mActivity = (WebViewActivity) mIWebPageView;
    }

    /*
     * 始终返回 true：未被拦截的 url 由 view.loadUrl(url) 自行加载。
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.e("hhy","--拦截--url1:"+url);
        // An empty URL is neither handled nor loaded, yet true is still returned, so the WebView
        // stays on the current page.
        if (!TextUtils.isEmpty(url)) {
            boolean isIntercepted = this.handleOtherwise(mActivity, url, view);
            if (!isIntercepted) {
                view.loadUrl(url);
            }
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!CheckNetwork.isNetworkConnected(mActivity)) {
            // The progress bar is hidden here only when the device reports no network connection.
            mIWebPageView.hindProgressBar();
        }
        mIWebPageView.addImageClickListener();//页面加载完成后再添加图片点击监听
        super.onPageFinished(view, url);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
        // Only a jump of more than 7 in scale counts as abnormal; the new initial scale percentage
        // is old/new*100, truncated, e.g. going from 1.0 to 9.0 gives 11.
        if (newScale - oldScale > 7) {
            //异常放大，缩回去。
            view.setInitialScale((int) (oldScale / newScale * 100));
        }
    }

    /**
     * 微信支付
     */
    private void weixinPay(String prepayid, String noncestr, String timestamp, String signer) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity, null);
        // The app is registered with the WeChat API before sendReq; package is the fixed
        // Sign=WXpay value, and prepay id, nonce, timestamp and sign come from the URL.
        msgApi.registerApp("YOUR_WX_APP_ID");    //微信 AppID
        PayReq request = new PayReq();
        request.appId = "YOUR_WX_APP_ID";
        request.partnerId = "YOUR_WX_PARTNER_ID";
        request.prepayId = prepayid;
        request.packageValue = "Sign=WXpay";
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        request.sign = signer;
        msgApi.sendReq(request);
    }
    /**
     * 支付宝、微信支付、导航及电话链接处理方法
     *
     * @return 是否已拦截处理
     */
    private boolean handleOtherwise(final  Activity activity, final String url, final WebView view) {
        final   boolean flag;
        // Branch order matters: a URL is tested for alipay.com first, then WeiXin/Pay, lat= and
        // tel:, and the first match decides.
        if (url.contains("alipay.com")) {
            WebViewActivity.setTitle("支付页面");
            WebViewActivity.hideRL_title(false);
            final PayTask task = new PayTask(activity);
            // payInterceptorWithUrl returns whether the Alipay SDK took over the URL; when it
            // returns false the caller loads the URL in the WebView.
            flag =
                    task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(final H5PayResultModel result) {
                            final String url = result.getReturnUrl();
                            if (!TextUtils.isEmpty(url)) {
                                // The pay result may arrive off the main thread, and WebView calls
                                // must run on the UI thread, so loading the return URL is posted
                                // there.
                                activity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        view.loadUrl(url);
                                    }
                                });
                            }
                        }
                    });
        } else if(url.contains("WeiXin/Pay")){
            // Adding 9 skips the text prepayid= itself. The rest is pipe-separated: for
            // prepayid=A|B|C|D|E&x the prepay id is A, the nonce B, the timestamp C and the sign
            // E, the fifth piece cut at its first &.
            String prepayid = url.substring(url.indexOf("prepayid=")+9,url.length());
            String[] value = prepayid.split("\\|");
            String[] value2 = value.length > 4 ? value[4].split("\\&") : new String[0];
            // With fewer than five pieces no payment starts, but the URL is still reported as
            // handled.
            if (value2.length > 0) {
                String KEY_PREPAYID = value[0];
                String KEY_NONCESTR = value[1];
                String KEY_TIMESTAMP = value[2];
                String KEY_SIGN = value2[0];
                weixinPay(KEY_PREPAYID, KEY_NONCESTR, KEY_TIMESTAMP, KEY_SIGN);
            }
            flag = true;
        }else if (url.contains("lat=")){
            String[] temp = url.split("lon=");
            // Longitude sits between lon= and &lat=, latitude after it: ...lon=120.1&lat=30.2
            // gives lng 120.1 and lat 30.2; navi takes latitude first.
            String[] coordinates = (temp != null && temp.length > 1) ? temp[1].split("&lat=") : new String[0];
            if(coordinates.length > 1){
                String businessLat = coordinates[1];
                String businessLng = coordinates[0];
                mActivity.navi(businessLat,businessLng);
                flag = true;
            } else {
                Toast.makeText(mActivity, "未能获取商家经纬度", Toast.LENGTH_SHORT).show();
                // Without both coordinates the URL falls through to normal loading after the
                // toast.
                flag = false;
            }


        } else if (url.contains("tel:")) {
            String[] str = url.split("tel:");
            Log.e("pg", "拦截电话号码是:"+str.length);
            if (str.length > 0) {
                // 匹配电话号码
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                activity.startActivity(intent);

            } else {
                Toast.makeText(activity, "该商家暂没填写电话号码！", Toast.LENGTH_LONG)
                        .show();

            }
            flag = true;
        } else {
            flag = false;
            // Any URL not matched above is loaded in place, with hideRL_title(true) called first.
            WebViewActivity.hideRL_title(true);
        }
        return flag;
    }

    private void startActivity(String url) {//用外部应用打开 url
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
