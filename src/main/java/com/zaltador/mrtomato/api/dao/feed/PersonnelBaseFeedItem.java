/*
 * Holds a feed entry about a user that Gson fills from the JSON keys named in the SerializedName
 * annotations, and adds a display-name helper and value equality. Equality and hashing build on
 * the parent's, adding the user id, both name parts and the image, so two entries match only when
 * the parent also agrees. The three role fields take no part in either.
 */
package com.zaltador.mrtomato.api.dao.feed;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class PersonnelBaseFeedItem extends BaseContentFeedItem {

    @SerializedName("userId")
    public Integer userId;
    @SerializedName("userFirstName")
    public String userFirstName;
    @SerializedName("userLastName")
    public String userLastName;
    @SerializedName("userImage")
    public String userImage;
    @SerializedName("userRoleName")
    public String userRoleName;
    @SerializedName("userRoleBackgroundColor")
    public String userRoleBackgroundColor;
    @SerializedName("userRoleFontColor")
    public String userRoleFontColor;

    /**
     * Appends the non-empty name parts, first name then last name. TextUtils.isEmpty treats null
     * and "" alike, so when both names are missing the result is "".
     */
    public String getUserFullName() {
        StringBuilder fullNameBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(userFirstName)) {
            fullNameBuilder.append(userFirstName);
            fullNameBuilder.append(" ");
        }
        if (!TextUtils.isEmpty(userLastName)) {
            fullNameBuilder.append(userLastName);
        }
        return fullNameBuilder.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof PersonnelBaseFeedItem)) return false;
        PersonnelBaseFeedItem obj = (PersonnelBaseFeedItem) o;
        return super.equals(obj)
                && Objects.equals(this.userId, obj.userId)
                && Objects.equals(this.userFirstName, obj.userFirstName)
                && Objects.equals(this.userLastName, obj.userLastName)
                && Objects.equals(this.userImage, obj.userImage);
    }

    @Override
    public int hashCode() {
        // Starts from the parent's hash and folds in each non-null field as hash*31+field. Null
        // fields are skipped, which fits Objects.equals treating two nulls as equal.
        int hash = super.hashCode();
        if (userId != null) hash = hash * 31 + userId.hashCode();
        if (userFirstName != null) hash = hash * 31 + userFirstName.hashCode();
        if (userLastName != null) hash = hash * 31 + userLastName.hashCode();
        if (userImage != null) hash = hash * 31 + userImage.hashCode();
        return hash;
    }
}
