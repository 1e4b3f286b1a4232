/*
 * Text watcher that enables the captcha button only while the trimmed input is a valid phone
 * number.
 */
package com.elsavia.service.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.elsavia.service.common.AppUtils;

/**
 * 手机号输入监听：手机号有效时才可获取验证码
 */
class UsernameWatcher implements TextWatcher {
	final EnterActivity activity;

	UsernameWatcher(EnterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit, so deleting a digit disables the button again. Both clickable and
		// enabled are set so the button looks and acts disabled.
		boolean valid = AppUtils.isValidPhone(s.toString().trim());
		activity.captchaButton.setClickable(valid);
		activity.captchaButton.setEnabled(valid);
	}
}
