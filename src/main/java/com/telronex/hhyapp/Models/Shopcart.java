/*
 * Serializable data for one cart line passed to the order screen, holding its id, quantity,
 * subtotal and a copy of product details.
 */
package com.telronex.hhyapp.Models;

import java.io.Serializable;

/**
 * 下单的购物项(随Intent传给订单界面)
 */
public class Shopcart implements Serializable {

	/**
	 * Fixed so instances passed in an Intent match the class on the receiving side.
	 */
	private static final long serialVersionUID = 1L;

	private int id;  //购物项id
	private int amount;  //购买数量
	/**
	 * Boxed Double, so it is null until set and callers must check before unboxing.
	 */
	private Double sum;  //金额小计
	/**
	 * Unit price of the product, copied into the line so the order screen needs no product object.
	 */
	private Double productPrice;
	/**
	 * Relative image path; the full address is built by whoever displays it.
	 */
	private String productImgPath;
	private String fname;  //商品名称
	private String fremark;  //商品说明

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public Double getSum() {
		return sum;
	}
	public void setSum(Double sum) {
		this.sum = sum;
	}
	public Double getProductPrice() {
		return productPrice;
	}
	public void setProductPrice(Double productPrice) {
		this.productPrice = productPrice;
	}
	public String getProductImgPath() {
		return productImgPath;
	}
	public void setProductImgPath(String productImgPath) {
		this.productImgPath = productImgPath;
	}
	public String getFname() {
		return fname;
	}
	public void setFname(String fname) {
		this.fname = fname;
	}
	public String getFremark() {
		return fremark;
	}
}
