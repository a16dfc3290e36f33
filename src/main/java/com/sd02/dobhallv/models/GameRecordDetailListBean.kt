/*
 * Pairs one page of detail records with its paging info; both fields are nullable, so callers must
 * check each before use.
 */
package com.sd02.dobhallv.models

data class GameRecordDetailListBean(val page:GameRecordDetailPageBean?,val data:List<GameRecordDetailBean>?)
