package com.elsavia.service.common;

import android.app.ProgressDialog;

public abstract class DialogResponseHandler extends com.b.a.a.e {
    private ProgressDialog dialog;

    @Override
    public void a(int statusCode, String content) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        
        LogUtils.logDebug(content);
        super.a(statusCode, content);
    }

    public void setDialog(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void a(String content) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        LogUtils.logDebug(content);
        super.a(content);
    }

    @Override
    public void a(Throwable error, String content) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.a(error, content);
        
        if (ValidateUtils.isNotBlank(content)) {
        	LogUtils.logError(content);
        }
    }
}
