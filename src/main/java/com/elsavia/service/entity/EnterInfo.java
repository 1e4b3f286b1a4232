/*
 * Serializable holder for the store registration form, with account fields, company and
 * legal-person details, and five document strings. UploadImageTask fills the document fields by
 * the camera view's tag: 1 licences, 2 healthLicence, 3 authorize, 4 ID, 5 IDOther. The other
 * fields are plain getters and setters.
 */
package com.elsavia.service.entity;

import java.io.Serializable;

public class EnterInfo implements Serializable {
	/**
	 * Fixed serialization id; changing it makes earlier serialized instances unreadable by this
	 * class.
	 */
	private static final long serialVersionUID = -1849810780049140919L;

	/**
	 * 用户名字
	 */
	private String username;

	/**
	 * 用户密码
	 */
	private String password;

	/**
	 * 验证码
	 */
	private String captcha;

	/**
	 * 企业名称
	 */
	private String entName;

	/**
	 * 企业证件号
	 */
	private String entNumber;

	/**
	 * 法人
	 */
	private String legalPerson;

	/**
	 * 法人证件号
	 */
	private String legalPersonNo;

	/**
	 * 法人电话
	 */
	private String legalPersonTel;

	/**
	 * 营业执照
	 */
	private String licences;

	/**
	 * 卫生许可证
	 */
	private String healthLicence;

	/**
	 * 厂商授权
	 */
	private String authorize;
	
	/**
	 * 身份证明
	 */
	private String ID;
	
	/**
	 * 其他证明
	 */
	private String IDOther;

	/**
	 * Static accessor for serialVersionUID; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getAuthorize() {
		return authorize;
	}

	public String getCaptcha() {
		return captcha;
	}

	public String getEntName() {
		return entName;
	}

	public String getEntNumber() {
		return entNumber;
	}

	public String getHealthLicence() {
		return healthLicence;
	}

	public String getID() {
		return ID;
	}

	public String getIDOther() {
		return IDOther;
	}

	public String getLegalPerson() {
		return legalPerson;
	}

	public String getLegalPersonNo() {
		return legalPersonNo;
	}

	public String getLegalPersonTel() {
		return legalPersonTel;
	}

	public String getLicences() {
		return licences;
	}

	public String getPassword() {
		return password;
	}

	public String getUsername() {
		return username;
	}

	public void setAuthorize(String authorize) {
		this.authorize = authorize;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

	public void setEntName(String entName) {
		this.entName = entName;
	}

	public void setEntNumber(String entNumber) {
		this.entNumber = entNumber;
	}

	public void setHealthLicence(String healthLicence) {
		this.healthLicence = healthLicence;
	}

	/**
	 * The parameter differs from the field only in case, so the assignment needs no this
	 * qualifier; setIDOther works the same way.
	 */
	public void setID(String iD) {
		ID = iD;
	}

	public void setIDOther(String iDOther) {
		IDOther = iDOther;
	}

	public void setLegalPerson(String legalPerson) {
		this.legalPerson = legalPerson;
	}

	public void setLegalPersonNo(String legalPersonNo) {
		this.legalPersonNo = legalPersonNo;
	}

	public void setLegalPersonTel(String legalPersonTel) {
		this.legalPersonTel = legalPersonTel;
	}

	/**
	 * Receives the compressed-image string that UploadImageTask stores for tag 1.
	 */
	public void setLicences(String licences) {
		this.licences = licences;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
