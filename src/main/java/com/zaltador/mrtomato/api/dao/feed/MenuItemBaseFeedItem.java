/*
 * Feed item about a menu item, adding its id, name, category id and name, descriptions and an
 * image list to the shared content fields. equals and hashCode run the inherited checks first and
 * then these fields. getImageFileName picks a displayable file name out of the image list.
 */
package com.zaltador.mrtomato.api.dao.feed;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaltador.mrtomato.api.dao.MediaFileObject;

import java.util.List;
import java.util.Objects;

public class MenuItemBaseFeedItem extends BaseContentFeedItem {

    @SerializedName("menuItemId")
    public Integer menuItemId;

    @SerializedName("menuItemName")
    public String menuItemName;

    @SerializedName("menuItemMenuCategoryName")
    public String menuItemMenuCategoryName;

    @SerializedName("menuItemMenuCategoryId")
    public Integer menuItemMenuCategoryId;

    @SerializedName("menuItemDescription")
    public String menuItemDescription;

    /**
     * Without a SerializedName annotation, Gson's default naming reads this from the JSON key
     * "description", which is separate from menuItemDescription.
     */
    public String description;

    /**
     * Kept in JSON order, which decides which image getImageFileName returns.
     */
    @SerializedName("menuItemImages")
    public List<MediaFileObject> menuItemImages;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof MenuItemBaseFeedItem)) {
            return false;
        }

        MenuItemBaseFeedItem ci = (MenuItemBaseFeedItem) o;
        return super.equals(ci) &&
                Objects.equals(menuItemId, ci.menuItemId) &&
                Objects.equals(menuItemName, ci.menuItemName) &&
                Objects.equals(menuItemMenuCategoryName, ci.menuItemMenuCategoryName) &&
                Objects.equals(menuItemMenuCategoryId, ci.menuItemMenuCategoryId) &&
                Objects.equals(menuItemDescription, ci.menuItemDescription) &&
                Objects.equals(menuItemImages, ci.menuItemImages);
    }

    @Override
    public int hashCode() {
        int hash = super.hashCode();
        if (menuItemId != null) {
            hash = 31 * hash + menuItemId.hashCode();
        }
        if (menuItemName != null) {
            hash = 31 * hash + menuItemName.hashCode();
        }
        // Mixes the category id in before the category name, the reverse of the order in equals;
        // the order only changes the hash value, not which objects are equal.
        if (menuItemMenuCategoryId != null) {
            hash = 31 * hash + menuItemMenuCategoryId.hashCode();
        }
        if (menuItemMenuCategoryName != null) {
            hash = 31 * hash + menuItemMenuCategoryName.hashCode();
        }
        if (menuItemDescription != null) {
            hash = 31 * hash + menuItemDescription.hashCode();
        }
        if (menuItemImages != null) {
            hash = 31 * hash + menuItemImages.hashCode();
        }
        return hash;
    }

    /**
     * Returns the file name of the first image whose getFileName is non-empty by TextUtils.isEmpty
     * (null or length 0), skipping earlier blank ones; it returns null when the list is null or
     * empty or every name is blank. For names "", null, "a.jpg", "b.jpg" it returns "a.jpg".
     */
    public String getImageFileName() {
        String imageFileName = null;
        if (menuItemImages != null) {
            for (MediaFileObject image : menuItemImages) {
                if (!TextUtils.isEmpty(image.getFileName())) {
                    imageFileName = image.getFileName();
                    // The break keeps the first usable name rather than the last.
                    break;
                }
            }
        }
        return imageFileName;
    }
}
