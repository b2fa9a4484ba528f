/*
 * Root of the feed item types: holds the identity fields id, createDateTime and feedItemType that
 * Gson fills, and defines equality and hashing on just those three, which every subclass's equals
 * and hashCode extend through super.
 */
package com.zaltador.mrtomato.api.dao.feed;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public abstract class BaseFeedItem {

    /**
     * Same text as the SerializedName of feedItemType, so code reading the raw JSON type field can
     * use this constant instead of a literal.
     */
    public static final String KEY_FEED_ITEM_TYPE = "feedItemType";

    @SerializedName("id")
    public Integer id;

    @SerializedName("systemAccessLevel")
    public Integer systemAccessLevel = null;

    @SerializedName("createDateTime")
    public String createDateTime;

    @SerializedName("feedItemType")
    public String feedItemType;

    /**
     * Computes the same value as this class's hashCode from id, createDateTime and feedItemType
     * alone; no subclass here overrides it, so it stays fixed while reactions, counts or comments
     * change. With id=5 and both strings null it gives 31*17+5 = 532.
     */
    public int getKey() {
        int hash = 17;
        if (id != null) {
            hash = 31 * hash + id.hashCode();
        }
        if (createDateTime != null) {
            hash = 31 * hash + createDateTime.hashCode();
        }
        if (feedItemType != null) {
            hash = 31 * hash + feedItemType.hashCode();
        }
        return hash;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof BaseFeedItem)) {
            return false;
        }

        BaseFeedItem km = (BaseFeedItem) o;
        return Objects.equals(id, km.id) &&
                Objects.equals(createDateTime, km.createDateTime) &&
                Objects.equals(feedItemType, km.feedItemType);
    }

    @Override
    public int hashCode() {
        // Seed 17 and multiplier 31; each non-null field folds in as 31*hash plus that field's
        // hash, in the same field order that equals compares.
        int hash = 17;
        if (id != null) {
            hash = 31 * hash + id.hashCode();
        }
        if (createDateTime != null) {
            hash = 31 * hash + createDateTime.hashCode();
        }
        if (feedItemType != null) {
            hash = 31 * hash + feedItemType.hashCode();
        }
        return hash;
    }
}
