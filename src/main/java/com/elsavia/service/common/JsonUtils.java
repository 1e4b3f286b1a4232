package com.elsavia.service.common;

import android.util.Log;

import com.a.a.ad;

public class JsonUtils {
	/**
	 * 版本 1.0
	 */
	public static final Double VERSION_1_0 = 1.0;

	/**
	 * 版本 1.1
	 */
	public static final Double VERSION_1_1 = 1.1;

	/**
	 * 版本 1.2
	 */
	public static final Double VERSION_1_2 = 1.2;

	public static <T> T fromJson(String json,
			com.a.a.c.a_2<T> typeToken) {
		return fromJson(json, typeToken, null, true);
	}

	public static <T> T fromJson(String json,
			com.a.a.c.a_2<T> typeToken, String pattern,
			boolean serializeNulls) {
		T t = null;
		if (!isEmpty(json)) {
			com.a.a.q gsonBuilder = new com.a.a.q();
			if (serializeNulls) {
				gsonBuilder.a();
			}
			gsonBuilder.a(isEmpty(pattern) ? "yyyy-MM-dd" : pattern);

			com.a.a.k gson = gsonBuilder.b();
			try {
				t = gson.a(json, typeToken.b());
			} catch (ad e) {
				e.printStackTrace();
				Log.v("json转换出错:", json + " 无法转换为 "
						+ typeToken.a().getName() + " 对象!", e);
			}
		}
		return t;
	}

	public static <T> T fromJsonClass(String json, Class<T> classOfT) {
		return fromJsonClassWithFormat(json, classOfT, null, true);
	}

	public static <T> T fromJsonClassWithFormat(String json,
			Class<T> classOfT, String pattern, boolean serializeNulls) {
		T t = null;
		if (!isEmpty(json)) {
			com.a.a.q gsonBuilder = new com.a.a.q();
			if (serializeNulls) {
				gsonBuilder.a();
			}
			gsonBuilder.a(isEmpty(pattern) ? "yyyy-MM-dd" : pattern);

			com.a.a.k gson = gsonBuilder.b();
			try {
				t = gson.a(json, classOfT);
			} catch (ad e) {
				Log.v("json 转换出错:", json + " 无法转换为 "
						+ classOfT.getName() + " 对象!", e);
			}
		}
		return t;
	}

	public static boolean isEmpty(String json) {
		if (json == null || "".equals(json)) {
			return true;
		}
		return false;
	}

}
