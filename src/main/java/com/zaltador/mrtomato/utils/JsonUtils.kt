/*
 * Parses JSON strings with Gson into JsonObject and reads members by case-insensitive name,
 * converting each to the requested type. A member that cannot be found raises the nested
 * JsonException.
 */
package com.zaltador.mrtomato.utils

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

object JsonUtils {
    fun getJsonObject(jsonString: String): JsonObject {
        val parser = JsonParser()
        // Gson's asJsonObject throws when the parsed root is not a JSON object.
        return parser.parse(jsonString).asJsonObject
    }

    /**
     * The first key that matches ignoring case wins. Primitive types and String use the
     * JsonElement accessors, and any other type is deserialized by Gson.
     */
    inline fun <reified T> JsonObject.getIgnoreCase(memberName: String): T {
        for ((key, value) in this.entrySet()) {
            if (key.equals(memberName, ignoreCase = true)) {
                return when(T::class) {
                    Int::class -> value.asInt as T
                    Long::class -> value.asLong as T
                    Float::class -> value.asFloat as T
                    Double::class -> value.asDouble as T
                    String::class -> value.asString as T
                    Boolean::class -> value.asBoolean as T
                    else -> Gson().fromJson(value, T::class.java)
                }
            }
        }

        throw JsonException("No value for $memberName")
    }

    class JsonException(message: String? = null) : Exception(message)
}
