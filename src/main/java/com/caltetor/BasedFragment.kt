package com.caltetor

import androidx.viewbinding.ViewBinding

/**
 * The app's fragments: a view-binding fragment whose binding class is given by [vbClazz].
 */
abstract class BasedFragment<T : ViewBinding> : ViewBindingFragment<T>()
