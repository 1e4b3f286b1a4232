/*
 * A singleton that downloads http(s) resources through the shared RequestQueue and files them into
 * a DiskCache and, if enabled, a ResourceCache. Builder.build creates the only instance, setting
 * up the cache before init so that the image encoder receives it. Each load records its request in
 * pendingRequests under the resource, so repeated loads of the same Uri share one request until
 * its callback removes the entry and notifies observers with a ResourceEvent. While a response is
 * being parsed, selectEncoder picks the storage encoder from its content type.
 */
package me.add1.resource;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

import me.add1.cache.CacheConfig;
import me.add1.cache.CacheEntry;
import me.add1.cache.DiskCache;
import me.add1.cache.ResourceCache;
import me.add1.http.ProgressCallback;
import me.add1.http.Request;
import me.add1.http.RequestQueue;

import org.apache.http.HttpEntity;

/**
 * Manages resources downloaded from http(s) URIs, storing them in a disk
 * cache and optionally a {@link ResourceCache}. Observers are notified with a
 * {@link ResourceEvent} when a request finishes.
 */
public class ResourceManager extends Observable {

    CacheConfig cacheConfig;

    Context context;

    DiskCache diskCache;

    ResourceCache cache;

    RequestQueue requestQueue;

    /**
     * Set once by Builder.build; it stays null until then, so getInstance returns null before a
     * build.
     */
    static ResourceManager instance;

    /**
     * Keyed by Resource, whose equals and hashCode go by the Uri.
     */
    Map<Resource, Request<File>> pendingRequests;

    /**
     * Keys are content-type prefixes; "*" is the fallback.
     */
    Map<String, ResourceEncoder> encoders;

    public static final class Builder {
        private int cacheSize;
        private String cacheName;
        private boolean cacheEnabled;

        public Builder enableCache() {
            cacheEnabled = true;
            return this;
        }

        public Builder setCacheSize(int size) {
            cacheSize = size;
            return this;
        }

        public Builder setCacheName(String cacheName) {
            this.cacheName = cacheName;
            return this;
        }

        public ResourceManager build(Context context) {
            // Once an instance exists, this builder's settings are ignored and the existing
            // manager is returned.
            if (instance != null) {
                return instance;
            } else {
                ResourceManager manager = new ResourceManager(context,
                        cacheName);
                if (cacheEnabled) {
                    // initCache has to run before init, because init hands cache to the image
                    // encoder; without enableCache that encoder receives null.
                    manager.initCache();
                    // A size of zero or less leaves the size that the ResourceCache builder set.
                    if (cacheSize > 0) {
                        manager.cache.setCacheSize(cacheSize);
                    }
                }
                manager.init(context);
                instance = manager;
            }
            return instance;
        }
    }

    private ResourceManager(Context context, String cacheName) {
        // The shared RequestQueue is initialised here, before init fetches its instance.
        RequestQueue.init(context);
        this.context = context;
        if (cacheName == null)
            cacheConfig = new CacheConfig.Builder().build(context);
        else
            cacheConfig = new CacheConfig.Builder().setCacheName(cacheName)
                    .build(context);

        pendingRequests = new HashMap<Resource, Request<File>>();
    }

    public static ResourceManager getInstance() {
        return instance;
    }

    private void init(Context context) {
        if (diskCache == null) {
            diskCache = new DiskCache.Builder().setCacheConfig(cacheConfig)
                    .build();
        }
        if (encoders == null) {
            encoders = new HashMap<String, ResourceEncoder>();
            // "*" serves as the fallback in selectEncoder, and "image" matches content types
            // starting with image, such as image/png.
            encoders.put("*", new FileResourceEncoder(context, diskCache));
            encoders.put("image", new BitmapResourceEncoder(context, cache));
        }
        requestQueue = RequestQueue.getInstance();
    }

    private void initCache() {
        if (cache == null) {
            cache = new ResourceCache.Builder(context).setCacheConfig(
                    cacheConfig).build();
        }
    }

