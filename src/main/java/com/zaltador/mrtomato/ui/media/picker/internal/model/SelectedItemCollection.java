package com.zaltador.mrtomato.ui.media.picker.internal.model;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.zaltador.mrtomato.ui.media.picker.internal.entity.Item;
import com.zaltador.mrtomato.ui.media.picker.internal.entity.SelectionSpec;
import com.zaltador.mrtomato.ui.media.picker.ui.widget.CheckView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The picked items in picking order, with the spec they are picked under. The collection type
 * tells whether images, videos or both are picked.
 */
public class SelectedItemCollection implements Parcelable {

    public static final int COLLECTION_UNDEFINED = 0x00;
    public static final int COLLECTION_IMAGE = 0x01;
    public static final int COLLECTION_VIDEO = 0x01 << 1;
    public static final int COLLECTION_MIXED = COLLECTION_IMAGE | COLLECTION_VIDEO;

    private final SelectionSpec specs;
    private final LinkedHashSet<Item> items;
    private int collectionType = COLLECTION_UNDEFINED;

    public SelectedItemCollection(SelectionSpec specs) {
        this.specs = specs;
        this.items = new LinkedHashSet<>();
    }

    private SelectedItemCollection(Parcel source) {
        specs = SelectionSpec.CREATOR.createFromParcel(source);
        items = new LinkedHashSet<>(source.createTypedArrayList(Item.CREATOR));
        collectionType = source.readInt();
    }

    public SelectionSpec getSpecs() {
        return specs;
    }

    public boolean add(Item item) {
        boolean added = items.add(item);
        if (added) {
            if (collectionType == COLLECTION_UNDEFINED) {
                if (item.isImage()) {
                    collectionType = COLLECTION_IMAGE;
                } else if (item.isVideo()) {
                    collectionType = COLLECTION_VIDEO;
                }
            } else if (collectionType == COLLECTION_IMAGE) {
                if (item.isVideo()) {
                    collectionType = COLLECTION_MIXED;
                }
            } else if (collectionType == COLLECTION_VIDEO) {
                if (item.isImage()) {
                    collectionType = COLLECTION_MIXED;
                }
            }
        }
        return added;
    }

    public boolean remove(Item item) {
        boolean removed = items.remove(item);
        if (removed) {
            if (items.isEmpty()) {
                collectionType = COLLECTION_UNDEFINED;
            } else if (collectionType == COLLECTION_MIXED) {
                refineCollectionType();
            }
        }
        return removed;
    }

    private void refineCollectionType() {
        boolean hasImage = false;
        boolean hasVideo = false;
        for (Item item : items) {
            if (item.isImage()) {
                hasImage = true;
            }
            if (item.isVideo()) {
                hasVideo = true;
            }
        }
        if (hasImage && hasVideo) {
            collectionType = COLLECTION_MIXED;
        } else if (hasImage) {
            collectionType = COLLECTION_IMAGE;
        } else if (hasVideo) {
            collectionType = COLLECTION_VIDEO;
        }
    }

    public List<Item> asList() {
        return new ArrayList<>(items);
    }

    /**
     * The picked items as file uris, in picking order.
     */
    public List<Uri> asListOfPaths(Context context) {
        List<Uri> uris = new ArrayList<>();
        for (Item item : items) {
            uris.add(item.getFilePathUri(context));
        }
        return uris;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public boolean isSelected(Item item) {
        return items.contains(item);
    }

    public boolean maxSelectableReached() {
        return items.size() == currentMaxSelectable();
    }

    /**
     * The overall limit when one is set, else the limit of the type picked so far.
     */
    private int currentMaxSelectable() {
        if (specs.getMaxSelectable() > 0) {
            return specs.getMaxSelectable();
        } else if (collectionType == COLLECTION_IMAGE) {
            return specs.getMaxImageSelectable();
        } else if (collectionType == COLLECTION_VIDEO) {
            return specs.getMaxVideoSelectable();
        } else {
            return specs.getMaxSelectable();
        }
    }

    public int getCollectionType() {
        return collectionType;
    }

    public int count() {
        return items.size();
    }

    /**
     * The item's 1-based place in picking order, or CheckView.UNCHECKED when it is not picked.
     */
    public int checkedNumOf(Item item) {
        int index = new ArrayList<>(items).indexOf(item);
        return index == -1 ? CheckView.UNCHECKED : index + 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        specs.writeToParcel(dest, flags);
        dest.writeTypedList(new ArrayList<>(items));
        dest.writeInt(collectionType);
    }

    public static final Creator<SelectedItemCollection> CREATOR = new Creator<SelectedItemCollection>() {
        @Override
        public SelectedItemCollection createFromParcel(Parcel source) {
            return new SelectedItemCollection(source);
        }

        @Override
        public SelectedItemCollection[] newArray(int size) {
            return new SelectedItemCollection[size];
        }
    };
}
