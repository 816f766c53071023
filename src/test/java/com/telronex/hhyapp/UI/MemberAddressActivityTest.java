/*
 * Exercises the address list, its picker mode for orders and the add/edit form, all against the
 * server's "addresses" data, with member 1 logged in by the @Before method. Rows and spinner
 * contents load asynchronously, so listOf and the spinner checks wait instead of reading at once.
 * submit fills the four form fields and taps save. The third test installs PlaceGeocoder and sets
 * a last-known GPS fix, so the form prefills province, city, district and street from a location.
 * It then changes the province through the linked spinners.
 */
package com.telronex.hhyapp.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telronex.hhyapp.MemberServerTest;
import com.telronex.hhyapp.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MemberAddressActivityTest extends MemberServerTest {

    /** Names every place alike (the location stand-in makes a new Geocoder per fix). */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Set by the test before the screen is built. Because the field is static, every shadow
         * instance returns the same list.
         */
        static List<Address> places;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and maxResults, and is null until a test sets it.
            return places;
        }
    }

    @Before
    public void logInMember() {
        logIn("13800000001", "123456");
    }

    private static ListView listOf(Activity screen) {
        ListView list = screen.findViewById(R.id.address_listview);
        // Waits until every adapter item has a child view, so getChildAt(i) is row i.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String shown(Activity screen, int spinner) {
        // String.valueOf turns an empty selection into "null" instead of throwing, so a waitFor on
        // it just keeps polling.
        return String.valueOf(((Spinner) screen.findViewById(spinner)).getSelectedItem());
    }

    private static void submit(Activity screen, String name, String street, String code, String tel) {
        ((EditText) screen.findViewById(R.id.personname)).setText(name);
        ((EditText) screen.findViewById(R.id.ed_street)).setText(street);
        ((EditText) screen.findViewById(R.id.zcode)).setText(code);
        ((EditText) screen.findViewById(R.id.tel)).setText(tel);
        screen.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void listsEditsAndDeletesAfterConfirming() {
        Activity screen = Robolectric.buildActivity(MemberAddressActivity.class).setup().get();
        // Without a "pos" extra the list is not in picker mode, so the confirm button is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.sure).getVisibility());
        ListView list = listOf(screen);
        assertEquals(2, list.getChildCount());
        assertEquals("收货人：王小明", text(list.getChildAt(0), R.id.user_name));
        assertEquals("地址：广西壮族自治区南宁市青秀区民族大道88号", text(list.getChildAt(0), R.id.user_address));

        // Editing the second row opens the form with that address. Its province, city and district
        // spinners fill asynchronously, so the test waits for the district before checking the
        // others.
        list.getChildAt(1).findViewById(R.id.address_edit).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        Activity editor = Robolectric.buildActivity(MemberAddressAddActivity.class, edit).setup().get();
        assertEquals("王大明", ((EditText) editor.findViewById(R.id.personname)).getText().toString());
        waitFor(() -> "秀峰区".equals(shown(editor, R.id.area)));
        assertEquals("广西壮族自治区", shown(editor, R.id.province));
        assertEquals("桂林市", shown(editor, R.id.city));
        submit(editor, "王大明", "中山中路21号", "541001", "13800000011");
        waitFor(editor::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The edit updates entry 1 of the server array in place.
        assertEquals("中山中路21号", server.data().getJSONArray("addresses").getJSONObject(1).getString("address"));

        // The list reloads when the editor's result arrives, even with RESULT_CANCELED and no
        // data.
        shadowOf(screen).receiveResult(edit, Activity.RESULT_CANCELED, null);
        waitFor(() -> list.getChildCount() == 2 && text(list.getChildAt(1), R.id.user_address).endsWith("中山中路21号"));

        // Delete asks first, and only the dialog's positive button removes the address.
        list.getChildAt(0).findViewById(R.id.address_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认删除", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getChildCount() == 1);
        assertEquals("收货人：王大明", text(list.getChildAt(0), R.id.user_name));
        assertEquals(2, server.data().getJSONArray("addresses").size());

        // The add button opens the form and finishes the list.
        screen.findViewById(R.id.address_added).performClick();
        assertEquals(MemberAddressAddActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void picksTheTickedAddressForAnOrder() {
        // A "pos" extra of 0 turns on picker mode. The result carries the ticked row (1), not the
        // position passed in.
        Activity screen = Robolectric.buildActivity(MemberAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemberAddressActivity.class).putExtra("pos", 0)).setup().get();
        ListView list = listOf(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sure).getVisibility());
        list.getChildAt(1).findViewById(R.id.ck_01).performClick();
        screen.findViewById(R.id.sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("pos", -1));
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void addsAnAddressPrefilledFromTheLocationWithProvinceCityAndDistrictLists() {
        Application app = RuntimeEnvironment.getApplication();
        // The location permission and a last-known GPS fix let the form read a position without a
        // live provider.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.817);
        fix.setLongitude(108.3665);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address place = new Address(Locale.CHINA);
        place.setAdminArea("广西壮族自治区");
        place.setLocality("南宁市");
        place.setSubLocality("青秀区");
        place.setThoroughfare("民族大道");
        // Every reverse lookup yields this one district-level place.
        PlaceGeocoder.places = Collections.singletonList(place);

        Activity screen = Robolectric.buildActivity(MemberAddressAddActivity.class).setup().get();
        Spinner province = screen.findViewById(R.id.province);
        waitFor(() -> "青秀区".equals(shown(screen, R.id.area)));
        assertEquals("广西壮族自治区", shown(screen, R.id.province));
        assertEquals("南宁市", shown(screen, R.id.city));
        assertEquals("民族大道", ((EditText) screen.findViewById(R.id.ed_street)).getText().toString());
        // Idling the main looper and settling let the remaining loads finish before the province
        // list is counted, which holds 2 entries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle(300);
        assertEquals(2, province.getCount());

        // Choosing province 1 reloads the city spinner to one city and the district spinner to
        // two, each with its first entry selected.
        province.setSelection(1);
        waitFor(() -> "北京市".equals(shown(screen, R.id.city)) && "朝阳区".equals(shown(screen, R.id.area)));
        settle(300);
        assertEquals(1, ((Spinner) screen.findViewById(R.id.city)).getCount());
        assertEquals(2, ((Spinner) screen.findViewById(R.id.area)).getCount());

        submit(screen, "", "建国路2号", "100022", "13800000001");
        // The toast is read without waiting, so the empty-name check runs inside the click itself
        // and the screen stays open.
        assertEquals("请填写收货人姓名!", ShadowToast.getTextOfLatestToast());
        submit(screen, "王小明", "建国路2号", "100022", "13800000001");
        waitFor(screen::isFinishing);
        JSONArray addresses = server.data().getJSONArray("addresses");
        JSONObject added = addresses.getJSONObject(addresses.size() - 1);
        // The saved record takes province, city and district from the spinners and the street from
        // the form, and it belongs to member 1.
        assertEquals("北京市/北京市/朝阳区/建国路2号", added.getString("province") + "/" + added.getString("city") + "/"
                + added.getString("area") + "/" + added.getString("address"));
        assertEquals(1, added.getIntValue("memberId"));
    }
}
