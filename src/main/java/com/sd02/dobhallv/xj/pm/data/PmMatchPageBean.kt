/*
 * Pages of match beans, with total page count and a cto value.
 */
package com.sd02.dobhallv.xj.pm.data

data class PmMatchPageBean(var pages: Int? = null,
                           var data: ArrayList<PmMatchListBean>? = null,
                           var cto:String?=null)
