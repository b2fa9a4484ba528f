/*
 * Lets Room store a MediaFileObject in one text column by writing it as Gson JSON and reading it
 * back; each call builds a new Gson.
 */
package com.zaltador.mrtomato.db.entity.messenger.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.zaltador.mrtomato.api.dao.MediaFileObject

class MediaFileObjectTypeConverter {

    @TypeConverter
    fun serialize(value: MediaFileObject?): String? {
        return Gson().toJson(value)
    }

    @TypeConverter
    fun deserialize(value: String?): MediaFileObject? {
        return Gson().fromJson(value, MediaFileObject::class.java)
    }
}
