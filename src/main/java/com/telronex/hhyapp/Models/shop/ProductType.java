/*
 * Serializable category node whose types list holds child ProductType nodes, so a whole category
 * tree nests through this one class.
 */
package com.telronex.hhyapp.Models.shop;

import java.io.Serializable;
import java.util.List;

/**
 * 商品分类，三级：大类、小类、细类
 */
public class ProductType implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String title;
	/**
	 * Stored by reference, and null until setTypes is called. Nothing limits how deep the nesting
	 * goes.
	 */
	private List<ProductType> types;  //下级分类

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
	public List<ProductType> getTypes() {
		return types;
	}
	public void setTypes(List<ProductType> types) {
		this.types = types;
	}
}
