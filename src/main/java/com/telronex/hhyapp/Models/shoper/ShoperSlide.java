/*
 * Serializable slide entry with an id, an image path, a url string and an int urltype.
 */
package com.telronex.hhyapp.Models.shoper;

import java.io.Serializable;

/**
 * 首页滚动广告
 */
public class ShoperSlide implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String imgPath;
	private String url;  //商家或商品的id
	/**
	 * Primitive int that defaults to 0, so an unset value falls into the non-1 case of the rule
	 * beside it.
	 */
	private int urltype;  //1 商家，其它 商品

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getUrltype() {
		return urltype;
	}
	public void setUrltype(int urltype) {
		this.urltype = urltype;
	}
}
