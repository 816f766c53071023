/*
 * Two callbacks, rightOne and rightTwo, each passed an int tag.
 */
package com.telronex.hhyapp.listener;

public interface OrderItemListener {
	void rightOne(int tag);
	void rightTwo(int tag);
}
