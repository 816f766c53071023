/*
 * Stand-in for the Baidu map SDK's MapView (the SDK, a renderer, is not served): a layout view that
 * draws no map, holds the zoom buttons (a ZoomControls child, as the SDK's view does) and hands a
 * touch that ends on it to its BaiduMap as a tap.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ZoomControls(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The SDK pauses, resumes and frees its renderer here; this map has none. */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            map.tap((int) event.getX(), (int) event.getY());
        }
        return true;
    }
}
