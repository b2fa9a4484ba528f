/*
 * Lets Room keep an edit state's AttachmentDbEntity in one text column, written as Gson JSON and
 * parsed back into the same class, with a new Gson per call.
 */
package com.zaltador.mrtomato.db.entity.messenger.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.zaltador.mrtomato.db.entity.messenger.MessengerMessageEditStateDbEntity.AttachmentDbEntity

class MessageAttachmentTypeConverter {
    @TypeConverter
    fun serialize(value: AttachmentDbEntity?): String? {
        return Gson().toJson(value)
    }

    @TypeConverter
    fun deserialize(value: String?): AttachmentDbEntity? {
        return Gson().fromJson(value, AttachmentDbEntity::class.java)
    }
}
