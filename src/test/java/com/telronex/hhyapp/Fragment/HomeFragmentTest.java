/*
 * Robolectric tests of the main frame's home page against the test server's seeded data. Each test
 * opens MainFrameActivity through home(). It then drives taps, touch gestures, timer ticks,
 * location fixes or activity results, and checks the rows, pictures, started intents, toasts and
 * dialogs. The helpers share the controller, frame and list fields that home() sets, so home()
 * must run before tap() or rows(). row() reads the server's tables to confirm that each opened
 * detail belongs to the row shown.
 */
package com.telronex.hhyapp.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telronex.hhyapp.ImageHostsShadow;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Service.DownloadService;
import com.telronex.hhyapp.ServerTest;
import com.telronex.hhyapp.UI.AgentMerchantActivity;
import com.telronex.hhyapp.UI.CityListActivity;
import com.telronex.hhyapp.UI.GoodsDetailActivity;
import com.telronex.hhyapp.UI.GoodsListPageActivity;
import com.telronex.hhyapp.UI.LoginActivity;
import com.telronex.hhyapp.UI.MainFrameActivity;
import com.telronex.hhyapp.UI.MerChantListPageActivity;
import com.telronex.hhyapp.UI.MerchantActivity;
import com.telronex.hhyapp.UI.MerchantDetailActivity;
import com.telronex.hhyapp.UI.SearchActivity;
import com.telronex.hhyapp.UI.SearchShoperMapActivity;
import com.telronex.hhyapp.Utils.AesUtil;
import com.telronex.hhyapp.Utils.SPUtils;
import com.telronex.hhyapp.zxing.scanning.BarCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Locale;

public class HomeFragmentTest extends ServerTest {

    /** Names every place 桂林市 (the location stand-in makes a new Geocoder per fix). */
    @Implements(Geocoder.class)
    public static class GuilinGeocoder {
        /**
         * The coordinates and maxResults are ignored, and the returned list always has exactly one
         * entry.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address place = new Address(Locale.CHINA);
            place.setLocality("桂林市");
            return Collections.singletonList(place);
        }
    }

    /**
     * These are set by home() and reused by the helpers within one test.
     */
    private ActivityController<MainFrameActivity> controller;
    private MainFrameActivity frame;
    private ListView list;

    /** Opens the main frame on the home tab and waits for its page. */
    private View home() {
        // cityName is static and outlives a test, so it is cleared to stop a city chosen in an
        // earlier test from carrying over.
        HomeFragment.cityName = null;
        controller = Robolectric.buildActivity(MainFrameActivity.class).setup();
        frame = controller.get();
        list = frame.findViewById(R.id.home_listView);
        // Waiting for the adapter lets the page's asynchronous load finish before any rows are
        // read.
        waitFor(() -> list.getAdapter() != null);
        // The pull-down test uses the first child of this content layout as the view that receives
        // the drag.
        return frame.findViewById(R.id.content_layout);
    }

    /** The titles the home list shows, section headers included. */
    private List<String> rows() {
        List<String> titles = new ArrayList<>();
        // Only the children currently laid out are read, so rows beyond the visible area are left
        // out.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Item rows carry homepage_lv_item_titel, while section headers lack it and carry
            // home_listview_text instead. Each child therefore gives exactly one title.
            TextView title = list.getChildAt(i).findViewById(R.id.homepage_lv_item_titel);
            titles.add(((TextView) (title != null ? title : list.getChildAt(i).findViewById(R.id.home_listview_text))).getText().toString());
        }
        return titles;
    }

    private Intent tap(int id) {
        frame.findViewById(id).performClick();
        // This consumes and returns the next started intent, or null if the click started nothing.
        return shadowOf(frame).getNextStartedActivity();
    }

