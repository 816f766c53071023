package com.telronex.hhyapp;

import com.android.volley.toolbox.HurlStack;
import com.telronex.hhyapp.Utils.ConstantsUrl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/** Tests and the README's start only: Volley fetches the pictures of the app's image hosts, which do not resolve here, from the stand-in server (same path). */
@Implements(HurlStack.class)
public class ImageHostsShadow {

    @Implementation
    protected HttpURLConnection createConnection(URL url) throws IOException {
        if (Arrays.asList("www.shop.example", "www.mall.example", "www.shop-images.example", "www.shopsite.example",
                "img.example").contains(url.getHost())) {
            url = new URL(new URL(ConstantsUrl.HOST), url.getFile());
        }
        return (HttpURLConnection) url.openConnection();
    }
}
