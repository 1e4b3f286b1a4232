/*
 * Checks under Robolectric that CircularBitmapDrawable paints a solid red square picture as a disc
 * within its bounds. The centre and the top edge's midpoint must come out red, and points near the
 * corners must stay fully transparent. This is checked with bounds at the origin and again with
 * bounds shifted by 20 pixels. A picture whose config has no alpha must still give a translucent
 * opacity.
 */
package me.add1.drawable;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CircularBitmapDrawableTest {

    @Test
    public void drawsInsideCircleInItsBoundsAndLeavesCornersClear() {
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        CircularBitmapDrawable drawable = new CircularBitmapDrawable(
                RuntimeEnvironment.getApplication().getResources(), picture);
        // The intrinsic width is used for both sides, so the bounds are square and the disc
        // touches all four edges.
        int size = drawable.getIntrinsicWidth();
        drawable.setBounds(0, 0, size, size);

        Bitmap target = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(target));

        assertEquals(Color.RED, target.getPixel(size / 2, size / 2));
        assertEquals(Color.RED, target.getPixel(size / 2, 2));
        assertEquals(0, Color.alpha(target.getPixel(1, 1)));
        assertEquals(0, Color.alpha(target.getPixel(size - 2, size - 2)));

        // bounds away from the origin
        drawable.setBounds(20, 20, 20 + size, 20 + size);
        target = Bitmap.createBitmap(size + 40, size + 40, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(target));
        // This point is 3 pixels above the bottom edge's midpoint, so it is inside the disc only
        // if drawing follows the shifted bounds.
        assertEquals(Color.RED, target.getPixel(20 + size / 2, 20 + size - 3));
        // (22, 22) is 2 pixels in from the bounds' top-left corner, which lies outside the
        // inscribed circle.
        assertEquals(0, Color.alpha(target.getPixel(22, 22)));
        // y = 10 lies above the bounds altogether, so nothing may be painted outside them.
        assertEquals(0, Color.alpha(target.getPixel(20 + size / 2, 10)));

        // a picture with no alpha still leaves the corners clear
        Bitmap opaque = Bitmap.createBitmap(10, 10, Bitmap.Config.RGB_565);
        assertEquals(PixelFormat.TRANSLUCENT, new CircularBitmapDrawable(
                RuntimeEnvironment.getApplication().getResources(), opaque).getOpacity());
    }
}
