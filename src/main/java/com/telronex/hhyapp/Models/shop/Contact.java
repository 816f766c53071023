/*
 * Serializable shipping address: recipient, tel, code, and the location split into province, city,
 * area and street. Every field is a string set on its own through its setter.
 */
package com.telronex.hhyapp.Models.shop;

import java.io.Serializable;

/**
 * 收货地址
 */
public class Contact implements Serializable {

	/**
	 * Java deserialization accepts a stream only if this value matches the reading class, so keep
	 * it while field changes stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private Long id;
	private String personName;  //收货人
	/**
	 * Kept as a String, so leading zeros and separators survive exactly as entered.
	 */
	private String tel;
	private String province;
	private String city;
	private String area;
	private String address;  //街道
	private String code;  //邮编

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getPersonName() {
		return personName;
	}
	public void setPersonName(String personName) {
		this.personName = personName;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
}
