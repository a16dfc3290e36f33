/*
 * Holds the single amount, as a Double, for a transfer request.
 */
package com.sd02.dobhallv.models

data class TransferParams(
    val amount: Double
)
