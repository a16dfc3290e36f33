/*
 * Keeps an in-memory list of timestamped log entries, shared by addLog, getLogs and clearLogs
 * under the LogUtil object's lock, and echoes each entry to logcat. format pretty-prints a JSON
 * string with tabs. writeToLocalFile saves text to a file in the app's files directory.
 */
package com.sd02.dobhallv.utils

import com.sd02.common.app.App
import com.sd02.common.extension.logI
import com.sd02.common.util.TimeUtils
import com.sd02.dobhallv.models.LogData
import java.io.File
import java.io.FileOutputStream

object LogUtil {

    /**
     * Read and written only inside the LogUtil monitor.
     */
    private val logList = mutableListOf<LogData>()

    @Synchronized
    fun addLog(type: String, content: String?) {
        logList.apply {
            // The check runs before adding, so the list peaks at 10001 entries and then restarts
            // at one; calling clearLogs here is fine because the lock is reentrant.
            if (size>10000){
                clearLogs()
            }
            // A null content is written as the text null.
            val log = StringBuilder().append(TimeUtils.getCurrentTime()).append("  ")
                .append("类型:").append(type).append("\n")
                .append(content).append("\n")
                .toString()
            add(LogData(log))
        }
        logI(this, "$type:$content")
    }

    /**
     * This returns a copy of the list rather than the backing list itself, so later adds and
     * clears do not show through.
     */
    fun getLogs(): List<LogData> {
        return synchronized(this) { ArrayList(logList) }
    }

    @Synchronized
    fun clearLogs() {
        logList.clear()
    }

    fun format(strJson: String): String {
        val stringBuffer = StringBuffer()
        var tabNum = 0
        var lastCh: Char = 0.toChar()
        for ((index, ch) in strJson.withIndex()) {
            when (ch) {
                '{' -> {
                    // The trimmed raw string is the character plus one newline, after which the
                    // next line is indented to the new depth.
                    tabNum++
                    stringBuffer.append(
                        """
                $ch
                
                """.trimIndent()
                    ).append(getSpaceOrTab(tabNum))
                }
                '}' -> {
                    tabNum--
                    stringBuffer.append("\n")
                        .append(getSpaceOrTab(tabNum)).append(ch)
                }
                ',' -> stringBuffer.append(
                    """
                $ch
                
                """.trimIndent()
                ).append(getSpaceOrTab(tabNum))
                ':' -> stringBuffer.append("$ch ")
                '[' -> {
                    // Example: {"a":[1,2]} yields the lines {, then tab "a": [, then two tabs 1,
                    // and two tabs 2, then tab ], then }.
                    tabNum++
                    //空数组不换行
                    if (strJson[index + 1] == ']') {
                        stringBuffer.append(ch)
                    } else {
                        stringBuffer.append(
                            """
                $ch
                
                """.trimIndent()
                        ).append(getSpaceOrTab(tabNum))
                    }
                }
                ']' -> {
                    // An empty [] stays on one line, because here lastCh is '['.
                    tabNum--
                    if (lastCh == '[') {
                        stringBuffer.append(ch)
                    } else {
                        stringBuffer.append("\n").append(getSpaceOrTab(tabNum)).append(ch)
                    }
                }
                else -> stringBuffer.append(ch)
            }
            lastCh = ch
        }
        return stringBuffer.toString()
    }

    /**
     * 生成指定数量的制表符
     */
    private fun getSpaceOrTab(tabNum: Int): String {
        // A zero or negative depth gives an empty string.
        val spaceOrTab = StringBuffer()
        for (i in 0 until tabNum) {
            //加入制表符
            spaceOrTab.append('\t')
        }
        return spaceOrTab.toString()
    }


    /**
     * 生成到本地文件
     */
    fun writeToLocalFile(fileName: String, fileContent: String): File? {
        // Any existing file of that name is removed first, so the file holds only fileContent.
        val file = File(App.instance.filesDir, fileName)
        if (file.exists()) {
            file.delete()
        }
        try {
            val fileOutputStream = FileOutputStream(file)
            // use closes the stream even if the write throws; the text is encoded as UTF-8.
            fileOutputStream.use { it.write(fileContent.toByteArray()) }
            return file
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returns null when opening or writing the file fails.
        return null

    }
}
