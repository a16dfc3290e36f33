/*
 * Wraps an object in a JDK dynamic proxy that forwards each interface call to it and passes the
 * return value through resultTransform. bind must be called first, since it stores the target that
 * invoke calls.
 */
package com.sd02.common.proxy

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * 描述: 生成动态代理类
 */
abstract class BaseInvocationHandler : InvocationHandler {

    protected var instance: Any? = null

    override fun invoke(proxy: Any?, method: Method, args: Array<out Any>?): Any? {
        return resultTransform(if (args == null) method.invoke(instance) else method.invoke(
            instance,
            *args
        ))
    }

    fun <T : Any> bind(any: T): Any {
        this.instance = any
        return Proxy.newProxyInstance(
            any.javaClass.classLoader,
            any.javaClass.interfaces, this
        )
    }

    abstract fun resultTransform(result: Any?): Any?

}
