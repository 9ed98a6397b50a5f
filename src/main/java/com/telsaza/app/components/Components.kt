package com.telsaza.app.components

/**
 * Created on first read; the default lazy mode locks, so all threads share one instance.
 */
val components by lazy { Components() }
