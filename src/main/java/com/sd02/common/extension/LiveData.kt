/*
 * Gives a lazy delegate that creates an empty MutableLiveData on first access.
 */
package com.sd02.common.extension

import androidx.lifecycle.MutableLiveData

@PublishedApi
internal inline fun <reified T : Any> lazyMutableLiveData() = lazy { MutableLiveData<T>() }
