/*
 * Holds a single integer sex value in a data class that compares by value.
 */
package com.sd02.dobhallv.models

data class ChangeSexParams(val sex: Int)
