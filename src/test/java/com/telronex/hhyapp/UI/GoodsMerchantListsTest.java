/*
 * Pages and filters the goods and merchant list screens of one city against the test server. The
 * city comes from HomeFragment's static cityName, set at the start of each test and cleared after
 * it. Lists are read by asking the adapter for every row's view, so rows off screen count too, and
 * shows waits until those texts match exactly before asserting. scrollToEnd brings in the next
 * page and filter opens a header's panel, checks its rows and picks one; after each step the whole
 * list is compared.
 */
package com.telronex.hhyapp.UI;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.telronex.hhyapp.Fragment.HomeFragment;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.ServerTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The goods and merchant lists of 北京市 (seed: goods 6-17 and merchants 5-16 in 朝阳区, goods 18-19 and merchants 17-18 in 海淀区). */
public class GoodsMerchantListsTest extends ServerTest {

    /**
     * cityName is static and outlives the test, so it is reset here, or the next test would start
     * in this city.
     */
    @After
    public void noCity() {
        HomeFragment.cityName = null;
    }

    /**
     * Builds each row through getView with no recycled view, so every adapter row is read, not
     * only the laid-out ones; a list without an adapter yet gives an empty list.
     */
    private static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Waits for the list to show these titles (names) and no others. */
    private static void shows(ListView list, String... titles) {
        shows(list, R.id.SpTitle, titles);
    }

    /**
     * If the wait gives up, the assert in finally fails with expected and actual texts side by
     * side, in place of the wait's own failure.
     */
    private static void shows(ListView list, int id, String... texts) {
        List<String> expected = Arrays.asList(texts);
        try {
            waitFor(() -> texts(list, id).equals(expected));
        } finally {
            assertEquals(expected, texts(list, id));
        }
    }

    /** Scrolls the list to its last row and lets go there, as a finger does. */
    private static void scrollToEnd(ListView list) {
        // setSelection brings the last row into view; the settle lets that layout happen before
        // the touches.
        list.setSelection(list.getCount() - 1);
        settle(50);
        long t = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2, y = list.getHeight() / 2;
        // A press at the middle, a 60 px upward drag over a second and a release there; this drag
        // at the last row is what brings in the next page.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y - 60, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y - 60, 0));
    }

