package com.sd02.dobhallv.net

import java.util.Collections

/**
 * Synchronized because timer threads add entries from outside the main thread.
 */
val socketList by lazy {
    Collections.synchronizedList(ArrayList<SocketHelper.SocketModel>())
}
