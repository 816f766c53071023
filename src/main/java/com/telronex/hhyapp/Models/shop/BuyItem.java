/*
 * Cart line holding a Product, an int amount and a Double sum. The class does no arithmetic: sum
 * is stored as given and is not derived from amount or the product's price.
 */
package com.telronex.hhyapp.Models.shop;

/**
 * 购物车中的购物项
 */
public class BuyItem {

	private Long id;
	/**
	 * Primitive int, so it reads 0 rather than null when never set.
	 */
	private int amount;  //购买数量
	private Double sum;  //金额小计
	private Product product;
	private boolean check;  //是否选中(只在本地)

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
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
	public Product getProduct() {
		return product;
	}
	public void setProduct(Product product) {
		this.product = product;
	}
	public boolean isCheck() {
		return check;
	}
	public void setCheck(boolean check) {
		this.check = check;
	}
}
