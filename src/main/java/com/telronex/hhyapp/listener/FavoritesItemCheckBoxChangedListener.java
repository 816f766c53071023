/*
 * A single callback giving a list position and its new checkbox state.
 */
package com.telronex.hhyapp.listener;

public interface FavoritesItemCheckBoxChangedListener {
	void checkBoxChanged(int position, Boolean isChecked);
}
