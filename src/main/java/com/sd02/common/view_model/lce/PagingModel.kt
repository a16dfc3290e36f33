package com.sd02.common.view_model.lce

import com.sd02.common.data.IKeepProguard

/**
 * Next page number to load and whether loading more has ended.
 */
data class PagingModel(val nextPage: Int, val isLoadMoreEnd: Boolean) : IKeepProguard
