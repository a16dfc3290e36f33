/*
 * Application class that adds nothing beyond what App's onCreate does.
 */
package com.pg.zjhbs.ui

import com.sd02.common.app.App

class MyApplication : App() {

    override fun onCreate() {
        super.onCreate()
    }



}
