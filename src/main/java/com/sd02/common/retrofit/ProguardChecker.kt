package com.sd02.common.retrofit

import com.google.gson.FieldAttributes
import com.sd02.common.data.IKeepProguard
import com.sd02.common.util.ZLog

/**
 * Warns about a field that Gson serializes from a class that neither implements IKeepProguard nor keeps a readable
 * name, since obfuscation would rename its fields.
 */
class ProguardChecker {

    private val checked = HashSet<Class<*>>()

    fun check(f: FieldAttributes?) {
        val cls = f?.declaringClass ?: return
        if (!checked.add(cls)) return
        if (!IKeepProguard::class.java.isAssignableFrom(cls)) {
            ZLog.w("ProguardChecker", "${cls.name} is serialized by Gson but does not implement IKeepProguard")
        }
        if (cls.simpleName.length <= 2 && cls.simpleName.all { it.isLowerCase() }) {
            ZLog.w("ProguardChecker", "${cls.name} looks obfuscated")
        }
    }
}
