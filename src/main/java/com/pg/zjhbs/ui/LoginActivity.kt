/*
 * Login screen that prefills the username and token saved in MMKV. On login it stores them, along
 * with the server routes, in Constants and then opens ZJHBSActivity. A second button joins the
 * in-memory log lines into a file and offers it to another app through the share sheet.
 */
package com.pg.zjhbs.ui

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.FileProvider
import com.pg.zjhbs.R
import com.pg.zjhbs.config.Constants
import com.pg.zjhbs.util.LogUtil
import com.sd02.common.app.App
import com.sd02.common.base.ActivityFlag
import com.sd02.common.base.SimpleActivity
import com.sd02.common.extension.delayClick
import com.sd02.common.util.TimeUtils
import com.tencent.mmkv.MMKV
import java.io.File

class LoginActivity : SimpleActivity() {
    override fun getLayoutId(): Int = R.layout.zjhbs_act_login

    override fun initData() {
        // Clears any user info left from an earlier session each time this screen loads its data.
        Constants.userInfo = null
        val userName = MMKV.defaultMMKV().getString("zjh_username", "guest10000000")
        val token = MMKV.defaultMMKV().getString("zjh_token", "guest")
        findViewById<AppCompatEditText>(R.id.etUsername).setText(userName)
        findViewById<AppCompatEditText>(R.id.etToken).setText(token)
    }

    override fun initView() {

    }

    override fun initListener() {
        findViewById<TextView>(R.id.tvLogin).delayClick {
            val userName1 = findViewById<AppCompatEditText>(R.id.etUsername).text.toString()
            val token1 = findViewById<AppCompatEditText>(R.id.etToken).text.toString()
            // Nothing happens unless both fields hold non-whitespace text, and a blank field gets
            // no message.
            if (userName1.isNotBlank() && token1.isNotBlank()) {
                Constants.apiGameId = "YOUR_API_GAME_ID"
                Constants.username = userName1
                Constants.token = token1
                // MMKV zjh_applobbyroute / zjh_appgameroute override the hall and game addresses.
                Constants.applobbyroute = MMKV.defaultMMKV().getString("zjh_applobbyroute", "203.0.113.1:8892")
                Constants.appgameroute = MMKV.defaultMMKV().getString("zjh_appgameroute", "203.0.113.1:8891")
                // Saved only after the check passes, so the next visit prefills these values.
                MMKV.defaultMMKV().putString("zjh_username", userName1)
                MMKV.defaultMMKV().putString("zjh_token", token1)
                go2Next(ZJHBSActivity::class.java, ActivityFlag.CAN_BACK.setBundle(Bundle()))
            }
        }

        findViewById<TextView>(R.id.tvLog).delayClick {
            val stringBuilder = StringBuilder()
            LogUtil.logs.forEach {
                // Entries are joined with no separator, so any line breaks must already be part of
                // each entry.
                stringBuilder.append(it)
            }
            val saveFile: File? = LogUtil.writeToLocalFile("zjhbs_logs_${TimeUtils.getCurrentTime()}.txt", stringBuilder.toString())

            // A null result from the write means no share sheet is shown.
            saveFile?.let { file ->
                val uri = FileProvider.getUriForFile(App.instance, "${this.packageName}.fileprovider", file)

                //分享
                Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_STREAM, uri)
                    // Gives the chosen app temporary read access to the content URI; without it
                    // the receiver could not open the file.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }.run {
                    startActivity(Intent.createChooser(this, "log文件"))
                }
            }
        }
    }

}
