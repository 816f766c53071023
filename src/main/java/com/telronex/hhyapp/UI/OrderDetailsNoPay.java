/*
 * Reuses OrderDetails unchanged, with the same order_details body.
 */
package com.telronex.hhyapp.UI;

public class OrderDetailsNoPay extends OrderDetails {
	
}
