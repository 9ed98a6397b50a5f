/*
 * Bundle helpers storing OurObject values as Parcelables; getRequireObject throws when nothing is
 * stored under the key.
 */
package com.caltetor

import android.os.Bundle
import androidx.room.OurObject

fun <T : OurObject> Bundle.putObject(key:String,obj: T) =
    putParcelable(key, obj)

fun <T : OurObject> Bundle.getObject(key: String): T? = getParcelable(key)
fun <T> Bundle.getRequireObject(key: String): T = getParcelable<OurObject>(key)!! as T
