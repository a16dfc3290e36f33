package com.sd02.common.util

import android.content.Context
import com.tencent.mmkv.MMKV
import java.util.UUID

object DeviceIdUtils {

    private const val KEY = "device_id"

    /**
     * A random id made on the first call and kept, so it stays the same for this install.
     */
    fun getDeviceId(context: Context): String {
        val kv = MMKV.defaultMMKV()
        return kv.getString(KEY, null) ?: UUID.randomUUID().toString().replace("-", "").also {
            kv.putString(KEY, it)
        }
    }
}
