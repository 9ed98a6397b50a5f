/*
 * Provides a base activity for screens that supply a toolbar, a NavController, a bottom navigation
 * view, top-level destination ids, a menu resource and, optionally, a drawer. onCreate wires the
 * action bar and bottom bar to the NavController. It also inflates the menu into a PopupMenu that
 * is never shown and is used only to look up items by id. It then starts a coroutine that shows a
 * blocking spinner, waits a bounded time for the interstitial loader, starts consent loading,
 * hides the spinner and shows the interstitial. Up navigation and tab changes navigate only inside
 * the interstitial callback.
 */
package com.caltetor

import android.os.Bundle
import android.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import androidx.viewbinding.ViewBinding
import com.InAppUpdateManager
import com.google.android.ad.HFSponsor
import com.google.android.ad.aoa.AdCandidate
import com.google.android.ad.interstitial.HFIAManager
import com.google.android.api3.dialog.HFDialog
import com.google.android.api3.sounder.HFSounder
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.thecore.HFPermissionHelper
import com.kaopiz.kprogresshud.KProgressHUD
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

abstract class AbstractMainActivity<T : ViewBinding> : BasedActivity<T>(), AdCandidate {
    protected var mUpdateManager: InAppUpdateManager? = null
    /**
     * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var theAppBarConfiguration: AppBarConfiguration
    private var zombiePopupMenu: PopupMenu? = null
    protected val loadingScreen: LoadingInterface = OurLoadingScreen()

    inner class OurLoadingScreen : LoadingInterface {
        private var hud: KProgressHUD? = null

        override fun show(activity: FragmentActivity) {
            // Dismissing any previous HUD first keeps a second show from leaving the earlier
            // spinner behind the new one.
            hud?.dismiss()
            // Not cancellable, so only dismiss removes it, either from the startup coroutine or
            // from onDestroy.
            hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(1)
                .setDimAmount(0.9f)
                .show()
        }

        override fun dismiss(activity: FragmentActivity) {
            hud?.dismiss()
            // Nulling the field makes a second dismiss a no-op, as when onDestroy follows the
            // startup coroutine's dismiss.
            hud = null
        }
    }

    protected abstract fun whereToolbar(): Toolbar
    protected abstract fun whereNavController(): NavController
    /**
     * With the default null, the app bar has no openable layout and onBackPressed skips the drawer
     * check.
     */
    protected open fun whereDrawerLayout(): DrawerLayout? = null
    protected abstract fun whereNavView(): BottomNavigationView
    /**
     * Destinations in this set show no Up arrow.
     */
    protected abstract fun topLevelDestinationIds(): Set<Int>
    protected abstract fun menuRes(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(whereToolbar())
        val navView: BottomNavigationView = whereNavView()
        val navController = whereNavController()

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        theAppBarConfiguration = AppBarConfiguration.Builder(topLevelDestinationIds())
            .setOpenableLayout(whereDrawerLayout())
            .setFallbackOnNavigateUpListener { false }
            .build()
        setupActionBarWithNavController(navController, theAppBarConfiguration)
        navView.setupWithNavController(navController)
        zombiePopupMenu = PopupMenu(this, navView)
        // The menu items carry the ids that changeTab looks up with findItem.
        menuInflater.inflate(menuRes(), zombiePopupMenu!!.menu)
        mUpdateManager = InAppUpdateManager(this)
        HFSounder.setup(this)

        lifecycleScope.launch {
            loadingScreen.show(this@AbstractMainActivity)
            // Runs on the lifecycle scope, independent of this coroutine
            val loadingJob = lifecycleScope.launch {
                HFIAManager.waitUntilInitialized()
                HFIAManager.load(this@AbstractMainActivity, force = true)
            }
            // If loading takes 8 s, the wait ends at 5000 ms and the null result is ignored, while
            // loadingJob keeps running.
            withTimeoutOrNull(5000) {
                loadingJob.join()
            }
            // This is a child of the outer coroutine and is not awaited, so the spinner is
            // dismissed without waiting for consent.
            launch {
                HFSponsor.loadConsent(this@AbstractMainActivity)
            }

            loadingScreen.dismiss(this@AbstractMainActivity)
            // This runs whether or not loadingJob finished within the timeout.
            HFIAManager.show(this@AbstractMainActivity)
        }

        startUpdating()
    }

    override fun appOpenAdIsGonnaShow(ad: Any): Boolean {
        // Every candidate ad is accepted.
        return true
    }

    /**
     * Runs right after the startup coroutine is launched, not after it completes.
     */
    protected open fun startUpdating() {
        mUpdateManager?.start(this)
    }

    override fun onDestroy() {
        HFDialog.clear()
        // A HUD left up by a start wait cut short by destroy goes with the activity.
        loadingScreen.dismiss(this)
        HFSounder.release(this)
        mUpdateManager?.release()
        super.onDestroy()
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = whereNavController()
        // Only a Boolean true default for the "adsOnBack" argument takes the ad path. A missing
        // destination, a missing argument or any other value falls through to plain navigateUp.
        return if (navController.currentDestination?.arguments?.get("adsOnBack")?.defaultValue == true) {
            with(HFIAManager) {
                loadInterstitial()
                showInterstitial(callback = { NavigationUI.navigateUp(navController, theAppBarConfiguration) })
            }
            // Navigation happens later in the callback, so this call reports that nothing was
            // handled yet.
            false
        } else {
            NavigationUI.navigateUp(navController, theAppBarConfiguration)
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The framework handler runs first, then the helper gets the same results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        HFPermissionHelper.onRequestPermissionsResult(
            this,
            requestCode,
            permissions,
            grantResults
        )
    }

    @Deprecated("nothing", ReplaceWith("@see #getOnBackPressedDispatcher()"))
    override fun onBackPressed() {
        val drawerLayout = whereDrawerLayout()
        // An open drawer consumes the back press by closing, and only a closed or absent drawer
        // lets back navigate.
        if (drawerLayout != null && drawerLayout.isOpen) {
            drawerLayout.closeDrawers()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * newId should be an item id in menuRes(). Otherwise findItem returns null and the callback
     * does nothing.
     */
    protected fun changeTab(newId: Int) {
        with(HFIAManager) {
            loadInterstitial()
            showInterstitial(callback = {
                zombiePopupMenu?.menu?.findItem(newId)?.let {
                    NavigationUI.onNavDestinationSelected(
                        it, whereNavController()
                    )
                }
            })
        }
    }
}
