/*
 * Serializable product record with name, price, quantity, sort order, type and seller details;
 * Order holds a list of these. Most accessors pass fields through unchanged. The exception is the
 * name, which has two backing fields, GoodsName and goodsName, that differ only in case.
 */
package com.elsavia.service.entity;

import com.elsavia.service.common.ValidateUtils;

import java.io.Serializable;

public class Goods implements Serializable {
	/**
	 * Fixed serialization id; changing it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 9179068588917145246L;

	/**
	 * 产品ID
	 */
	private String ID;

	/**
	 * 点击数量
	 */
	private String ClickNumber;

	/**
	 * 数量
	 */
	private int Number;

	/**
	 * 名称
	 */
	private String GoodsName;

	/**
	 * 价格
	 */
	private String Price;
	/**
	 * Second name field, which getGoodsName reads before GoodsName; no setter here writes it.
	 */
	private String goodsName;

	/**
	 * 总价
	 */
	private String TotalPrice;

	/**
	 * 规格
	 */
	private String Norm;

	/**
	 * 卖家零售价
	 */
	private String SellerRetailPrice;

	/**
	 * 排序
	 */
	private String TheSorting;

	/**
	 * 卖家编号
	 */
	private String sellerId;

	/**
	 * 类型编号
	 */
	private String TypeID;

	/**
	 * 产品图片
	 */
	private String Picture;

	/**
	 * 卖家名称
	 */
	private String sellerName;

	/**
	 * 卖家当前状态
	 */
	private String sellerStat;

	/**
	 * 产品类型名称
	 */
	private String goodsTypeName;

	public String getClickNumber() {
		return ClickNumber;
	}

	/**
	 * Prefers goodsName when it is not blank and falls back to GoodsName: goodsName "" with
	 * GoodsName "A" returns "A", while goodsName "B" returns "B" whatever GoodsName holds.
	 */
	public String getGoodsName() {
		return ValidateUtils.isNotBlank(goodsName) ? goodsName : GoodsName;
	}

	public String getGoodsTypeName() {
		return goodsTypeName;
	}

	public String getID() {
		return ID;
	}

	public String getNorm() {
		return Norm;
	}

	/**
	 * Number is the only numeric field; price, total, click count and sort order are kept as
	 * strings.
	 */
	public int getNumber() {
		return Number;
	}

	public String getPicture() {
		return Picture;
	}

	public String getPrice() {
		return Price;
	}

	public String getSellerId() {
		return sellerId;
	}

	public String getSellerName() {
		return sellerName;
	}

	public String getSellerRetailPrice() {
		return SellerRetailPrice;
	}

	public String getSellerStat() {
		return sellerStat;
	}

	public String getTheSorting() {
		return TheSorting;
	}

	public String getTotalPrice() {
		return TotalPrice;
	}

	public String getTypeID() {
		return TypeID;
	}

	public void setClickNumber(String clickNumber) {
		ClickNumber = clickNumber;
	}

	/**
	 * Writes GoodsName only, so a non-blank goodsName still wins in getGoodsName after this call.
	 */
	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}

	public void setGoodsTypeName(String goodsTypeName) {
		this.goodsTypeName = goodsTypeName;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public void setNorm(String norm) {
		Norm = norm;
	}

	public void setNumber(int number) {
		Number = number;
	}

	public void setPicture(String picture) {
		Picture = picture;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public void setSellerRetailPrice(String sellerRetailPrice) {
		SellerRetailPrice = sellerRetailPrice;
	}

	public void setSellerStat(String sellerStat) {
		this.sellerStat = sellerStat;
	}

	public void setTheSorting(String theSorting) {
		TheSorting = theSorting;
	}

	public void setTotalPrice(String totalPrice) {
		TotalPrice = totalPrice;
	}

	public void setTypeID(String typeID) {
		TypeID = typeID;
	}

}
