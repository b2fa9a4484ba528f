/*
 * A view model for one custom news feed item. The nested Mapper builds it from the API item, and
 * Android passes it between components as a Parcelable through writeToParcel and CREATOR. The
 * writer and the reader must handle the same fields in the same order, because the parcel holds no
 * field names. A nullable Int or list goes in behind a presence marker, and each list also carries
 * its size before its elements.
 */
package com.zaltador.mrtomato.ui.feed2.entity.feedItems

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import com.zaltador.mrtomato.api.dao.feed.CustomNewsFeedItem
import com.zaltador.mrtomato.common.BaseSimpleEntityMapper
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.common.entity.RestaurantSimpleViewEntity
import com.zaltador.mrtomato.ui.common.entity.RoleViewEntity

data class CustomNewsFeedItemViewEntity(
    override val id: Int?,
    override val createDateTime: String?,
    override val feedItemType: String?,
    override var systemAccessLevel: Int?,
    override val feedSocialContent: FeedSocialContentViewEntity,

    var title: String? = null,
    var text: String? = null,
    var image: String? = null,
    var mediaFiles: List<MediaObject>? = null,

    var restaurants: List<RestaurantSimpleViewEntity>? = null,
    var roles: List<RoleViewEntity>? = null

    ) : BaseContentFeedItemViewEntity(id, createDateTime, feedItemType, systemAccessLevel, feedSocialContent), Parcelable {

    /**
     * A null list counts as size 0, so this is true only with two or more restaurants; the elvis
     * operator binds tighter than the comparison.
     */
    fun isForMultipleRestaurants() =
        restaurants?.size?:0 > 1

    /**
     * A new list is built on every access, so callers get an empty list, never null, when
     * mediaFiles is null.
     */
    override val media: List<MediaObject> get() =
        mutableListOf<MediaObject>().apply {
            mediaFiles?.let { addAll(it) }
        }

    /**
     * Kotlin's nullable hashCode returns 0 for a null title.
     */
    override val itemTitleHashCode get() = title.hashCode()

    override fun describeContents() = 0

    // Nullable values are preceded by a presence marker: 1 if present, 0 if null.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        id?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        }?: run {
            parcel.writeInt(0)
        }
        // Parcel strings can hold null by themselves, so strings need no presence marker.
        parcel.writeString(createDateTime)
        parcel.writeString(feedItemType)
        systemAccessLevel?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        }?:run { parcel.writeInt(0) }
        // This value is never null, so it is written with no marker; createFromParcel reads it
        // back at this same position.
        feedSocialContent.writeToParcel(parcel, 0)
        parcel.writeString(title)
        parcel.writeString(text)
        parcel.writeString(image)
        mediaFiles?.let{
            parcel.writeInt(1)
            // The size lets the reader know how many elements follow. An empty list writes 1 then
            // 0 and reads back as an empty list, while null writes only 0 and reads back as null.
            parcel.writeInt(it.size)
            it.forEach { media ->
                media.writeToParcel(parcel, 0)
            }
        } ?:run{ parcel.writeInt(0) }
        restaurants?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { restaurant ->
                restaurant.writeToParcel(parcel, 0)
            }
        } ?: run { parcel.writeInt(0) }

        roles?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { role ->
                role.writeToParcel(parcel, 0)
            }
        } ?: run { parcel.writeInt(0) }
    }

    companion object CREATOR : Parcelable.Creator<CustomNewsFeedItemViewEntity> {
        override fun createFromParcel(parcel: Parcel): CustomNewsFeedItemViewEntity {
            // The marker is read first, and the value is read only when the marker is nonzero,
            // matching the two-Int or one-Int layout from writeToParcel.
            val id = if (parcel.readInt() == 0) null else parcel.readInt()
            val createDateTime = parcel.readString()
            val feedItemType = parcel.readString()
            val systemAccessLevel = if (parcel.readInt() == 0) null else parcel.readInt()
            // Uses the creator that kotlinx.parcelize provides for this type.
            val feedSocialContent = parcelableCreator<FeedSocialContentViewEntity>().createFromParcel(parcel)
            val title = parcel.readString()
            val text = parcel.readString()
            val image = parcel.readString()
            // For two media files the parcel holds 1, 2, then both objects; this branch reads the
            // count and then calls the element creator that many times.
            val mediaFiles = if(parcel.readInt() == 0){ null }else {
                    val medianum= parcel.readInt()
                    val array = ArrayList<MediaObject>(medianum)
                    repeat(medianum){
                        array.add(MediaObject.CREATOR.createFromParcel(parcel))
                    }
                    array
            }
            val restaurants = if(parcel.readInt() == 0){ null }else {
                val restnum= parcel.readInt()
                val array = ArrayList<RestaurantSimpleViewEntity>(restnum)
                repeat(restnum){
                    array.add(RestaurantSimpleViewEntity.CREATOR.createFromParcel(parcel))
                }
                array
            }
            val roles = if(parcel.readInt() == 0){ null }else {
                val rolenum= parcel.readInt()
                val array = ArrayList<RoleViewEntity>(rolenum)
                repeat(rolenum){
                    array.add(RoleViewEntity.CREATOR.createFromParcel(parcel))
                }
                array
            }
            // The reads above follow the write order exactly, so these locals arrive in
            // constructor order.
            val restaurantSimpleObject = CustomNewsFeedItemViewEntity(
                id, createDateTime, feedItemType, systemAccessLevel, feedSocialContent,title, text, image,
                mediaFiles, restaurants, roles)
            return restaurantSimpleObject
        }

        override fun newArray(size: Int) = arrayOfNulls<CustomNewsFeedItemViewEntity>(size)
    }

    /**
     * Turns the API item into this view entity field by field. Each nested list is mapped element
     * by element through its own mapper, and a null list stays null.
     */
    class Mapper : BaseSimpleEntityMapper<CustomNewsFeedItem, CustomNewsFeedItemViewEntity>{
        override fun fromEntity(type: CustomNewsFeedItem): CustomNewsFeedItemViewEntity {
            return CustomNewsFeedItemViewEntity(
                id = type.id,
                createDateTime = type.createDateTime,
                feedItemType = type.feedItemType,
                systemAccessLevel = type.systemAccessLevel,
                feedSocialContent = BaseContentFeedItemViewEntity.feedSocialContent(type),
                title = type.title,
                text = type.text,
                image = type.image,
                mediaFiles = type.mediaFiles?.map { MediaObject.mapper.fromEntity(it) },
                restaurants = type.restaurants?.map { RestaurantSimpleViewEntity.Mapper().fromEntity(it) },
                roles = type.roles?.map { RoleViewEntity.Mapper().fromEntity(it) }
            )
        }
    }
}
