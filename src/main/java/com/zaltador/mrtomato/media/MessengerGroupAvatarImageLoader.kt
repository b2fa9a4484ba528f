/*
 * Builds a group avatar loader whose text is the first character of the group name after trimming
 * and removing every double quote, and passes the group's media file name and a placeholder
 * drawable to AvatarImageLoader.
 */
package com.zaltador.mrtomato.media

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.ui.messenger.entity.MessengerChatGroupViewEntity

class MessengerGroupAvatarImageLoader(
    group: MessengerChatGroupViewEntity,
    fontSize: Int
) : AvatarImageLoader(
    avatarText = getGroupAvatarText(group.name),
    fontSizePx = fontSize,
    fileName = group.mediaFile?.fileName,
    placeholderResId = R.drawable.ic_jump_tomato
) {
    companion object {

        private fun getGroupAvatarText(fullName: String): String {
            val result = StringBuilder()
            if (fullName.trim().isNotEmpty()) {
                var name = fullName.trim()
                // For example, "\"Tomatoes\"" becomes Tomatoes and gives T, while a name made only
                // of quotes or spaces yields an empty string.
                while (name.contains("\"")) {
                    name = name.replace("\"", "")
                }

                if (name.trim().isNotEmpty()) {
                    result.append(name.trim()[0])
                }
            }

            return result.toString()
        }
    }
}
