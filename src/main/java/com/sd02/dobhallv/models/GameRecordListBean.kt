/*
 * Holds a list of GameRecordBean with its paging info; both fields are nullable, so callers must
 * check each.
 */
package com.sd02.dobhallv.models

data class GameRecordListBean(val data:List<GameRecordBean>?,val page:GameRecordPageBean?)
