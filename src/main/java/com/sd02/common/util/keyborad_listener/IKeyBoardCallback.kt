/*
 * Receives keyboard transitions, called on GlobalLayoutListenerTask's polling thread.
 */
package com.sd02.common.util.keyborad_listener

interface IKeyBoardCallback {

    fun onKeyBoardShow()

    fun onKeyBoardHidden()

}
