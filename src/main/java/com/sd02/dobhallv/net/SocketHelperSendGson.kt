package com.sd02.dobhallv.net

import com.google.gson.GsonBuilder

/**
 * Without HTML escaping, characters like <, >, & and = go out literally.
 */
val sendGson by lazy {
    GsonBuilder()
        .disableHtmlEscaping()
        .create()
}
