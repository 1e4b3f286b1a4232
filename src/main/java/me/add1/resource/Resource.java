package me.add1.resource;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import me.add1.util.ParcelUtils;

public class Resource implements Parcelable {

    protected Uri uri;

    public static final Parcelable.Creator<Resource> CREATOR = new ResourceCreator();

    public Resource() {
        super();
    }

    public Resource(Uri uri) {
        super();
        this.uri = uri;
    }

    /**
     * Reads the Uri in the same form writeToParcel writes it. The two must stay in step.
     */
    public Resource(Parcel source) {
        this(ParcelUtils.read(source, Uri.class));
    }

    public Resource(String uri) {
        this(Uri.parse(uri));
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * Compares by Uri. A null argument, or a null Uri on the argument when this one is set, gives
     * false; two null Uris give true.
     */
    public boolean equalsResource(Resource resource) {
        if (resource == null) {
            return false;
        }
        if (resource.getUri() == null) {
            return getUri() == null;
        }
        return resource.getUri().equals(getUri());
    }

    /**
     * Resources with the same Uri are equal, so the manager finds a pending request by its Uri.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Resource && equalsResource((Resource) o);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.write(dest, uri);
    }
}
