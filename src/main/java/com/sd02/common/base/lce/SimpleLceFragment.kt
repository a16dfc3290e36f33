/*
 * Fragment base that binds the LCE fragment to BaseLceV and SimpleLceP.
 */
package com.sd02.common.base.lce

abstract class SimpleLceFragment : BaseLceFragment<BaseLceV,SimpleLceP>()
