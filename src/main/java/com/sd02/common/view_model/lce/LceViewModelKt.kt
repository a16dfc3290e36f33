@file:JvmName("LceViewModelKt")

package com.sd02.common.view_model.lce

import androidx.lifecycle.MutableLiveData

/**
 * Posts new paging state from any thread; observers receive it on the main thread.
 */
fun MutableLiveData<PagingModel>.update(nextPage: Int, isLoadMoreEnd: Boolean) {
    postValue(PagingModel(nextPage, isLoadMoreEnd))
}
