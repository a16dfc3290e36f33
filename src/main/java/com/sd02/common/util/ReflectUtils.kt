/*
 * Finds by reflection the concrete class that a subclass passes as a generic type argument to one
 * of its superclasses.
 */
package com.sd02.common.util

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object ReflectUtils {

    /**
     * Walks up from myselfClass one superclass at a time until some level yields a match; for
     * example, class A : Base<Foo> with target Foo's supertype gives Foo. If no level matches, the
     * walk reaches a null superclass and the cast throws.
     */
    fun getTypeClass(myselfClass: Class<*>, targetClass: Class<*>): Class<*> {
        var mySelfClass = myselfClass
        var aClass: Class<*>? = null
        while (aClass == null) {
            aClass = getInstancedGenericKClass(mySelfClass, targetClass)
            mySelfClass = mySelfClass.superclass as Class<*>
        }
        return aClass
    }

    /**
     * Looks only at the direct generic superclass, taking its arguments in declared order; a
     * parameterized argument counts by its raw class, and type variables or wildcards are skipped.
     */
    private fun getInstancedGenericKClass(z: Class<*>, targetClass: Class<*>): Class<*>? {
        val type = z.genericSuperclass
        if (type is ParameterizedType) {
            val types: Array<Type> = type.actualTypeArguments
            for (temp in types) {
                if (temp is Class<*>) {
                    if (targetClass.isAssignableFrom(temp)) {
                        return temp
                    }
                } else if (temp is ParameterizedType) {
                    val rawType = temp.rawType
                    if (rawType is Class<*>) {
                        if (targetClass.isAssignableFrom(rawType)) {
                            return rawType
                        }
                    }
                }
            }
        }
        return null
    }



}
