/*
 * Serializable wrapper holding one image path string, set and read through a single setter and
 * getter pair.
 */
package com.telronex.hhyapp.Models.shoper;

import java.io.Serializable;

/**
 * 商家图片
 */
public class ShoperImg implements Serializable {

	private static final long serialVersionUID = 1L;

	private String imgPath;

	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
}
