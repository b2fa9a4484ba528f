/*
 * Parcelable value for one picker row. valueOf reads a media store cursor row, and the constructor
 * derives the content uri from the MIME type and id. The parcel methods carry that built uri as it
 * is, instead of deriving it again. Capture tiles are told apart only by their ids. equals and
 * hashCode cover every field.
 */
package com.zaltador.mrtomato.ui.media.picker.internal.entity;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltador.mrtomato.ui.media.picker.MimeType;

import java.io.File;

/**
 * One media row of the picker: an image or video of the media store, or one of the two capture
 * tiles (photo, video) that the media loader puts first.
 */
public class Item implements Parcelable {
    /**
     * isCapturePhoto and isCaptureVideo compare with these ids.
     */
    public static final long ITEM_ID_CAPTURE_PHOTO = -1;
    public static final long ITEM_ID_CAPTURE_VIDEO = -2;
    public static final String ITEM_DISPLAY_NAME_CAPTURE = "Capture";

    private final long id;
    private final String mimeType;
    private final Uri contentUri;
    private final long size;
    private final long duration; // only for video, in ms

    private Item(long id, String mimeType, long size, long duration) {
        this.id = id;
        this.mimeType = mimeType;
        Uri baseUri;
        // mimeType must be assigned before this call, because isImage and isVideo read it.
        if (isImage()) {
            baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (isVideo()) {
            baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            // Neither image nor video, including a null MIME type, uses the generic files uri.
            baseUri = MediaStore.Files.getContentUri("external");
        }
        // Example: id 42 for an image gives the external images uri with /42 appended.
        this.contentUri = ContentUris.withAppendedId(baseUri, id);
        this.size = size;
        this.duration = duration;
    }

    private Item(Parcel source) {
        id = source.readLong();
        mimeType = source.readString();
        // The uri comes from the parcel rather than being rebuilt.
        contentUri = source.readParcelable(Uri.class.getClassLoader());
        size = source.readLong();
        duration = source.readLong();
    }

    /**
     * Reads the row at the cursor's current position; the cursor needs the _id, mime_type, _size
     * and duration columns.
     */
    public static Item valueOf(Cursor cursor) {
        // A cursor without any of these columns makes getColumnIndexOrThrow throw
        // IllegalArgumentException.
        return new Item(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)),
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)),
                cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
    }

    public long getId() {
        return id;
    }

    public String getMimeType() {
        return mimeType;
    }

    public Uri getContentUri() {
        return contentUri;
    }

    public long getSize() {
        return size;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isCapturePhoto() {
        return id == ITEM_ID_CAPTURE_PHOTO;
    }

    public boolean isCaptureVideo() {
        return id == ITEM_ID_CAPTURE_VIDEO;
    }

    public boolean isImage() {
        return MimeType.isImage(mimeType);
    }

    public boolean isGif() {
        return MimeType.isGif(mimeType);
    }

    public boolean isVideo() {
        return MimeType.isVideo(mimeType);
    }

    /**
     * The file behind the media row as a file uri; the content uri itself when the store gives no
     * file path.
     */
    @NonNull
    public Uri getFilePathUri(Context context) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(contentUri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        // A null cursor or a row without data leaves path null.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return path != null ? Uri.fromFile(new File(path)) : contentUri;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof Item)) {
            return false;
        }
        Item other = (Item) obj;
        // Two null MIME types count as equal.
        return id == other.id
                && (mimeType != null && mimeType.equals(other.mimeType) || mimeType == null && other.mimeType == null)
                && contentUri.equals(other.contentUri)
                && size == other.size
                && duration == other.duration;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + Long.valueOf(id).hashCode();
        // A null MIME type is skipped here, consistent with equals treating two nulls as equal.
        if (mimeType != null) {
            result = 31 * result + mimeType.hashCode();
        }
        result = 31 * result + contentUri.hashCode();
        result = 31 * result + Long.valueOf(size).hashCode();
        result = 31 * result + Long.valueOf(duration).hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(mimeType);
        // Order: id, type, uri, size, duration; the Parcel constructor must read them the same
        // way.
        dest.writeParcelable(contentUri, 0);
        dest.writeLong(size);
        dest.writeLong(duration);
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
