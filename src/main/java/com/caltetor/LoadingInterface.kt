/*
 * Contract for showing and dismissing something within a given FragmentActivity.
 */
package com.caltetor

import androidx.fragment.app.FragmentActivity

interface LoadingInterface {
    fun show(activity: FragmentActivity)
    fun dismiss(activity: FragmentActivity)
}
