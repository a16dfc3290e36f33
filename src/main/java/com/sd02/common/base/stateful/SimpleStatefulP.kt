/*
 * Presenter for StatefulV with model M that adds nothing to StatefulP.
 */
package com.sd02.common.base.stateful

class SimpleStatefulP<M> : StatefulP<StatefulV, M>()
