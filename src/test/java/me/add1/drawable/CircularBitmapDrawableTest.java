package me.add1.drawable;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CircularBitmapDrawableTest {

    @Test
    public void drawsInsideCircleAndLeavesCornersClear() {
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        CircularBitmapDrawable drawable = new CircularBitmapDrawable(
                RuntimeEnvironment.getApplication().getResources(), picture);
        int size = drawable.getIntrinsicWidth();
        drawable.setBounds(0, 0, size, size);

        Bitmap target = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(target));

        assertEquals(Color.RED, target.getPixel(size / 2, size / 2));
        assertEquals(Color.RED, target.getPixel(size / 2, 2));
        assertEquals(0, Color.alpha(target.getPixel(1, 1)));
        assertEquals(0, Color.alpha(target.getPixel(size - 2, size - 2)));
    }
}
