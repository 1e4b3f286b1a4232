/*
 * Builds a multipart form body from name/value pairs and, optionally, one file stream, all framed
 * by a random UUID boundary. The constructors encode the parameter part, the file header and the
 * footer to bytes in the given charset through MultipartUtils, and they set the matching
 * Content-Type. writeTo then sends the form bytes, the file header, the file contents and the
 * footer, in that order. getContentLength sums the same pieces, using available() for the file
 * stream. The file stream is read during writing, so the body can only be written once.
 */
package me.add1.http.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.UUID;

import me.add1.exception.ApiException;
import me.add1.http.MultipartUtils;

import org.apache.http.NameValuePair;
import org.apache.http.entity.AbstractHttpEntity;

/**
 * HttpEntity for Multi-part form request body
 */
public class MultipartFormEntity extends AbstractHttpEntity {
    private byte[] fileFooter;
    /**
     * A fresh UUID for each entity; the same value goes into every part separator and into the
     * Content-Type header.
     */
    private String boundary = UUID.randomUUID().toString();
    private byte[] formBytes;
    private byte[] fileHeader;
    private byte[] footer; // end of the multi-part form
    private InputStream fileStream;

    public MultipartFormEntity(List<? extends NameValuePair> nvps,
            InputStream is, String paramName, String filename,
            String encoding) throws ApiException {
        super();

        if (nvps != null) {
            String encodedParams;
            try {
                encodedParams = MultipartUtils.encodeParams(nvps, boundary);
            } catch (IllegalArgumentException e) {
                // Parameter-encoding and charset failures are both rethrown as ApiException, so
                // callers catch one exception type.
                throw new ApiException(-65534, e);
            }
            try {
                formBytes = encodedParams.getBytes(encoding);
            } catch (UnsupportedEncodingException e) {
                throw new ApiException(-65534, e);
            }
        }
        try {
            fileHeader = MultipartUtils.fileHeader(boundary, paramName,
                    filename).getBytes(encoding);
            footer = MultipartUtils.footer(boundary).getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            throw new ApiException(-65534, e);
        }
        // The stream is only kept here; it is not read until writeTo.
        this.fileStream = is;

        setContentType(MultipartUtils.contentType(boundary));
    }

    public MultipartFormEntity(List<? extends NameValuePair> nvps,
            String encoding) throws ApiException {
        super();

        if (nvps != null) {
            String encodedParams;
            try {
                try {
                    encodedParams = MultipartUtils.encodeParams(nvps, boundary);
                } catch (IllegalArgumentException e) {
                    throw new ApiException(-65534, e);
                }
                try {
                    formBytes = encodedParams.getBytes(encoding);
                } catch (UnsupportedEncodingException e) {
                    throw new ApiException(-65534, e);
                }
                // Only a charset failure on the footer reaches the outer catch, because the inner
                // catches have already turned theirs into ApiException.
                footer = MultipartUtils.footer(boundary).getBytes(encoding);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        setContentType(MultipartUtils.contentType(boundary));
    }

    @Override
    public InputStream getContent() throws IOException, IllegalStateException {
        // No content stream is offered; the body exists only through writeTo.
        return null;
    }

    @Override
    public long getContentLength() {
        // Example: 300 form bytes, a 120-byte file header, a 40-byte footer and a file stream
        // reporting 1000 available give 1460.
        int contentLength = 0;

        try {
            if (fileStream != null) {
                // contain a file
                contentLength += formBytes == null ? 0 : formBytes.length;
                contentLength += fileHeader.length;
                contentLength += footer.length;
                contentLength += fileFooter == null ? 0 : fileFooter.length;
                contentLength += fileStream.available();
            } else {
                contentLength += formBytes == null ? 0 : formBytes.length;
                contentLength += footer.length;
            }
        } catch (IOException e) {
            // If available() fails, the length summed up to that point is returned.
            e.printStackTrace();
        }

        return contentLength;
    }

    @Override
    public boolean isRepeatable() {
        // Not repeatable, since the first write consumes the file stream.
        return false;
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        if (formBytes != null)
            outstream.write(formBytes);
        if (fileHeader != null && fileHeader.length > 0)
            outstream.write(fileHeader);

        // When fileFooter is empty, the file is copied in 4 KB chunks and the method ends after
        // the footer; otherwise fileFooter is written in place of the file contents.
        if (fileStream != null) {
            if (fileFooter == null || fileFooter.length == 0) {
                byte[] tmp = new byte[4096];
                int l = 0;
                while ((l = fileStream.read(tmp)) != -1) {
                    outstream.write(tmp, 0, l);
                }
                outstream.write(footer);
                outstream.flush();
                return;
            } else {
                outstream.write(fileFooter);
            }
        }
        outstream.write(footer);
        outstream.flush();
    }

}
