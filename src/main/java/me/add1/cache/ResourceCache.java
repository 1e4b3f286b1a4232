package me.add1.cache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import java.io.File;
import java.io.InputStream;

/**
 * Pictures: the files in a {@link DiskCache} sharing the same configuration, and the decoded
 * pictures in memory, the least recently used dropped once they pass the cache size in bytes.
 */
public class ResourceCache {
    private final Resources resources;
    private final DiskCache diskCache;
    private LruCache<Uri, CacheEntry> entries;

    ResourceCache(Resources resources, DiskCache diskCache) {
        this.resources = resources;
        this.diskCache = diskCache;
        // An eighth of the heap by default.
        setCacheSize((int) Math.min(Runtime.getRuntime().maxMemory() / 8,
                Integer.MAX_VALUE));
    }

    public static class Builder {
        private Context context;
        private CacheConfig config;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCacheConfig(CacheConfig config) {
            this.config = config;
            return this;
        }

        public ResourceCache build() {
            return new ResourceCache(context.getResources(),
                    new DiskCache.Builder().setCacheConfig(config).build());
        }
    }

    /**
     * Replaces the memory part with an empty one of this many bytes.
     */
    public void setCacheSize(int size) {
        entries = new LruCache<Uri, CacheEntry>(size) {
            @Override
            protected int sizeOf(Uri key, CacheEntry value) {
                Bitmap bitmap = value.getDrawable().getBitmap();
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    public File getFile(Uri uri) {
        return diskCache.getFile(uri);
    }

    /**
     * Stores the stream on disk, then decodes it into memory.
     */
    public void put(Uri uri, InputStream in) {
        diskCache.put(uri, in);
        getEntry(uri);
    }

    /**
     * True when the picture is in memory or on disk.
     */
    public boolean contains(Uri uri) {
        return containsEntry(uri) || diskCache.contains(uri);
    }

    /**
     * True when the decoded picture is in memory.
     */
    public boolean containsEntry(Uri uri) {
        return entries.get(uri) != null;
    }

    /**
     * The decoded picture, decoded from its file when not in memory. Null when there is no file
     * or it is not a picture.
     */
    public CacheEntry getEntry(Uri uri) {
        CacheEntry entry = entries.get(uri);
        if (entry == null) {
            File file = diskCache.getFile(uri);
            Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getPath());
            if (bitmap != null) {
                entry = new CacheEntry(new BitmapDrawable(resources, bitmap));
                entries.put(uri, entry);
            }
        }
        return entry;
    }
}
