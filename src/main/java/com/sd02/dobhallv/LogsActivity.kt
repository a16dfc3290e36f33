/*
 * Lists the app's stored logs in a RecyclerView and offers three actions on them: copy all text to
 * the clipboard, clear the logs, or write them to a text file and share it. The list is filled
 * once in initView from LogUtil.getLogs(). The copy and share actions rebuild their text from the
 * adapter's current data, so after a clear they produce empty output.
 */
package com.sd02.dobhallv

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.app.App
import com.sd02.common.extension.delayClick
import com.sd02.common.toolbar.IToolbar
import com.sd02.common.toolbar.ToolbarConfig
import com.sd02.common.util.ReflectUtils
import com.sd02.common.util.TimeUtils
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.models.LogData
import com.sd02.dobhallv.utils.LogUtil
import kotlinx.android.synthetic.main.act_logs.*

class LogsActivity : MyBaseActivity() {

    override fun initView() {
        rvLogs.layoutManager = LinearLayoutManager(this@LogsActivity)
        rvLogs.adapter = BaseAdapter(this@LogsActivity)
            .apply {
                //因多利用自类泛类型获取，若引用share这种holder，可手动调用类似以下代码
                ReflectUtils.getTypeClass(LogHolder::class.java, HolderData::class.java)?.let {
                    // Maps the hash of the data class name resolved from LogHolder's generic type
                    // to LogHolder, so list items of that class are bound by it; if the type
                    // cannot be resolved, nothing is registered.
                    holderManager.mItemType2Holder[it.name.hashCode()] = LogHolder::class.java
                }
                setList(LogUtil.getLogs())
            }

        tvCopy.delayClick {
            val cmb = App.instance.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val logs = StringBuilder()
            (rvLogs.adapter as? BaseAdapter)?.data?.forEach {
                logs.append((it as? LogData)?.text)
            }
            cmb.setPrimaryClip(ClipData.newPlainText(null, logs.toString()))
            showTips("已复制到剪切板")
            logs.setLength(0)
        }

        tvClear.delayClick {
            (rvLogs.adapter as? BaseAdapter)?.data?.clear()
            (rvLogs.adapter as? BaseAdapter)?.setList(null)
            // Clearing the store as well as the adapter keeps the logs gone when the screen is
            // opened again.
            LogUtil.clearLogs()
        }

        tvTxt.delayClick {
            val logs = StringBuilder()
            (rvLogs.adapter as? BaseAdapter)?.data?.forEach {
                logs.append((it as? LogData)?.text)
            }
            // The current time goes into the file name of each export.
            val fileName = "kyqp2_logs_${TimeUtils.getCurrentTime()}.txt"
            val file = LogUtil.writeToLocalFile(fileName, logs.toString())
            // If writing fails and returns null, nothing is shared.
            file?.let {
                val contentUri =
                    FileProvider.getUriForFile(App.instance, "com.sd02.kyqpv_1.fileprovider", file)
                Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_STREAM, contentUri)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(this, "log文件"))
                }
            }
        }
    }

    override fun configToolbar(): ToolbarConfig = IToolbar.simpleToolbarConfig("日志")

    override fun getLayoutId(): Int = R.layout.act_logs

    // Nothing to load here; the list is filled in initView.
    override fun initData() {

    }

    class LogHolder(parent: ViewGroup) : BaseHolder<LogData>(parent, R.layout.item_log) {

        override fun convert(data: LogData) {
            // Each row shows the text of one LogData.
            itemView.findViewById<TextView>(R.id.tvLog).text = data.text
        }

    }
}
