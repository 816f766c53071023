/*
 * Serializable wrapper holding one image path string, set and read through a single setter and
 * getter pair.
 */
package com.telronex.hhyapp.Models.shop;

import java.io.Serializable;

/**
 * 商品图片
 */
public class ProductImg implements Serializable {

	private static final long serialVersionUID = 1L;

	private String imgPath;

	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
}
