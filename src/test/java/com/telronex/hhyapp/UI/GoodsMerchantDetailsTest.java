/*
 * Opens the goods and merchant detail screens against the test server and checks what they show
 * and which screens they start. Helpers read texts by id, report which pager dot is on, open a
 * goods screen and wait for its title, and log member 1 in on a login screen. Started activities
 * are caught through Robolectric's shadow and, where the flow needs it, built or delivered by the
 * test itself, as with the login screen and the frame's new intent. Two tests build the main frame
 * before the detail screen, and the cart test reads its cart list.
 */
package com.telronex.hhyapp.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telronex.hhyapp.Models.shop.BuyItem;
import com.telronex.hhyapp.Models.shoper.Shoper;
import com.telronex.hhyapp.Presenter.MemberLoginChangedManager;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.ServerTest;
import com.telronex.hhyapp.Utils.ConstantsUrl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoodsMerchantDetailsTest extends ServerTest {

    /**
     * A TextView's text by id, as a String.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The dots under a picture pager: true for the one that is on. */
    private static List<Boolean> dots(Activity screen) {
        ViewGroup dots = screen.findViewById(R.id.viewgroup);
        List<Boolean> on = new ArrayList<>();
        for (int i = 0; i < dots.getChildCount(); i++) {
            on.add(shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.dot_on);
        }
        return on;
    }

    /**
     * The product id goes as a long extra; the title comes from the server, so the screen is
     * returned only once it is filled.
     */
    private static GoodsDetailActivity goods(long id) {
        GoodsDetailActivity screen = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("productId", id)).setup().get();
        waitFor(() -> text(screen, R.id.productdes).length() > 0);
        return screen;
    }

    /** Logs member 1 in on the login screen this intent opens. */
    private static void logIn(Intent intent) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.userName)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.loghin_submit).performClick();
        waitFor(login::isFinishing);
    }

    @Test
    public void goodsDetailShowsTitlePricesPicturesWithDotsAndItsDescriptionPage() throws Exception {
        GoodsDetailActivity screen = goods(4);
        assertEquals("欢唱三小时", text(screen, R.id.productdes));
        assertEquals("会员价：￥88.0", text(screen, R.id.price));
        TextView market = screen.findViewById(R.id.marketPrice);
        assertEquals("￥158.0", market.getText().toString());
        // The market price is struck through by its paint flag.
        assertTrue((market.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        ViewPager pictures = screen.findViewById(R.id.hamepage_viewpager);
        assertEquals(3, pictures.getAdapter().getCount());
        // The dots follow the pager: the first is on at start, the third after moving to page 2.
        assertEquals(Arrays.asList(true, false, false), dots(screen));
        pictures.setCurrentItem(2);
        assertEquals(Arrays.asList(false, false, true), dots(screen));
        String page = shadowOf((WebView) screen.findViewById(R.id.aderviseDes)).getLastLoadedUrl();
        // The description page is the goods detail URL with the product id as pId.
        assertEquals(ConstantsUrl.GOODS_DETAIL_WEBVIEW_URL + "?pId=4", page);
        // The page is fetched from the server itself, and the product's title must appear in it.
        assertTrue(new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("欢唱三小时"));
    }

    @Test
    public void favouriteAsksForLoginAndAfterATimedOutSessionLogsInAgainAndResends() throws Exception {
        Robolectric.buildActivity(MainFrameActivity.class).setup();// its tabs hear of logins
        GoodsDetailActivity screen = goods(4);
        // Not logged in, the favourite button opens login instead.
        screen.findViewById(R.id.goods_bottom_Favorites).performClick();
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        logIn(login);

        server.reset();// the server forgets the session
        // With the session gone, the click first gets the timed-out toast and then, after logging
        // in again, the resent favourite succeeds; the wait is on the final toast and showedToast
        // confirms the earlier one.
        screen.findViewById(R.id.goods_bottom_Favorites).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("未登录或登录超时"));
        // Index 1 is the row this test added, holding member 1 and product 4.
        JSONObject favourite = server.data().getJSONArray("favorites").getJSONObject(1);
        assertEquals(Arrays.asList(1, 4), Arrays.asList(favourite.getIntValue("memberId"), favourite.getIntValue("pId")));
    }

    @Test
    public void addingToTheCartReloadsTheCartTabAndTheCartButtonOpensIt() {
        ActivityController<MainFrameActivity> frame = Robolectric.buildActivity(MainFrameActivity.class).setup();
        // An empty intent is enough for the login screen.
        logIn(new Intent());
        ListView cart = frame.get().findViewById(R.id.lv_cart_list);
        // The frame's cart list reloads on login and shows member 1's two lines.
        waitFor(() -> cart.getCount() == 2);
        GoodsDetailActivity screen;
        synchronized (server) { // tapped before the goods' detail has arrived, it adds them too
            screen = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("productId", 4L)).setup().get();
            screen.findViewById(R.id.goods_bottom_right).performClick();
        }
        // The added product becomes the third cart row.
        waitFor(() -> cart.getCount() == 3);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("欢唱三小时", ((BuyItem) cart.getAdapter().getItem(2)).getProduct().getTitle());

        // The middle button goes back to the frame: the intent carries clear-top and single-top,
        // and the detail screen finishes.
        screen.findViewById(R.id.goods_bottom_middle).performClick();
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainFrameActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
        assertTrue(screen.isFinishing());
        // Robolectric does not deliver the intent itself, so it is handed to the existing frame,
        // which then turns its pager to index 2.
        frame.newIntent(back);
        assertEquals(2, ((ViewPager) frame.get().findViewById(R.id.id_viewpager)).getCurrentItem());
    }

    @Test
    public void merchantDetailShowsItsPicturesAndGoodsOpensThemAndShowsItOnTheMap() {
        // shoperId goes as a long extra.
        MerchantDetailActivity screen = Robolectric.buildActivity(MerchantDetailActivity.class,
                new Intent().putExtra("shoperId", 1L)).setup().get();
        waitFor(() -> text(screen, R.id.shopname).length() > 0);
        // In order: name, address, phone, hours, starting price, parking count and remember2.
        assertEquals(Arrays.asList("老王川菜馆", "民族大道100号", "0771-5550001", "10:00-22:00", "￥20起", "20", "4.8"),
                Arrays.asList(text(screen, R.id.shopname), text(screen, R.id.shoperAddress), text(screen, R.id.phonenumber),
                        text(screen, R.id.time), text(screen, R.id.money), text(screen, R.id.carParkingnum), text(screen, R.id.remember2)));
        // The merchant's page is the merchant detail URL with its id as pId.
        assertEquals(ConstantsUrl.MERCHANT_DETAIL_WEBVIEW_URL + "?pId=1", shadowOf((WebView) screen.findViewById(R.id.shoperKnow)).getLastLoadedUrl());
        ViewPager pictures = screen.findViewById(R.id.hamepage_viewpager);
        assertEquals(2, pictures.getAdapter().getCount());
        pictures.setCurrentItem(1);
        assertEquals(Arrays.asList(false, true), dots(screen));

        GridView goods = screen.findViewById(R.id.merchant_detail_grid);
        assertEquals(2, goods.getCount());
        // Position 1 in the grid opens product 2.
        goods.performItemClick(null, 1, 1);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2L, detail.getLongExtra("productId", 0));

        // The map button passes the whole merchant object, not only its id, to the map screen.
        screen.findViewById(R.id.view_shopmap).performClick();
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchShoperMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("老王川菜馆", ((Shoper) map.getSerializableExtra("shoper")).getName());

        // A merchant without pictures keeps one page with the default picture.
        MerchantDetailActivity bare = Robolectric.buildActivity(MerchantDetailActivity.class,
                new Intent().putExtra("shoperId", 2L)).setup().get();
        waitFor(() -> text(bare, R.id.shopname).length() > 0);
        // One page means a single dot, and it is on.
        assertEquals(1, ((ViewPager) bare.findViewById(R.id.hamepage_viewpager)).getAdapter().getCount());
        assertEquals(Arrays.asList(true), dots(bare));
    }
}
