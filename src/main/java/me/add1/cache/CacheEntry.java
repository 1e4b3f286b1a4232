package me.add1.cache;

import android.graphics.drawable.BitmapDrawable;

/**
 * A decoded picture held in memory by the {@link ResourceCache}.
 */
public class CacheEntry {
    private final BitmapDrawable drawable;

    CacheEntry(BitmapDrawable drawable) {
        this.drawable = drawable;
    }

    public BitmapDrawable getDrawable() {
        return drawable;
    }
}
