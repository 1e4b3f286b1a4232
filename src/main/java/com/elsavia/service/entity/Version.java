/*
 * Latest version information from the server, with an integer build number, a display name, change
 * notes and a package URL.
 */
package com.elsavia.service.entity;

import java.io.Serializable;

/**
 * 服务端的最新版本信息
 */
public class Version implements Serializable {
	private static final long serialVersionUID = -3072484474513417390L;

	/**
	 * 版本号（与 versionCode 比较）
	 */
	private int VersionSize;

	/**
	 * 版本名称
	 */
	private String VersionName;

	/**
	 * 更新内容
	 */
	private String UpdateContent;

	/**
	 * 安装包下载地址
	 */
	private String ShouJiUrl;

	public String getShouJiUrl() {
		return ShouJiUrl;
	}

	public String getUpdateContent() {
		return UpdateContent;
	}

	public String getVersionName() {
		return VersionName;
	}

	/**
	 * SplashUpdater offers an update only when this exceeds the installed version code, for
	 * example 12 against 11.
	 */
	public int getVersionSize() {
		return VersionSize;
	}
}
