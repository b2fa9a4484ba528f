/*
 * Feed item type for a manager's news post, whose fields Gson fills by their serialized names on
 * top of those of BaseContentFeedItem. equals and hashCode extend the parent's versions with the
 * six post fields, so two items compare equal only when the parent's equals agrees and each of
 * these fields matches.
 */
package com.zaltador.mrtomato.api.dao.feed;

import com.google.gson.annotations.SerializedName;
import com.zaltador.mrtomato.api.dao.MediaFileObject;
import com.zaltador.mrtomato.api.dao.RestaurantSimple;
import com.zaltador.mrtomato.api.dao.permissions.Role;

import java.util.List;
import java.util.Objects;

/**
 * A news post written by a manager, shown to the restaurants and roles it names.
 */
public class CustomNewsFeedItem extends BaseContentFeedItem {

    @SerializedName("title")
    public String title;

    @SerializedName("text")
    public String text;

    @SerializedName("image")
    public String image;

    @SerializedName("mediaFiles")
    public List<MediaFileObject> mediaFiles;

    @SerializedName("restaurants")
    public List<RestaurantSimple> restaurants;

    @SerializedName("roles")
    public List<Role> roles;

    /**
     * Objects.equals treats two nulls as equal, and the lists compare element by element in order.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof CustomNewsFeedItem)) {
            return false;
        }

        CustomNewsFeedItem ci = (CustomNewsFeedItem) o;
        return super.equals(ci) &&
                Objects.equals(title, ci.title) &&
                Objects.equals(text, ci.text) &&
                Objects.equals(image, ci.image) &&
                Objects.equals(mediaFiles, ci.mediaFiles) &&
                Objects.equals(restaurants, ci.restaurants) &&
                Objects.equals(roles, ci.roles);
    }

    @Override
    public int hashCode() {
        // Folding super.hashCode in with factor 31 keeps equal objects at equal hashes; with all
        // six fields null, Objects.hash contributes 31^6 = 887503681.
        return 31 * super.hashCode() + Objects.hash(title, text, image, mediaFiles, restaurants, roles);
    }
}
