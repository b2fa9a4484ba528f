/*
 * Holds a comment draft and its editing phase, parceled as two strings in a fixed order;
 * clearToDefaults resets an instance in place, while getEmpty and empty build new ones.
 */
package com.zaltador.mrtomato.api.dao.feed.state

import android.os.Parcel
import android.os.Parcelable

data class EditCommentState(var commentBody: String? = null,
                            var state: State = State.NONE
):
    Parcelable {

    /**
     * Reads in the same order writeToParcel writes; valueOf throws if the stored name is not a
     * State constant.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        State.valueOf(parcel.readString()!!)
    )

    /**
     * Afterwards this instance equals a fresh getEmpty result.
     */
    fun clearToDefaults() {
        this.commentBody = null
        this.state = State.NONE
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(commentBody)
        // Stores the enum by name, so renaming a constant breaks reading older parcels.
        parcel.writeString(state.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EditCommentState> {
            override fun createFromParcel(parcel: Parcel): EditCommentState = EditCommentState(parcel)
            override fun newArray(size: Int): Array<EditCommentState?> = arrayOfNulls(size)
        }

        fun getEmpty(): EditCommentState = EditCommentState()

        val empty: EditCommentState
            /**
             * Each read builds a new instance, so changing one never affects another.
             */
            @JvmName("emptyState") get() = getEmpty()
    }

    enum class State {
        NONE,
        EDIT,
        SENDING,
        FAIL
    }

}
