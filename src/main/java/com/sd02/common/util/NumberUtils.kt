package com.sd02.common.util

import kotlin.random.Random

object NumberUtils {

    /**
     * A random number from min to max, both included.
     */
    fun randomInt(min: Int, max: Int): Int = Random.nextInt(min, max + 1)
}
