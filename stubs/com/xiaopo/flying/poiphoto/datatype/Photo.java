package com.xiaopo.flying.poiphoto.datatype;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Replacement for the poiphoto library (not served by any registry reached here): one MediaStore
 * image, by file path and its added and modified times.
 */
public class Photo implements Parcelable {
    private final String path;
    private final long dataAdded;
    private final long dataModified;

    public Photo(String path, long dataAdded, long dataModified) {
        this.path = path;
        this.dataAdded = dataAdded;
        this.dataModified = dataModified;
    }

    protected Photo(Parcel in) {
        this(in.readString(), in.readLong(), in.readLong());
    }

    public String getPath() {
        return path;
    }

    public long getDataAdded() {
        return dataAdded;
    }

    public long getDataModified() {
        return dataModified;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(dataAdded);
        dest.writeLong(dataModified);
    }
}
