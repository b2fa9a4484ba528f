/*
 * Feed item for a daily special: a title, description, price and list of media files on top of the
 * shared content fields, read from JSON by Gson. Equality and hashing chain through
 * BaseContentFeedItem and BaseFeedItem before comparing these five fields.
 */
package com.zaltador.mrtomato.api.dao.feed;

import com.google.gson.annotations.SerializedName;
import com.zaltador.mrtomato.api.dao.MediaFileObject;

import java.util.List;
import java.util.Objects;

public class DailySpecialFeedItem extends BaseContentFeedItem {

    @SerializedName("dailySpecialId")
    public Integer dailySpecialId;

    @SerializedName("dailySpecialTitle")
    public String dailySpecialTitle;

    @SerializedName("dailySpecialDescription")
    public String dailySpecialDescription;

    /**
     * Double.equals compares bit patterns, so in equals a price of 0.0 differs from -0.0, while
     * two NaN prices are equal.
     */
    @SerializedName("dailySpecialPrice")
    public Double dailySpecialPrice;

    /**
     * Two media lists match only when they hold equal MediaFileObject elements in the same order.
     */
    @SerializedName("dailySpecialMediaFiles")
    public List<MediaFileObject> dailySpecialMediaFiles;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof DailySpecialFeedItem)) {
            return false;
        }

        DailySpecialFeedItem ci = (DailySpecialFeedItem) o;
        return super.equals(ci) &&
                Objects.equals(dailySpecialId, ci.dailySpecialId) &&
                Objects.equals(dailySpecialTitle, ci.dailySpecialTitle) &&
                Objects.equals(dailySpecialDescription, ci.dailySpecialDescription) &&
                Objects.equals(dailySpecialPrice, ci.dailySpecialPrice) &&
                Objects.equals(dailySpecialMediaFiles, ci.dailySpecialMediaFiles);
    }

    @Override
    public int hashCode() {
        // A null price or media list leaves the hash unchanged instead of adding zero; for
        // example, dailySpecialId=9 over a content hash h gives 31*h+9.
        int hash = super.hashCode();
        if (dailySpecialId != null) {
            hash = 31 * hash + dailySpecialId.hashCode();
        }
        if (dailySpecialTitle != null) {
            hash = 31 * hash + dailySpecialTitle.hashCode();
        }
        if (dailySpecialDescription != null) {
            hash = 31 * hash + dailySpecialDescription.hashCode();
        }
        if (dailySpecialPrice != null) {
            hash = 31 * hash + dailySpecialPrice.hashCode();
        }
        if (dailySpecialMediaFiles != null) {
            hash = 31 * hash + dailySpecialMediaFiles.hashCode();
        }
        return hash;
    }
}
