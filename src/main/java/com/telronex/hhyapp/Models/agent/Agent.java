/*
 * Serializable agent record linking a system user, a level, an area and the recommending agent,
 * with name, points, registration date and mobile number.
 */
package com.telronex.hhyapp.Models.agent;

import com.telronex.hhyapp.Models.sys.Area;
import com.telronex.hhyapp.Models.sys.SysUser;
import java.io.Serializable;
import java.util.Date;

/**
 * 代理商
 */
public class Agent implements Serializable {

	/**
	 * Fixed so serialized agents stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so null until the agent is saved or loaded.
	 */
	private Long id;
	/**
	 * SysUser, Daili and Area must also be Serializable, or serializing an agent that holds one
	 * fails.
	 */
	private SysUser sysuser;
	private String personName;
	private Double store;  //积分
	/**
	 * The Date object itself is returned and stored, so changing it outside changes this agent.
	 */
	private Date registerDate;  //注册时间
	private Daili daili;  //等级
	private Area area;  //区域
	/**
	 * Points to another Agent, so serializing one agent also writes its whole chain of
	 * recommenders.
	 */
	private Agent recommend;  //推荐人
	private String mobile;  //手机

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public SysUser getSysuser() {
		return sysuser;
	}
	public void setSysuser(SysUser sysuser) {
		this.sysuser = sysuser;
	}
	public String getPersonName() {
		return personName;
	}
	public void setPersonName(String personName) {
		this.personName = personName;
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
	public Daili getDaili() {
		return daili;
	}
	public void setDaili(Daili daili) {
		this.daili = daili;
	}
	public Area getArea() {
		return area;
	}
	public void setArea(Area area) {
		this.area = area;
	}
	public Agent getRecommend() {
		return recommend;
	}
	public void setRecommend(Agent recommend) {
		this.recommend = recommend;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
