/*
 * Feed entry about a wine item, filled by Gson, with the item's id, name, type, category,
 * description and attached media files. getImageFileName picks one file name from the media list
 * for display. Equality and hashing build on the parent's with every wine-item field, including
 * the media list. The list comparison relies on MediaFileObject's own equals and hashCode.
 */
package com.zaltador.mrtomato.api.dao.feed;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaltador.mrtomato.api.dao.MediaFileObject;

import java.util.List;
import java.util.Objects;

public class WineItemBaseFeedItem extends BaseContentFeedItem {

    /**
     * Has no SerializedName, so Gson maps it to a JSON key named description. It takes no part in
     * equality or hashing.
     */
    public String description;

    @SerializedName("wineItemId")
    public Integer wineItemId;
    @SerializedName("wineItemName")
    public String wineItemName;
    @SerializedName("alcoholicItemType")
    public Integer alcoholicItemType;
    @SerializedName("wineItemWineCategoryName")
    public String wineItemWineCategoryName;
    @SerializedName("wineItemWineCategoryId")
    public Integer wineItemWineCategoryId;
    @SerializedName("wineItemDescription")
    public String wineItemDescription;
    @SerializedName("wineItemMediaFiles")
    public List<MediaFileObject> wineItemMediaFiles;

    /**
     * Walks the media list in order and returns the first non-empty file name. A null list returns
     * null, and so does a list whose names are all null or empty. For names "", "a.jpg" and
     * "b.jpg" it returns "a.jpg".
     */
    public String getImageFileName() {
        String imageFileName = null;
        if (wineItemMediaFiles == null) return null;
        for (MediaFileObject mediaFile : wineItemMediaFiles) {
            if (!TextUtils.isEmpty(mediaFile.getFileName())) {
                imageFileName = mediaFile.getFileName();
                break;
            }
        }
        return imageFileName;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof WineItemBaseFeedItem)) return false;
        WineItemBaseFeedItem obj = (WineItemBaseFeedItem) o;
        return super.equals(obj)
                && Objects.equals(this.wineItemId, obj.wineItemId)
                && Objects.equals(this.wineItemName, obj.wineItemName)
                && Objects.equals(this.alcoholicItemType, obj.alcoholicItemType)
                && Objects.equals(this.wineItemWineCategoryName, obj.wineItemWineCategoryName)
                && Objects.equals(this.wineItemWineCategoryId, obj.wineItemWineCategoryId)
                && Objects.equals(this.wineItemDescription, obj.wineItemDescription)
                && Objects.equals(this.wineItemMediaFiles, obj.wineItemMediaFiles);
    }

    @Override
    public int hashCode() {
        // Hashes the category id before the category name, the reverse of the equals order. The
        // order changes only the number produced, not its agreement with equals.
        int hash = super.hashCode();
        if (wineItemId != null) hash = hash * 31 + wineItemId.hashCode();
        if (wineItemName != null) hash = hash * 31 + wineItemName.hashCode();
        if (alcoholicItemType != null) hash = hash * 31 + alcoholicItemType.hashCode();
        if (wineItemWineCategoryId != null) hash = hash * 31 + wineItemWineCategoryId.hashCode();
        if (wineItemWineCategoryName != null) hash = hash * 31 + wineItemWineCategoryName.hashCode();
        if (wineItemDescription != null) hash = hash * 31 + wineItemDescription.hashCode();
        if (wineItemMediaFiles != null) hash = hash * 31 + wineItemMediaFiles.hashCode();
        return hash;
    }
}
