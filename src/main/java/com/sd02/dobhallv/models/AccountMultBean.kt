/*
 * Account entries grouped by payment type, each entry a list of strings.
 */
package com.sd02.dobhallv.models

data class AccountMultBean(
    var okpay: ArrayList<List<String>>,
    var wx: ArrayList<List<String>>,
    var yhk: ArrayList<List<String>>,
    var zfb: ArrayList<List<String>>,
    var usdt: ArrayList<List<String>>
)
