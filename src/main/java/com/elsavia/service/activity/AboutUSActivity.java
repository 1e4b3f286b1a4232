/*
 * Static screen that shows the about-us layout with a back button and a header title, and holds no
 * state.
 */
package com.elsavia.service.activity;

import android.os.Bundle;

import com.elsavia.service.R;

public class AboutUSActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        showBackButton();
        setHeadTitle("关于我们");
    }

}
