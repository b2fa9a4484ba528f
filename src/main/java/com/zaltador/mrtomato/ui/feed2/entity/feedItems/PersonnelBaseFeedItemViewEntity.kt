/*
 * Represents a feed item about a user as a view entity. It passes the base feed fields and social
 * content up to BaseContentFeedItemViewEntity and adds nullable user and role fields. The nested
 * Mapper builds it from a PersonnelBaseFeedItem, and the social content comes from
 * BaseContentFeedItemViewEntity.feedSocialContent. The title hash is computed from the user's name
 * each time it is read, so it follows any later change to the mutable name fields.
 */
package com.zaltador.mrtomato.ui.feed2.entity.feedItems

import android.text.TextUtils
import com.zaltador.mrtomato.api.dao.feed.PersonnelBaseFeedItem
import com.zaltador.mrtomato.common.BaseSimpleEntityMapper

data class PersonnelBaseFeedItemViewEntity(
        override val id: Int?,
        override val createDateTime: String?,
        override val feedItemType: String?,
        override var systemAccessLevel: Int?,

        override val feedSocialContent: FeedSocialContentViewEntity,

        var userId: Int? = null,
        var userFirstName: String? = null,
        var userLastName: String? = null,
        var userRoleName: String? = null,
        var userRoleBackgroundColor: String? = null,
        var userRoleFontColor: String? = null,
        var userImage: String? = null
) : BaseContentFeedItemViewEntity(
        id,
        createDateTime,
        feedItemType,
        systemAccessLevel,
        feedSocialContent
) {

    /**
     * Computed on each read from userFullName rather than stored. Items whose names give the same
     * string get equal values, and when both names are null or empty the value is the hash of an
     * empty string.
     */
    override val itemTitleHashCode: Int get() {
        return userFullName.hashCode()
    }

    /**
     * Joins only the non-empty name parts. "Ann" and "Lee" give "Ann Lee", "Ann" with a null last
     * name gives "Ann " with a trailing space, and a null first name with "Lee" gives "Lee".
     */
    val userFullName: String get() {
        val builder = StringBuilder()

        if (!TextUtils.isEmpty(userFirstName)) {
            builder.append(userFirstName)
            builder.append(" ")
        }

        if (!TextUtils.isEmpty(userLastName)) {
            builder.append(userLastName)
        }

        return builder.toString()
    }

    class Mapper : BaseSimpleEntityMapper<PersonnelBaseFeedItem, PersonnelBaseFeedItemViewEntity> {

        /**
         * Maps one way only, from the API item to the view entity, copying each field of the same
         * name.
         */
        override fun fromEntity(type: PersonnelBaseFeedItem): PersonnelBaseFeedItemViewEntity {
            return PersonnelBaseFeedItemViewEntity(
                    id = type.id,
                    createDateTime = type.createDateTime,
                    feedItemType = type.feedItemType,
                    systemAccessLevel = type.systemAccessLevel,

                    feedSocialContent = BaseContentFeedItemViewEntity.feedSocialContent(type),

                    userId = type.userId,
                    userFirstName = type.userFirstName,
                    userLastName = type.userLastName,
                    userRoleName = type.userRoleName,
                    userRoleBackgroundColor = type.userRoleBackgroundColor,
                    userRoleFontColor = type.userRoleFontColor,
                    userImage = type.userImage,

                    )
        }
    }
}
