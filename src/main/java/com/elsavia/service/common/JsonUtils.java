/*
 * Gson wrappers that return null for null or empty input and for malformed JSON. Each call builds
 * a fresh Gson with optional serializeNulls and a date pattern that defaults to "yyyy-MM-dd". The
 * TypeToken variants keep generic arguments, for example JsonResult<Version> through
 * VersionResultType. The Class variant suits non-generic types.
 */
package com.elsavia.service.common;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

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
			TypeToken<T> typeToken) {
		// The defaults are a null pattern, which becomes "yyyy-MM-dd", and serializeNulls set to
		// true.
		return fromJson(json, typeToken, null, true);
	}

	public static <T> T fromJson(String json,
			TypeToken<T> typeToken, String pattern,
			boolean serializeNulls) {
		T t = null;
		if (!isEmpty(json)) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			if (serializeNulls) {
				gsonBuilder.serializeNulls();
			}
			// Date strings in the JSON must match this pattern to fill Date fields.
			gsonBuilder.setDateFormat(isEmpty(pattern) ? "yyyy-MM-dd" : pattern);

			Gson gson = gsonBuilder.create();
			try {
				// Only JsonSyntaxException is caught: the input is logged and null is returned.
				// Other Gson exceptions propagate to the caller.
				t = gson.fromJson(json, typeToken.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				Log.v("json转换出错:", json + " 无法转换为 "
						+ typeToken.getRawType().getName() + " 对象!", e);
			}
		}
		return t;
	}

	public static <T> T fromJsonClass(String json, TypeToken<T> typeToken) {
		// Behaves exactly like the two-argument fromJson.
		return fromJson(json, typeToken);
	}

	public static <T> T fromJsonClassWithFormat(String json,
			Class<T> classOfT, String pattern, boolean serializeNulls) {
		T t = null;
		if (!isEmpty(json)) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			if (serializeNulls) {
				gsonBuilder.serializeNulls();
			}
			gsonBuilder.setDateFormat(isEmpty(pattern) ? "yyyy-MM-dd" : pattern);

			Gson gson = gsonBuilder.create();
			try {
				t = gson.fromJson(json, classOfT);
			} catch (JsonSyntaxException e) {
				// Unlike the TypeToken variant, this path logs without printing a stack trace.
				Log.v("json 转换出错:", json + " 无法转换为 "
						+ classOfT.getName() + " 对象!", e);
			}
		}
		return t;
	}

	public static boolean isEmpty(String json) {
		// Only null and "" count as empty, so whitespace-only strings go on to Gson.
		if (json == null || "".equals(json)) {
			return true;
		}
		return false;
	}

}
