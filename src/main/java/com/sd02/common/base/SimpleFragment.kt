/*
 * Fragment base that binds the generic BaseV view to the plain SimpleP presenter.
 */
package com.sd02.common.base

abstract class SimpleFragment : BaseFragment<BaseV, SimpleP>()
