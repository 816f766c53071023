/*
 * Checks the merchant map screen with the Baidu map SDK under Robolectric. locate sets a GPS fix
 * on the shadow LocationManager, the screen is built with or without a Shoper extra, and its state
 * is read back from BaiduMap. Opened for one merchant, the camera sits on the merchant's marker
 * and shows its name in an info window, while the own-position dot sits elsewhere. Opened without
 * one, the camera centres on the first fix only, and later fixes move just the dot. tap sends a
 * raw down/up pair at a point, and bubble returns the info window's text, or null when no window
 * is shown.
 */
package com.telronex.hhyapp.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.telronex.hhyapp.Models.shoper.Shoper;
import com.telronex.hhyapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SearchShoperMapActivityTest {

    /**
     * Set in allowLocation before each test, so locate and the intents can use it.
     */
    private Application app;

    @Before
    public void allowLocation() {
        app = RuntimeEnvironment.getApplication();
        // Location permission is granted before any screen starts, so the screens can ask for
        // fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The device's position from now on. */
    private void locate(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Each call replaces the last known GPS location, so the screen sees whatever fix was set
        // most recently.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private static void tap(MapView view, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Both events share a down time and the up comes 50 ms later, a short press that the map
        // should take as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String bubble(BaiduMap map) {
        // Casts the info window's view to TextView, so it only works while the window is a plain
        // text view.
        return map.getInfoWindow() == null ? null : ((TextView) map.getInfoWindow().getView()).getText().toString();
    }

    private static void assertAt(double latitude, double longitude, LatLng at) {
        // A 1e-9 tolerance means positions must match almost exactly, not just round to nearby
        // values.
        assertEquals(latitude, at.latitude, 1e-9);
        assertEquals(longitude, at.longitude, 1e-9);
    }

    @Test
    public void merchantMapShowsItsMarkerNameBubbleAndOwnPositionAndTapsToggleTheBubble() {
        locate(22.80, 108.30);
        Shoper shoper = new Shoper();
        shoper.setName("老王川菜馆");
        shoper.setLatitude("22.8170");
        shoper.setLongitude("108.3665");
        SearchShoperMapActivity activity = Robolectric.buildActivity(SearchShoperMapActivity.class,
                new Intent(app, SearchShoperMapActivity.class).putExtra("shoper", shoper)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MapView view = activity.findViewById(R.id.id_bmapView);
        BaiduMap map = view.getMap();

        // The zoom controls have no id here, so they are found by type among the MapView's
        // children, and the last match wins.
        ZoomControls zoom = null;
        for (int i = 0; i < view.getChildCount(); i++) {
            zoom = view.getChildAt(i) instanceof ZoomControls ? (ZoomControls) view.getChildAt(i) : zoom;
        }
        assertEquals(View.GONE, zoom.getVisibility());
        // Zoom level 15 is expected on opening.
        assertEquals(15f, map.getMapStatus().zoom, 0);
        assertEquals("老王川菜馆", bubble(map));
        // the own-position dot is shown, but the camera stays on the merchant
        assertTrue(map.isMyLocationEnabled());
        assertAt(22.80, 108.30, new LatLng(map.getLocationData().latitude, map.getLocationData().longitude));
        assertAt(22.8170, 108.3665, map.getMapStatus().target);
        int gray = activity.getResources().getColor(R.color.gray);
        // Both radius options start in the gray colour resource.
        assertEquals(gray, ((TextView) activity.findViewById(R.id.distance_FiveFundred)).getCurrentTextColor());
        assertEquals(gray, ((TextView) activity.findViewById(R.id.distance_all)).getCurrentTextColor());

        // The marker's screen point comes from the map projection, so the taps can be placed
        // relative to it.
        Point marker = map.getProjection().toScreenLocation(new LatLng(22.8170, 108.3665));
        // A tap near the top-right corner hides the bubble. One 10 px above the marker's point
        // shows it again, and one a further 47 px higher hides it.
        tap(view, view.getWidth() - 10, 10);
        assertNull(bubble(map));
        tap(view, marker.x, marker.y - 10);
        assertEquals("老王川菜馆", bubble(map));
        tap(view, marker.x, marker.y - 47 - 10);
        assertNull(bubble(map));

        activity.findViewById(R.id.my_location).performClick();
        // The my-location button moves the camera to the device fix.
        assertAt(22.80, 108.30, map.getMapStatus().target);
        // opened for one merchant, the radius options do nothing
        activity.findViewById(R.id.map_function).performClick();
        activity.findViewById(R.id.distance_all).performClick();
        // The panel stays visible after a radius is chosen, unlike on the browse map.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.function_ll).getVisibility());
    }

    @Test
    public void browseMapCentresOnTheFirstFixOnlyItsPanelTogglesAndLeavingStopsTheFixes() {
        locate(22.80, 108.30);
        ActivityController<SearchShoperMapActivity> controller = Robolectric.buildActivity(SearchShoperMapActivity.class).setup();
        SearchShoperMapActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        BaiduMap map = ((MapView) activity.findViewById(R.id.id_bmapView)).getMap();
        // Without a Shoper extra, the camera starts on the first fix.
        assertAt(22.80, 108.30, map.getMapStatus().target);

        locate(22.81, 108.31);
        // One second of looper time lets the new fix reach the dot while the camera stays where it
        // was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertAt(22.81, 108.31, new LatLng(map.getLocationData().latitude, map.getLocationData().longitude));
        assertAt(22.80, 108.30, map.getMapStatus().target);
        activity.findViewById(R.id.my_location).performClick();
        // Only the my-location button brings the camera to the newer fix.
        assertAt(22.81, 108.31, map.getMapStatus().target);

        View panel = activity.findViewById(R.id.function_ll);
        activity.findViewById(R.id.map_function).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Choosing a radius closes the panel.
        activity.findViewById(R.id.distance_TwoThousand).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        activity.findViewById(R.id.map_function).performClick();
        // Two more presses open and then close it again, so the panel ends up gone.
        activity.findViewById(R.id.map_function).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        activity.findViewById(R.id.map_back).performClick();
        assertTrue(activity.isFinishing());
        // After destroy, a new fix and three seconds of looper time must leave my-location off and
        // the dot at the last fix it received.
        controller.pause().stop().destroy();
        locate(22.90, 108.40);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(map.isMyLocationEnabled());
        assertAt(22.81, 108.31, new LatLng(map.getLocationData().latitude, map.getLocationData().longitude));
    }
}
