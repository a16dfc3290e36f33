/*
 * Mutable holder for a page of HomePmNormalListChildNode entries plus nullable pages and cto
 * strings.
 */
package com.sd02.dobhallv.xj.pm.data

import com.sd02.dobhallv.xj.pm.adapter.HomePmNormalListChildNode

data class HomePmMatchPageBean(
    var pages:String?=null,
    var data: List<HomePmNormalListChildNode>? = null,
    var cto: String? = null
)
