/*
 * Collects the shared constants for the messenger screens: string keys and request codes in a
 * companion object, and validation error and view constants in two nested objects. Each key string
 * equals its own constant name, so no two keys collide.
 */
package com.zaltador.mrtomato.ui.messenger.common

import com.zaltador.mrtomato.R

class MessengerCommon {

    companion object {

        const val KEY_QUERY = "KEY_QUERY"
        const val KEY_POSITION = "KEY_POSITION"
        const val KEY_SHOW_KEYBOARD = "KEY_SHOW_KEYBOARD"
        const val KEY_SHOW_INPUT = "KEY_SHOW_INPUT"

        const val KEY_EDIT_ENABLED = "KEY_EDIT_ENABLED"
        /**
         * Distinct from KEY_EDIT_ENABLED, so wherever both are stored by key, each keeps
         * its own value.
         */
        const val KEY_DELETE_ENABLED = "KEY_DELETE_ENABLED"

        const val KEY_GROUP = "KEY_GROUP"
        const val KEY_GROUPS = "KEY_GROUPS"
        const val KEY_GROUP_ID = "KEY_GROUP_ID"
        const val KEY_GROUP_NAME = "KEY_GROUP_NAME"
        const val KEY_GROUP_MEMBER = "KEY_GROUP_MEMBER"
        const val KEY_GROUP_MEMBERS_IDS = "KEY_GROUP_MEMBERS_IDS"
        const val KEY_GROUP_MEMBERS = "KEY_GROUP_MEMBERS"
        const val KEY_PARTICIPANTS = "KEY_PARTICIPANTS"
        const val KEY_GROUP_MENU = "KEY_GROUP_MENU"
        const val KEY_MESSAGE_MENU = "KEY_MESSAGE_MENU"
        const val KEY_MEDIA_OBJECT = "KEY_MEDIA_OBJECT"

        // Request codes
        const val REQUEST_CODE_CREATE_GROUP = 10
        /**
         * The codes 10, 11 and 12 differ, so a returned result can be matched to the request that
         * started it.
         */
        const val REQUEST_CODE_EDIT_GROUP = 11
        const val REQUEST_CODE_GET_MEMBERS = 12
    }

    object ValidationErrors {

        @JvmField
        val ERROR_EMPTY_TITLE = R.string.ERROR_EMPTY_TITLE
    }

    object ValidationViews {

        /**
         * The title view type is 1, so any other view type added here needs a different number.
         */
        const val VIEW_TYPE_TITLE = 1
    }
}
