/*
 * Start and stop handle; SingleTask maps stop to its cancel.
 */
package com.sd02.common.util.keyborad_listener

interface ITaskProxy {
    fun start()

    fun stop()
}
