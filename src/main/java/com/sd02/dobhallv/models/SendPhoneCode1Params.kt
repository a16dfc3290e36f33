/*
 * Parameters pairing a mobile number string with an integer type code.
 */
package com.sd02.dobhallv.models

data class SendPhoneCode1Params(val mobile:String , val type: Int)
