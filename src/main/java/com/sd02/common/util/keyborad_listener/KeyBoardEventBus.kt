/*
 * Keeps one GlobalLayoutListenerTask per Activity, so all listeners of an activity share one
 * polling thread. register finds the activity for an object, adds the object as a callback and
 * starts the task if it is idle and has callbacks. unRegister removes the object and, once no
 * callbacks remain, cancels the task and drops it from the cache. Only objects that implement
 * IKeyBoardCallback receive events.
 */
package com.sd02.common.util.keyborad_listener

import android.app.Activity
import android.app.Dialog
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.util.Hashtable

object KeyBoardEventBus {

    /**
     * Keyed by Activity; an entry stays until unRegister empties its task.
     */
    private val taskCache = Hashtable<Any, GlobalLayoutListenerTask>()

    /**
     * register keyBoard event
     */
    fun register(obj: Any?) {
        val activity = getActivity(obj)
        if (activity == null) {
            debug("register时获取activity失败！")
            return
        }
        register(activity, obj)
    }

    /**
     * register keyBoard event
     */
    fun register(activity: Activity, obj: Any?) {
        obj ?: run {
            debug("object为null!")
            return
        }

        val task = taskCache[activity]?: GlobalLayoutListenerTask(activity)
        task.addCallBack(obj)
        // An object that is not a callback leaves the task empty and unstarted; the isRunning
        // check keeps start from throwing "already started".
        if(!task.isEmpty() && !task.isRunning) {
            task.start()
        }

        // Stores the task even when it is new and still empty.
        taskCache[activity] = task
    }

    /**
     * unRegister keyBoard event
     */
    fun unRegister(obj: Any?) {
        val activity = getActivity(obj)
        if (activity == null) {
            debug("unRegister时获取activity失败")
            return
        }

        unRegister(activity, obj)
    }

    /**
     * unRegister keyBoard event
     */
    fun unRegister(activity: Activity, obj: Any?) {
        if (obj == null) {
            debug("activity或object为null!")
            return
        }
        // Nothing was registered for this activity, so there is nothing to remove.
        val task = taskCache[activity] ?: return
        task.removeCallback(obj)
        if(task.isEmpty()) {
            task.cancel()
            taskCache.remove(activity)
        }
    }

    /**
     * A Fragment yields its host activity, which is null when it is not attached; any other type
     * yields null, which the callers log before returning.
     */
    private fun getActivity(obj: Any?): Activity? {
        var activity: Activity? = null
        when {
            obj == null -> return null
            obj is View -> activity = obj.context as Activity
            obj is Dialog -> activity = obj.context as Activity
            obj is Fragment -> activity = obj.activity
            obj is FragmentActivity -> activity = obj
            obj is Activity -> activity = obj
        }
        return activity
    }

    private fun debug(msg: String) {
        // Logs at error level under the tag KeyBoardEventBus.
        Log.e("KeyBoardEventBus", msg)
    }
}