    private static void opens(Class<?> screen, Intent intent) {
        // Activities are compared by their component's class name.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static JSONObject row(String table, long id) {
        // This is a linear scan of the named server table and returns null when no row has the id.
        // Callers dereference the result, so a missing id ends the test with a
        // NullPointerException.
        for (Object o : server.data().getJSONArray(table)) {
            if (((JSONObject) o).getLongValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Waits until the view shows a picture of that colour (the stand-in's placeholder of its kind). */
    private static void pictured(View view, int colour) {
        // Only the top-left pixel is sampled, so any bitmap whose corner has that ARGB colour
        // passes. The wait keeps retrying until the image request has finished.
        waitFor(() -> view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getPixel(0, 0) == colour);
    }

    @Test
    @Config(shadows = ImageHostsShadow.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTheCityPageWhoseRowsAndSlidesOpenTheirOwnShopOrProduct() {
        home();
        // Fifteen titles in all: four section headers with 3, 3, 2 and 3 rows under them. A shop
        // or product may appear under more than one header.
        assertEquals(Arrays.asList("最新入盟", "欢唱KTV", "邕城假日酒店", "老王川菜馆", "热门商家", "老王川菜馆", "邕城假日酒店", "欢唱KTV",
                "限时特价", "麻辣火锅双人套餐", "豪华大床房一晚", "热销推荐", "江湖水煮鱼", "豪华大床房一晚", "欢唱三小时"), rows());
        // Every visible child is clicked. Headers start nothing, shop rows pass shoperId and
        // product rows pass productId, and the id must name the very row whose title was shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            list.performItemClick(list.getChildAt(i), i, i);
            Intent detail = shadowOf(frame).getNextStartedActivity();
            String shown = rows().get(i);
            if (detail == null) {
                assertTrue(shown, Arrays.asList("最新入盟", "热门商家", "限时特价", "热销推荐").contains(shown));
            } else if (detail.hasExtra("shoperId")) {
                opens(MerchantDetailActivity.class, detail);
                assertEquals(shown, row("shopers", detail.getLongExtra("shoperId", 0)).getString("name"));
            } else {
                opens(GoodsDetailActivity.class, detail);
                assertEquals(shown, row("products", detail.getLongExtra("productId", 0)).getString("title"));
            }
        }

        // A row bound again, as a list does when it scrolls back, still shows its own shop.
        View again = list.getAdapter().getView(2, null, list);
        // Position 2 is the second shop under 最新入盟. A null convertView makes the adapter inflate
        // and bind the row afresh.
        assertEquals("邕城假日酒店", ((TextView) again.findViewById(R.id.homepage_lv_item_titel)).getText().toString());

        ViewPager slides = frame.findViewById(R.id.hamepage_viewpager);
        // The seeded default city has three slides.
        assertEquals(3, slides.getAdapter().getCount());
        // The seed's pictures: a slide, a shop and a product.
        pictured(slides.getChildAt(0), 0xFFFFB300);
        // By the title order above, child 1 is the first shop row and child 9 is the first product
        // under 限时特价.
        pictured(list.getChildAt(1).findViewById(R.id.homepage_lv_item_img), 0xFF00897B);
        pictured(list.getChildAt(9).findViewById(R.id.homepage_lv_item_img), 0xFF1E88E5);
        // Slide 0 opens the shop with id 2, and slide 1 opens the product with id 4.
        slides.getChildAt(0).performClick();
        assertEquals(2L, shadowOf(frame).getNextStartedActivity().getLongExtra("shoperId", 0));
        slides.getChildAt(1).performClick();
        Intent goods = shadowOf(frame).getNextStartedActivity();
        opens(GoodsDetailActivity.class, goods);
        assertEquals(4L, goods.getLongExtra("productId", 0));
    }

    @Test
    public void bannerMovesOnEachTickAndWrapsAfterTheLastSlide() throws InterruptedException {
        // Threads that exist before home() are recorded, so the banner's timer thread can be
        // picked out afterwards.
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        home();
        // The frame's first fragment is taken as the home fragment.
        HomeFragment fragment = (HomeFragment) frame.getSupportFragmentManager().getFragments().get(0);
        ViewPager slides = frame.findViewById(R.id.hamepage_viewpager);
        ViewGroup dots = frame.findViewById(R.id.viewgroup);
        // Starting on slide 1 of 3, the ticks move to 2, wrap to 0, then go to 1, so each tick
        // adds one modulo the slide count.
        slides.setCurrentItem(1);
        // One timer tick each: the handler's message the timer sends every 10 s.
        fragment.handler.handleMessage(Message.obtain());
        assertEquals(2, slides.getCurrentItem());
        fragment.handler.handleMessage(Message.obtain());
        assertEquals(0, slides.getCurrentItem());
        // After the wrap, slide 0's dot is on and slide 2's dot is off, checked by the drawable
        // resource each background came from.
        assertEquals(R.drawable.dot_on, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.dot_off, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
        fragment.handler.handleMessage(Message.obtain());
        assertEquals(1, slides.getCurrentItem());

        // Closing the frame stops the banner's timer.
        List<Thread> timers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its thread Timer-N, so new threads with that prefix are the
            // timers started by home().
            if (thread.getName().startsWith("Timer-") && !running.contains(thread)) {
                timers.add(thread);
            }
        }
        // Exactly one new timer must exist; a second timer would also fail here.
        assertEquals(1, timers.size());
        // Destroying the activity must cancel the timer. join waits up to 5 s for its thread to
        // end before isAlive is checked.
        controller.pause().stop().destroy();
        timers.get(0).join(5000);
        assertFalse(timers.get(0).isAlive());
    }

    @Test
    @Config(shadows = GuilinGeocoder.class)
    public void theCityFoundByLocationShowsItsPageAlsoAfterAPullDown() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the frame is built, so it is already in place when the
        // page starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        View content = home();
        // Before any fix, the page shows the default city, whose first new shop is 欢唱KTV.
        assertEquals("欢唱KTV", rows().get(1));

        // The next fix, a second later, finds the phone in 桂林市.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // The fix is stamped with the current time and has no coordinates set; the shadow geocoder
        // names the city anyway.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Advancing the main looper's clock by one second lets the delayed location work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("桂林市", ((TextView) frame.findViewById(R.id.city)).getText().toString());
        waitFor(() -> "漓江米粉店".equals(rows().get(1)));
        long t = SystemClock.uptimeMillis();
        // The drag goes down at y 10, moves to 100 and then 400, and goes up at 400. That is a
        // 390-pixel pull at x 100.
        View pull = ((ViewGroup) content).getChildAt(0);
        for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 100 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } }) {
            // All events share the timestamp t, in the form obtain(downTime, eventTime, action, x,
            // y, metaState).
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        settle(0);
        // After the pull-down reload, the city must still be the located one.
        assertEquals("桂林市", ((TextView) frame.findViewById(R.id.city)).getText().toString());
        // Seven titles for Guilin: one shop in each shop section, one product under 限时特价 and none
        // under 热销推荐.
        assertEquals(Arrays.asList("最新入盟", "漓江米粉店", "热门商家", "漓江米粉店", "限时特价", "桂林米粉", "热销推荐"), rows());
    }

    @Test
    public void pickingACityWithTheLetterBarReloadsThePage() {
        home();
        frame.findViewById(R.id.city).performClick();
        Intent pick = shadowOf(frame).getNextStartedActivity();
        // The city list is built from the intent that the city button started, as the system would
        // build it.
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, pick).setup().get();
        View letters = cities.findViewById(R.id.city_right);
        ListView names = cities.findViewById(R.id.city_list);
        // G, the 7th of the bar's 22 letters
        float y = letters.getHeight() * 6.5f / 22;
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
        // Idling the main looper lets the list scroll to the G section before positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The first visible position turns child index 3 into the adapter position used for the
        // click.
        int g = names.getFirstVisiblePosition();
        // Child 0 holds the G letter header, and child 3 is 桂林市 under it.
        assertEquals("G", ((TextView) names.getChildAt(0).findViewById(R.id.city_letter)).getText().toString());
        assertEquals("桂林市", ((TextView) names.getChildAt(3).findViewById(R.id.city_text)).getText().toString());
        names.performItemClick(names.getChildAt(3), g + 3, g + 3);
        // Picking a city finishes the list screen.
        assertTrue(cities.isFinishing());

        // No data intent is passed back, so the chosen city reaches the frame through the static
        // HomeFragment.cityName, which the lines below also rely on.
        shadowOf(frame).receiveResult(pick, shadowOf(cities).getResultCode(), null);
        assertEquals("桂林市", ((TextView) frame.findViewById(R.id.city)).getText().toString());
        waitFor(() -> "漓江米粉店".equals(rows().get(1)));

        // 北京市, handed on as the city list does, has no slides: its placeholder banner opens nothing when tapped.
        HomeFragment.cityName = "北京市";
        // tap() clicks the city button and returns its intent, which is answered at once with the
        // list's result code.
        shadowOf(frame).receiveResult(tap(R.id.city), shadowOf(cities).getResultCode(), null);
        waitFor(() -> rows().contains("京华烤鸭"));
        ((ViewPager) frame.findViewById(R.id.hamepage_viewpager)).getChildAt(0).performClick();
        // A null next intent shows that tapping the placeholder slide started nothing.
        assertNull(shadowOf(frame).getNextStartedActivity());
    }

