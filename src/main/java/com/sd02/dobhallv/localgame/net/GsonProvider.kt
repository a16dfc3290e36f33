/*
 * Builds a Gson where untyped numbers become Long when integral and Double otherwise.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy

internal object GsonProvider: () -> Gson {
    override fun invoke(): Gson = GsonBuilder()
        .setNumberToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
        .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
        .create()
}
