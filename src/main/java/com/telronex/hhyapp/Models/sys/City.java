/*
 * Serializable record linking an id and title to a parent Province object. It is the middle link
 * between Area and Province, and the link is null until setProvince is called.
 */
package com.telronex.hhyapp.Models.sys;

import java.io.Serializable;

/**
 * 市
 */
public class City implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String title;
	private Province province;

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
	public Province getProvince() {
		return province;
	}
	public void setProvince(Province province) {
		this.province = province;
	}
}
