/*
 * Converts feed comments and their authors between the API types Comment and Comment.User and
 * view-layer copies, and lets those copies travel through Android Parcels. Each outer Mapper hands
 * the author conversion to the nested user Mapper, so both directions convert the same way at both
 * levels. Parceling is hand-written: the outer writeToParcel writes the comment's fields and then
 * has the author append its own fields to the same parcel. The outer Creator reads them back in
 * that exact order, then hands the rest of the parcel to the author's CREATOR.
 */
package com.zaltador.mrtomato.ui.feed2.entity.feedItems

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.zaltador.mrtomato.api.dao.feed.Comment
import com.zaltador.mrtomato.common.BaseEntityMapper

data class FeedCommentViewEntity( val id: Int,
                                  val text: String? = null,
                                  val createDateTime: String,
                                  val user: FeedCommentUserViewEntity): Parcelable{
    data class FeedCommentUserViewEntity(val id: Int,
                                         val firstName: String? = null,
                                         val lastName: String? = null,
                                         val image: String? = null) : Parcelable{

       /**
        * Copies the four author fields by position in both directions, so the argument order here
        * must follow the constructor order of Comment.User and of this class.
        */
       class Mapper: BaseEntityMapper<Comment.User, FeedCommentUserViewEntity> {
           override fun fromEntity(type: Comment.User): FeedCommentUserViewEntity = FeedCommentUserViewEntity(
                 type.id,
                 type.firstName,
                 type.lastName,
                 type.image
           )

           override fun toEntity(type: FeedCommentUserViewEntity) = Comment.User(
                 type.id,
                 type.firstName,
                 type.lastName,
                 type.image
           )
        }

        /**
         * Joins the non-empty name parts: "Ann" and "Lee" give "Ann Lee", "Ann" with a null
         * lastName gives "Ann " with the space kept, a null firstName with "Lee" gives "Lee", and
         * two empty or null parts give an empty string.
         */
        val userFullName: String
            get(){
                val sb = StringBuilder()
                if(!TextUtils.isEmpty(firstName)) {
                    sb.append(firstName)
                    sb.append(" ")
                }
                if(!TextUtils.isEmpty(lastName)) {
                    sb.append(lastName)
                }
                return sb.toString()
            }

        override fun describeContents(): Int = 0

        /**
         * The write order id, firstName, lastName, image must match the read order in
         * Creator.createFromParcel, since the parcel stores values only and no field names.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel){
                writeInt(id)
                writeString(firstName)
                writeString(lastName)
                writeString(image)
            }
        }

        class Creator : Parcelable.Creator<FeedCommentUserViewEntity> {
            override fun createFromParcel(source: Parcel): FeedCommentUserViewEntity = source.run {
                FeedCommentUserViewEntity(
                      readInt(),
                      readString(),
                      readString(),
                      readString()
                )
            }

            override fun newArray(size: Int): Array<FeedCommentUserViewEntity?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<FeedCommentUserViewEntity> = Creator()
        }
    }

    class Mapper: BaseEntityMapper<Comment, FeedCommentViewEntity>{
        override fun toEntity(type: FeedCommentViewEntity): Comment = Comment(
              type.id,
              type.text,
              type.createDateTime,
              FeedCommentUserViewEntity.Mapper().toEntity(type.user)
        )

        override fun fromEntity(type: Comment): FeedCommentViewEntity = FeedCommentViewEntity(
              type.id,
              type.text,
              type.createDateTime,
              FeedCommentUserViewEntity.Mapper().fromEntity(type.user)
        )
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(id)
            writeString(text)
            writeString(createDateTime)
            // The author is written inline with no type marker, so reading it back depends on
            // Creator calling the author's CREATOR at this same position, right after
            // createDateTime.
            user.writeToParcel(parcel, 0)
        }
    }

    class Creator : Parcelable.Creator<FeedCommentViewEntity> {
        override fun createFromParcel(source: Parcel): FeedCommentViewEntity = source.run {
            FeedCommentViewEntity(
                  readInt(),
                  readString(),
                  readString(),
                  FeedCommentUserViewEntity.CREATOR.createFromParcel(source)
            )
        }

        override fun newArray(size: Int): Array<FeedCommentViewEntity?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeedCommentViewEntity> = Creator()
    }
}
