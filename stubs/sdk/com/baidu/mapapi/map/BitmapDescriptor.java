/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor (the SDK, a renderer, is not served): the picture
 * of a marker or an info window, kept as given (a drawable resource or a view); nothing is drawn.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class BitmapDescriptor {

    final int resId;
    final View view;

    BitmapDescriptor(int resId, View view) {
        this.resId = resId;
        this.view = view;
    }

    /** Width and height the picture takes on the map. */
    Point size(Context context) {
        if (view != null) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            return new Point(view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Drawable drawable = context.getDrawable(resId);
        return new Point(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }
}
