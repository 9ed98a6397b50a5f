package com.telsaza.app.components.feature

/** The Play in-app product that unlocks all decor for good. */
const val PRO_PRODUCT_ID = "telsaza_pro"
