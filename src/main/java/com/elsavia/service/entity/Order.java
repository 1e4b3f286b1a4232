/*
 * Serializable order record with customer contact and address, payment, state, flags, note, voice
 * data and a list of Goods. Most getters return fields unchanged. Address, note and mobile go
 * through AppUtils.toSafeString, and the two creation-time getters normalise or fall back as noted
 * on them.
 */
package com.elsavia.service.entity;

import com.elsavia.service.common.AppUtils;
import com.elsavia.service.common.DateUtils;
import com.elsavia.service.common.ValidateUtils;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable {
	/**
	 * Fixed serialization id; changing it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 2323970356117181430L;

	/**
	 * 订单标识
	 */
	private String ID;

	/**
	 * 创建日期
	 */
	private String CreateTime;
	/**
	 * 创建日期
	 */
	private String CreateTimeStr;

	/**
	 * 是否配送
	 */
	private int IsPeiSong;

	/**
	 * 是否有语音
	 */
	private int IsYuYin;

	/**
	 * 用户名字
	 */
	private String UserName;

	/**
	 * 城市
	 */
	private String City;

	/**
	 * 区域
	 */
	private String Area;

	/**
	 * 大厦
	 */
	private String Building;

	/**
	 * 客户地址
	 */
	private String Address;

	/**
	 * 客户手机
	 */
	private String UserMobile;

	/**
	 * 催单标记
	 */
	private int IsCuiDan;

	/**
	 * 钱数目
	 */
	private String Money;

	/**
	 * 支付方式
	 */
	private int PayType;
	/**
	 * Text form kept beside the numeric PayType; the two are set separately, and nothing here
	 * keeps them in step.
	 */
	private String payTypeStr;

	/**
	 * 状态
	 */
	private int State;

	/**
	 * 客户留言
	 */
	private String Note;

	/**
	 * 商品
	 */
	private List<Goods> Goods;

	/**
	 * Stored beside the IsYuYin flag; nothing here ties the flag to whether this string is
	 * present.
	 */
	private String YuYin;

	/**
	 * Unlike City, Area and Building, this value passes through AppUtils.toSafeString before being
	 * returned.
	 */
	public String getAddress() {
		return AppUtils.toSafeString(Address);
	}

	public String getArea() {
		return Area;
	}

	public String getBuilding() {
		return Building;
	}

	public String getCity() {
		return City;
	}

	/**
	 * Removes a /Date( ... )/ wrapper, so /Date(123)/ gives 123, writes the bare text back to the
	 * field and formats it with DateUtils.formatTimestamp; blank or null returns an empty string.
	 */
	public String getCreateTime() {
		if (ValidateUtils.isBlank(CreateTime)) {
			return "";
		}

		CreateTime = CreateTime.replace("/Date(", "").replace(")/", "");
		return DateUtils.formatTimestamp(CreateTime);
	}

	/**
	 * Returns CreateTimeStr as stored unless it is blank, and only then falls back to the
	 * formatted CreateTime.
	 */
	public String getCreateTimeStr() {
		if (ValidateUtils.isBlank(CreateTimeStr)) {
			return getCreateTime();
		}

		return CreateTimeStr;
	}

	public List<Goods> getGoods() {
		return Goods;
	}

	public String getID() {
		return ID;
	}

	public int getIsCuiDan() {
		return IsCuiDan;
	}

	public int getIsPeiSong() {
		return IsPeiSong;
	}

	public int getIsYuYin() {
		return IsYuYin;
	}

	public String getMoney() {
		return Money;
	}

	public String getNote() {
		return AppUtils.toSafeString(Note);
	}

	public int getPayType() {
		return PayType;
	}

	public String getPayTypeStr() {
		return payTypeStr;
	}

	public int getState() {
		return State;
	}

	public String getUserMobile() {
		return AppUtils.toSafeString(UserMobile);
	}

	public String getUserName() {
		return UserName;
	}

	public String getYuYin() {
		return YuYin;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public void setArea(String area) {
		Area = area;
	}

	public void setBuilding(String building) {
		Building = building;
	}

	public void setCity(String city) {
		City = city;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public void setCreateTimeStr(String createTimeStr) {
		CreateTimeStr = createTimeStr;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show in this order.
	 */
	public void setGoods(List<Goods> list) {
		Goods = list;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public void setIsCuiDan(int isCuiDan) {
		IsCuiDan = isCuiDan;
	}

	public void setIsPeiSong(int isPeiSong) {
		IsPeiSong = isPeiSong;
	}

	public void setIsYuYin(int isYuYin) {
		IsYuYin = isYuYin;
	}

	public void setMoney(String money) {
		Money = money;
	}

	public void setNote(String note) {
		Note = note;
	}

	public void setPayType(int payType) {
		PayType = payType;
	}

	public void setPayTypeStr(String payTypeStr) {
		this.payTypeStr = payTypeStr;
	}

	public void setState(int state) {
		State = state;
	}

	public void setUserMobile(String userMobile) {
		UserMobile = userMobile;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public void setYuYin(String yuYin) {
		YuYin = yuYin;
	}

}
