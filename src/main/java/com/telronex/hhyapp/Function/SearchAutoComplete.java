/*
 * An EditText that shows a full-size popup list below itself while it holds non-blank text and
 * hands both the query and row clicks to a SearchListener. init builds the popup once per
 * instance, and afterTextChanged opens, refreshes or closes it. setLintener must be called before
 * the user types or taps a row, and setAdapter before upDataPop, since those paths use the fields
 * without null checks.
 */
package com.telronex.hhyapp.Function;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telronex.hhyapp.R;
import com.telronex.hhyapp.listener.SearchListener;

public class SearchAutoComplete extends EditText implements TextWatcher{
	private SearchListener listener;
	//数据源
	private BaseAdapter adapter;
	private ListView lv;
	private PopupWindow popupWindow;
	private View v;
	
	public SearchAutoComplete(Context context) {
		super(context);
		init(context);
	}

	public SearchAutoComplete(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SearchAutoComplete(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context){
		// The view watches its own text, and only afterTextChanged acts; the other two callbacks
		// are empty.
		addTextChangedListener(this);
		v = LayoutInflater.from(context).inflate(R.layout.search_popupwindow_layout, null);
		lv = (ListView) v.findViewById(R.id.search_pop_listview);
		// 点击下拉框的条目交给监听
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener receives only the row position within the popup list.
				listener.listViewitem(position);
			}
		});
		// The popup is sized MATCH_PARENT in both directions.
		popupWindow= new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
	}

	@Override
	public void afterTextChanged(Editable newText) {
		openUpdataClosePop(newText.toString());
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	/**
	 * 打开poplistview并更新里面的内容
	 * 当文字改变时请求数据
	 */
	private void openUpdataClosePop(String newText) {
		// Whitespace-only text counts as empty and closes the popup; any other edit re-shows it
		// and requests a new query.
		if (newText.trim().length() <= 0) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		} else {
			// INPUT_METHOD_NEEDED keeps the soft keyboard usable while the popup is up, and
			// ADJUST_RESIZE lets the window resize around it.
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.showAsDropDown(this);
            // 开启数据的查询
            listener.getData(newText);
		}
	}
	
	public void setLintener(SearchListener listener){
		this.listener = listener;
	}
	
	public void setAdapter(BaseAdapter adapter){
		this.adapter = adapter;
		lv.setAdapter(adapter);
	}
	
	/**
	 * Call after the adapter's data has changed so the popup list redraws.
	 */
	public void upDataPop(){
		adapter.notifyDataSetChanged();
	}

}
