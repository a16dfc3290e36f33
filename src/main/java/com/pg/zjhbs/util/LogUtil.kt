/*
 * Keeps an in-memory log buffer, with every access to the list guarded by the object's monitor.
 * addLog stores a timestamped, multi-line entry and also writes it out through logI. The logs
 * getter hands back a snapshot. writeToLocalFile writes a string into the app's files directory,
 * replacing any file of the same name.
 */
package com.pg.zjhbs.util

import com.sd02.common.app.App
import com.sd02.common.extension.logI
import com.sd02.common.util.TimeUtils
import java.io.File
import java.io.FileOutputStream

//日志工具类
object LogUtil {

    //日志列表
    private val logList = ArrayList<String>()


    @Synchronized
    fun addLog(type: String, content: String?) {
        val maxSize = 10000
        // The check runs before the add, so the 10002nd add first empties the whole buffer;
        // nothing is trimmed. Calling clearLogs here is allowed because the monitor is re-entrant.
        if (logList.size > maxSize) {
            clearLogs()
        }
        logList.add(StringBuilder().apply {
            append(TimeUtils.getCurrentTime()).append("  ")
            append("类型:").append(type).append("\n")
            // A null content is appended as the text "null".
            append(content).append("\n")
        }.toString())

        logI("$type:$content")
    }

    val logs: List<String>
        get() {
        // This returns a copy of the list, so callers do not see later additions.
        return synchronized(this) { ArrayList(logList) }
    }

    @Synchronized
    fun clearLogs() {
        logList.clear()
    }

    //写入本地文件
    fun writeToLocalFile(fileName: String, fileContent: String): File? {
        val file = File(App.getInstance().filesDir, fileName)
        // Deleting first makes the write replace the old contents.
        if (file.exists()) {
            file.delete()
        }
        try {
            val fos = FileOutputStream(file)
            fos.write(fileContent.toByteArray())
            fos.close()
            return file
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
