/*
 * Robolectric tests cover My messages and the web pages reached from My page. The first test adds
 * a personal mail to the welcome mail, checks both unread badges, reads the system mail and then
 * deletes it from its detail screen. Reading clears only the system badge and marks the mail read
 * on the server. The second test checks that the customer-service and guide pages load in the
 * system WebView, not the X5 core, at the server's page URLs. It then calls the guide's JavaScript
 * bridge to open customer service or to close the guide.
 */
package com.sd02.dobhallv

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sd02.dobhallv.MyMessagesActivity.MessageListFragment
import com.tencent.smtt.sdk.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessagesWebJobsTest : HallTest() {

    /**
     * A hidden badge counts as no unread and gives "", whatever text it still holds. A visible
     * badge gives its text, for example "1".
     */
    private fun badge(act: MyMessagesActivity, id: Int) =
        act.findViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else "" }

    @Test
    fun messagesListByTabCountUnreadReadAndDelete() {
        val main = loginAs()
        // With this mail added to the welcome mail, each tab is expected to show one unread.
        server.sendMail("player01", 2, "player09", "你好", "<p>约一局</p>")
        // Position 2 of My page's entries is expected to open MyMessagesActivity.
        clickItem(myPage(main).requireView().findViewById(R.id.rvEnters), 2)
        val msgs = follow(MyMessagesActivity::class.java)
        waitFor("unread counts") { badge(msgs, R.id.rtvUnreadSystem).takeIf { it == "1" && badge(msgs, R.id.rtvUnreadPersonal) == "1" } }

        // the first tab, 系统消息, lists the system mail (type 1); the second the personal one
        assertEquals("系统消息", msgs.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).getTabAt(0)!!.text.toString())
        // single fails unless exactly one list fragment is resumed. The resumed one is the shown
        // tab, because the pager keeps other pages created but not resumed.
        val system = msgs.supportFragmentManager.fragments.filterIsInstance<MessageListFragment>().single { it.isResumed }
        assertEquals(1, system.type)
        val rv = system.requireView().findViewById<RecyclerView>(R.id.rv)
        waitFor("system mail") { rows(rv).takeIf { it == 1 } }
        clickItem(rv, 0)
        val detail = follow(MessageDetailActivity::class.java)
        assertEquals("欢迎加入", detail.findViewById<TextView>(R.id.tvMsgTitle).text.toString())
        // Only the system badge is cleared by reading. The personal one keeps its 1.
        assertEquals("", badge(msgs, R.id.rtvUnreadSystem))
        assertEquals("1", badge(msgs, R.id.rtvUnreadPersonal))
        // Waits until the server's list holds exactly 欢迎加入 as an element, while the unread
        // personal mail is listed as 你好*.
        waitFor("read on the server") { server.mails("player01").takeIf { "欢迎加入" in it } }

        detail.findViewById<View>(R.id.tvMore).performClick()
        // The dialog is found by its tag, and its view is returned once it has been created.
        val del = waitFor("delete dialog") { detail.supportFragmentManager.findFragmentByTag("DeleteMessageDialogFragment")?.view }
        del.findViewById<View>(R.id.rtvDel).performClick()
        // After the delete, only the unread personal mail remains on the server.
        waitFor("deleted") { server.mails("player01").takeIf { it == listOf("你好*") } }
        assertTrue(detail.isFinishing)
    }

    @Test
    fun customerServiceAndGuidePagesLoadInTheSystemWebViewWithTheJsBridge() {
        val my = myPage(loginAs())
        my.requireView().findViewById<View>(R.id.tvCS).performClick()
        val cs = follow(WebViewActivity::class.java)
        val csWv = cs.findViewById<WebView>(R.id.wv)
        // A null X5 extension means the Tencent WebView wraps the system android.webkit.WebView,
        // which the cast below depends on.
        assertNull(csWv.x5WebViewExtension)
        assertEquals(server.httpBase() + "page/service", shadowOf(csWv.view as android.webkit.WebView).lastLoadedUrl)

        my.requireView().findViewById<View>(R.id.tvGuide).performClick()
        val guide = follow(GuideAndAboutUsWebViewActivity::class.java)
        val sys = shadowOf(guide.findViewById<WebView>(R.id.wv).view as android.webkit.WebView)
        assertEquals(server.httpBase() + "page/guide", sys.lastLoadedUrl)
        // The bridge is the object registered under the JavaScript name "android".
        val bridge = sys.getJavascriptInterface("android") as GuideAndAboutUsWebViewActivity.JsBackI
        // "4" is expected to open WebViewActivity at the customer-service page, and "3" to finish
        // the guide.
        bridge.returnBack("4")
        assertEquals(server.httpBase() + "page/service", follow(WebViewActivity::class.java).url)
        bridge.returnBack("3")
        assertTrue(guide.isFinishing)
    }
}
