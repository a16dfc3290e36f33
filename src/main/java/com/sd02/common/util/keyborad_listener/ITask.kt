/*
 * Gives access to a task's start and stop handle through proxy.
 */
package com.sd02.common.util.keyborad_listener

interface ITask {
    val proxy: ITaskProxy
}
