/*
 * Feed reminder entry that carries one numeric type read by Gson, and its equality and hashing
 * depend on that type alone.
 */
package com.zaltador.mrtomato.api.dao.feed;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class PracticeReminderFeedItem extends BaseFeedItem {

    @SerializedName("type")
    public Integer type;

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof PracticeReminderFeedItem)) return false;
        PracticeReminderFeedItem obj = (PracticeReminderFeedItem) o;
        return Objects.equals(this.type, obj.type);
    }

    @Override
    public int hashCode() {
        // Starts at 1, so a null type hashes to 1, and type 2 gives 1*31+2=33.
        int hash = 1;
        if (type != null) hash = hash * 31 + type.hashCode();
        return hash;
    }
}
