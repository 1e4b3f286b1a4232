/*
 * Serializable customer record with id, name, address, phone, owed barrel count, water quantity,
 * and the seller's product name and price. Every accessor reads or writes its field unchanged, and
 * counts and price are kept as strings.
 */
package com.elsavia.service.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or renaming
 * fields changes it and makes earlier serialized instances unreadable.
 */
public class PhoneInfo implements Serializable {

	/** 用户ID */
	private String ID;

	/** 用户名称 */
	private String Name;

	/** 用户地址 */
	private String Address;

	/** 用户电话 */
	private String phone;

	/** 所欠水桶数量 */
	private String OweBarrelNum;

	/** 水数量 */
	private String waterNum;

	/** 卖家产品名称 */
	private String goodsName;

	/** 卖家产品价格 */
	private String goodsPrice;

	public String getAddress() {
		return Address;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public String getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getOweBarrelNum() {
		return OweBarrelNum;
	}

	public String getPhone() {
		return phone;
	}

	public String getWaterNum() {
		return waterNum;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setOweBarrelNum(String oweBarrelNum) {
		OweBarrelNum = oweBarrelNum;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setWaterNum(String waterNum) {
		this.waterNum = waterNum;
	}

}
