/*
 * One product line inside an order: image path, title, an Integer num and a Double price. No line
 * total is stored.
 */
package com.telronex.hhyapp.Models.shop;

/**
 * 订单中的商品项
 */
public class OrderItem {

	private String productImgPath;
	private String productTitle;
	/**
	 * Integer rather than int, so an absent count is null, and unboxing it in arithmetic throws
	 * NullPointerException.
	 */
	private Integer num;  //购买数量
	private Double price;  //单价

	public String getProductImgPath() {
		return productImgPath;
	}
	public void setProductImgPath(String productImgPath) {
		this.productImgPath = productImgPath;
	}
	public String getProductTitle() {
		return productTitle;
	}
	public void setProductTitle(String productTitle) {
		this.productTitle = productTitle;
	}
	public Integer getNum() {
		return num;
	}
	public void setNum(Integer num) {
		this.num = num;
	}
	public Double getPrice() {
		return price;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
}
