package me.add1.cache;

import android.content.Context;

import java.io.File;

/**
 * Where the caches keep their files: a folder named after the cache inside the app's cache
 * folder.
 */
public class CacheConfig {
    final File directory;

    CacheConfig(File directory) {
        this.directory = directory;
    }

    public static class Builder {
        private String cacheName = "resource";

        public Builder setCacheName(String cacheName) {
            this.cacheName = cacheName;
            return this;
        }

        public CacheConfig build(Context context) {
            return new CacheConfig(new File(context.getCacheDir(), cacheName));
        }
    }
}
