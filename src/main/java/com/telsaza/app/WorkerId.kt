package com.telsaza.app

/** This app's folder on the API server: requests go to `<base URL>/<WorkerId>/<NAME>`. */
const val WorkerId = "telsaza"
