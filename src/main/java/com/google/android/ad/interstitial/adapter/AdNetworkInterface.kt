/*
 * Base for interstitial ad adapters: setup stores the network config, and suspendLoading runs the
 * subclass's load only after the installer and package checks pass, returning false otherwise.
 * Subclasses implement loading, showing, readiness and cancellation. setup must be called first,
 * since config is lateinit and tag and both checks read it.
 */
package com.google.android.ad.interstitial.adapter

import android.app.Activity
import android.content.Context

import com.google.android.ad.caiao.Config
import com.google.android.thecore.HFInstance

abstract class AdNetworkInterface {
    protected lateinit var config: Config.OriginConfig.Unit.Network

    open fun setup(context: Context, config: Config.OriginConfig.Unit.Network) {
        this.config = config
    }

    fun tag() = config.tag ?: config.type

    protected fun detectValidInstaller(context: Context): Boolean {
        println("AdMgr: ${tag()}: ${HFInstance.pkInfo.installerPackageName}")
        // An empty installer list or a "*" entry accepts any installer.
        return config.accepted_installers.isEmpty() ||
            config.accepted_installers.contains("*") ||
            config.accepted_installers.contains(HFInstance.pkInfo.installerPackageName)
    }

    protected fun detectValidPk(context: Activity): Boolean {
        // A null accepted_pk skips the package-name check.
        return config.accepted_pk?.let { HFInstance.pkInfo.packageName == it } ?: true
    }

    protected abstract suspend fun load(context: Activity): Boolean

    suspend fun suspendLoading(context: Activity): Boolean {
        return if (detectValidInstaller(context) && detectValidPk(context)) {
            load(context)
        } else {
            false
        }
    }

    abstract suspend fun show(activity: Activity): Boolean

    abstract fun readyToUse(): Boolean

    abstract fun isLoading(): Boolean

    abstract fun cancel()

    open fun onActivityResume(context: Activity) {
    }

    open fun onActivityPause(context: Activity) {
    }
}
