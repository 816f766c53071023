/*
 * Builds the right-hand product type list, one row per ProductType. Each row shows a title and a
 * GridView of its subtypes through a TypeRightGridViewAdapter. As the list's scroll listener it
 * refreshes the pinned header and tells the TypeFragment which row is at the top, so the left list
 * follows. Each item is its own section, so section and position map one to one. Tapping a title
 * opens the goods list for that type id.
 */
package com.telronex.hhyapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.telronex.hhyapp.CustomView.PinnedHeaderListView;
import com.telronex.hhyapp.Fragment.TypeFragment;
import com.telronex.hhyapp.Models.shop.ProductType;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.UI.GoodsListPageActivity;
import com.telronex.hhyapp.Utils.T;

import java.util.List;

/*
 * 继承PinnedHeaderAdapter 的ListView 可以实现头部悬浮效果
 */
public class TypeFriendsAdapter extends BaseAdapter implements SectionIndexer,
		PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {
	private LayoutInflater inflater;
	private Context context;
	private List<ProductType> mDatas;
	private List<Integer> mFriendsPositions;
	private TypeFragment tf;

	public TypeFriendsAdapter(Context context, List<ProductType> datas,
			List<Integer> mFriendsPositions, TypeFragment tf) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		mDatas = datas;
		this.mFriendsPositions = mFriendsPositions;
		this.tf = tf;
	}

	@Override
	public int getCount() {

		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private int mLocationPosition = -1;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {// 这个getview重新复写了
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			// The inflater is taken from the parent's context rather than the stored field.
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = (LinearLayout) inflator.inflate(
					R.layout.type_right_item, null);
			vh.tv = (TextView) convertView.findViewById(R.id.type_titel_text);
			vh.gv = (GridView) convertView.findViewById(R.id.type_grid);
			// Each inflated row creates its own grid adapter, stored in the holder, so a recycled
			// row reuses it.
			vh.adapter = new TypeRightGridViewAdapter(inflator, context);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		//给右侧标题赋值
		vh.tv.setText(mDatas.get(position).getTitle());
		
		// The grid adapter's list is replaced and set again on the GridView, so a recycled row
		// shows the subtypes of its new position.
		vh.adapter.list = mDatas.get(position).getTypes();
		vh.gv.setAdapter(vh.adapter);
		//标题点击事件
		vh.tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				jumpG(GoodsListPageActivity.class,mDatas.get(position).getId());
				T.show(context, mDatas.get(position).getTitle().toString(), Toast.LENGTH_LONG);
			}
		});
		
		return convertView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Once scrolling comes to rest, the fragment's isRoll flag is set back to true if it was
		// false.
		if (!tf.isRoll && scrollState == SCROLL_STATE_IDLE) {
			tf.isRoll = true;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {// 这个滚动事件也重新复写了
		if (view instanceof PinnedHeaderListView) {// 如果是PinnedHeaderListView 则刷新悬浮头部并同步左侧列表
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
			tf.setLeftListPosition(firstVisibleItem);

		}
	}

	@Override
	public int getPinnedHeaderState(int position) {
		//实现头部悬浮固定滚动
		return PINNED_HEADER_PUSHED_UP;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// The header shows the title of the item at the given position. The alpha value is not
		// used.
		String title = mDatas.get(position).getTitle();
		((TextView) header.findViewById(R.id.type_titel_text)).setText(title);
	}

	@Override
	public Object[] getSections() {// 能返回数组，数组里面存放的就是右边列表的所有text内容列表，如果为null，则不需要索引比对 。
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		// Sections are the items themselves, so a valid section returns the same index and
		// anything out of range returns -1.
		if (section < 0 || section >= mDatas.size()) {
			return -1;
		}
		return section;
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= getCount()) {
			return -1;
		}

		// 每个条目即为一个分组
		int index = position;

		// After the range check, index is at least 0, so the result is the position itself.
		return index >= 0 ? index : -index - 2;
	}

	class ViewHolder {
		TextView tv;
		GridView gv;

		TypeRightGridViewAdapter adapter;
	}

	// 点击标题跳转到对应类型的商品列表
	private void jumpG(Class clazz,Long typeId){
  		Intent intent = new Intent(context, clazz);
  		// The type id is passed as a Long extra under the key "typeId".
  		intent.putExtra("typeId", typeId);
  		context.startActivity(intent);
  	}
}
