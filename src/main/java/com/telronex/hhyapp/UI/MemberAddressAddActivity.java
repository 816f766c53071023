/*
 * Lets the user enter a new delivery address or edit an existing one, then posts it to the server.
 * When the intent carries a contact, its fields fill the form. Otherwise a single Baidu location
 * fix supplies the province, city, district and street. Either way the province list is fetched,
 * and the chain setProvince, getCityList, setCity, getAreaList, setAreaList fills the three
 * spinners in that order. At each level the spinner preselects the entry whose title equals the
 * current name field. Picking an entry updates that name and reloads the level below, and submit
 * checks every field before posting.
 */
package com.telronex.hhyapp.UI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.telronex.hhyapp.Function.MyBaiduLocation;
import com.telronex.hhyapp.Models.shop.Contact;
import com.telronex.hhyapp.Models.sys.Area;
import com.telronex.hhyapp.Models.sys.City;
import com.telronex.hhyapp.Models.sys.Province;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.DataCiteUtils;
import com.telronex.hhyapp.Utils.DialogHelper;
import com.telronex.hhyapp.Utils.JsonUtils;
import com.telronex.hhyapp.Utils.T;
import com.telronex.hhyapp.Utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加或编辑收货地址 activity
 */
public class MemberAddressAddActivity extends Activity {
	private final int RESULT_SUCCESS = 1001;
	private final int RESULT_FAIL = 1002;
	protected final int SET_PROVINCE_LIST = 1003;
	protected final int SET_CITY_LIST = 1004;
	protected final int SET_AREA_LIST = 1005;
	/**
	 * Created only when no contact is passed in; the listener stops it after the first fix
	 * arrives.
	 */
	private LocationClient mLocationClient;
	private MyBaiduLocation myLocation;
	private MyLocationListener mLocationListener;
	private Context context;
	private ImageView added_address_back;
	private EditText personname;// 收货人姓名
	private EditText address;// 详细地址
	private EditText zcode;// 邮政编码
	private EditText tel;// 联系电话

	private Spinner province;
	private Spinner city;
	private Spinner area;

	/**
	 * Parsed server rows; a spinner position indexes straight into these lists, so each must keep
	 * the same order as the title list backing its adapter.
	 */
	private List<Province> listProvince;
	private List<City> listCity;
	private List<Area> listArea;

	/**
	 * Title lists backing the three adapters; setCity and setAreaList refill theirs in place.
	 */
	private List<String> provinceList;
	private List<String> cityList;
	private List<String> areaList;

	private ArrayAdapter<String> pAdapter;
	private ArrayAdapter<String> cAdapter;
	private ArrayAdapter<String> aAdapter;

	/**
	 * Current selection names, seeded from the contact or the location fix; they drive
	 * preselection and are the values sent on submit.
	 */
	private String provinceName;
	private String cityName;
	private String areaName;
	private String street;

