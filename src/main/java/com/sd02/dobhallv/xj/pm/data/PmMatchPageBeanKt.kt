/*
 * Turns one page of flat match beans into a response grouped by each bean's tid.
 * getMatchListResponse passes data to createPmMatchListResponse, which builds the groups. It then
 * copies pages onto the result and keeps the ungrouped beans in originalMatchList.
 */
@file:JvmName("PmMatchPageBeanKt")

package com.sd02.dobhallv.xj.pm.data

fun PmMatchPageBean.getMatchListResponse(ruleMenuType:Int): PmMatchListResponse {
    // If data is null no response is built, and the method falls through to an empty
    // PmMatchListResponse without pages set.
    val response = data?.let { createPmMatchListResponse(it,ruleMenuType) }
    response?.pages = pages
    // An empty data list still yields a response with no groups, but originalMatchList is left
    // unset.
    if (!data.isNullOrEmpty()) {
        response?.originalMatchList = arrayListOf()
        response?.originalMatchList?.addAll(data ?: arrayListOf())
    }
    return response ?: PmMatchListResponse()
}

fun createPmMatchListResponse(beans:ArrayList<PmMatchListBean>?, ruleMenuType:Int): PmMatchListResponse {
    val pmMatchListResponse = PmMatchListResponse()

    val pmMatchTitleDatas = ArrayList<PmMatchTitleData>()
    beans?.forEach { bean ->
        val titleData =
            pmMatchTitleDatas.findLast {
                it.titleId == bean.tid
            }
        if (titleData == null) {
            val data = PmMatchTitleData()
            data.title = bean.tn
            data.groupLogo = bean.lurl
            data.titleId = bean.tid
            data.data = arrayListOf()
            data.data?.add(bean.getPmMatchChildData(ruleMenuType))
            pmMatchTitleDatas.add(data)
        } else {
            // Guards against a group whose child list was cleared or nulled after creation.
            if (titleData.data.isNullOrEmpty()) {
                titleData.data = arrayListOf()
            }
            titleData.data?.add(bean.getPmMatchChildData(ruleMenuType))
        }
    }
    pmMatchListResponse.data = pmMatchTitleDatas
    return pmMatchListResponse
}
