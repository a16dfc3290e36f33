package com.sd02.common.util

import android.content.Context

object FileUtils {

    /**
     * The asset's text (UTF-8), or null when it can't be read.
     */
    fun getAssetFileContent(context: Context, path: String): String? {
        return try {
            context.assets.open(path).use { it.readBytes().toString(Charsets.UTF_8) }
        } catch (e: Exception) {
            null
        }
    }
}
