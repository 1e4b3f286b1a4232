/*
 * Serializable record of one customer evaluation and the seller's reply, delivered in pages to
 * EvaluationListCallback. Every accessor except getCreateTime reads or writes its field unchanged.
 */
package com.elsavia.service.entity;

import com.elsavia.service.common.DateUtils;
import com.elsavia.service.common.ValidateUtils;

import java.io.Serializable;

public class Evaluation implements Serializable {
	/**
	 * Fixed serialization id; changing it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 3794917891376417983L;

	/**
	 * 唯一ID
	 */
	private int ID;

	/**
	 * 客户手机
	 */
	private String keHuShouJi;

	/**
	 * 评价值
	 */
	private int Value;

	/**
	 * 客户评价说明
	 */
	private String PingJia;

	/**
	 * 卖家回复
	 */
	private String SellerHuiStr;

	/**
	 * 评价时间
	 */
	private String CreateTime;

	/**
	 * 是否已回复
	 */
	private int IsHuiFu;

	/**
	 * 是否已读
	 */
	private int IsRead;

	/**
	 * 卖家回复时间
	 */
	private String SellerHuiTime;

	/**
	 * Strips a /Date( ... )/ wrapper, so /Date(123)/ becomes 123, and formats the rest with
	 * DateUtils.formatTimestamp; blank or null input returns an empty string.
	 */
	public String getCreateTime() {
		if (ValidateUtils.isBlank(CreateTime)) {
			return "";
		}

		// The stripped text is written back to the field, so a later call finds nothing left to
		// remove and formats the same number again; setCreateTime puts raw input back.
		CreateTime = CreateTime.replace("/Date(", "").replace(")/", "");
		return DateUtils.formatTimestamp(CreateTime);
	}

	public int getID() {
		return ID;
	}

	public int getIsHuiFu() {
		return IsHuiFu;
	}

	public int getIsRead() {
		return IsRead;
	}

	public String getKeHuShouJi() {
		return keHuShouJi;
	}

	public String getPingJia() {
		return PingJia;
	}

	public String getSellerHuiStr() {
		return SellerHuiStr;
	}

	public String getSellerHuiTime() {
		return SellerHuiTime;
	}

	public int getValue() {
		return Value;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public void setIsHuiFu(int isHuiFu) {
		IsHuiFu = isHuiFu;
	}

	public void setIsRead(int isRead) {
		IsRead = isRead;
	}

	public void setKeHuShouJi(String keHuShouJi) {
		this.keHuShouJi = keHuShouJi;
	}

	public void setPingJia(String pingJia) {
		PingJia = pingJia;
	}

	public void setSellerHuiStr(String sellerHuiStr) {
		SellerHuiStr = sellerHuiStr;
	}

	public void setSellerHuiTime(String sellerHuiTime) {
		SellerHuiTime = sellerHuiTime;
	}

	public void setValue(int value) {
		Value = value;
	}
}
