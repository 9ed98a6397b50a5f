/*
 * Base activity that creates its view binding from the BINDING type argument of the concrete
 * subclass, sets the binding root as content and marks the window FLAG_SECURE so its contents are
 * kept out of screenshots. The binding exists from onCreate until onDestroy, and reading binding
 * outside that span throws. Pause and resume are forwarded to HFIAManager, HFDialog is set up on
 * every resume, and the attach extension ties a Worker to this activity.
 */
package com.caltetor

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.annotation.UiThread
import androidx.appcompat.app.AppCompatActivity
import androidx.room.OurObject
import androidx.viewbinding.ViewBinding
import com.android.ui.helper.createViewBinding
import com.android.ui.helper.getTypeParameterKClass
import com.google.android.ad.interstitial.HFIAManager
import com.google.android.api3.BaseWorker
import com.google.android.api3.Worker
import com.google.android.api3.dialog.HFDialog

abstract class ViewBindingActivity<BINDING : ViewBinding> : AppCompatActivity() {
    private var mBinding: BINDING? = null
    val binding get() = mBinding!!
    /**
     * Read lazily from the intent extra "id" on first access and then cached; throws if the extras
     * or that value are missing.
     */
    val requiredIdArguments: OurObject by lazy {
        //todo make better design
        intent!!.extras!!.getObject("id")!!
    }

    @UiThread
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = this::class.getTypeParameterKClass<BINDING>(ViewBinding::class).createViewBinding(this, null)
        // Calls super directly because this class's own setContentView(View) override is
        // error-deprecated and would not compile here.
        super.setContentView(binding.root)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    override fun onDestroy() {
        mBinding = null
        super.onDestroy()
    }

    @Deprecated(
        "do Not call",
        ReplaceWith("you never need to call this method"),
        DeprecationLevel.ERROR
    )
    final override fun setContentView(@LayoutRes layoutResID: Int) {
        super.setContentView(layoutResID)
    }

    @Deprecated(
        message = "Do not call",
        replaceWith = ReplaceWith("Do not call"),
        level = DeprecationLevel.ERROR
    )
    final override fun setContentView(view: View?) {
        super.setContentView(view)
    }

    final override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
    }

    override fun onPause() {
        super.onPause()
        HFIAManager.onActivityPause(this)
    }

    override fun onResume() {
        super.onResume()
        HFIAManager.onActivityResume(this)
        HFDialog.setup(this)
    }

    /**
     * Returns the receiver so attaching chains onto worker construction.
     */
    fun <T : Worker<RES>, RES : BaseWorker.Response> T.attach(): T {
        attach(this@ViewBindingActivity)
        return this
    }
}
