/*
 * Holds the version string, download address and description of an app update.
 */
package com.telronex.hhyapp.Models;

/**
 * 版本更新信息（version.xml）
 */
public class UpdataInfo {

	private String version;
	private String url;  //安装包下载地址
	/**
	 * Text shown to the user about the update.
	 */
	private String description;

	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
