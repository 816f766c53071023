/*
 * Serializable record linking an id and title to a parent City. That City in turn links to a
 * Province, so one Area can carry the whole chain up.
 */
package com.telronex.hhyapp.Models.sys;

import java.io.Serializable;

/**
 * 区县
 */
public class Area implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String title;
	private City city;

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
	public City getCity() {
		return city;
	}
	public void setCity(City city) {
		this.city = city;
	}
}
