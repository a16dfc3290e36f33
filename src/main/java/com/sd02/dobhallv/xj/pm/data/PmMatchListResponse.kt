/*
 * Bundles the page count, a PmMatchTitleData list, a raw PmMatchListBean list and a
 * PmMatchListRequest; every field defaults to null.
 */
package com.sd02.dobhallv.xj.pm.data

import java.util.ArrayList

data class PmMatchListResponse(
    var pages: Int? = null,
    var data: List<PmMatchTitleData>? = null,
    var originalMatchList: ArrayList<PmMatchListBean>? = null,
    var request: PmMatchListRequest?=null
)
