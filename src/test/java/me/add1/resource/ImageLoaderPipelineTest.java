/*
 * Drives GoodsActivity to check the picture loading path through ImageLoader and ResourceManager.
 * A goods picture is downloaded into the view and kept in the file cache. It is then shown again
 * from disk with the backend stopped and the decoded copy dropped. Two views of one picture must
 * lead to a single counted request. A failed download, seen as a ResourceManager event, must leave
 * the view's drawable as it was. Every view comes from goodsImage, which launches the activity
 * with a Goods extra and returns its goods_img view.
 */
package me.add1.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.elsavia.service.AppHost;
import com.elsavia.service.R;
import com.elsavia.service.activity.GoodsActivity;
import com.elsavia.service.common.AppUtils;
import com.elsavia.service.entity.Goods;

import backend.StoreBackend;
import lib.image.loader.core.ImageLoader;

import java.io.InputStream;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ImageLoaderPipelineTest extends AppHost {

    /**
     * The picture is passed as a path, and the cache lookups build the full URL from the same path
     * with AppUtils.buildUrl.
     */
    static ImageView goodsImage(String picture) {
        Goods goods = new Goods();
        goods.setGoodsName("矿泉水550ml");
        goods.setPicture(picture);
        Intent intent = new Intent(app(), GoodsActivity.class).putExtra("data", goods);
        return (ImageView) launch(GoodsActivity.class, intent).findViewById(R.id.goods_img);
    }

    @Test
    public void goodsPictureIsDownloadedThenTakenFromDiskCache() {
        final ImageView image = goodsImage("/files/goods/bottle.png");
        idleUntil("the goods picture", () -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(16, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        ResourceManager manager = ResourceManager.getInstance();
        Resource resource = new Resource(AppUtils.buildUrl("/files/goods/bottle.png"));
        assertNotNull(manager.getCachedFile(resource));

        // With the server gone and the decoded pictures dropped, only the file on disk can serve it.
        backend.stop();
        // Resizing the in-memory cache is expected to drop the decoded entry, and the next
        // assertion confirms this before the reload.
        manager.cache.setCacheSize(1 << 20);
        assertFalse(manager.isInResourceCache(resource));
        ImageView again = goodsImage("/files/goods/bottle.png");
        // This is asserted straight after launch, with no waiting, so the picture must come from
        // the disk cache without a network round trip.
        assertTrue(again.getDrawable() instanceof BitmapDrawable);
        // start(0) takes any free port and reloads the seed, so later tests get a working backend
        // again.
        backend = StoreBackend.start(0);
    }

    @Test
    public void twoViewsOfOnePictureShareOneDownload() throws Exception {
        byte[] png;
        // The real picture bytes are fetched first so the gated server below can answer with the
        // same picture.
        try (InputStream in = new URL(backend.url() + "/files/goods/bottle.png").openStream()) {
            png = in.readAllBytes();
        }
        CountDownLatch gate = new CountDownLatch(1);
        AtomicInteger asked = new AtomicInteger();
        System.setProperty("service.base.url", answering("image/png", png, gate, asked));
        ImageView first = goodsImage("/files/goods/bottle.png");
        ImageView second = goodsImage("/files/goods/bottle.png");
        // The gate opens only after both views have asked for the picture.
        gate.countDown();
        idleUntil("both pictures", () -> shows16(first) && shows16(second));
        // One counted request means the second view shared the first view's download.
        assertEquals(1, asked.get());
    }

    static boolean shows16(ImageView image) {
        return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 16;
    }

    @Test
    public void failedDownloadLeavesImageAsItWas() {
        final AtomicBoolean failed = new AtomicBoolean();
        Observer observer = new Observer() {
            @Override
            public void update(Observable manager, Object event) {
                ResourceManager.ResourceEvent e = (ResourceManager.ResourceEvent) event;
                // Only failure events for the missing.png path count, so events for other
                // resources don't end the wait.
                if (!e.isSucceeded() && e.getResource().getUri().getPath().endsWith("/missing.png"))
                    failed.set(true);
            }
        };
        ImageLoader.getInstance(app());
        ResourceManager.getInstance().addObserver(observer);
        try {
            ImageView image = goodsImage("/files/goods/missing.png");
            // The drawable shown before the failure is kept and compared by identity afterwards.
            Drawable before = image.getDrawable();
            assertNotNull(before);
            idleUntil("the failed download", failed::get);
            assertSame(before, image.getDrawable());
        } finally {
            // The observer is removed in finally so it does not stay on the shared manager for
            // later tests.
            ResourceManager.getInstance().deleteObserver(observer);
        }
    }
}
