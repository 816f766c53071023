/*
 * Plain record of one spending entry: the member's user name, a date and a Double money amount.
 * The class checks or defaults none of them.
 */
package com.telronex.hhyapp.Models.shoper;

import java.util.Date;

/**
 * 会员消费（快速支付）记录
 */
public class Buy {

	private String userName;  //会员
	private Date buyDate;  //消费日期
	private Double money;  //消费金额

	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public Date getBuyDate() {
		return buyDate;
	}
	public void setBuyDate(Date buyDate) {
		this.buyDate = buyDate;
	}
	public Double getMoney() {
		return money;
	}
	public void setMoney(Double money) {
		this.money = money;
	}
}
