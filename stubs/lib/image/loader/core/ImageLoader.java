// Stand-in for the image loading library, which no registry serves: loads through me.add1.resource.
package lib.image.loader.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.WeakHashMap;

import me.add1.cache.CacheEntry;
import me.add1.exception.RequestException;
import me.add1.http.Request;
import me.add1.resource.FileTarget;
import me.add1.resource.Resource;
import me.add1.resource.ResourceManager;

/**
 * Shows pictures from URLs in ImageViews: a cached picture at once, any other once downloaded.
 * Called on the main thread.
 */
public class ImageLoader {
    private static ImageLoader instance;

    private final ResourceManager manager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The URL each view was last asked to show, so a late picture for an older URL is dropped. The
     * manager runs one download per URL, and its picture goes to each view that still wants it.
     */
    private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();

    private ImageLoader(Context context) {
        manager = new ResourceManager.Builder().enableCache().build(
                context.getApplicationContext());
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null)
            instance = new ImageLoader(context);
        return instance;
    }

    /**
     * A failed download or a URL that is not http(s) leaves the view as it is.
     */
    public void display(final ImageView imageView, final String url) {
        wanted.put(imageView, url);
        if (url == null)
            return;
        final Resource resource = new Resource(url);
        if (manager.isCached(resource) && show(imageView, resource))
            return;
        try {
            manager.loadWithListener(resource, new FileTarget() {
                @Override
                public void onComplete(Request<File> request, Object result) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (Map.Entry<ImageView, String> view : wanted.entrySet())
                                if (url.equals(view.getValue()))
                                    show(view.getKey(), resource);
                        }
                    });
                }

                @Override
                public void onFailure(Request<File> request, RequestException e) {
                }
            });
        } catch (URISyntaxException e) {
            // not a URL to download
        }
    }

    private boolean show(ImageView imageView, Resource resource) {
        CacheEntry entry = manager.getCacheEntry(resource);
        if (entry == null)
            return false;
        imageView.setImageBitmap(entry.getDrawable().getBitmap());
        return true;
    }
}
