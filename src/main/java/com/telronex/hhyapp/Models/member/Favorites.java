/*
 * Holds one favourited product's server fields (id, pId, name, image path, price) plus a check
 * flag kept only on the client.
 */
package com.telronex.hhyapp.Models.member;

/**
 * 收藏的商品
 */
public class Favorites {

	private Long id;
	/**
	 * Long wrapper, so it stays null when the reply leaves it out.
	 */
	private Long pId;  //商品ID
	private String productName;
	private String productImge;
	private Double productPrice;
	/**
	 * Starts false on every new instance, so a freshly parsed list shows nothing ticked until
	 * setCheck is called.
	 */
	private boolean check = false;  //本地勾选状态，服务器不返回

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getpId() {
		return pId;
	}
	public void setpId(Long pId) {
		this.pId = pId;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductImge() {
		return productImge;
	}
	public void setProductImge(String productImge) {
		this.productImge = productImge;
	}
	public Double getProductPrice() {
		return productPrice;
	}
	public void setProductPrice(Double productPrice) {
		this.productPrice = productPrice;
	}
	public boolean isCheck() {
		return check;
	}
	public void setCheck(boolean check) {
		this.check = check;
	}
}
