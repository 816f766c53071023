/*
 * Stand-in for afinal's FinalBitmap (not served): loads a picture from its address with Volley's
 * ImageRequest and shows it in the view (an ImageView's picture, any other view's background).
 * A picture that cannot be loaded leaves the view as it was.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

public class FinalBitmap {

    private static RequestQueue queue;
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
        queue.add(new ImageRequest(url, bitmap -> {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageBitmap(bitmap);
            } else {
                view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            }
        }, 0, 0, Bitmap.Config.ARGB_8888, error -> { }));
    }
}
