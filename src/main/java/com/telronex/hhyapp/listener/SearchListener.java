package com.telronex.hhyapp.listener;

//搜索状态改变的监听接口
public interface SearchListener {
	//左边list监听
	void getData(String key);
	//listview item监听
	void listViewitem(int position);
}
