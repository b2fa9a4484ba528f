/*
 * Feed entry that lists users with their scores, which Gson reads into a list of nested UserScore
 * objects. Two entries are equal when their score lists are equal. Under the List contract that
 * means the same length with equal elements in the same order, so each UserScore's own equals
 * decides whether two elements match.
 */
package com.zaltador.mrtomato.api.dao.feed;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public class PracticeWeeklyWinnersFeedItem extends BaseContentFeedItem {

    @SerializedName("userScores")
    public List<UserScore> userScores;

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof PracticeWeeklyWinnersFeedItem)) return false;
        PracticeWeeklyWinnersFeedItem obj = (PracticeWeeklyWinnersFeedItem) o;
        return Objects.equals(this.userScores, obj.userScores);
    }

    @Override
    public int hashCode() {
        // A null list leaves the seed at 17. Otherwise the list's hash, which is built from each
        // UserScore hash, is folded in once.
        int hash = 17;
        if (userScores != null) hash = hash * 31 + userScores.hashCode();
        return hash;
    }

    /**
     * One user's row in the winners list, holding id, name parts, image and score, and compared on
     * all five fields.
     */
    public static class UserScore {
        @SerializedName("userId")
        public Integer userId;
        @SerializedName("userFirstName")
        public String userFirstName;
        @SerializedName("userLastName")
        public String userLastName;
        @SerializedName("userImage")
        public String userImage;
        @SerializedName("score")
        public Integer score;

        /**
         * Builds "first last" from whichever name parts are non-empty. TextUtils.isEmpty skips
         * both null and "".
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
            if (!(o instanceof UserScore)) return false;
            UserScore obj = (UserScore) o;
            return Objects.equals(this.userId, obj.userId)
                    && Objects.equals(this.userFirstName, obj.userFirstName)
                    && Objects.equals(this.userLastName, obj.userLastName)
                    && Objects.equals(this.userImage, obj.userImage)
                    && Objects.equals(this.score, obj.score);
        }

        @Override
        public int hashCode() {
            // Folds in each non-null field in declaration order as hash*31+value. With userId 5,
            // score 10 and the other fields null, 17*31+5=532, then 532*31+10=16502.
            int hash = 17;
            if (userId != null) hash = hash * 31 + userId.hashCode();
            if (userFirstName != null) hash = hash * 31 + userFirstName.hashCode();
            if (userLastName != null) hash = hash * 31 + userLastName.hashCode();
            if (userImage != null) hash = hash * 31 + userImage.hashCode();
            if (score != null) hash = hash * 31 + score.hashCode();
            return hash;
        }
    }
}
