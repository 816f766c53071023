/*
 * Blocks ad resources in a WebView: requests outside homeurl that match an adBlockUrl entry get an
 * empty response instead of network data.
 */
package com.telronex.hhyapp.uploadimage;

import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NoAdWebViewClient extends WebViewClient {
    private  Context context;
    private String homeurl;
    public NoAdWebViewClient(Context context,String homeurl){
        this.context=context;
        this.homeurl=homeurl;
    }
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Lowercasing first means homeurl and the block entries only match if they are written in
        // lowercase.
        url = url.toLowerCase();
        if(!url.contains(homeurl)){//非本站请求且命中广告规则时返回空响应

            if (ADFilterTool.hasAd(context, url)) {
                return new WebResourceResponse(null,null,null);
            }

        }
        return super.shouldInterceptRequest(view, url);
    }
}
