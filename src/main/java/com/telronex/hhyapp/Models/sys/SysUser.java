/*
 * Serializable account holding a user name and a nick name. AgentChangeInfoActivity reads both
 * through an agent's getSysuser.
 */
package com.telronex.hhyapp.Models.sys;

import java.io.Serializable;

/**
 * 系统用户（帐号）
 */
public class SysUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userName;
	private String nickName;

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
}
