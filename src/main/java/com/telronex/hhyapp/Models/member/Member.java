package com.telronex.hhyapp.Models.member;

import com.telronex.hhyapp.Models.sys.SysUser;

import java.io.Serializable;

/**
 * 会员
 */
public class Member implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private SysUser sysuser;
	private String head;
	private Double store;  //积分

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
}
