package com.bumptech.glide

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/** The app's Glide module; Glide's generator writes GlideApp beside it, in this package. */
@GlideModule
class DecorGlideModule : AppGlideModule()
