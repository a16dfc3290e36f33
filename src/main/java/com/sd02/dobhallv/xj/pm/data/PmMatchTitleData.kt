/*
 * One group of match children sharing a title, logo and tid.
 */
package com.sd02.dobhallv.xj.pm.data

data class PmMatchTitleData(var title: String? = null,
                            var groupLogo: String? = null,
                            var titleId: String? = null,
                            var data: ArrayList<PmMatchChildData>? = null)
