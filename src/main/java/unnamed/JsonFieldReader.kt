package unnamed

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Plain reads of one field: a missing or JSON-null field throws, as the parsers expect of the
 * fields they read without a presence check.
 */
object JsonFieldReader {
    @JvmStatic
    fun read(json: JsonObject, key: String): String = json.get(key).asString

    @JvmStatic
    fun readString(json: JsonObject, key: String): String = json.get(key).asString

    @JvmStatic
    fun getString(json: JsonObject, key: String): String = json.get(key).asString

    @JvmStatic
    fun getArray(json: JsonObject, key: String): JsonArray = json.get(key).asJsonArray
}

fun JsonObject.readString(key: String): String = get(key).asString

fun JsonObject.getString(key: String): String = get(key).asString

fun JsonObject.readArray(key: String): JsonArray = get(key).asJsonArray

fun JsonObject.readJsonArray(key: String): JsonArray = get(key).asJsonArray

fun JsonObject.getArray(key: String): JsonArray = get(key).asJsonArray
