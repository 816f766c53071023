/*
 * Stand-in for the Baidu map SDK's InfoWindow (the SDK is not served): a bubble over a point, its
 * bottom centre yOffset pixels below the point (negative: above).
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    final BitmapDescriptor descriptor;
    final LatLng position;
    final int yOffset;
    final OnInfoWindowClickListener listener;

    public InfoWindow(BitmapDescriptor descriptor, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.descriptor = descriptor;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }

    /** The view the bubble was made from, or null for a picture resource. */
    public View getView() {
        return descriptor.view;
    }
}