    @Test
    public void shortcutsAndButtonsOpenTheirScreens() {
        home();
        // There are eight shortcuts in order. Each opens the merchant list with typeId equal to
        // 1001 plus its index, so hotel is 1002 and shopping is 1008.
        int[] kinds = { R.id.food, R.id.hotel, R.id.homepage_ktv, R.id.bar, R.id.care, R.id.leisure, R.id.tour, R.id.shopping };
        for (int i = 0; i < kinds.length; i++) {
            Intent shops = tap(kinds[i]);
            opens(MerChantListPageActivity.class, shops);
            assertEquals(1001 + i, shops.getIntExtra("typeId", 0));
        }
        // With no location fix, the list's area header and panel are those of the city the home loaded.
        MerChantListPageActivity food = Robolectric.buildActivity(MerChantListPageActivity.class, tap(R.id.food)).setup().get();
        // 南宁市 is the city the home page loaded.
        assertEquals("南宁市", ((TextView) food.findViewById(R.id.address_screening)).getText().toString());
        food.findViewById(R.id.address_screening).performClick();
        settle(0);
        ListView areas = food.findViewById(R.id.screening_mlv2);
        // getView with a null convertView binds the row at position 1 without needing it laid out.
        assertEquals("青秀区", ((TextView) areas.getAdapter().getView(1, null, areas).findViewById(R.id.screening_tv)).getText().toString());
        opens(GoodsListPageActivity.class, tap(R.id.advertise_image));
        Intent map = tap(R.id.merchant_map);
        opens(SearchShoperMapActivity.class, map);
        // The map screen is opened with no extras at all.
        assertNull(map.getExtras());
        opens(SearchActivity.class, tap(R.id.search_img));
        opens(BarCodeActivity.class, tap(R.id.scanning));
    }

