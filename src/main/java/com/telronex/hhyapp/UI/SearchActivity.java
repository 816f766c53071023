/*
 * Merchant search screen built on the search history kept by SearchDBManager. The full history
 * list is reloaded on each resume. getData, the SearchListener callback registered on the edit
 * field, filters the stored history by the trimmed key into the pop-up adapter. Picking a pop-up
 * item, tapping a history row and pressing the button all go through search(). search() stores the
 * term, clears the input and opens the merchant list with the term under "search".
 */
package com.telronex.hhyapp.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telronex.hhyapp.Adapter.SearchHistoryAdapter;
import com.telronex.hhyapp.Function.SearchAutoComplete;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.db.SearchDBManager;
import com.telronex.hhyapp.listener.SearchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索商家：输入时下拉显示匹配的搜索历史，下方是全部搜索历史；搜索的词存入历史并打开商家列表
 */
public class SearchActivity extends Activity implements SearchListener {

	private SearchAutoComplete searchEdit;
	private ListView historyListView;
	// 搜索历史
	private SearchHistoryAdapter historyAdapter;
	// 下拉框：与输入匹配的历史
	private SearchHistoryAdapter popAdapter;
	private SearchDBManager dbManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_page);
		dbManager = new SearchDBManager(this);
		searchEdit = (SearchAutoComplete) findViewById(R.id.search_edit);
		popAdapter = new SearchHistoryAdapter(this, new ArrayList<String>());
		searchEdit.setAdapter(popAdapter);
		searchEdit.setLintener(this);
		historyListView = (ListView) findViewById(R.id.search_history);
		historyAdapter = new SearchHistoryAdapter(this, new ArrayList<String>());
		historyListView.setAdapter(historyAdapter);
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This reads the adapter's current listData, so the position matches the list that
				// onResume last loaded.
				search(historyAdapter.listData.get(position));
			}
		});
		findViewById(R.id.search_btn).setOnClickListener(clickListener);
		findViewById(R.id.search_back).setOnClickListener(clickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 显示最新的历史（打开时和回到本页时）
		historyAdapter.listData = dbManager.querys();
		historyAdapter.notifyDataSetChanged();
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.search_btn:
				// The text is trimmed, so a blank or spaces-only entry becomes empty and search()
				// ignores it.
				search(searchEdit.getText().toString().trim());
				break;
			case R.id.search_back:
				finish();
				break;
			}
		}
	};

	@Override
	public void getData(String key) {
		// Matching is a case-sensitive substring test on the trimmed key: "ktv" matches "ktv bar"
		// but not "KTV", and an empty key matches every entry.
		List<String> match = new ArrayList<String>();
		// The database is queried on every call, not cached.
		for (String s : dbManager.querys()) {
			if (s.contains(key.trim())) {
				match.add(s);
			}
		}
		popAdapter.listData = match;
		searchEdit.upDataPop();
	}

	@Override
	public void listViewitem(int position) {
		// The position indexes the list assigned by the most recent getData call.
		search(popAdapter.listData.get(position));
	}

	// 存入历史，打开商家列表
	private void search(String text) {
		// Empty text is ignored: nothing is stored and no screen opens.
		if (text.length() == 0) {
			return;
		}
		dbManager.addSearch(text);
		// 清空输入，关闭下拉框
		searchEdit.setText("");
		Intent intent = new Intent(this, MerChantListPageActivity.class);
		intent.putExtra("search", text);
		startActivity(intent);
	}
}
