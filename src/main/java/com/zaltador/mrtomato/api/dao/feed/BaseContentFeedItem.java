/*
 * Holds the fields shared by feed items that carry user content: a reaction, like and dislike
 * counts, creator details and a comment list, all filled by Gson from the SerializedName keys. Its
 * equals first defers to BaseFeedItem and then compares its own fields, and its hashCode extends
 * the base hash in the same way, so each content subclass builds equality and hashing as a chain
 * running from BaseFeedItem through this class to its own fields.
 */
package com.zaltador.mrtomato.api.dao.feed;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public class BaseContentFeedItem extends BaseFeedItem {

    /**
     * These defaults stay in place when Gson creates the object through the implicit no-argument
     * constructor and the JSON lacks the key: reaction starts as ReactionType.NONE and both counts
     * start at 0.
     */
    @SerializedName("reaction")
    public Integer reaction = ReactionType.NONE;

    @SerializedName("likes")
    public Integer likesCount = 0;

    @SerializedName("dislikes")
    public Integer dislikesCount = 0;

    @SerializedName("createdByUserFirstName")
    public String createdByUserFirstName;

    @SerializedName("createdByUserLastName")
    public String createdByUserLastName;

    @SerializedName("createdByUserImage")
    public String createdByUserImage;

    @SerializedName("createdByUserId")
    public Integer createdByUserId;

    /**
     * Compared element by element and in order under the List contract, so Comment's own equals
     * decides whether two comment lists match.
     */
    @SerializedName("feedItemComments")
    public List<Comment> comments;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof BaseContentFeedItem)) {
            return false;
        }

        BaseContentFeedItem ci = (BaseContentFeedItem) o;
        // BaseFeedItem's check runs first, so items with a different id, createDateTime or
        // feedItemType fail before any content field is compared.
        return super.equals(ci) &&
                Objects.equals(createdByUserId, ci.createdByUserId) &&
                Objects.equals(createdByUserFirstName, ci.createdByUserFirstName) &&
                Objects.equals(createdByUserLastName, ci.createdByUserLastName) &&
                Objects.equals(reaction, ci.reaction) &&
                Objects.equals(likesCount, ci.likesCount) &&
                Objects.equals(dislikesCount, ci.dislikesCount) &&
                Objects.equals(comments, ci.comments);
    }

    @Override
    public int hashCode() {
        // A null field is skipped rather than folded in as zero; for example, createdByUserId=7
        // over a base hash h gives 31*h+7 before the next field is added, and int overflow simply
        // wraps.
        int hash = super.hashCode();
        if (createdByUserId != null) {
            hash = 31 * hash + createdByUserId.hashCode();
        }
        if (createdByUserFirstName != null) {
            hash = 31 * hash + createdByUserFirstName.hashCode();
        }
        if (createdByUserLastName != null) {
            hash = 31 * hash + createdByUserLastName.hashCode();
        }
        if (reaction != null) {
            hash = 31 * hash + reaction.hashCode();
        }
        if (likesCount != null) {
            hash = 31 * hash + likesCount.hashCode();
        }
        if (dislikesCount != null) {
            hash = 31 * hash + dislikesCount.hashCode();
        }
        if (comments != null) {
            hash = 31 * hash + comments.hashCode();
        }
        return hash;
    }
}
