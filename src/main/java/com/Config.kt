/*
 * Open Config that adds nothing to ConfigImpl; it only forwards the context.
 */
package com

import android.content.Context
import com.google.android.ad.impl.ConfigImpl

open class Config(context: Context) : ConfigImpl(context)