    // Exposed to the package so that requests can mark the manager as changed.
    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }

    /**
     * Load resource from Uri, return the {@link Request} for it.
     *
     * @param resource
     *            resource to load
     * @throws URISyntaxException
     *             if the resource is not valid.
     */
    public Request<File> load(Resource resource) throws URISyntaxException {
        return loadWithListener(resource, null);
    }

    /**
     * Load a resource with listener. A request already pending for the
     * resource is returned instead of a new one.
     */
    public Request<File> loadWithListener(Resource resource,
            FileTarget listener) throws URISyntaxException {
        Request<File> request = null;

        // A pending request for an equal Uri is returned as it is; the new listener is not
        // attached to it.
        if (pendingRequests.containsKey(resource)) {
            request = pendingRequests.get(resource);
        } else {
            // The manager is passed twice, once as the loader that gets notified and once as the
            // manager that stores; the resource is also passed as the pending key to remove later.
            ListenedResourceRequest resourceRequest = new ListenedResourceRequest(
                    this, this, resource, listener, resource);
            // A Uri that is not http(s) has already thrown in the constructor, so nothing is
            // recorded or queued for it.
            request = resourceRequest.createRequest();

            // Recorded before queueing, so the entry exists when the completion callback removes
            // it.
            pendingRequests.put(resource, request);
            requestQueue.add(request);
        }
        return request;
    }

    /**
     * Load a resource with listener callback and progress options. For
     * detailed, see {@link DownloadCallback}
     */
    public Request<File> loadWithProgress(Resource resource,
            FileTarget fileTarget, ProgressCallback options)
            throws URISyntaxException {
        Request<File> request = null;

        // Shared in the same way as in loadWithListener: a pending request keeps its original
        // callbacks and progress options.
        if (pendingRequests.containsKey(resource)) {
            request = pendingRequests.get(resource);
        } else {
            DownloadCallback downloadCallback = new DownloadCallback(this,
                    this, resource, options, fileTarget, resource);
            request = downloadCallback.createRequest();

            pendingRequests.put(resource, request);
            requestQueue.add(request);
        }
        return request;
    }

    /**
     * Choose a proper encoder to store the resource, by the entity's content
     * type
     */
    ResourceEncoder selectEncoder(HttpEntity entity) {
        // by default
        if (entity.getContentType() == null)
            return encoders.get("*");
        String contentType = entity.getContentType().getValue();
        if (TextUtils.isEmpty(contentType))
            return encoders.get("*");

        for (Map.Entry<String, ResourceEncoder> entry : encoders.entrySet()) {
            // Only a content type beginning with "*" matches that key, so "image/jpeg" resolves to
            // the image encoder and "text/html" falls through to "*".
            if (contentType.startsWith(entry.getKey())) {
                return entry.getValue();
            }
        }
        return encoders.get("*");
    }

    /**
     * Store the resource's content to the disk cache.
     */
    public void store(Resource resource, InputStream in) {
        // Writes to the disk cache only, whatever the content type.
        diskCache.put(resource.getUri(), in);
    }

    /**
     * Test this resource is cached.
     */
    public boolean isCached(Resource resource) {
        if (resource == null || resource.getUri() == null)
            return false;

        // When a ResourceCache exists, only that cache is asked; the disk cache is checked only
        // when none was built.
        if (cache == null) {
            return diskCache.contains(resource.getUri());
        } else {
            return cache.contains(resource.getUri());
        }
    }

    public boolean isInDiskCache(Resource resource) {
        if (resource == null || resource.getUri() == null) {
            return false;
        }

        return diskCache.contains(resource.getUri());
    }

    public boolean isInResourceCache(Resource resource) {
        if (resource == null || resource.getUri() == null || cache == null)
            return false;

        return cache.containsEntry(resource.getUri());
    }

    /**
     * Return a cached file in disk cache
     */
    public File getCachedFile(Resource resource) {
        if (resource == null || resource.getUri() == null) {
            return null;
        }

        // Looks only in the disk cache, even when a ResourceCache exists.
        return diskCache.getFile(resource.getUri());
    }

    /**
     * Return the cache entry in resource cache.
     */
    public CacheEntry getCacheEntry(Resource resource) {
        // Null when caching was not enabled in the Builder.
        if (resource == null || resource.getUri() == null || cache == null) {
            return null;
        }
        return cache.getEntry(resource.getUri());
    }

    /**
     * The resouce event is passed to Observable
     *
     *
     */
    public class ResourceEvent {
        Resource resource;
        /**
         * True when the download ended through onComplete, false when it ended through onFailure.
         */
        boolean succeeded;

        public ResourceEvent(Resource resource, boolean succeeded) {
            super();
            this.resource = resource;
            this.succeeded = succeeded;
        }

        public Resource getResource() {
            return resource;
        }

        public boolean isSucceeded() {
            return succeeded;
        }

    }

}
