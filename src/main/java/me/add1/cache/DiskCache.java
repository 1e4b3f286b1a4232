package me.add1.cache;

import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One file per Uri, named by the MD5 of the Uri, in the configured folder.
 */
public class DiskCache {
    private final File directory;

    DiskCache(File directory) {
        this.directory = directory;
    }

    public static class Builder {
        private CacheConfig config;

        public Builder setCacheConfig(CacheConfig config) {
            this.config = config;
            return this;
        }

        public DiskCache build() {
            return new DiskCache(config.directory);
        }
    }

    /**
     * Returns null when nothing is stored for the Uri.
     */
    public File getFile(Uri uri) {
        File file = fileFor(uri);
        return file.exists() ? file : null;
    }

    public boolean contains(Uri uri) {
        return fileFor(uri).exists();
    }

    /**
     * Copies the stream to a temporary file, renamed to the Uri's file only when complete. On a
     * failure the error is logged and nothing is stored.
     */
    public void put(Uri uri, InputStream in) {
        File file = fileFor(uri);
        File tmp = null;
        try {
            directory.mkdirs();
            tmp = File.createTempFile(file.getName(), ".tmp", directory);
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[8192];
                int l;
                while ((l = in.read(buffer)) != -1) {
                    out.write(buffer, 0, l);
                }
            } finally {
                out.close();
            }
            if (!tmp.renameTo(file))
                throw new IOException("cannot rename " + tmp);
        } catch (IOException e) {
            Log.e("DiskCache", "cannot store " + uri, e);
            if (tmp != null)
                tmp.delete();
        }
    }

    private File fileFor(Uri uri) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(
                    uri.toString().getBytes("UTF-8"));
            return new File(directory, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
