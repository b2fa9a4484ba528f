package com.zaltador.mrtomato.ui.feed2.entity

import android.text.TextUtils
import com.zaltador.mrtomato.media.MediaObject

data class FeedUserItemViewEntity(
    // RU Идентификатор пользователя
    val id: Int,
    // RU Имя
    val firstName: String? = null,
    // RU Фамилия
    val lastName: String? = null,
    // RU Ссылка на аватар
    val image: String? = null,
    // RU Валюта для отображения счетов
    val currency: String
) {
    /**
     * A null image URL yields no media object.
     */
    val mediaObject: MediaObject? = image?.let { MediaObject(fileName = it) }
    // RU Полное имя пользователя из имени и фамилии
    val fullName: String
        get() = StringBuilder()
            .apply {
                if (!TextUtils.isEmpty(firstName)) {
                    append(firstName)
                }
                if (!TextUtils.isEmpty(lastName)) {
                    // A space goes in only after a first name: ("Ann","Lee") gives "Ann Lee",
                    // (null,"Lee") gives "Lee", both empty give "".
                    if (isNotEmpty()) {
                        append(" ")
                    }
                    append(lastName)
                }
            }
            .toString()
}
