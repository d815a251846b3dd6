/*
 * Gson adapter for the biz field that accepts either a JSON object or a primitive and yields a
 * String.
 */
package com.teldafen.mobile.meipai.chat.message.passthrough.protocol

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class MPCMCompatIOSBizDeserializer : JsonDeserializer<String>, JsonSerializer<String> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): String? =
        json?.run {
            // An object such as {"k":1} is kept as its JSON text {"k":1}, while the primitive "x"
            // becomes x.
            if (isJsonObject) asJsonObject.toString()
            else asString
        }

    override fun serialize(src: String?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        src?.run {
            JsonPrimitive(this)
        } ?: JsonNull.INSTANCE
}