	private TextView btn_submit;
	private Contact contact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, the order the Baidu SDK expects for its map components.
		SDKInitializer.initialize(getApplicationContext());
		// Must precede setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.member_address_add);
		init();
	}

	private void init() {
		context = this;
		added_address_back = (ImageView) findViewById(R.id.added_address_back);
		personname = (EditText) findViewById(R.id.personname);
		tel = (EditText) findViewById(R.id.tel);
		address = (EditText) findViewById(R.id.ed_street);
		zcode = (EditText) findViewById(R.id.zcode);
		province = (Spinner) findViewById(R.id.province);
		city = (Spinner) findViewById(R.id.city);
		area = (Spinner) findViewById(R.id.area);
		btn_submit = (TextView) findViewById(R.id.btn_submit);

		added_address_back.setOnClickListener(listener);
		btn_submit.setOnClickListener(listener);

		// listProvince stays null until the province reply is parsed; the spinner listener that
		// reads it is attached only after that.
		listCity = new ArrayList<City>();
		listArea = new ArrayList<Area>();

		provinceList = new ArrayList<String>();
		cityList = new ArrayList<String>();
		areaList = new ArrayList<String>();

		// A contact extra means edit mode; its id is added to the save request in submit.
		contact = (Contact) getIntent().getSerializableExtra("contact");

		if (contact != null) {
			personname.setText(contact.getPersonName());
			provinceName = contact.getProvince();
			cityName = contact.getCity();
			areaName = contact.getArea();
			street = contact.getAddress();
			address.setText(street);
			tel.setText(contact.getTel());
			zcode.setText(contact.getCode());
			// Edit mode fetches provinces straight away and never starts location.
			getProvinceList();
		} else
			initLocation();
	}

	private void initLocation() {
		myLocation = new MyBaiduLocation();
		mLocationListener = new MyLocationListener();
		mLocationClient = myLocation.createMyLocation(context.getApplicationContext(), mLocationListener);
	}

	private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// One fix is enough: later fixes would refill the spinners and overwrite the street.
			mLocationClient.stop();
			// A null or unmatched name is not an error here: the matching loops then simply keep
			// position 0.
			provinceName = location.getProvince();
			cityName = location.getCity();
			areaName = location.getDistrict();
			street = location.getStreet();

			// The street is only shown here; submit reads it back from the field, so the user's
			// edits win.
			address.setText(street);

			getProvinceList();
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_submit:
				submit();
				break;
			case R.id.added_address_back:
				onBackPressed();
				finish();
				break;
			}
		}

	};

	private void getProvinceList() {
		VolleyUtils.loadPostStrSession(ConstantsUrl.PROVINCE_URL, new Response.Listener<String>() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public void onResponse(String response) {
				try {
					JSONObject json = new JSONObject(response);
					// The reply's "result" field holds the JSON array; on a parse error nothing is
					// filled and the spinners stay empty.
					listProvince = JsonUtils.parseArray(json.getString("result"), Province.class);
					setProvince();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, context, DataCiteUtils.mMap());
	}

	private void setProvince() {
		int pos = 0;
		// The last matching title wins; with no match, for example provinceName null (equals(null)
		// is false), pos stays 0 and the first province is selected.
		for (int i = 0; i < listProvince.size(); i++) {
			if (listProvince.get(i).getTitle().equals(provinceName))
				pos = i;
			provinceList.add(listProvince.get(i).getTitle());
		}

		pAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, provinceList);
		pAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		province.setAdapter(pAdapter);
		// If the spinner reports this selection to the listener, the name check there skips a
		// second city fetch whenever the name already matched.
		province.setSelection(pos);
		province.setOnItemSelectedListener(spinnerlistener);
		// Needs at least one province: with an empty list pos is 0 and get(0) throws.
		getCityList(listProvince.get(pos).getId().toString());
	}

	protected void getCityList(String provinceId) {
		Map<String, String> map = new HashMap<String, String>();
		// The province id goes in "pid"; the city reply has the same shape as the province reply.
		map.put("pid", provinceId);
		VolleyUtils.loadPostStrLogin(ConstantsUrl.CITY_URL, new Response.Listener<String>() {

			@SuppressWarnings({ "rawtypes", "unchecked" })
			@Override
			public void onResponse(String response) {
				try {
					JSONObject json = new JSONObject(response);
					listCity = JsonUtils.parseArray(json.getString("result"), City.class);
					setCity();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, context, map);
	}

	protected void setCity() {
		int pos = 0;
		// cityList backs the city spinner's adapter, so it is emptied only when the new cities
		// arrive.
		cityList.clear();
		for (int i = 0; i < listCity.size(); i++) {
			if (listCity.get(i).getTitle().equals(cityName))
				pos = i;
			cityList.add(listCity.get(i).getTitle());
		}
		cAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, cityList);
		cAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		city.setAdapter(cAdapter);
		city.setSelection(pos);
		city.setOnItemSelectedListener(spinnerlistener);
		// Continues the chain to districts; an empty city list throws here in the same way.
		getAreaList(listCity.get(pos).getId().toString());
	}

	protected void getAreaList(String cityId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("cid", cityId);
		VolleyUtils.loadPostStrLogin(ConstantsUrl.AREA_URL, new Response.Listener<String>() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public void onResponse(String response) {
				try {
					JSONObject json = new JSONObject(response);
					listArea = JsonUtils.parseArray(json.getString("result"), Area.class);
					setAreaList();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, context, map);
	}

	protected void setAreaList() {
		int pos = 0;
		// Emptied in place because areaList backs the area adapter.
		areaList.clear();
		for (int i = 0; i < listArea.size(); i++) {
			if (listArea.get(i).getTitle().equals(areaName))
				pos = i;
			areaList.add(listArea.get(i).getTitle());
		}
		aAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, areaList);
		aAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		area.setAdapter(aAdapter);
		// Districts are the last level, so no further fetch follows.
		area.setSelection(pos);
		area.setOnItemSelectedListener(spinnerlistener);
	}

	AdapterView.OnItemSelectedListener spinnerlistener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// One listener serves all three spinners and branches on the view id.
			Spinner s = (Spinner) parent;
			switch (s.getId()) {
			case R.id.province:
				// Comparing with the stored name keeps the preselection callback from refetching.
				// A real change reloads cities; cityName keeps its old value, so setCity selects
				// index 0 unless that title also exists under the new province.
				if (!s.getItemAtPosition(position).toString().equals(provinceName)) {
					provinceName = s.getItemAtPosition(position).toString();
					getCityList(listProvince.get(position).getId().toString());
				}
				break;
			case R.id.city:
				// Reads listCity rather than cityList; both hold titles in the same order.
				if (!listCity.get(position).getTitle().equals(cityName)) {
					cityName = listCity.get(position).getTitle();
					getAreaList(listCity.get(position).getId().toString());
				}
				break;
			case R.id.area:
				// A different district empties both the stored street and the field, so submit
				// then fails on the street check until one is typed. For example, a located
				// district missing from the list is replaced by entry 0 here and clears the
				// located street.
				if (!areaList.get(position).equals(areaName)) {
					areaName = areaList.get(position);
					street = "";
					address.setText("");
				}
				break;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handled on ACTION_DOWN and consumed by returning true, so the system does not also
		// process this back press.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void jumpActivity(Class cls) {
		Intent intent = new Intent(context, cls);
		startActivity(intent);
		finish();
	}

	private void submit() {
		String p_name = personname.getText().toString().trim();
		// Re-read from the field so the posted street is what the user finally typed.
		street = address.getText().toString().trim();
		String z_code = zcode.getText().toString().trim();
		String t_el = tel.getText().toString().trim();

		// When a field is empty, hasEmptyField has already shown its message and nothing is sent.
		if (!hasEmptyField(p_name, z_code, t_el)) {
			Map<String, String> map = new HashMap<String, String>();
			// Only edit mode sends an id.
			if (contact != null) {
				map.put("id", contact.getId().toString());
			}
			map.put("personName", p_name);
			map.put("province", provinceName);
			map.put("city", cityName);
			map.put("area", areaName);
			map.put("address", street);
			map.put("code", z_code);
			map.put("tel", t_el);
			VolleyUtils.loadPostStrLogin(ConstantsUrl.SAVE_ADDRESS_URL, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					submitResponse(response);
				}
			}, context, map);
		}
	}

	private void submitResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// "result" is read as a string and parsed; only 1 shows the saved message and closes,
			// and any other value leaves the form open with no message.
			int result = Integer.parseInt(json.getString("result").toString());
			if (result == 1) {
				T.show(this, "保存成功", Toast.LENGTH_LONG);
				finish();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks run in form order and stop at the first empty value. For example, with no contact and
	 * no location fix yet, provinceName is null, so the province prompt appears even if the name
	 * was filled.
	 */
	private Boolean hasEmptyField(String p_name, String z_code, String t_el) {
		if (p_name == null || p_name.equals("")) {
			DialogHelper.showTost(context, "请填写收货人姓名!");
			return true;
		}
		if (provinceName == null || provinceName.equals("")) {
			DialogHelper.showTost(context, "请选择省份!");
			return true;
		}
		if (cityName == null || cityName.equals("")) {
			DialogHelper.showTost(context, "请选择城市!");
			return true;
		}
		if (areaName == null || areaName.equals("")) {
			DialogHelper.showTost(context, "请选择区县!");
			return true;
		}
		if (street == null || street.equals("")) {
			DialogHelper.showTost(context, "请填写街道地址!");
			return true;
		}
		if (z_code == null || z_code.equals("")) {
			DialogHelper.showTost(context, "请填写邮政编码!");
			return true;
		}
		if (t_el == null || t_el.equals("")) {
			DialogHelper.showTost(context, "请填写联系电话!");
			return true;
		}
		return false;
	}
}
