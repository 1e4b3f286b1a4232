/*
 * Wraps a long UTF-8 text in GzipHttpEntity and writes it out. Gunzipping the written bytes must
 * give back the same text. The entity must report gzip as its content encoding and keep the
 * wrapped entity's content type.
 */
package me.add1.http.entity;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import org.apache.http.entity.StringEntity;
import org.junit.Test;

public class GzipHttpEntityTest {

    @Test
    public void writtenBytesGunzipToWrappedBody() throws Exception {
        StringBuilder json = new StringBuilder();
        // The 200 repeated records, with non-ASCII names, give a long, repetitive, multi-byte body
        // to compress.
        for (int i = 0; i < 200; i++) {
            json.append("{\"id\":").append(i).append(",\"name\":\"桶装水\"},");
        }
        GzipHttpEntity entity = new GzipHttpEntity(new StringEntity(json.toString(), "UTF-8"));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        entity.writeTo(out);
        byte[] gunzipped = new GZIPInputStream(new ByteArrayInputStream(out.toByteArray())).readAllBytes();
        assertEquals(json.toString(), new String(gunzipped, StandardCharsets.UTF_8));
        assertEquals("gzip", entity.getContentEncoding().getValue());
        assertEquals("text/plain; charset=UTF-8", entity.getContentType().getValue());
    }
}
