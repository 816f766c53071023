/*
 * Serializable product with id, title, two Double prices, image path, two text fields and an int
 * num. The class ties no field to another; for example, price and priceShi are not compared.
 */
package com.telronex.hhyapp.Models.shop;

import java.io.Serializable;

/**
 * 商品
 */
public class Product implements Serializable {

	/**
	 * Java deserialization accepts a stream only if this value matches the reading class, so keep
	 * it while field changes stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private Long id;
	private String title;
	private Double price;
	private Double priceShi;  //市场价
	private String imgPath;
	private String adDesc;
	private String adWord;  //优惠介绍
	/**
	 * A plain int that the client writes with setNum. It defaults to 0, unlike the Double and Long
	 * fields, which default to null.
	 */
	private int num;  //购物车中的数量

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public Double getPrice() {
		return price;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	public Double getPriceShi() {
		return priceShi;
	}
	public void setPriceShi(Double priceShi) {
		this.priceShi = priceShi;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getAdDesc() {
		return adDesc;
	}
	public void setAdDesc(String adDesc) {
		this.adDesc = adDesc;
	}
	public String getAdWord() {
		return adWord;
	}
	public void setAdWord(String adWord) {
		this.adWord = adWord;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
}
