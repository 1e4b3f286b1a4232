package me.add1.http;

import java.net.URLConnection;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Pieces of a multipart/form-data body. Every part starts with CRLF and its boundary line, and
 * the footer closes the last part, so fields, file bytes and footer can be written one after
 * another.
 */
public class MultipartUtils {
    private static final String CRLF = "\r\n";

    /**
     * One part per pair. A pair without a name throws IllegalArgumentException; a null value is
     * sent empty.
     */
    public static String encodeParams(List<? extends NameValuePair> nvps,
            String boundary) {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair nvp : nvps) {
            if (nvp.getName() == null || nvp.getName().length() == 0)
                throw new IllegalArgumentException("parameter without a name");
            sb.append(CRLF).append("--").append(boundary).append(CRLF);
            sb.append("Content-Disposition: form-data; name=\"")
                    .append(nvp.getName()).append("\"").append(CRLF).append(CRLF);
            sb.append(nvp.getValue() == null ? "" : nvp.getValue());
        }
        return sb.toString();
    }

    /**
     * Header of the file part; the file bytes follow it directly. The content type is guessed
     * from the file name.
     */
    public static String fileHeader(String boundary, String paramName,
            String filename) {
        String type = URLConnection.guessContentTypeFromName(filename);
        return CRLF + "--" + boundary + CRLF
                + "Content-Disposition: form-data; name=\"" + paramName
                + "\"; filename=\"" + filename + "\"" + CRLF
                + "Content-Type: " + (type == null ? "application/octet-stream" : type)
                + CRLF + CRLF;
    }

    public static String footer(String boundary) {
        return CRLF + "--" + boundary + "--" + CRLF;
    }

    public static String contentType(String boundary) {
        return "multipart/form-data; boundary=" + boundary;
    }
}
