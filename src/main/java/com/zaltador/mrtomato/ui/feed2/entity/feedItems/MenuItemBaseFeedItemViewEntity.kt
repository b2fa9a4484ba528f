/*
 * Holds a menu-item feed entry for display and builds it from the API's MenuItemBaseFeedItem
 * through the nested Mapper. The mapper copies the shared feed fields and the menu-item fields,
 * runs each image through MediaObject.mapper, and builds the social content with
 * BaseContentFeedItemViewEntity.feedSocialContent. The mapped image list then serves as the
 * entry's media, the item name drives the title hash, and imageFileName picks one file name from
 * those images.
 */
package com.zaltador.mrtomato.ui.feed2.entity.feedItems

import android.text.TextUtils
import com.zaltador.mrtomato.api.dao.feed.MenuItemBaseFeedItem
import com.zaltador.mrtomato.common.BaseSimpleEntityMapper
import com.zaltador.mrtomato.media.MediaObject

data class MenuItemBaseFeedItemViewEntity(
        override val id: Int?,
        override val createDateTime: String?,
        override val feedItemType: String?,
        override var systemAccessLevel: Int?,
        override val feedSocialContent: FeedSocialContentViewEntity,
        var menuItemId: Int? = null,
        var menuItemName: String? = null,
        var menuItemMenuCategoryId: Int? = null,
        var menuItemMenuCategoryName: String? = null,
        var menuItemDescription: String? = null,
        var menuItemImages: List<MediaObject>? = null,
        var description: String? = null
) : BaseContentFeedItemViewEntity(id, createDateTime, feedItemType, systemAccessLevel, feedSocialContent) {
    class Mapper : BaseSimpleEntityMapper<MenuItemBaseFeedItem, MenuItemBaseFeedItemViewEntity> {
        override fun fromEntity(type: MenuItemBaseFeedItem): MenuItemBaseFeedItemViewEntity {
            // The description field is set to null here whatever the source item holds.
            return MenuItemBaseFeedItemViewEntity(
                    id = type.id,
                    createDateTime = type.createDateTime,
                    feedItemType = type.feedItemType,
                    systemAccessLevel = type.systemAccessLevel,
                    feedSocialContent = BaseContentFeedItemViewEntity.feedSocialContent(type),
                    menuItemId = type.menuItemId,
                    menuItemName = type.menuItemName,
                    menuItemMenuCategoryId = type.menuItemMenuCategoryId,
                    menuItemMenuCategoryName = type.menuItemMenuCategoryName,
                    menuItemDescription = type.menuItemDescription,
                    menuItemImages = type.menuItemImages?.map { MediaObject.mapper.fromEntity(it) },
                    description = null
            )
        }
    }

    /**
     * Exposes the menu item images as they are, so this is null when the item has no images.
     */
    override val media: List<MediaObject>?
        get() = menuItemImages

    override val itemTitleHashCode: Int
        get() {
            // A null name gives 0, so all nameless items share that title hash.
            return menuItemName?.hashCode() ?: 0
        }

    // File name of the first image that has a non-empty one
    val imageFileName: String?
        get() {
            var result: String? = null
            // A null or empty menuItemImages list
            // yields null.
            for (image in menuItemImages ?: return null) {
                // Takes the second component of the MediaObject as the file name.
                val (_, fileName) = image
                // TextUtils.isEmpty treats null and "" alike, so for names null, "", "a.jpg" the
                // loop skips two and picks "a.jpg".
                if (!TextUtils.isEmpty(fileName)) {
                    result = fileName
                    break
                }
            }
            // Stays null when no image has a non-empty file name.
            return result
        }
}
