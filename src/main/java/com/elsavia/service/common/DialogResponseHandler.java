/*
 * Base handler for requests sent through HttpUtils.post. On success or failure it dismisses the
 * optional progress dialog and passes the body to LogUtils. HttpUtils.post adds each handler to
 * the static pending set before sending, and onFinish removes it.
 */
package com.elsavia.service.common;

import android.app.ProgressDialog;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashSet;
import java.util.Set;

public abstract class DialogResponseHandler extends AsyncHttpResponseHandler {
    private ProgressDialog dialog;
    // the client's handler holds a reply's handler only weakly: kept here until the reply is handled
    static final Set<DialogResponseHandler> pending = new HashSet<DialogResponseHandler>();

    @Override
    public void onFinish() {
        // Without this removal, the handler would stay in pending indefinitely.
        pending.remove(this);
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        // Both success overloads dismiss the dialog and log the body before delegating to the
        // library.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        
        LogUtils.logDebug(content);
        super.onSuccess(statusCode, content);
    }

    /**
     * HttpUtils.post calls this only when it was given a non-blank message. Otherwise dialog stays
     * null and there is nothing to dismiss.
     */
    public void setDialog(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String content) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        LogUtils.logDebug(content);
        super.onSuccess(content);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onFailure(error, content);
        
        // The error body is logged only when it is not blank.
        if (ValidateUtils.isNotBlank(content)) {
        	LogUtils.logError(content);
        }
    }
}
