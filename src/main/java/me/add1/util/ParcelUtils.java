package me.add1.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes a Parcelable with its class name, so it reads back as the same class. Null is allowed.
 */
public class ParcelUtils {

    public static void write(Parcel dest, Parcelable value) {
        dest.writeParcelable(value, 0);
    }

    public static <T extends Parcelable> T read(Parcel source, Class<T> type) {
        return type.cast(source.readParcelable(type.getClassLoader()));
    }
}
