/*
 * Extension helpers for UI code. They cover typed click listeners and list setters for
 * BaseQuickAdapter, and a reflective lookup of a class's generic type argument backed by a global
 * cache. They also cover reflective ViewBinding inflation, immersive-mode toggling through the
 * window insets controller, and properties for ConstraintLayout ratio and image tint. Only the
 * immersive helpers share state: the decor-view listener installed on entry hides the bars again,
 * and exitImmersiveMode removes it.
 */
@file:JvmName("ExtKt")

package com.android.ui.helper

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.full.isSubclassOf

/**
 * Wraps the listener so that the callback gets the adapter cast back to its own type A; a null
 * listener clears the click listener.
 */
fun <T, VH : BaseViewHolder, A : BaseQuickAdapter<T, VH>> A.setOnItemClickMyListener(listener: ((A, View, Int) -> Unit)?) =
    setOnItemClickListener(listener?.let { {
            adapter, view, i ->
        listener.invoke(adapter as A, view, i)
    } }
    )
/**
 * Works like the item-click helper but for child views, and passes the adapter as BaseQuickAdapter
 * without a cast.
 */
fun <T, VH : BaseViewHolder, A : BaseQuickAdapter<T, VH>> A.setOnItemChildClickMyListener(listener: ((BaseQuickAdapter<T, VH>, View, Int) -> Unit)?) =
    setOnItemChildClickListener(listener?.let { {
            adapter, view, i ->
        listener.invoke(adapter, view, i)
    } })
/**
 * toMutableList builds a new list, so later changes to the array don't reach the adapter; a null
 * array is passed through as null.
 */
fun <T, VH : BaseViewHolder> BaseQuickAdapter<T, VH>.setMyNewInstance(list: Array<T>?) {
    setNewInstance(list?.toMutableList())
}
/**
 * Works the same way for collections; a new list is made even when the input is already mutable.
 */
fun <T, VH : BaseViewHolder> BaseQuickAdapter<T, VH>.setMyNewInstance(list: Collection<T>?) {
    setNewInstance(list?.toMutableList())
}


/**
 * Maps a pair of (class, wanted base class) to the type argument that was found; only successful
 * lookups are stored, so a failed search runs again on every call.
 */
val cacheClazz = HashMap<Pair<KClass<*>, KClass<*>>, KClass<*>>()

// Searches the supertype hierarchy level by level for the first type argument that is a subclass of baseTypeParameterClass.
fun <T : Any> KClass<*>.getTypeParameterKClass(baseTypeParameterClass: KClass<*>): KClass<T> {
    val key = Pair(this, baseTypeParameterClass)
    var superType = cacheClazz[key]
    var typesList: List<KType>? = null
    // Each pass replaces the current level with the supertypes of its types, so a nearer
    // ancestor's argument wins. An emptied level ends the search with no match, which fails the
    // cast below.
    while (superType == null && typesList?.isEmpty() != true) {
        // The first pass starts from this class's direct supertypes.
        typesList = typesList?:supertypes
        val subTypes = ArrayList<KType>()
        for (type in typesList) {
            // A star projection gives a null type and so never matches.
            for (argumentType in type.arguments.map { it.type }) {
                val argument = argumentType?.classifier
                // For example, with class A : BaseActivity<MyBinding> and ViewBinding::class as
                // the base, the first level is [BaseActivity<MyBinding>]. MyBinding is a subclass
                // of ViewBinding, so it is returned and cached.
                if (argument is KClass<*> && argument.isSubclassOf(baseTypeParameterClass)) {
                    superType = argument
                    break
                }
            }
            if (superType != null) {
                cacheClazz[key] = superType
                break
            }
            // Only class classifiers add supertypes to the next level; a type-parameter classifier
            // adds nothing.
            type.classifier?.let {
                if (it is KClass<*>) {
                    subTypes.addAll(it.supertypes)
                }
            }
        }
        typesList = subTypes
    }


    // The cast to KClass<T> is unchecked, so the caller's T must match the class that was found.
    return superType as KClass<T>
}

fun <T : ViewBinding> KClass<out T>.createViewBinding(
    context: Context, parent: ViewGroup?
): T {
    // Calls the static inflate(LayoutInflater, ViewGroup, boolean) with attachToParent false, so
    // the caller must add the root view itself; parent only supplies layout params.
    return this.java.getMethod(
        "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java
    ).invoke(null, LayoutInflater.from(context), parent, false) as T
}

@Suppress("DEPRECATION")
fun Activity.enterToImmersiveMode() {
    // Hides the bars now, then installs a listener that hides them again whenever the status bar
    // reappears.
    setAsImmersive()
    enableImmersiveModeRestore()
}

fun Activity.setAsImmersive() {
    val windowController = window.getWindowInsetsController()
    windowController.hide(WindowInsetsCompat.Type.systemBars())
    // Bars that are swiped in show over the content for a short time and then hide again by
    // themselves.
    windowController.systemBarsBehavior = WindowInsetsControllerCompat
        .BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
}

fun Window.getWindowInsetsController() = WindowCompat.getInsetsController(
    this, decorView
)
@Suppress("DEPRECATION")
fun Activity.enableImmersiveModeRestore()=
    ViewCompat.setOnApplyWindowInsetsListener(
    window.decorView
) { view, insets ->
    if (insets.isVisible(WindowInsetsCompat.Type.statusBars())) {
        setAsImmersive()
    }
    ViewCompat.onApplyWindowInsets(view, insets)
}

fun Activity.exitImmersiveMode() {
    // The restore listener is removed first; otherwise showing the bars would trigger it and hide
    // them again.
    ViewCompat.setOnApplyWindowInsetsListener(window.decorView, null)
    window.getWindowInsetsController()
        .show(WindowInsetsCompat.Type.systemBars())
}

var View.hRatio: String?
    get() {
        // This is null when the view's params are not ConstraintLayout params, and in that case
        // the setter does nothing.
        return (layoutParams as? ConstraintLayout.LayoutParams)?.dimensionRatio
    }
    set(value) {
        (layoutParams as? ConstraintLayout.LayoutParams)?.let {
            it.dimensionRatio = value
        }
    }

var ImageView.tintColorRes : Int
    get() = throw NotImplementedError()
    set(value) {
        // value is a color resource id; it is resolved through the view's context and applied as
        // an SRC_IN filter, which recolors the image while keeping its alpha.
        setColorFilter(ContextCompat.getColor(context, value), PorterDuff.Mode.SRC_IN)
    }
