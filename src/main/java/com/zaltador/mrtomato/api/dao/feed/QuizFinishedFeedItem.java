/*
 * Feed entry for a finished quiz, read by Gson, that carries mode, type, four alternative category
 * names, a number and role display fields. getCategoryName picks one label from the four category
 * fields by a fixed priority. Equality and hashing build on the parent's with mode, type, the four
 * category names and the number. The role fields take no part, so entries that differ only in role
 * styling compare equal.
 */
package com.zaltador.mrtomato.api.dao.feed;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class QuizFinishedFeedItem extends BaseContentFeedItem {

    @SerializedName("quizMode")
    public Integer quizMode;
    @SerializedName("quizType")
    public Integer quizType;
    @SerializedName("menuCategoryName")
    public String menuCategoryName;
    @SerializedName("customCategoryName")
    public String customCategoryName;
    @SerializedName("standardCategoryName")
    public String standardCategoryName;
    @SerializedName("certificationName")
    public String certificationName;
    @SerializedName("number")
    public Integer number;
    @SerializedName("userRoleName")
    public String userRoleName;
    @SerializedName("userRoleBackgroundColor")
    public String userRoleBackgroundColor;
    @SerializedName("userRoleFontColor")
    public String userRoleFontColor;

    /**
     * Returns the first non-empty name in the order menu, custom, standard, certification. It
     * returns null when all four are null or empty. With menu "" and custom "Reds" it returns
     * "Reds", even when the later fields are set.
     */
    public String getCategoryName() {
        if (menuCategoryName != null && !TextUtils.isEmpty(menuCategoryName)) {
            return menuCategoryName;
        } else if (customCategoryName != null && !TextUtils.isEmpty(customCategoryName)) {
            return customCategoryName;
        } else if (standardCategoryName != null && !TextUtils.isEmpty(standardCategoryName)) {
            return standardCategoryName;
        } else if (certificationName != null && !TextUtils.isEmpty(certificationName)) {
            return certificationName;
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof QuizFinishedFeedItem)) return false;
        QuizFinishedFeedItem obj = (QuizFinishedFeedItem) o;
        return super.equals(obj)
                && Objects.equals(this.quizMode, obj.quizMode)
                && Objects.equals(this.quizType, obj.quizType)
                && Objects.equals(this.menuCategoryName, obj.menuCategoryName)
                && Objects.equals(this.customCategoryName, obj.customCategoryName)
                && Objects.equals(this.standardCategoryName, obj.standardCategoryName)
                && Objects.equals(this.certificationName, obj.certificationName)
                && Objects.equals(this.number, obj.number);
    }

    @Override
    public int hashCode() {
        // Starts from the parent's hash and adds each non-null field in the same order the equals
        // check uses. Nulls are skipped, so an absent field leaves the value unchanged.
        int hash = super.hashCode();
        if (quizMode != null) hash = hash * 31 + quizMode.hashCode();
        if (quizType != null) hash = hash * 31 + quizType.hashCode();
        if (menuCategoryName != null) hash = hash * 31 + menuCategoryName.hashCode();
        if (customCategoryName != null) hash = hash * 31 + customCategoryName.hashCode();
        if (standardCategoryName != null) hash = hash * 31 + standardCategoryName.hashCode();
        if (certificationName != null) hash = hash * 31 + certificationName.hashCode();
        if (number != null) hash = hash * 31 + number.hashCode();
        return hash;
    }
}
