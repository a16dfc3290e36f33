/*
 * Read-only holder for a single Int timeout value.
 */
package com.sd02.dobhallv.localgame.models

data class BrnnWaitPlayerBetBean(
     val timeout: Int
)
