package com.google.android.ad.caiao

import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * The remote config: plain values (such as `EMAIL`, `PP`) and one section per ad element, each
 * read into an [OriginConfig].
 */
class Config(private val raw: JsonObject) {
    fun getString(key: String): String? =
        raw.get(key)?.takeIf { it.isJsonPrimitive }?.asString

    /** The element's section, or null when the config has none or it is not an object. */
    fun getOriginConfig(key: String): OriginConfig? =
        raw.get(key)?.takeIf { it.isJsonObject }?.let { Gson().fromJson(it, OriginConfig::class.java) }

    /** An element's ad units by their key ("0" is the one used by default). */
    class OriginConfig(val units: Map<String, Unit> = emptyMap()) {

        /** A waterfall: its networks are tried in order; the condition spaces the ads out. */
        class Unit(
            val networks: List<Network> = emptyList(),
            val showingCondition: ShowingCondition = ShowingCondition()
        ) {
            /** A load goes ahead every [count]-th call or once [distance] seconds passed since the last show. */
            class ShowingCondition(val count: Int = 0, val distance: Int = 0)

            /**
             * One network of a waterfall. [type] picks the adapter (am, fb, wv, un, is, al); [tag]
             * names it in tracker events (the type when null); [accountId] is the network's app or
             * SDK key; an empty [accepted_installers] or one with "*" accepts any installer;
             * [accepted_pk], when set, is the only package the network serves.
             */
            @Suppress("PropertyName")
            class Network(
                val type: String = "",
                val tag: String? = null,
                val adUnitId: String = "",
                val accountId: String = "",
                val accepted_installers: List<String> = emptyList(),
                val accepted_pk: String? = null,
                val mediation_service: String? = null
            )
        }
    }
}
