/*
 * Typed accessors over a Gson JsonObject. Three readers coerce loosely, and the properties build
 * on them with fixed keys and defaults. Only id, title, image and type can be written, through
 * putString. Numeric properties truncate, so a column of 2.9 or "2.9" reads 2, and a JSON null
 * column reads as absent, giving 1.
 */
package androidx.room

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/**
 * Reads and writes of the JSON that an [OurObject] carries. Each accessor uses the JSON key of
 * its own name; an absent key, a JSON null or a value of another kind reads as null (or the
 * stated default). Setting null removes the key.
 */

/** A string, or a number or boolean given as text; null for objects, arrays and JSON null. */
fun JsonObject.getString(key: String): String? =
    (get(key) as? JsonPrimitive)?.asString

/** A number, or a string that holds one. */
fun JsonObject.getNumber(key: String): Number? {
    // JsonNull, objects and arrays are not JsonPrimitive, so they all read as null here.
    val value = get(key) as? JsonPrimitive ?: return null
    return when {
        value.isNumber -> value.asNumber
        // A string is trimmed and then parsed: " 12.5 " gives 12.5, and "abc" gives null.
        value.isString -> value.asString.trim().toBigDecimalOrNull()
        else -> null
    }
}

/** True for `true` or the text "true"; anything else, absent included, is false. */
fun JsonObject.getBoolean(key: String): Boolean {
    val value = get(key) as? JsonPrimitive ?: return false
    // A number is read through its text, so 1 is false, not true.
    return if (value.isBoolean) value.asBoolean else value.asString.equals("true", ignoreCase = true)
}

private fun JsonObject.putString(key: String, value: String?) {
    // Removing the key means a null write leaves no member, which every reader above treats as
    // null.
    if (value == null) remove(key) else addProperty(key, value)
}

var JsonObject.id: String?
    get() = getString("id")
    set(value) = putString("id", value)

var JsonObject.title: String?
    get() = getString("title")
    set(value) = putString("title", value)

var JsonObject.image: String?
    get() = getString("image")
    set(value) = putString("image", value)

var JsonObject.type: String?
    get() = getString("type")
    set(value) = putString("type", value)

val JsonObject.largeImage: String? get() = getString("largeImage")

val JsonObject.subTitle: String? get() = getString("subTitle")

val JsonObject.hRatio: String? get() = getString("hRatio")

val JsonObject.contentType: String? get() = getString("contentType")

val JsonObject.url: String? get() = getString("url")

val JsonObject.banner: String? get() = getString("banner")

val JsonObject.bannerUrl: String? get() = getString("bannerUrl")

/** Columns of a grid; 1 when absent. */
val JsonObject.column: Int get() = getNumber("column")?.toInt() ?: 1

/** Cells an item spans in a grid; 1 when absent. */
val JsonObject.spanSize: Int get() = getNumber("spanSize")?.toInt() ?: 1

/**
 * Reads false for an absent key, so unlocked is the default.
 */
val JsonObject.locked: Boolean get() = getBoolean("locked")

/** The stored type of an object made from this JSON; 0 when absent. */
val JsonObject.rawType: Int get() = getNumber("rawType")?.toInt() ?: 0
