package com.sd02.dobhallv.xj.fb.fragment

import com.sd02.dobhallv.xj.fb.adapter.HomeFBNormalMatchChildNode
import com.sd02.dobhallv.xj.fb.data.addTime
import com.sd02.dobhallv.xj.fb.data.getTime
import com.sd02.dobhallv.xj.fb.data.getTimeStr

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun HomeFBFragment.updateMatchTimes() {
    try {
        sportHomeNormalAdapter.data.forEach { adt ->
            if (adt is HomeFBNormalMatchChildNode) {
                adt.childData?.let { child ->
                    if (child.displayCalculateTime!=null){
                        addTime(child.displayCalculateTime!!)
                        val cntStr = getTimeStr(child.displayCalculateTime!!) ?: ""
                        child.displayTime = getTime(child.displayCalculateTime!!, cntStr)
                    }
                }
            }
        }
    } catch (e: Throwable) {}

    withContext(Dispatchers.Main) {
        checkUpdateTime()
    }
}
