/*
 * Logged-in user record. Deserialization fills it first, then the login flow completes it through
 * setters for type, user name, password and token.
 */
package com.elsavia.service.entity;

import java.io.Serializable;

/**
 * 登录用户（商家或配送员），以序列化形式保存在 loginInfo 中
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = -6211535932880542518L;

	/**
	 * 用户ID
	 */
	private int ID;

	/**
	 * 所属商家ID
	 */
	private int SellerID;

	/**
	 * 名称
	 */
	private String Name;

	/**
	 * 融云Token
	 */
	private String Token;

	/**
	 * 用户类型：1 商家，2 配送员
	 */
	private int Type;

	/**
	 * 登录名
	 */
	private String UserName;

	/**
	 * 登录密码（不写入 loginInfo）
	 */
	private transient String Pwd;

	public int getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public int getSellerID() {
		return SellerID;
	}

	public String getToken() {
		return Token;
	}

	public int getType() {
		return Type;
	}

	/**
	 * Pwd is transient, so Java serialization drops it and it reads back as null after a round
	 * trip.
	 */
	public void setPwd(String pwd) {
		Pwd = pwd;
	}

	public void setToken(String token) {
		Token = token;
	}

	public void setType(int type) {
		Type = type;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}
}
