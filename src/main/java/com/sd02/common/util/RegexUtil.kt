package com.sd02.common.util

object RegexUtil {

    private val PHONE = Regex("^1[3-9]\\d{9}$")
    private val EMAIL = Regex("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$")

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    fun isPhoneNumber(s: String?): Boolean = s != null && PHONE.matches(s)

    fun isEmail(s: String): Boolean = EMAIL.matches(s)
}
