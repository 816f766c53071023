/*
 * Order header: id, shoper name, submit date, payable amount and the OrderItem lines. payPrice is
 * stored on its own and is not recalculated from the items.
 */
package com.telronex.hhyapp.Models.shop;

import java.util.Date;
import java.util.List;

/**
 * 订单
 */
public class Orders {

	private Long id;
	private String shoperName;
	private Date submitDate;  //提交时间
	private Double payPrice;  //应付金额
	/**
	 * Kept by reference exactly as passed to setListOrderItem, and null until set, so code that
	 * iterates it needs a null check.
	 */
	private List<OrderItem> listOrderItem;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getShoperName() {
		return shoperName;
	}
	public void setShoperName(String shoperName) {
		this.shoperName = shoperName;
	}
	public Date getSubmitDate() {
		return submitDate;
	}
	public void setSubmitDate(Date submitDate) {
		this.submitDate = submitDate;
	}
	public Double getPayPrice() {
		return payPrice;
	}
	public void setPayPrice(Double payPrice) {
		this.payPrice = payPrice;
	}
	public List<OrderItem> getListOrderItem() {
		return listOrderItem;
	}
	public void setListOrderItem(List<OrderItem> listOrderItem) {
		this.listOrderItem = listOrderItem;
	}
}
