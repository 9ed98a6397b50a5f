/*
 * The main screen ties the layout's views to the app store. The slider writes brightness through a
 * use case, and two lifecycle-bound collectors push brightness into the window and the selected
 * decor into an image. The base class gets its toolbar, navigation controller, bottom bar,
 * top-level destinations and menu from the where* overrides. Options items open the lights,
 * library and settings dialogs, or save a bitmap of the screen view.
 */
package com.telsaza.app

import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.view.drawToBitmap
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.room.OurObject
import androidx.room.image
import com.bumptech.glide.GlideApp
import com.caltetor.AbstractMainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.thecore.HFInstance
import com.telsaza.app.common.flow.ifChanged
import com.telsaza.app.common.state.ext.flowWith
import com.telsaza.app.components.components
import com.telsaza.app.databinding.ActivityMainBinding
import com.telsaza.app.fragments.LibraryFragment
import com.telsaza.app.fragments.LightsDialogFragment
import com.telsaza.app.fragments.SettingsDialogFragment
import kotlinx.coroutines.flow.map

/**
 * The screen light: the selected decor over a lit screen, its brightness slider, the Frames and
 * Lights tabs below and the options menu.
 */
class MainActivity : AbstractMainActivity<ActivityMainBinding>() {

    override fun whereToolbar(): Toolbar = binding.toolbar
    override fun whereNavController(): NavController =
        binding.navHostFragment.getFragment<NavHostFragment>().navController
    override fun whereNavView(): BottomNavigationView = binding.navView
    override fun topLevelDestinationIds(): Set<Int> = setOf(R.id.framesFragment)
    override fun menuRes(): Int = R.menu.bottom_nav_menu

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tab taps go through changeTab (an interstitial first); the item is checked once the
        // navigation lands.
        binding.navView.setOnItemSelectedListener {
            changeTab(it.itemId)
            false
        }

        with(binding.brightness) {
            // Clamped because the slider rejects a value outside valueFrom..valueTo.
            value = components.appStore.state.screenBrightness.coerceIn(valueFrom, valueTo)
            // Attached after the first value is set, so restoring the stored brightness does not
            // dispatch it again.
            addOnChangeListener { _, value, _ -> components.useCases.screenBrightnessUseCase(value) }
        }
        // ifChanged skips states with the same brightness. Reassigning window.attributes is what
        // makes the window apply the new value.
        components.appStore.flowWith(this) { flow ->
            flow.map { it.screenBrightness }.ifChanged().collect { brightness ->
                window.attributes = window.attributes.apply { screenBrightness = brightness }
            }
        }
        // Only a changed decor reloads the image.
        components.appStore.flowWith(this) { flow ->
            flow.map { it.selectedDecor }.ifChanged().collect { showDecor(it) }
        }
    }

    private fun showDecor(decor: OurObject?) {
        // The "None" entry shows its placeholder in the lists only; on the screen it means no decor.
        val image = decor?.image?.takeUnless { it == HFInstance.createDrawableUri(R.drawable.ic_none).toString() }
        // A null model makes Glide clear the view instead of loading an image.
        GlideApp.with(this).load(image?.let { Uri.parse(it) }).into(binding.decor)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_lights -> LightsDialogFragment().show(supportFragmentManager, "lights")
            R.id.action_library -> LibraryFragment().show(supportFragmentManager, "library")
            R.id.action_settings -> SettingsDialogFragment().show(supportFragmentManager, "settings")
            // drawToBitmap throws if the screen view has not been laid out yet.
            R.id.action_save -> components.useCases.photoUseCase.savingUseCase(binding.screen.drawToBitmap())
            else -> return super.onOptionsItemSelected(item)
        }
        // Handled items return true so the base class is not asked as well.
        return true
    }
}
