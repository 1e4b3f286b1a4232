/*
 * Second step of sign-up: takes the EnterInfo passed in from the previous step and checks the
 * company fields on doNext. It then writes them into that same object and passes it on to the
 * store-images screen. The object must arrive under the extra key "data", because doNext writes
 * into it without a null check.
 */
package com.elsavia.service.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.elsavia.service.R;
import com.elsavia.service.common.AppUtils;
import com.elsavia.service.common.ValidateUtils;
import com.elsavia.service.entity.EnterInfo;

public class EnterEntActivity extends BaseActivity {

    private EnterInfo enterInfo;

    /**
     * Fields are checked in screen order, and the first failure shows a toast and returns, so
     * nothing is written into enterInfo unless every check passes.
     */
    public void doNext(View view) {
        EditText entName = (EditText) findViewById(R.id.ent_name);
        if (ValidateUtils.isBlank(entName.getText().toString().trim())) {
            AppUtils.showToast(this, "请填写店铺或者公司名称");
            return;
        }
        EditText entNumber = (EditText) findViewById(R.id.ent_number);
        // The licence number must be non-blank and exactly 15 characters after trimming, so 14 or
        // 16 characters are rejected.
        if (ValidateUtils.isBlank(entNumber.getText().toString().trim()) ||
                entNumber.getText().toString().trim().length() != 15) {
            AppUtils.showToast(this, "请填写营业执照号" + " 15位");
            return;
        }
        EditText entUsername = (EditText) findViewById(R.id.ent_username);
        if (ValidateUtils.isBlank(entUsername.getText().toString().trim())) {
            AppUtils.showToast(this, "请填写法人名称");
            return;
        }
        EditText phone = (EditText) findViewById(R.id.ent_tel);
        if (!AppUtils.isValidPhone(phone.getText().toString().trim())) {
            AppUtils.showToast(this, "请填写正确的手机号");
            return;
        }
        EditText no = (EditText) findViewById(R.id.ent_no);
        // The ID number is accepted at 15 or 18 characters after trimming; for example, an
        // 18-character value passes and a 17-character one fails.
        if ((no.getText().toString().trim().length() != 15) &&
                no.getText().toString().trim().length() != 18) {
            AppUtils.showToast(this, "请填写正确的身份证号");
            return;
        }

        enterInfo.setEntName(entName.getText().toString().trim());
        enterInfo.setEntNumber(entNumber.getText().toString().trim());
        enterInfo.setLegalPerson(entUsername.getText().toString());
        enterInfo.setLegalPersonTel(phone.getText().toString());
        enterInfo.setLegalPersonNo(no.getText().toString().trim());

        Intent intent = new Intent(this, EnterStoreActivity.class);
        intent.putExtra("data", enterInfo);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_ent);
        enterInfo = (EnterInfo) getIntent().getSerializableExtra("data");
        setHeadTitle("入驻申请");
        showBackButton();
    }

}
