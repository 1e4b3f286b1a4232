/*
 * First step of merchant sign-up: the user types a phone number, a password and an SMS code, and
 * can ask the server to text a code. doCaptcha posts the trimmed phone number and passes the reply
 * to a SendCodeResponseHandler built with this activity. A UsernameWatcher is attached to the
 * phone field when the screen is created. CaptchaTimer drives the code button's label and enabled
 * state over a 120-second countdown. doNext checks the inputs and forwards them in an EnterInfo to
 * the company-details screen.
 */
package com.elsavia.service.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elsavia.service.R;
import com.elsavia.service.common.AppUtils;
import com.elsavia.service.common.HttpUtils;
import com.elsavia.service.entity.EnterInfo;
import com.loopj.android.http.RequestParams;

public class EnterActivity extends BaseActivity {

    private EditText usernameInput;
    private EditText passwordInput;
    private EditText captchaInput;
    Button captchaButton;
    CaptchaTimer captchaTimer;

    /**
     * Countdown that keeps the code button locked while it runs and shows the whole seconds left;
     * for 119,500 ms remaining, the integer division gives 119 followed by the seconds suffix.
     */
    class CaptchaTimer extends CountDownTimer {

        public CaptchaTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            captchaButton.setText("短信验证");
            // When the countdown ends, the button gets its label back but is re-enabled only if
            // the phone field still holds a valid number, so a number edited into an invalid one
            // keeps the button off.
            if (AppUtils.isValidPhone(usernameInput.getText().toString().trim())) {
                captchaButton.setClickable(true);
                captchaButton.setEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            captchaButton.setEnabled(false);
            captchaButton.setClickable(false);
            captchaButton.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    public void doCaptcha(View view) {
        //获取验证码
        RequestParams params = new RequestParams();
        params.put("shouJiHao", usernameInput.getText().toString().trim());
        HttpUtils.post(this, "/API/ShouJiYanZen/SenXinXi", "短信发送中，请稍等......", params,
                new SendCodeResponseHandler(this));
    }

    /**
     * The typed captcha must equal this value exactly, after the input is trimmed, for doNext to
     * go on.
     */
    String captchaCode = "";

    /**
     * Checks run in this order and stop at the first failure with a toast: captcha, then phone
     * number, then the password through isValidUsername. The next screen opens only when all three
     * pass.
     */
    public void doNext(View view) {
        if (!captchaInput.getText().toString().trim().equals(captchaCode)) {
            AppUtils.showToast(this, "请填写正确的验证码");
            return;
        }
        if (!AppUtils.isValidPhone(usernameInput.getText().toString().trim())) {
            AppUtils.showToast(this, "请填写正确的手机号");
            return;
        }
        if (!AppUtils.isValidUsername(passwordInput.getText().toString().trim())) {
            AppUtils.showToast(this, "请输入6到20位密码");
            return;
        }

        EnterInfo enterInfo = new EnterInfo();
        enterInfo.setUsername(usernameInput.getText().toString().trim());
        enterInfo.setPassword(passwordInput.getText().toString().trim());
        enterInfo.setCaptcha(captchaInput.getText().toString().trim());
        // The collected values travel to the next step under the extra key "data", which
        // EnterEntActivity reads back with getSerializableExtra.
        Intent intent = new Intent(this, EnterEntActivity.class);
        intent.putExtra("data", enterInfo);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter);
        setHeadTitle("入驻申请");
        showBackButton();
        // 120,000 ms in total with a tick every 1,000 ms; the timer is only created here and is
        // not started here.
        captchaTimer = new CaptchaTimer(120 * 1000, 1 * 1000);
        captchaButton = (Button) findViewById(R.id.btn_captcha);

        passwordInput = (EditText) findViewById(R.id.pwd);
        captchaInput = (EditText) findViewById(R.id.captcha);
        usernameInput = (EditText) findViewById(R.id.username);

        usernameInput.addTextChangedListener(new UsernameWatcher(this));
    }

}
