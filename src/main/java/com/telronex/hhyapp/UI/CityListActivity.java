/*
 * Shows a city picker: a city list read from a bundled raw JSON resource, with a letter bar on the
 * right that jumps to each letter's group. initDate parses the resource into one flat list in
 * which each letter header is followed by its cities, plus an array of the positions where each
 * group starts. initView, which must run after it, hands both to the list adapter and wires the
 * letter bar, scrolling and clicks. Tapping a city stores its name in HomeFragment.cityName and
 * closes the screen, so the caller reads the choice from that static field rather than from result
 * data.
 */
package com.telronex.hhyapp.UI;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.telronex.hhyapp.Adapter.CitylistAdapter;
import com.telronex.hhyapp.CustomView.CityLetterList;
import com.telronex.hhyapp.Fragment.HomeFragment;
import com.telronex.hhyapp.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityListActivity extends Activity {

	private CityLetterList cityRightLetter;
	private EditText citySearch;
	private ListView cityListView;
	private ImageView cityBack;
	private Context context;
	/**
	 * Flat list shown by the adapter: each letter header followed by that letter's cities, in
	 * resource order.
	 */
	private List<String> arrayList;
	private List<Map<String, Object>> dataList;
	/**
	 * Start position in arrayList of each letter group; entry 0 is 0 and the last entry equals the
	 * total list size.
	 */
	private int[] cityletter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.city_page);
		// Order matters: initView reads arrayList and cityletter, which initDate fills.
		initDate();
		initView();
		
	}

	private void initView() {
		context = this;
		cityListView = (ListView) findViewById(R.id.city_list);
		cityRightLetter = (CityLetterList) findViewById(R.id.city_right);
		citySearch = (EditText) findViewById(R.id.city_search);
		cityBack = (ImageView) findViewById(R.id.city_back);
		cityBack.setOnClickListener(clickListener);
		citySearch.setVisibility(View.GONE);
		cityRightLetter.setLetterColor(0);
		cityRightLetter.setOnTouchingLetterChangedListener(new LetterListViewListener());
		dataList = new ArrayList<Map<String, Object>>();
		Map<String,Object> map = new HashMap<String,Object>();
		for (int i = 0; i< cityletter.length;i++) {
			Log.d("ssssssssssssssssssssssssssss", cityletter[i]+"");
		}
		map.put("city", arrayList);
		map.put("letterSize", cityletter);
		dataList.add(map);
		cityListView.setAdapter(new CitylistAdapter(this, dataList,
				cityRightLetter));
		cityListView.setOnItemClickListener(itemClickListener);
		// 设置listview滚动时相应的右侧字母变成高亮
		cityListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				cityRightLetter.isSetColor = true;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				cityRightLetter.isSetColor = true;
			}
		});
	}
	// 把右侧字母条，设置为key
	private class LetterListViewListener implements
			CityLetterList.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(int s) {
				// Touching letter index s jumps to the header row of group s, whose position
				// cityletter[s] holds; the highlight index passed to the bar is one less than s.
				cityListView.setSelection(cityletter[s]);
				cityRightLetter.setLetterColor(s-1);
		}
	}
	private void initDate(){
		String cityJson = getData();
		try {
			arrayList = new ArrayList<String>();
			JSONArray array = new JSONArray(cityJson);
			cityletter = new int[array.length() + 1];
			cityletter[0] = 0;
			Log.d("aaaaaaaaaaaaaaaa", array.length()+"");
			for (int i= 0;i<array.length();i++) {
				JSONObject object = array.getJSONObject(i);
				arrayList.add(object.getString("letter"));
				String[]	cities = object.getString("title").split(",", -1);
				// Each group takes its cities plus one header row, so a letter with two cities
				// makes the next group start 3 rows later (0 to 3). split with limit -1 keeps
				// trailing empty entries, so this count matches the rows actually added below.
				cityletter[i+1] = cityletter[i]+cities.length+1;
				for (int j=0;j<cities.length;j++) {
					arrayList.add(cities[j]);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private String getData(){
		String result = null;
		InputStream is = CityListActivity.this.getResources().openRawResource(R.raw.city);
		BufferedReader reader = null;
		StringBuffer sb = new StringBuffer();
		try {
			// The resource is decoded as GB2312 and its lines are concatenated without line
			// breaks; on any failure the exception is logged and whatever was read so far is
			// returned.
			reader = new BufferedReader(new InputStreamReader(is, "gb2312"));
			String data = "";
			while ((data = reader.readLine()) != null) {
				sb.append(data);
			}
		} catch (Exception e) {
			Log.e("debug", e.toString());
		} finally {
			try {
				if(reader != null){
					reader.close();
				}
				if(is != null){
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		result = sb.toString();
		return result;
	}
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			if (!isLetter(position)) {
				// Letter headers are not selectable; the city name goes to a static field and the
				// screen closes with RESULT_CANCELED and no result Intent.
				HomeFragment.cityName = arrayList.get(position);
				jumpSR();
			}

		}

	};
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.city_back:
					finish();
					break;

				default:
					break;
			}
		}
	};
	private boolean isLetter(int position) {
		String reg = "[a-zA-Z]";
		// A row counts as a header only if its whole text is exactly one ASCII letter, so the
		// check depends on the row's text, not on its position.
		String name = arrayList.get(position);
		if(name.matches(reg)){
			return true;
		}
		return false;
	}
	private void jumpSR() {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
}
