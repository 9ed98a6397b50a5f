/*
 * Wraps a Gson JsonObject inside OurObject and exposes its fields as Kotlin properties that read
 * from and write to that JSON. MakeAnOurObject builds the wrapper, taking the type and key from
 * the JSON by default and then running an optional setup block on the result. The nested-item
 * helpers reuse it for each child object. The properties keep no state of their own, so values set
 * through the setters go into the shared raw object, where later reads and conversions see them.
 */
package androidx.room

import android.net.Uri

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import org.json.JSONObject

fun MakeAnOurObject(
    raw: JsonObject = JsonObject(),
    type: Int = raw.rawType,
    hash: String? = raw.id,
    func: (OurObject.() -> Unit)? = null
): OurObject {
    // With no hash, the constructor's own default primary key is used; otherwise hash becomes the
    // key.
    val ourObject = if (hash == null) {
        OurObject(raw = raw, rawType = type)
    } else {
        OurObject(raw = raw, primaryKey = hash, rawType = type)
    }
    if (func != null) {
        ourObject.func()
    }
    return ourObject
}

fun OurObject.getString(key: String): String? = raw.getString(key)

fun OurObject.getNumber(key: String): Number? = raw.getNumber(key)

fun OurObject.getBoolean(key: String): Boolean = raw.getBoolean(key)

fun OurObject.keySet(): Set<String> = raw.keySet()

/**
 * A rowId of 0 or below counts as not local.
 */
val OurObject.isLocal: Boolean
    get() = rowId > 0

var OurObject.id: String?
    get() = raw.id
    set(value) {
        raw.id = value
    }

val OurObject.requireId: String
    get() = id!!

var OurObject.title: String?
    get() = raw.title
    set(value) {
        raw.title = value
    }

var OurObject.image: String?
    get() = raw.image
    set(value) {
        raw.image = value
    }

val OurObject.largeOrImage: String?
    get() = raw.largeImage ?: raw.image

val OurObject.largeImage: String?
    get() = raw.largeImage

val OurObject.subTitle: String?
    get() = raw.subTitle

val OurObject.hRatio: String?
    get() = raw.hRatio

val OurObject.contentType: String?
    get() = raw.contentType

var OurObject.type: String?
    get() = raw.type
    set(value) {
        raw.type = value
    }

val OurObject.url: String?
    get() = raw.url

val OurObject.uri: Uri?
    get() = when (val url = raw.url) {
        null -> null
        else -> Uri.parse(url)
    }

val OurObject.column: Int
    get() = raw.column

val OurObject.rawData: JsonObject
    get() = raw

val OurObject.banner: String?
    get() = raw.banner

val OurObject.bannerUrl: String?
    get() = raw.bannerUrl

val OurObject.spanSize: Int
    get() = raw.spanSize

val OurObject.locked: Boolean
    get() = raw.locked

val OurObject.duration: Long
    get() = raw.getNumber("duration")?.toLong() ?: 0

/**
 * A missing key or a non-array value gives null. Each element must be a JSON object, since
 * asJsonObject throws on anything else.
 */
fun OurObject.getItems(key: String = "items"): List<OurObject>? = when (val items = raw.get(key)) {
    is JsonArray -> items.map { json ->
        MakeAnOurObject(raw = json.asJsonObject)
    }
    else -> null
}

fun OurObject.getRequireItems(key: String = "items"): List<OurObject> = getItems(key)!!

fun OurObject.getObject(key: String): OurObject? = when (val obj = raw.get(key)) {
    is JsonObject -> MakeAnOurObject(raw = obj)
    else -> null
}

fun OurObject.getHeaders(key: String): Map<String, String>? {
    val headers = getObject(key)
    return headers?.keySet()?.let { keys ->
        hashMapOf<String, String>().also { map ->
            for (k in keys) {
                // Keys whose value reads as null are skipped rather than stored.
                map[k] = headers.getString(k) ?: continue
            }
        }
    }
}

fun OurObject.toJSONObject(): JSONObject {
    return JSONObject(raw.toString())
}
