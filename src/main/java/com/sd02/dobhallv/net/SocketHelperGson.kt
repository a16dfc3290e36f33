package com.sd02.dobhallv.net

import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy

/**
 * Untyped numbers become Long when integral, Double otherwise, instead of always Double.
 */
val gson by lazy {
    GsonBuilder()
        .setNumberToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
        .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
        .create()
}
