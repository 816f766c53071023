/* Stand-in for the Baidu map SDK's initializer (the SDK, a renderer, is not served): nothing to set up. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
