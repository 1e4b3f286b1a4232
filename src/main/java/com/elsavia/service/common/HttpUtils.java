package com.elsavia.service.common;

import android.app.ProgressDialog;
import android.content.Context;

public class HttpUtils {
    private static com.b.a.a.a_2 client;
    public static com.b.a.a.a_2 getClient() {
        if (client == null)
            client = new com.b.a.a.a_2();
        return client;
    }

    public static void post(Context context, String url, String message, com.b.a.a.h params, DialogResponseHandler handler) {
        if (ValidateUtils.isNotBlank(message)) {
            ProgressDialog dialog = ProgressDialog.show(context, null, message);
            handler.setDialog(dialog);
        }
        
        params.a("key", "YOUR_API_KEY");
        String absoluteUrl = "http://www.service.example" + url;
        LogUtils.logDebug(params.toString());
        
        getClient().a(absoluteUrl, params, handler);
    }
}
