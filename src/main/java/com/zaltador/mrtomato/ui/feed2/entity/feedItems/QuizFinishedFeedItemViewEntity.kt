/*
 * Holds a finished-quiz feed entry for display and builds it from the API's QuizFinishedFeedItem.
 * The nested Mapper copies each field one-to-one and builds the shared social content through the
 * base class helper. getCategoryName then picks one display label from four optional name fields.
 */
package com.zaltador.mrtomato.ui.feed2.entity.feedItems

import android.text.TextUtils
import com.zaltador.mrtomato.api.dao.feed.QuizFinishedFeedItem
import com.zaltador.mrtomato.common.BaseSimpleEntityMapper

/**
 * The first five parameters are passed up to BaseContentFeedItemViewEntity. Every quiz field
 * defaults to null, so a caller may leave any of them out.
 */
data class QuizFinishedFeedItemViewEntity(
    override val id: Int?,
    override val createDateTime: String?,
    override val feedItemType: String?,
    override var systemAccessLevel: Int?,
    override val feedSocialContent: FeedSocialContentViewEntity,

    var quizMode: Int? = null,
    var quizType: Int? = null,
    var menuCategoryName: String? = null,
    var customCategoryName: String? = null,
    var standardCategoryName: String? = null,
    var certificationName: String? = null,
    var number: Int? = null,
    var userRoleName: String? = null,
    var userRoleBackgroundColor: String? = null,
    var userRoleFontColor: String? = null
) : BaseContentFeedItemViewEntity(id, createDateTime, feedItemType, systemAccessLevel, feedSocialContent) {

    class Mapper : BaseSimpleEntityMapper<QuizFinishedFeedItem, QuizFinishedFeedItemViewEntity> {
        override fun fromEntity(type: QuizFinishedFeedItem): QuizFinishedFeedItemViewEntity {
            // Inside with, the bare names read the source item's properties. The this passed to
            // feedSocialContent is that source item, not the view entity being built.
            return with(type) {
                QuizFinishedFeedItemViewEntity(
                    id = id,
                    systemAccessLevel = systemAccessLevel,
                    feedItemType = feedItemType,
                    createDateTime = createDateTime,
                    feedSocialContent = BaseContentFeedItemViewEntity.feedSocialContent(this),
                    quizMode = quizMode,
                    quizType = quizType,
                    menuCategoryName = menuCategoryName,
                    customCategoryName = customCategoryName,
                    standardCategoryName = standardCategoryName,
                    certificationName = certificationName,
                    number = number,
                    userRoleName = userRoleName,
                    userRoleBackgroundColor = userRoleBackgroundColor,
                    userRoleFontColor = userRoleFontColor
                )
            }
        }
    }

    /** First non-empty of the menu, custom, standard category or certification name. */
    fun getCategoryName(): String? {
        // Branch order sets the priority. With menuCategoryName "" and customCategoryName "Pasta",
        // the first branch fails on the empty check, so "Pasta" is returned even if
        // standardCategoryName is also set. Null comes back only when all four names are null or
        // empty.
        when {
            menuCategoryName != null && !TextUtils.isEmpty(menuCategoryName) -> return menuCategoryName
            customCategoryName != null && !TextUtils.isEmpty(customCategoryName) -> return customCategoryName
            standardCategoryName != null && !TextUtils.isEmpty(standardCategoryName) -> return standardCategoryName
            certificationName != null && !TextUtils.isEmpty(certificationName) -> return certificationName
            else -> return null
        }
    }
}
