package me.add1.http.request;

import java.io.IOException;

import me.add1.exception.ApiException;

import org.apache.http.HttpEntity;
import org.json.JSONException;

/**
 * Request body abstract class.
 */
public abstract class RequestBody<T> {

    /**
     * create a Request Entity which will be sent to server
     */
    public abstract HttpEntity createEntity() throws IOException,
            ApiException, JSONException;
}
