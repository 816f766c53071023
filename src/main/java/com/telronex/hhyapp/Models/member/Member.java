/*
 * Serializable member record that ties an id and person fields to a nested SysUser account and an
 * Agent held in tid. The class copies or checks nothing; each setter just stores what it is given.
 */
package com.telronex.hhyapp.Models.member;

import com.telronex.hhyapp.Models.agent.Agent;
import com.telronex.hhyapp.Models.sys.SysUser;
import java.io.Serializable;
import java.util.Date;

/**
 * 会员
 */
public class Member implements Serializable {

	/**
	 * Java deserialization accepts a stream only if this value matches the reading class, so keep
	 * it at 1L while changes stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private Long id;
	private SysUser sysuser;
	private String personName;
	private String head;  //头像
	private Double store;  //积分
	private Date registerDate;  //注册时间
	/**
	 * Typed as Agent, so getTid returns the whole object, not a number, and it is null when unset.
	 */
	private Agent tid;  //所属代理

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
	public String getHead() {
		return head;
	}
	public void setHead(String head) {
		this.head = head;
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
	public Agent getTid() {
		return tid;
	}
	public void setTid(Agent tid) {
		this.tid = tid;
	}
}
