/*
 * A single callback that receives the categoryId chosen in the left list.
 */
package com.telronex.hhyapp.listener;

//从popuwindow中点击左边list时更新右边的listview数据
public interface UpdateTypeLeftListViewListenr {	
	void updateView(int categoryId);
}
