/*
 * Immutable pair of integer ids, a task id and a record id.
 */
package com.sd02.dobhallv.models

data class ReceiveTaskParams(val task_id: Int,
                             val record_id: Int)
