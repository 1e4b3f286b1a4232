/*
 * Server reply envelope with a success flag, a message and a typed payload. It has no setters, so
 * its values come only from deserialization.
 */
package com.elsavia.service.entity;

import java.io.Serializable;

/**
 * 服务端统一返回结果
 */
public class JsonResult<T> implements Serializable {
	private static final long serialVersionUID = 8741063287390152014L;

	/**
	 * 是否成功
	 */
	private boolean Success;

	/**
	 * 提示信息
	 */
	private String Msg;

	/**
	 * 返回数据
	 */
	private T data;

	public T getData() {
		return data;
	}

	public String getMsg() {
		return Msg;
	}

	public boolean isSuccess() {
		return Success;
	}
}
