/*
 * Carries a rule id and an activity id as one immutable value.
 */
package com.sd02.dobhallv.models

data class EveryDaySignInParams(
        val rule_id: Int,
        val activity_id: Int
)
