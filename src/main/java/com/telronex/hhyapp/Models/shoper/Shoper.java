/*
 * Serializable merchant profile: account names, contact numbers, logo, rating and spending text,
 * business type, location names and coordinates, opening hours, parking count, a store value,
 * registration date and a nested Agent. Every field is independent storage with a paired getter
 * and setter. No field is validated, and none is derived from another.
 */
package com.telronex.hhyapp.Models.shoper;

import com.telronex.hhyapp.Models.agent.Agent;
import java.io.Serializable;
import java.util.Date;

/**
 * 商家
 */
public class Shoper implements Serializable {

	/**
	 * Java deserialization accepts a stream only if this value matches the reading class, so keep
	 * it while field changes stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private Long id;
	private String userName;
	private String nickName;
	private String name;
	private String mobile;
	private String logoPath;
	/**
	 * Kept as a string, not a number, so whatever text the server sends is shown as is and must be
	 * parsed before any arithmetic.
	 */
	private String ping;  //评分
	/**
	 * Also a string, and the same parsing caveat as ping applies.
	 */
	private String sell;  //人均消费
	private String shoperTypeName;  //行业
	private String shoperAddress;
	/**
	 * Province, city and area are plain names here, unlike the id-linked Province, City and Area
	 * models.
	 */
	private String provinceName;
	private String cityName;
	private String areaName;
	/**
	 * A separate field from mobile; the class keeps both and never falls back from one to the
	 * other.
	 */
	private String phone;
	private String yingTime;  //营业时间
	/**
	 * Integer rather than int, so an unset value is null, not 0.
	 */
	private Integer parkNum;  //车位
	/**
	 * Coordinates are strings, so a map or distance calculation must parse them.
	 * Double.parseDouble throws NumberFormatException on empty or non-numeric text.
	 */
	private String latitude;
	private String longitude;
	private Double store;  //积分
	private Date registerDate;  //注册时间
	/**
	 * Holds the full Agent object. Because this class is Serializable, serializing a Shoper whose
	 * agent is not Serializable throws NotSerializableException.
	 */
	private Agent agent;  //所属代理

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getLogoPath() {
		return logoPath;
	}
	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}
	public String getPing() {
		return ping;
	}
	public void setPing(String ping) {
		this.ping = ping;
	}
	public String getSell() {
		return sell;
	}
	public void setSell(String sell) {
		this.sell = sell;
	}
	public String getShoperTypeName() {
		return shoperTypeName;
	}
	public void setShoperTypeName(String shoperTypeName) {
		this.shoperTypeName = shoperTypeName;
	}
	public String getShoperAddress() {
		return shoperAddress;
	}
	public void setShoperAddress(String shoperAddress) {
		this.shoperAddress = shoperAddress;
	}
	public String getProvinceName() {
		return provinceName;
	}
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getYingTime() {
		return yingTime;
	}
	public void setYingTime(String yingTime) {
		this.yingTime = yingTime;
	}
	public Integer getParkNum() {
		return parkNum;
	}
	public void setParkNum(Integer parkNum) {
		this.parkNum = parkNum;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public Double getStore() {
		return store;
	}
	public void setStore(Double store) {
		this.store = store;
	}
	public Date getRegisterDate() {
		return registerDate;
	}
	public void setRegisterDate(Date registerDate) {
		this.registerDate = registerDate;
	}
	public Agent getAgent() {
		return agent;
	}
	public void setAgent(Agent agent) {
		this.agent = agent;
	}
}
