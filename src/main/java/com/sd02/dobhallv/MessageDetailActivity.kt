/*
 * Shows a single message passed in as an activity argument and lets the user mark it read, follow
 * its links or delete it. initView fills in the title, the trimmed send time and the HTML body,
 * rerouting every link in the body to the in-app web view. initData marks an unread message as
 * read on the server. initListener wires the back button, and a "more" button that opens a delete
 * dialog which, on confirm, deletes the message and leaves the screen.
 */
package com.sd02.dobhallv

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf

import com.sd02.common.base.ActivityFlag
import com.sd02.common.data.ArgName
import com.sd02.common.extension.delayClick
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.models.MessageBean
import com.sd02.dobhallv.net.Api
import com.sd02.dobhallv.widgets.DeleteMessageDialogFragment

class MessageDetailActivity : MyBaseActivity() {

    @ArgName
    private var message: MessageBean? = null

    override fun getLayoutId(): Int {
        return R.layout.fm_message_detail
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvMsgTitle).run {
            text = message?.title
        }
        findViewById<TextView>(R.id.tvMsgTime).run {
            // Drops the first five characters of send_time, so the value must have at least five
            // characters.
            text = message?.send_time?.substring(5)
        }
        val sp = Html.fromHtml(message?.content)

        val sb = SpannableStringBuilder(sp)
        // Collects every URLSpan across the whole parsed body so that each link can be swapped for
        // an in-app handler.
        val arr = sb.getSpans(0, sp.length, URLSpan::class.java)

        for (span in arr) {
            makeLinkClickable(sb, span)
        }

        findViewById<TextView>(R.id.tvMsgDetail).setText(sb)
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        findViewById<TextView>(R.id.tvMsgDetail).movementMethod = LinkMovementMethod.getInstance()
    }

    override fun initData() {
        message?.run {
            // The read call is only made when read is 0, so opening an already-read message sends
            // nothing.
            if (read == 0) Api.readMail(id)
        }
    }

    // Replaces a URL span with one that opens the link in the in-app web view
    private fun makeLinkClickable(sb: SpannableStringBuilder, span: URLSpan) {
        val start = sb.getSpanStart(span)
        val end = sb.getSpanEnd(span)
        val flags = sb.getSpanFlags(span)
        val clickable = object : ClickableSpan() {
            override fun onClick(view: View) {
                val flag = ActivityFlag.CAN_BACK
                flag.bundle = bundleOf("url" to span.url)
                go2Next(WebViewActivity::class.java, flag)
            }
        }
        // The new span is set on the same range with the same flags before the URLSpan is removed,
        // so the link keeps its extent and behaviour.
        sb.setSpan(clickable, start, end, flags)
        sb.removeSpan(span)
    }

    override fun initListener() {
        findViewById<AppCompatImageView>(R.id.ivBack).delayClick {
            back2Pre()
        }
        findViewById<TextView>(R.id.tvMore).delayClick {
            DeleteMessageDialogFragment {
                message?.run {
                    // The message id is sent as an Int in a one-element list.
                    Api.mailDelete(arrayListOf(id.toInt()))
                }
                // back2Pre runs even when message is null, so confirming always closes the screen.
                back2Pre()
            }.show(supportFragmentManager, "DeleteMessageDialogFragment")
        }
    }
}
