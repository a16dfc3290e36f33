/*
 * Renders text into a QR code Bitmap with ZXing, mapping each module of the encoded matrix to one
 * black or white pixel.
 */
package com.sd02.dobhallv.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

object QRCodeUtil {

    /**
     * Encodes text as a square black-on-white QR code of sizePx pixels, or returns null when the
     * text is blank, the size is not positive or encoding fails.
     */
    fun createQRCode(text: String, sizePx: Int): Bitmap? {
        if (text.isBlank() || sizePx <= 0) {
            return null
        }
        return try {
            // Level H tolerates the most damage, MARGIN 1 keeps a one-module quiet zone, and UTF-8
            // lets non-ASCII text encode.
            val hints = mapOf(
                EncodeHintType.CHARACTER_SET to "UTF-8",
                EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,
                EncodeHintType.MARGIN to 1
            )
            val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, sizePx, sizePx, hints)
            // The size is read from the matrix because it can exceed sizePx when the code needs
            // more modules.
            val width = matrix.width
            val height = matrix.height
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    // Pixels are stored row by row: in a 200-wide matrix, pixel (3, 2) lands at
                    // index 403.
                    pixels[y * width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
                }
            }
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        } catch (e: WriterException) {
            e.printStackTrace()
            null
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            null
        }
    }
}
