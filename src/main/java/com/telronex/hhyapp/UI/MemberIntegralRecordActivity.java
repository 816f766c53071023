/*
 * Shows the member's points records. onCreate inflates the layout, binds the list and the back
 * button, then posts a request for page 1 with 10 rows through VolleyUtils.loadPostStrLogin. The
 * response's "rows" JSON array is parsed into LogStoreMember objects, which a new adapter puts on
 * the list. The back button only finishes the activity.
 */
package com.telronex.hhyapp.UI;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.android.volley.Response;
import com.telronex.hhyapp.Adapter.MemberIntegralRecordAdapter;
import com.telronex.hhyapp.Models.member.LogStoreMember;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.JsonUtils;
import com.telronex.hhyapp.Utils.VolleyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员积分记录
 *
 */
public class MemberIntegralRecordActivity extends Activity {
	
	private ListView integral_list;
	private ImageButton back;
	private MemberIntegralRecordAdapter adapter;
	private List<LogStoreMember> listData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.integral_record);
		
		initViews();
		
		// Must run after initViews, because the response callback sets the adapter on
		// integral_list.
		getData();
	}
	
	private void initViews(){
		
		integral_list=fv(R.id.integral_list);
		
		back=fv(R.id.back);
		
		back.setOnClickListener(clickListener);
		
	}

	private void getData() {
		Map<String, String> map=new HashMap<String, String>();
		// Only the first page of ten rows is requested, and nothing here asks for further pages.
		map.put("page", "1");
		map.put("rows", "10");
		VolleyUtils.loadPostStrLogin(ConstantsUrl.MEMBER_INTEGRAL_URL,
				new Response.Listener<String>(){

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json=new JSONObject(response);
							listData=JsonUtils.parseArray(json.getString("rows"), LogStoreMember.class);
							adapter=new MemberIntegralRecordAdapter(MemberIntegralRecordActivity.this, listData);
							integral_list.setAdapter(adapter);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
			
		}, MemberIntegralRecordActivity.this, map);
	}
	
	
	View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MemberIntegralRecordActivity.this.finish();
		}
	};
	
	/**
	 * Casts to whatever view type the assignment expects, so a mismatched id fails with
	 * ClassCastException at the caller.
	 */
	private <T extends View> T fv(int resId) {
		return (T) findViewById(resId);
	}

}
