/*
 * Describes one API request by workerId and name, and turns its HTTP response into a Response that
 * wraps the JSON object. Worker uses url to build the call and read to parse the answer.
 */
package com.google.android.api3

import androidx.room.MakeAnOurObject
import androidx.room.OurObject

import com.google.gson.JsonParser

import java.io.IOException

/**
 * A request for one named document of the API, `<base URL>/<workerId>/<name>`, answered with a
 * JSON object.
 */
abstract class BaseWorker(val workerId: String, val name: String) {

    /** The answer: its JSON object as [rawData]. Subclasses read their fields from it. */
    open class Response(val rawData: OurObject) {
        /**
         * Copy constructor that lets subclass answers wrap a base answer, as Worker's
         * convertResponse does.
         */
        constructor(res: Response) : this(res.rawData)
    }

    /**
     * Resolved on every read. The trailing slash is trimmed, so base "B/" with workerId W and name
     * CONFIG gives "B/W/CONFIG".
     */
    val url: String
        get() = "${SourceCodeManager.baseUrl.trimEnd('/')}/$workerId/$name"

    /** The answer of an HTTP response; throws on a non-2xx status or a body that is not a JSON object. */
    @Throws(IOException::class)
    internal fun read(response: okhttp3.Response): Response = response.use {
        // use closes the response even when this throws.
        if (!it.isSuccessful) throw IOException("HTTP ${it.code} from ${it.request.url}")
        // A body that is not valid JSON makes the parser throw too.
        val json = JsonParser.parseString(it.body!!.string())
        if (!json.isJsonObject) throw IOException("Not a JSON object from ${it.request.url}")
        Response(MakeAnOurObject(raw = json.asJsonObject))
    }
}
