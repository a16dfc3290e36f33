/*
 * Activity base that binds the generic BaseV view to the plain SimpleP presenter.
 */
package com.sd02.common.base

abstract class SimpleActivity : BaseActivity<BaseV, SimpleP>()
