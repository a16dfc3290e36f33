/*
 * Signals an event by posting the current time in milliseconds to a Long LiveData.
 */
@file:JvmName("SingleLiveEventKt")

package com.sd02.dobhallv.xj.pm.data

import androidx.lifecycle.MutableLiveData

fun MutableLiveData<Long>.postEvent() {
    postValue(System.currentTimeMillis())
}

@JvmName("postEventOf")
fun postEvent(liveData: MutableLiveData<Long>) = liveData.postEvent()
