/*
 * Holds one shared AsyncHttpClient and a post helper. The helper optionally shows a progress
 * dialog attached to the handler and adds a "key" parameter read from the service.api.key system
 * property. It then resolves the path with AppUtils.buildUrl, registers the handler in
 * DialogResponseHandler.pending and sends the request.
 */
package com.elsavia.service.common;

import android.app.ProgressDialog;
import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class HttpUtils {
    private static AsyncHttpClient client;
    public static AsyncHttpClient getClient() {
        // The client is created on first use and reused by every later call.
        if (client == null)
            client = new AsyncHttpClient();
        return client;
    }

    public static void post(Context context, String url, String message, RequestParams params, DialogResponseHandler handler) {
        if (ValidateUtils.isNotBlank(message)) {
            ProgressDialog dialog = ProgressDialog.show(context, null, message);
            handler.setDialog(dialog);
        }
        
        // System.getProperty returns null when the property is not set.
        params.put("key", System.getProperty("service.api.key"));
        String absoluteUrl = AppUtils.buildUrl(url);
        LogUtils.logDebug(params.toString());
        
        // The handler is added before posting, so the removal in onFinish always comes after this
        // addition.
        DialogResponseHandler.pending.add(handler);
        getClient().post(absoluteUrl, params, handler);
    }
}
