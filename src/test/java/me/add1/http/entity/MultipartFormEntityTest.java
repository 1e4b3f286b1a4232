/*
 * Builds a MultipartFormEntity from two text fields and one file stream. It checks that the
 * announced Content-Length matches the bytes written. It then splits the body on its boundary and
 * checks that each part carries the right value, and that the file part carries its filename and
 * an image/png type.
 */
package me.add1.http.entity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

public class MultipartFormEntityTest {

    @Test
    public void bodyParsesBackAsFormWithFieldsAndFile() throws Exception {
        // The file bytes include CR, LF, NUL and 0xFF, so only a byte-exact copy of the stream
        // passes the array comparison.
        byte[] file = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0, (byte) 0xff};
        MultipartFormEntity entity = new MultipartFormEntity(Arrays.asList(
                new BasicNameValuePair("goodsName", "矿泉水"),
                new BasicNameValuePair("price", "36")),
                new ByteArrayInputStream(file), "picture", "bottle.png", "UTF-8");
        String type = entity.getContentType().getValue();
        assertTrue(type, type.startsWith("multipart/form-data; boundary="));
        // The boundary is everything after the first '=' in the Content-Type value.
        String boundary = type.substring(type.indexOf('=') + 1);
        long length = entity.getContentLength();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        entity.writeTo(out);
        byte[] body = out.toByteArray();
        assertEquals(length, body.length);

        // A multipart body: parts between "CRLF--boundary" delimiters, closed by "--boundary--".
        String text = new String(body, StandardCharsets.ISO_8859_1);
        assertTrue(text.endsWith("\r\n--" + boundary + "--\r\n"));
        // Cutting at the closing delimiter and splitting with limit -1 keeps empty pieces. An
        // empty first piece means the body opens with a CRLF before the first delimiter.
        String[] parts = text.substring(0, text.lastIndexOf("\r\n--" + boundary + "--"))
                .split("\r\n--" + boundary + "\r\n", -1);
        assertTrue(parts[0].isEmpty());
        Map<String, String> headers = new HashMap<String, String>();
        Map<String, byte[]> values = new HashMap<String, byte[]>();
        for (int i = 1; i < parts.length; i++) {
            // Each part's headers end at its first blank line, and its value is everything after
            // those 4 bytes.
            int split = parts[i].indexOf("\r\n\r\n");
            String head = parts[i].substring(0, split);
            // The regex keeps only the name parameter's value, which then keys both maps.
            String name = head.replaceAll("(?s).*; name=\"([^\"]*)\".*", "$1");
            headers.put(name, head);
            values.put(name, parts[i].substring(split + 4).getBytes(StandardCharsets.ISO_8859_1));
        }
        assertEquals(3, values.size());
        assertEquals("矿泉水", new String(values.get("goodsName"), StandardCharsets.UTF_8));
        assertEquals("36", new String(values.get("price"), StandardCharsets.UTF_8));
        assertArrayEquals(file, values.get("picture"));
        assertTrue(headers.get("picture"), headers.get("picture").contains("filename=\"bottle.png\""));
        assertTrue(headers.get("picture"), headers.get("picture").contains("Content-Type: image/png"));
    }
}
