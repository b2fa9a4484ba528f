/*
 * Converts a weekly-winners feed item from the API model into a view entity that holds its scores
 * as a list of parcelable per-user entries. The outer Mapper copies the base fields and hands each
 * user score to the nested UserScoreViewEntity.Mapper, which can also map back to the API type.
 * UserScoreViewEntity writes itself to a Parcel, and CREATOR reads the fields back in the same
 * order, so the two must change together.
 */
package com.zaltador.mrtomato.ui.feed2.entity.feedItems

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.zaltador.mrtomato.api.dao.feed.BaseContentFeedItem
import com.zaltador.mrtomato.api.dao.feed.PracticeWeeklyWinnersFeedItem
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.common.BaseSimpleEntityMapper

data class PracticeWeeklyWinnersFeedItemViewEntity(
    override val id: Int?,
    override val createDateTime: String?,
    override val feedItemType: String?,
    override var systemAccessLevel: Int?,
    override val feedSocialContent: FeedSocialContentViewEntity,
    var userScores: List<UserScoreViewEntity>? = null
) : BaseContentFeedItemViewEntity(
    id,
    createDateTime,
    feedItemType,
    systemAccessLevel,
    feedSocialContent
) {
    class Mapper :
        BaseSimpleEntityMapper<PracticeWeeklyWinnersFeedItem, PracticeWeeklyWinnersFeedItemViewEntity?> {
        /**
         * A null API score list stays null rather than becoming empty, so callers must handle both
         * cases; feedSocialContent receives the item viewed as a BaseContentFeedItem.
         */
        override fun fromEntity(type: PracticeWeeklyWinnersFeedItem): PracticeWeeklyWinnersFeedItemViewEntity? {
            return PracticeWeeklyWinnersFeedItemViewEntity(type.id,
                type.createDateTime,
                type.feedItemType,
                type.systemAccessLevel,
                feedSocialContent((type as BaseContentFeedItem)),
                type.userScores?.map { u ->
                    UserScoreViewEntity.Mapper().fromEntity(u)
                })

        }
    }

    //region Parcelable
    data class UserScoreViewEntity(
        var userId: Int? = null,
        var userFirstName: String? = null,
        var userLastName: String? = null,
        var userImage: String? = null,
        var score: Int = 0
    ) : Parcelable {
        /**
         * Joins the first and last names with one space and skips any part that TextUtils.isEmpty
         * reports as null or empty; first name "Ana" with a null last name gives "Ana " with a
         * trailing space, and two empty parts give "".
         */
        fun getUserFullName(): String {
            val sb = StringBuilder()
            if (!TextUtils.isEmpty(userFirstName)) {
                sb.append(userFirstName);
                sb.append(" ");
            }
            if (!TextUtils.isEmpty(userLastName)) {
                sb.append(userLastName);
            }
            return sb.toString();
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // A null userId is written as a single 0 flag, and a present one as flag 1 followed by
            // the value, so the reader knows whether to consume a second int.
            if (userId != null) {
                parcel.writeInt(0b1)
                parcel.writeInt(userId ?: 0)
            } else parcel.writeInt(0b0)

            // These writes must stay in the same order as the arguments read in createFromParcel.
            parcel.writeString(userFirstName)
            parcel.writeString(userLastName)
            parcel.writeString(userImage)
            parcel.writeInt(score)
        }

        companion object CREATOR : Parcelable.Creator<UserScoreViewEntity?> {
            override fun createFromParcel(parcel: Parcel): UserScoreViewEntity {
                // Kotlin evaluates arguments left to right, so the flag is read first; any
                // non-zero flag means the next int is the userId.
                return UserScoreViewEntity(
                    if (parcel.readInt() != 0b0) parcel.readInt() else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<UserScoreViewEntity?> {
                return arrayOfNulls(size)
            }

        }

        class Mapper() :
            BaseEntityMapper<PracticeWeeklyWinnersFeedItem.UserScore, UserScoreViewEntity> {
            /**
             * Builds a new UserScore field by field, the reverse of fromEntity, so a value mapped
             * out and back keeps all five fields.
             */
            override fun toEntity(type: UserScoreViewEntity): PracticeWeeklyWinnersFeedItem.UserScore {
                val entity = PracticeWeeklyWinnersFeedItem.UserScore()
                entity.userId = type.userId
                entity.userFirstName = type.userFirstName
                entity.userLastName = type.userLastName
                entity.userImage = type.userImage
                entity.score = type.score
                return entity
            }

            override fun fromEntity(entity: PracticeWeeklyWinnersFeedItem.UserScore): UserScoreViewEntity {
                return UserScoreViewEntity(
                    entity.userId,
                    entity.userFirstName,
                    entity.userLastName,
                    entity.userImage,
                    entity.score
                )
            }
        }
    }
}
