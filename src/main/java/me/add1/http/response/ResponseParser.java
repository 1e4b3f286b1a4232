package me.add1.http.response;

import java.io.IOException;

import me.add1.exception.ApiException;
import me.add1.exception.ParseException;
import me.add1.http.StatusCallback;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * Parse HttpEntity to entity object, which is passed to RequestCallback
 * handlers
 *
 */
public interface ResponseParser<T> {
    /**
     * Receives the response headers. An implementation that needs nothing from them may leave it
     * empty.
     */
    public void onHeaderParsed(Header[] headers);

    /**
     * parse HttpEntity to entity object
     */
    public T parse(HttpEntity entity, StatusCallback<?> options)
            throws IOException, ParseException, ApiException;

    /**
     * parser gzip format HttpEntity to entity object
     */
    public T parseGzip(HttpEntity entity, StatusCallback<?> options)
            throws IOException, ParseException, ApiException;
}
