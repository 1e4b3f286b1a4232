/*
 * Feedback screen that posts the typed text to the server after checking that it is not blank. The
 * request carries the current user's id, the text and a user type of "1", and its reply goes to a
 * FeedBackCallback built with this activity.
 */
package com.elsavia.service.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.elsavia.service.R;
import com.elsavia.service.SoftApplication;
import com.elsavia.service.common.AppUtils;
import com.elsavia.service.common.HttpUtils;
import com.elsavia.service.common.ValidateUtils;
import com.loopj.android.http.RequestParams;

public class FeedBackActivity extends BaseActivity {

    /**
     * SoftApplication.currentUser must be set before submitting; the text is sent untrimmed,
     * exactly as it was checked.
     */
    public void doSubmit(View view) {
        EditText content = (EditText) findViewById(R.id.content);
        if (ValidateUtils.isBlank(content.getText().toString())) {
            AppUtils.showToast(this, "请输入你的意见");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("userId", SoftApplication.currentUser.getID() + "");
        params.put("contentStr", content.getText().toString());
        params.put("userTypeId", "1");
        HttpUtils.post(this, "/API/Store/NewYiJianFanKui", "意见提交中，请稍等......", params,
                new FeedBackCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setHeadTitle("意见反馈");
        showBackButton();
    }

}
