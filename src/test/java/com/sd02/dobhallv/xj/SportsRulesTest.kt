package com.sd02.dobhallv.xj

import android.util.Base64
import com.sd02.dobhallv.xj.fb.data.FBHomeListBean
import com.sd02.dobhallv.xj.fb.data.FBTime
import com.sd02.dobhallv.xj.fb.data.getTime
import com.sd02.dobhallv.xj.fb.data.getTimeStr
import com.sd02.dobhallv.xj.pm.data.HpsBean
import com.sd02.dobhallv.xj.pm.data.OBTime
import com.sd02.dobhallv.xj.pm.data.PmMatchChildData
import com.sd02.dobhallv.xj.pm.data.PmMatchListBean
import com.sd02.dobhallv.xj.pm.data.handleBetPager
import com.sd02.dobhallv.xj.pm.data.getTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

@RunWith(RobolectricTestRunner::class)
class SportsRulesTest {

    /** PB answers carry Base64 of gzip JSON (line breaks escaped as text); anything else decodes to "". */
    @Test
    fun pbAnswersAreBase64GzipJson() {
        val json = """[{"mid":"1001","mhn":"曼城"}]"""
        val zipped = ByteArrayOutputStream().also { o -> GZIPOutputStream(o).use { it.write(json.toByteArray()) } }
        val b64 = Base64.encodeToString(zipped.toByteArray(), Base64.DEFAULT).replace("\n", "\\n")
        assertEquals(json, NetUnZipUtils.unZipNet(b64))
        assertEquals("", NetUnZipUtils.unZipNet(Base64.encodeToString(json.toByteArray(), Base64.NO_WRAP)))
    }

    /** PM odds are integers scaled by 100000; the HK form shows them minus one (ov - 100000). */
    @Test
    fun pmOddsScaledBy100000() {
        assertEquals("1.85", StringUtils.getRoundTwo(185000))
        assertEquals("0.85", StringUtils.getRoundTwo(185000 - 100000))
        assertEquals("2.00", StringUtils.getRoundTwo(199999))
    }

    /** FB odds are decimal; the lists show them minus one, rounded to two places. */
    @Test
    fun fbOddsShownMinusOne() {
        assertEquals("0.85", StringUtils.getRoundTwo(1.85 - 1))
        assertEquals("1.30", StringUtils.getRoundTwo(2.3 - 1))   // 1.2999999999999998
    }

    /** The clock's label per sport and period: FB by pe (basketball counts down), PM by mmp. */
    @Test
    fun periodLabels() {
        fun fb(sid: Int, pe: Int, s: Int) = FBTime(sid, FBHomeListBean.RecordsBean.McBean().also { it.pe = pe; it.s = s })
            .let { it.getTime(it.getTimeStr()) }
        assertEquals("上半场  12:05", fb(1, 1002, 725))
        assertEquals("下半场  50:00", fb(1, 1004, 3000))
        assertEquals("第一节  07:30", fb(3, 3005, 150))
        assertEquals("第四节  09:00", fb(3, 3011, 60))
        assertEquals("第一盘", fb(5, 5002, 0))
        assertEquals("第四节05:00", OBTime("300", "16", null, null, "2").getTime("05:00"))
        assertEquals("第二盘", OBTime("0", "9", null, 2, "5").getTime(""))
    }

    /** A PM match's hot markets go two to a page in at most three pages: one gives a page of one and an empty page, seven give three full pages. */
    @Test
    fun pmHotMarketPages() {
        fun pages(n: Int) = PmMatchChildData().also { it.handleBetPager(PmMatchListBean(hps = ArrayList(List(n) { HpsBean(hpid = "$it") }))) }
            .childPagerBeanList!!.map { it.hps!!.size }
        assertEquals(listOf(1, 0), pages(1))
        assertEquals(listOf(2, 2, 2), pages(7))
    }

    /** The copy icon follows an address shorter than one line as well: the line-break space goes at its end. */
    @Test
    fun imageEndAfterShortText() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val tv = android.widget.TextView(app).apply {
            text = "T9xQ"
            layoutParams = android.view.ViewGroup.LayoutParams(300, android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
            measure(android.view.View.MeasureSpec.makeMeasureSpec(300, android.view.View.MeasureSpec.EXACTLY), 0)
            layout(0, 0, 300, measuredHeight)
        }
        ResUtil.setImageEnd(app, tv, "T9xQ")
        assertEquals("T9xQ   ", tv.text.toString())
    }
}
