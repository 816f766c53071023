/*
 * Serializable holder for a Long id and a newtitle string. Both start null and are only read and
 * written through the paired getters and setters.
 */
package com.telronex.hhyapp.Models.agent;

import java.io.Serializable;

/**
 * 代理等级
 */
public class Daili implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String newtitle;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getNewtitle() {
		return newtitle;
	}
	public void setNewtitle(String newtitle) {
		this.newtitle = newtitle;
	}
}
