/*
 * Abstract base for feed items about a menu category, adding its id, name, image and a description
 * to the shared content fields. equals and hashCode extend the content-level ones with the id,
 * name and image.
 */
package com.zaltador.mrtomato.api.dao.feed;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Being abstract, it cannot be instantiated by Gson directly, so JSON has to be read into a
 * concrete subclass.
 */
public abstract class MenuCategoryBaseFeedItem extends BaseContentFeedItem {

    @SerializedName("menuCategoryId")
    public Integer menuCategoryId;

    @SerializedName("menuCategoryName")
    public String menuCategoryName;

    @SerializedName("menuCategoryImage")
    public String menuCategoryImage;

    /**
     * Without a SerializedName annotation, Gson's default naming reads this from the JSON key
     * "description".
     */
    public String description;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof MenuCategoryBaseFeedItem)) {
            return false;
        }

        MenuCategoryBaseFeedItem ci = (MenuCategoryBaseFeedItem) o;
        return super.equals(ci) &&
                Objects.equals(menuCategoryId, ci.menuCategoryId) &&
                Objects.equals(menuCategoryName, ci.menuCategoryName) &&
                Objects.equals(menuCategoryImage, ci.menuCategoryImage);
    }

    @Override
    public int hashCode() {
        // Each non-null category field folds in as 31*hash plus its hash, starting from the
        // content-level value.
        int hash = super.hashCode();
        if (menuCategoryId != null) {
            hash = 31 * hash + menuCategoryId.hashCode();
        }
        if (menuCategoryName != null) {
            hash = 31 * hash + menuCategoryName.hashCode();
        }
        if (menuCategoryImage != null) {
            hash = 31 * hash + menuCategoryImage.hashCode();
        }
        return hash;
    }
}
