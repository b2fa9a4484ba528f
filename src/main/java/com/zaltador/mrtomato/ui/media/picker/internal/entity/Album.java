/*
 * Parcelable value for one picker album. valueOf reads AlbumLoader's cursor rows, addCaptureCount
 * may raise the count afterwards, and the parcel methods write and read the four fields in the
 * same order.
 */
package com.zaltador.mrtomato.ui.media.picker.internal.entity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.zaltador.mrtomato.R;
import com.zaltador.mrtomato.ui.media.picker.internal.loader.AlbumLoader;

/**
 * One album (media store bucket) of the picker; the album with id ALBUM_ID_ALL holds all media.
 */
public class Album implements Parcelable {
    /**
     * isAll compares ids as strings, so this constant is the string form of -1.
     */
    public static final String ALBUM_ID_ALL = String.valueOf(-1);
    /**
     * getDisplayName does not use this; it shows a localized resource string.
     */
    public static final String ALBUM_NAME_ALL = "All";

    private final String id;
    private final Uri coverUri;
    private final String albumName;
    /**
     * The only mutable field, changed through addCaptureCount.
     */
    private long count;

    public Album(String id, Uri coverUri, String albumName, long count) {
        this.id = id;
        this.coverUri = coverUri;
        this.albumName = albumName;
        this.count = count;
    }

    private Album(Parcel source) {
        id = source.readString();
        // Fields are read in the order writeToParcel writes them.
        coverUri = source.readParcelable(Uri.class.getClassLoader());
        albumName = source.readString();
        count = source.readLong();
    }

    /**
     * Reads the album row at the cursor's current position, as AlbumLoader writes it.
     */
    public static Album valueOf(Cursor cursor) {
        // A null cover is never passed to Uri.parse, so coverUri is not null. A missing column
        // throws IllegalArgumentException.
        String cover = cursor.getString(cursor.getColumnIndexOrThrow(AlbumLoader.COLUMN_URI));
        return new Album(
                cursor.getString(cursor.getColumnIndexOrThrow(AlbumLoader.COLUMN_BUCKET_ID)),
                Uri.parse(cover != null ? cover : ""),
                cursor.getString(cursor.getColumnIndexOrThrow(AlbumLoader.COLUMN_BUCKET_DISPLAY_NAME)),
                cursor.getLong(cursor.getColumnIndexOrThrow(AlbumLoader.COLUMN_COUNT)));
    }

    public String getId() {
        return id;
    }

    public Uri getCoverUri() {
        return coverUri;
    }

    public long getCount() {
        return count;
    }

    /**
     * Counts one capture tile that the media loader shows in this album.
     */
    public void addCaptureCount() {
        // Example: 10 becomes 11, and an album that had 0 no longer reports isEmpty.
        count++;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getDisplayName(Context context) {
        if (isAll()) {
            // The all-media album ignores albumName and shows the resource string.
            return context.getString(R.string.ALBUM_NAME_ALL);
        }
        return albumName;
    }

    public boolean isAll() {
        return ALBUM_ID_ALL.equals(id);
    }

    public boolean isEmpty() {
        // Capture tiles count too, so an album holding only a capture tile is not empty.
        return count == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // Order: id, cover, name, count; the Parcel constructor must match it.
        dest.writeParcelable(coverUri, 0);
        dest.writeString(albumName);
        dest.writeLong(count);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
