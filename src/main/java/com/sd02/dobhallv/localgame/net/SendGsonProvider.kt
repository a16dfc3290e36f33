/*
 * Gives a Gson for outgoing JSON that writes characters such as <, > and & literally instead of as
 * unicode escapes.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal object SendGsonProvider : () -> Gson {
    override fun invoke(): Gson = GsonBuilder().disableHtmlEscaping().create()
}
