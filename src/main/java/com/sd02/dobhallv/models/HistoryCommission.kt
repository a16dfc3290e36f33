/*
 * Carries one bonus_money value, kept as a String rather than a number.
 */
package com.sd02.dobhallv.models

data class HistoryCommission(
	val bonus_money:String,

)
