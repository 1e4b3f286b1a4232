/*
 * Read-only seller record filled by deserialization. The two int flags use 0 in opposite senses:
 * State 0 means closed, but booking 0 means accepting.
 */
package com.elsavia.service.entity;

import java.io.Serializable;

/**
 * 商家信息
 */
public class SellerInfo implements Serializable {
	private static final long serialVersionUID = 5102284167316470623L;

	/**
	 * 商家名称
	 */
	private String Name;

	/**
	 * 营业状态：0 休息中
	 */
	private int State;

	/**
	 * 是否接受预订：0 接受
	 */
	private int IsJieShouYuDing;

	public int getIsJieShouYuDing() {
		return IsJieShouYuDing;
	}

	public String getName() {
		return Name;
	}

	public int getState() {
		return State;
	}
}
