/*
 * Activity base that binds the LCE activity to BaseLceV and SimpleLceP.
 */
package com.sd02.common.base.lce

abstract class SimpleLceActivity : BaseLceActivity<BaseLceV,SimpleLceP>()
