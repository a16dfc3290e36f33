/*
 * Parameter object with one field, a mail id held as a Long.
 */
package com.sd02.dobhallv.models

data class ReadMailParams(val mid : Long)
