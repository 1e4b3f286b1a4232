/*
 * Parcelable creator for Resource: createFromParcel builds one through the Parcel constructor,
 * which reads its Uri, and newArray returns an empty array of the requested size.
 */
package me.add1.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class ResourceCreator implements Parcelable.Creator<Resource> {

    public Resource createResource(Parcel source) {
        return new Resource(source);
    }

    public Resource[] createArray(int size) {
        return new Resource[size];
    }

    @Override
    public Resource[] newArray(int size) {
        return createArray(size);
    }

    @Override
    public Resource createFromParcel(Parcel source) {
        return createResource(source);
    }
}
