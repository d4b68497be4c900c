/*
 * A Parcelable value for one image. writeToParcel and the Parcel constructor must handle the
 * fields in the same order. CREATOR is what lets a Parcel rebuild instances and typed arrays of
 * them.
 */
package com.android.launcher3.tool.filemanager.fileutils.imageviewer;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** One image of the viewer: its content URI, file path, MIME type and last-modified time. */
public class LocalImageModel implements Parcelable {
    public Uri uri;
    public String path;
    public String type;
    public long date;

    public LocalImageModel(Uri uri, String path, String type, long date) {
        this.uri = uri;
        this.path = path;
        this.type = type;
        this.date = date;
    }

    protected LocalImageModel(Parcel in) {
        // Reads uri, path, type and date in the same order writeToParcel writes them. A new field
        // must go into both at the same position. The Uri class loader is needed to unparcel the
        // Uri.
        this(in.readParcelable(Uri.class.getClassLoader()), in.readString(), in.readString(), in.readLong());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(path);
        dest.writeString(type);
        dest.writeLong(date);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Parcelable requires a public static field named CREATOR, and reading looks it up by that
     * name.
     */
    public static final Creator<LocalImageModel> CREATOR = new Creator<LocalImageModel>() {
        @Override
        public LocalImageModel createFromParcel(Parcel in) {
            return new LocalImageModel(in);
        }

        @Override
        public LocalImageModel[] newArray(int size) {
            return new LocalImageModel[size];
        }
    };
}
