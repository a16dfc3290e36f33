/*
 * Enum of activity launch modes that also carries a bundle and request code. Each enum entry is a
 * single shared object, so a value set on one flag stays on it for every later use of that flag
 * until it is overwritten.
 */
package com.sd02.common.base

import android.os.Bundle

/**
 * ActivityFlag 是配置一些启动Activity的常用设置的枚举；
 *
 * CAN_BACK 可以返回的常用的
 * JUST_FINISH 直接关闭的
 * CLEAR_TOP 启动目标前关闭之前所有页面
 * FOR_RESULT 返回回来有参数的
 */
public enum class ActivityFlag {
    CAN_BACK, JUST_FINISH, CLEAR_TOP, FOR_RESULT, CLEAR_TOP_UN_CREATE;

    @set:JvmName("assignBundle")
    var bundle: Bundle? = null
    var requestCode: Int = 0
        @JvmName("assignRequestCode") private set

    fun setRequestCode(requestCode: Int):ActivityFlag {
        this.requestCode = requestCode
        return this
    }

    fun setBundle(bundle: Bundle?): ActivityFlag {
        this.bundle = bundle
        return this
    }

    fun setBundle_2(bundle: Bundle?): ActivityFlag {
        this.bundle = bundle
        return this
    }
}