    /** Taps a filter header, checks the rows the panel shows, and picks one of them. */
    private static void filter(Activity screen, int header, int row, String... rows) {
        screen.findViewById(header).performClick();
        // Every header's choices show in the same panel, screening_mlv2.
        ListView panel = screen.findViewById(R.id.screening_mlv2);
        shows(panel, R.id.screening_tv, rows);
        // Position and id are both the row index.
        panel.performItemClick(null, row, row);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void goodsOfACategoryPageOnAndFilterByAreaSortAndCategory() {
        // The city is set before the screen is built, which then shows it on the area header.
        HomeFragment.cityName = "北京市";
        GoodsListPageActivity screen = Robolectric.buildActivity(GoodsListPageActivity.class,
                new Intent().putExtra("typeId", 1001L)).setup().get();
        ListView list = screen.findViewById(R.id.merChantListView);
        // The first page holds ten goods; the scroll appends the next seven.
        shows(list, "麻辣火锅双人套餐", "江湖水煮鱼", "桂林米粉", "铜锅涮肉双人餐", "京酱肉丝", "炸酱面", "羊蝎子锅", "宫保鸡丁", "豆汁焦圈", "毛肚锅底套餐");
        assertEquals("北京市", text(screen, R.id.address_screening));
        scrollToEnd(list);
        shows(list, "麻辣火锅双人套餐", "江湖水煮鱼", "桂林米粉", "铜锅涮肉双人餐", "京酱肉丝", "炸酱面", "羊蝎子锅", "宫保鸡丁", "豆汁焦圈", "毛肚锅底套餐",
                "干煸四季豆", "卤煮火烧", "牛油锅四人餐", "水煮牛肉", "芝麻烧饼", "清汤锅底", "炒肝包子");

        // Each filter starts again at page 1, and the next page follows the filters in force.
        filter(screen, R.id.screening_but1, 0, "全部", "火锅", "江湖菜");
        // The category list screening_mlv1 starts with 川菜, and picking row 0 of the panel, 全部,
        // takes all of that category and names the header after it.
        assertEquals(Arrays.asList("川菜", "小吃"), texts(screen.findViewById(R.id.screening_mlv1), R.id.screening_tv));
        assertEquals("川菜", text(screen, R.id.screening_but1));
        shows(list, "麻辣火锅双人套餐", "江湖水煮鱼", "铜锅涮肉双人餐", "京酱肉丝", "羊蝎子锅", "宫保鸡丁", "毛肚锅底套餐", "干煸四季豆", "牛油锅四人餐", "水煮牛肉");
        scrollToEnd(list);
        shows(list, "麻辣火锅双人套餐", "江湖水煮鱼", "铜锅涮肉双人餐", "京酱肉丝", "羊蝎子锅", "宫保鸡丁", "毛肚锅底套餐", "干煸四季豆", "牛油锅四人餐", "水煮牛肉",
                "清汤锅底");
        filter(screen, R.id.screening_but2, 1, "默认排序", "最低消费", "上架时间", "消费次数");
        assertEquals("最低消费", text(screen, R.id.screening_but2));
        // The lowest-spend sort reorders the same eleven goods, again ten on the first page.
        shows(list, "京酱肉丝", "水煮牛肉", "干煸四季豆", "江湖水煮鱼", "宫保鸡丁", "毛肚锅底套餐", "羊蝎子锅", "麻辣火锅双人套餐", "清汤锅底", "铜锅涮肉双人餐");
        scrollToEnd(list);
        shows(list, "京酱肉丝", "水煮牛肉", "干煸四季豆", "江湖水煮鱼", "宫保鸡丁", "毛肚锅底套餐", "羊蝎子锅", "麻辣火锅双人套餐", "清汤锅底", "铜锅涮肉双人餐",
                "牛油锅四人餐");
        // The row shown as 朝阳区 picks 朝阳区.
        filter(screen, R.id.address_screening, 1, "全部", "朝阳区", "海淀区");
        assertEquals("朝阳区", text(screen, R.id.address_screening));
        shows(list, "京酱肉丝", "水煮牛肉", "干煸四季豆", "宫保鸡丁", "毛肚锅底套餐", "羊蝎子锅", "铜锅涮肉双人餐", "牛油锅四人餐");
        filter(screen, R.id.screening_but1, 1, "全部", "火锅", "江湖菜");
        assertEquals("火锅", text(screen, R.id.screening_but1));
        // 火锅 within 朝阳区, under the same sort, leaves four.
        shows(list, "毛肚锅底套餐", "羊蝎子锅", "铜锅涮肉双人餐", "牛油锅四人餐");

        // Row 1 here is product 9.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(9L, detail.getLongExtra("productId", 0));
    }

    @Test
    public void merchantsOfACategoryPageOnAndFilterByAreaSortAndCategory() {
        HomeFragment.cityName = "北京市";
        MerChantListPageActivity screen = Robolectric.buildActivity(MerChantListPageActivity.class,
                new Intent().putExtra("typeId", 1001)).setup().get();
        ListView list = screen.findViewById(R.id.merChantListView);
        shows(list, "老王川菜馆", "漓江米粉店", "京华烤鸭", "老北京涮肉", "东四羊蝎子", "护国寺小吃", "胡同烤鸭", "簋街麻小", "前门炸酱面", "望京铜锅");
        // The lowest price of "20-50" and "88—160".
        assertEquals(Arrays.asList("￥20起", "￥88起"), Arrays.asList(texts(list, R.id.price).get(0), texts(list, R.id.price).get(4)));
        // The scroll adds six merchants to the first ten.
        scrollToEnd(list);
        shows(list, "老王川菜馆", "漓江米粉店", "京华烤鸭", "老北京涮肉", "东四羊蝎子", "护国寺小吃", "胡同烤鸭", "簋街麻小", "前门炸酱面", "望京铜锅",
                "三里屯卤煮", "朝阳毛肚", "工体牛油锅", "国贸芝麻", "海淀烤鸭", "五道口炒肝");

        // The area filter restarts at page 1 with ten merchants of 朝阳区; the scroll adds two.
        filter(screen, R.id.address_screening, 1, "全部", "朝阳区", "海淀区");
        assertEquals("朝阳区", text(screen, R.id.address_screening));
        shows(list, "京华烤鸭", "老北京涮肉", "东四羊蝎子", "护国寺小吃", "胡同烤鸭", "簋街麻小", "前门炸酱面", "望京铜锅", "三里屯卤煮", "朝阳毛肚");
        scrollToEnd(list);
        shows(list, "京华烤鸭", "老北京涮肉", "东四羊蝎子", "护国寺小吃", "胡同烤鸭", "簋街麻小", "前门炸酱面", "望京铜锅", "三里屯卤煮", "朝阳毛肚",
                "工体牛油锅", "国贸芝麻");
        // The new sort keeps the area: the same twelve merchants come back, reordered.
        filter(screen, R.id.screening_but2, 1, "默认排序", "最低消费", "上架时间", "消费次数");
        shows(list, "前门炸酱面", "国贸芝麻", "老北京涮肉", "护国寺小吃", "工体牛油锅", "簋街麻小", "三里屯卤煮", "京华烤鸭", "望京铜锅", "东四羊蝎子");
        settle(100);
        assertEquals(0, list.getFirstVisiblePosition());// a new filter's list shows from its top
        scrollToEnd(list);
        shows(list, "前门炸酱面", "国贸芝麻", "老北京涮肉", "护国寺小吃", "工体牛油锅", "簋街麻小", "三里屯卤煮", "京华烤鸭", "望京铜锅", "东四羊蝎子",
                "朝阳毛肚", "胡同烤鸭");
        filter(screen, R.id.screening_but1, 1, "全部", "火锅", "江湖菜");
        assertEquals("火锅", text(screen, R.id.screening_but1));
        // Four merchants of 火锅 in 朝阳区 remain, still in sort order.
        shows(list, "前门炸酱面", "护国寺小吃", "京华烤鸭", "朝阳毛肚");
    }

    @Test
    public void searchedMerchantsThenACategoryPagingOnInIt() {
        HomeFragment.cityName = "北京市";
        MerChantListPageActivity screen = Robolectric.buildActivity(MerChantListPageActivity.class,
                new Intent().putExtra("search", "烤鸭")).setup().get();
        ListView list = screen.findViewById(R.id.merChantListView);
        shows(list, "京华烤鸭", "胡同烤鸭", "海淀烤鸭");
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(MerchantDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 1 opens merchant 9.
        assertEquals(9L, detail.getLongExtra("shoperId", 0));

        // Picking a category's all row replaces the search: the header reads 美食 and the list is
        // the same paged list as for typeId 1001.
        filter(screen, R.id.screening_but1, 0, "全部", "川菜", "小吃");
        assertEquals("美食", text(screen, R.id.screening_but1));
        shows(list, "老王川菜馆", "漓江米粉店", "京华烤鸭", "老北京涮肉", "东四羊蝎子", "护国寺小吃", "胡同烤鸭", "簋街麻小", "前门炸酱面", "望京铜锅");
        scrollToEnd(list);
        shows(list, "老王川菜馆", "漓江米粉店", "京华烤鸭", "老北京涮肉", "东四羊蝎子", "护国寺小吃", "胡同烤鸭", "簋街麻小", "前门炸酱面", "望京铜锅",
                "三里屯卤煮", "朝阳毛肚", "工体牛油锅", "国贸芝麻", "海淀烤鸭", "五道口炒肝");
    }
}
