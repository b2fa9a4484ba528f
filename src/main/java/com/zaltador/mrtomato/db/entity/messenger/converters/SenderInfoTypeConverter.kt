/*
 * Lets Room keep a SenderInfoDbEntity, including its role and restaurant, in one text column by
 * writing it as Gson JSON and parsing it back.
 */
package com.zaltador.mrtomato.db.entity.messenger.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.zaltador.mrtomato.db.entity.messenger.SenderInfoDbEntity

class SenderInfoTypeConverter {

    @TypeConverter
    fun serialize(value: SenderInfoDbEntity?): String? {
        return Gson().toJson(value)
    }

    @TypeConverter
    fun deserialize(value: String?): SenderInfoDbEntity? {
        return Gson().fromJson(value, SenderInfoDbEntity::class.java)
    }
}
