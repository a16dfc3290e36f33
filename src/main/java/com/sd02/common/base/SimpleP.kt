/*
 * Presenter that adds nothing to BaseP and is typed to the generic BaseV.
 */
package com.sd02.common.base

class SimpleP : BaseP<BaseV>()
