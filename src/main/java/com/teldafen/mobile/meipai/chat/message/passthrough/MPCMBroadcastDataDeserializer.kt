/*
 * A Gson deserializer for MPCMBroadcastData that arrives as a JSON string holding nested JSON. It
 * reads the element as a string and parses that string again with the shared Gson instance.
 */
package com.teldafen.mobile.meipai.chat.message.passthrough

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.teldafen.mobile.meipai.chat.message.passthrough.protocol.MPCMBroadcastData
import com.yymobile.core.live.basedata.BaseNetDataUtil

import java.lang.reflect.Type

class MPCMBroadcastDataDeserializer : JsonDeserializer<MPCMBroadcastData> {

    private val gson = BaseNetDataUtil.getMGson()

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): MPCMBroadcastData {
        json?.asString?.let {
            return gson.fromJson(it, MPCMBroadcastData::class.java)
        }
        // Reached only when json is null.
        throw JsonParseException("MPCMBroadcastData is Null.")
    }
}
