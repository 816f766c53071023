/*
 * Position-based callbacks for selecting, editing or deleting an address in a list.
 */
package com.telronex.hhyapp.listener;

//接口回调方法
public interface MemberAddressListener {
	void SelectionAddress(int position);			
	void editAddress(int position);		
	void deleteAddress(int position);	
}