    @Test
    public void merchantAndAgentButtonsOpenTheCentreWithSavedCredentialsElseTheLoginOfTheirType() {
        home();
        // With no saved credentials, the two buttons start intents carrying type 1 for merchant
        // and 2 for agent.
        assertEquals(1, tap(R.id.merchant).getIntExtra("type", 0));
        assertEquals(2, tap(R.id.agent_merchant).getIntExtra("type", 0));
        // Credentials are saved the way the app reads them back: names in plain text and passwords
        // encrypted with AesUtil, under the keys mUserName/mPassword and aMUserName/aMPassword.
        SPUtils.put(frame, "mUserName", "shop01");
        SPUtils.put(frame, "mPassword", AesUtil.aesEncryption("888888"));
        SPUtils.put(frame, "aMUserName", "agent01");
        SPUtils.put(frame, "aMPassword", AesUtil.aesEncryption("999999"));
        frame.findViewById(R.id.merchant).performClick();
        // The credential check is asynchronous, so the test waits for a started activity. peek
        // leaves it in place for getNextStartedActivity to consume.
        waitFor(() -> shadowOf(frame).peekNextStartedActivity() != null);
        opens(MerchantActivity.class, shadowOf(frame).getNextStartedActivity());
        frame.findViewById(R.id.agent_merchant).performClick();
        waitFor(() -> shadowOf(frame).peekNextStartedActivity() != null);
        opens(AgentMerchantActivity.class, shadowOf(frame).getNextStartedActivity());

        // With an agent password the server does not accept, the agent button opens login of type
        // 2 instead of the centre.
        SPUtils.put(frame, "aMPassword", AesUtil.aesEncryption("000000"));
        frame.findViewById(R.id.agent_merchant).performClick();
        waitFor(() -> shadowOf(frame).peekNextStartedActivity() != null);
        Intent login = shadowOf(frame).getNextStartedActivity();
        opens(LoginActivity.class, login);
        assertEquals(2, login.getIntExtra("type", 0));
    }

    @Test
    public void withoutNetworkTheHomePageSaysSo() {
        // With no active network, NetUtils fails its check and fires the no-network callback. The
        // toast that follows carries the no_internet string.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home();
        assertEquals(frame.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewerVersionOffersTheUpdateWhichDownloadsTheSameVersionOffersNone() {
        JSONArray versions = server.data().getJSONArray("versions");
        // versions is the server's live table. Removing index 1 hides the newer entry, and adding
        // it back restores it for the second home().
        Object newer = versions.remove(1);
        home();
        // Settling for 1.5 s gives the version check time to finish, so a missing dialog means no
        // update was offered.
        settle(1500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        versions.add(newer);
        home();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新版本！", shadowOf(dialog).getMessage().toString());
        // The positive button should start DownloadService with the apk's full URL.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(frame).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(server.host() + "hhyapp.apk", download.getStringExtra("url"));
        // Robolectric only records started services, so the service is created and started by hand
        // with flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        File apk = new File(frame.getFilesDir(), "download/hhyapp.apk");
        // This passes once the file under files/download holds any bytes.
        waitFor(() -> apk.length() > 0);
    }
}
