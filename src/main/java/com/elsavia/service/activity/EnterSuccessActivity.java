/*
 * Shows a fixed layout with a back button and the same header title the sign-up screens use; it
 * has no logic or state.
 */
package com.elsavia.service.activity;

import android.os.Bundle;

import com.elsavia.service.R;

public class EnterSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_success);
        showBackButton();
        setHeadTitle("入驻申请");
    }

}
