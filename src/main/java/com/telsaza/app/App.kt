/*
 * Sets up the process in a fixed order: it publishes itself as HFInstance.context, runs the base
 * onCreate, initializes HFIAManager with Tracker and then starts HFSponsor with the lazily built
 * remote config.
 */
package com.telsaza.app

import com.Config
import com.Tracker
import com.caltetor.RemoteConfigOwner
import com.google.android.ad.HFSponsor
import com.google.android.ad.interstitial.HFIAManager
import com.google.android.thecore.HFInstance

class App : com.Application(), RemoteConfigOwner {
    override val remoteConfig: Config by lazy { Config(this) }

    override fun onCreate() {
        // Everything below, the base onCreate included, reads the context from HFInstance.
        HFInstance.context = this
        super.onCreate()
        HFIAManager.initialize(this, Tracker::class.java)
        HFSponsor.start(remoteConfig)
    }
}
