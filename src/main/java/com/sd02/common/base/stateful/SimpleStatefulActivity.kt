/*
 * Activity base that fixes the view to StatefulV and the presenter to SimpleStatefulP.
 */
package com.sd02.common.base.stateful

abstract class SimpleStatefulActivity<M> : StatefulActivity<StatefulV,SimpleStatefulP<M>, M>()
