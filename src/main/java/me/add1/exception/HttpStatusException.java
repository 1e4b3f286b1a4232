package me.add1.exception;

import android.util.Log;

/**
 * The server answered with a status other than success. -65535 stands for no network.
 */
public class HttpStatusException extends RequestException {

    final int statusCode;

    public HttpStatusException(int statusCode, String message) {
        super(statusCode + " " + message);
        this.statusCode = statusCode;
    }

    /**
     * Logs the status before the failure is reported.
     */
    public void handle() {
        Log.w("HTTP", "status " + statusCode + ": " + getMessage());
    }
}
