/*
 * Stand-in for afinal's FinalBitmap (not served): loads a picture from its address with Volley's
 * ImageRequest and shows it in the view (an ImageView's picture, any other view's background).
 * A picture that cannot be loaded leaves the view as it was. A view shows the picture of the
 * last address it was given: a later display() on it cancels its request still loading (a
 * cancelled request delivers nothing, so the one that lands is the view's latest).
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class FinalBitmap {

    private static RequestQueue queue;
    private static final Map<View, Request<?>> loading = new HashMap<>();
    private final Context context;

    private FinalBitmap(Context context) {
        this.context = context;
    }

    public static synchronized FinalBitmap create(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return new FinalBitmap(context.getApplicationContext());
    }

    public void display(final View view, String url) {
        Request<?> earlier = loading.put(view, queue.add(new ImageRequest(url, bitmap -> {
            loading.remove(view);
            if (view instanceof ImageView) {
                ((ImageView) view).setImageBitmap(bitmap);
            } else {
                view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            }
        }, 0, 0, Bitmap.Config.ARGB_8888, error -> loading.remove(view))));
        if (earlier != null) {
            earlier.cancel();
        }
    }
}
