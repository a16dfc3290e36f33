/*
 * Bundles the old and new bank passwords; answer, emailcode and phonecode default to empty strings
 * and validate_type defaults to zero.
 */
package com.sd02.dobhallv.models

data class ChangeBankPwdParams(
        val old_pwd: String,
        val password: String,
        val answer: String = "",
        val emailcode: String = "",
        val phonecode: String = "",
        val validate_type: Int = 0
)
