package com.sd02.dobhallv.xj

import android.util.Base64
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
}
