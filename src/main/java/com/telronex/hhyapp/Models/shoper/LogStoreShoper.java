/*
 * Plain record of one entry: a title, a commit date and a Double yu value. All three are nullable,
 * and the class is not Serializable.
 */
package com.telronex.hhyapp.Models.shoper;

import java.util.Date;

/**
 * 商家积分记录
 */
public class LogStoreShoper {

	private String title;
	private Date commitDate;  //提交时间
	private Double yu;  //余额

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public Date getCommitDate() {
		return commitDate;
	}
	public void setCommitDate(Date commitDate) {
		this.commitDate = commitDate;
	}
	public Double getYu() {
		return yu;
	}
	public void setYu(Double yu) {
		this.yu = yu;
	}
}
