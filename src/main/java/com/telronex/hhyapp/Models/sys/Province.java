/*
 * Serializable top-level record of an id and a title, with no parent link. City objects point up
 * to it.
 */
package com.telronex.hhyapp.Models.sys;

import java.io.Serializable;

/**
 * 省
 */
public class Province implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String title;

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
}
