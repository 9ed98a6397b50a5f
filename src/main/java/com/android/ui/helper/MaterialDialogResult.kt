package com.android.ui.helper

/**
 * <pre>
 * desc   : About MaterialDialogResult
</pre> *
 */
data class MaterialDialogResult(
    val positive: Boolean = false,
    val negative: Boolean = false,
    val isCanceled: Boolean = false
)
