/*
 * Fragment base that fixes the view to StatefulV and the presenter to SimpleStatefulP.
 */
package com.sd02.common.base.stateful

abstract class SimpleStatefulFragment<M>: StatefulFragment<StatefulV,SimpleStatefulP<M>, M>()
