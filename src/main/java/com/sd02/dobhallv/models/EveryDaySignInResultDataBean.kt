/*
 * Wraps one sign-in result in data, which may be null.
 */
package com.sd02.dobhallv.models

data class EveryDaySignInResultDataBean(
        val data: EveryDaySignInResultBean?
)
