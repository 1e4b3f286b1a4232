/*
 * Writes a Resource whose URL has a query string into a Parcel, rewinds it and reads it back with
 * Resource's class loader. The copy must be exactly a Resource with an equal URI.
 */
package me.add1.resource;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceParcelTest {

    @Test
    public void resourceComesBackFromParcel() {
        Resource resource = new Resource("http://127.0.0.1:8080/files/goods/bottle.png?v=2");
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(resource, 0);
        // After writing, the position sits at the end of the data, so reading needs it set back to
        // 0.
        parcel.setDataPosition(0);

        Resource copy = parcel.readParcelable(Resource.class.getClassLoader());
        parcel.recycle();

        assertEquals(Resource.class, copy.getClass());
        assertEquals(resource.getUri(), copy.getUri());
    }
}
