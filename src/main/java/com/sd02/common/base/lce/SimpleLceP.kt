/*
 * Presenter for BaseLceV that adds nothing to BaseLceP's own behaviour.
 */
package com.sd02.common.base.lce

class SimpleLceP : BaseLceP<BaseLceV>()
