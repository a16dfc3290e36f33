/*
 * Generates a four-digit numeric code and draws it into a white bitmap in a random colour, under
 * 76 random-coloured lines. GetRandomBitmap calls GetRandomValdatorString and stores the result in
 * MyCurrentRandomString, so that field holds the code of the most recently drawn image and each
 * new image replaces it.
 */
package com.sd02.dobhallv.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

import java.util.Random

class VerificationCodeUtil {
    companion object {
        // 设计验证码的相关参数
        // 选择随机字符
        val RANDOM_CHARS = "1234567890"

        // 随机生成数字验证码
        fun GetRandomValdatorString():String {
            var result = StringBuilder()

            // Picks four characters independently from the ten digits, so a code can start with 0
            // or repeat digits, and there are 10,000 possible codes.
            for (i in 0 until 4) {
                val randomIndex = Random().nextInt(RANDOM_CHARS.length)
                result.append(RANDOM_CHARS[randomIndex])
            }
            return result.toString()
        }
        //保存当前验证码字符串
        var MyCurrentRandomString:String = ""

        // 图形验证码上随机文字和干扰线的实现
        fun GetRandomBitmap( width: Int, height: Int ): Bitmap {
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val randomString = GetRandomValdatorString()
            MyCurrentRandomString = randomString

            canvas.drawColor(Color.WHITE)
            val paint = Paint()
            // The drawText call below sets x to width/2 - length*25/2 and the baseline to height/2
            // + length*25/4; four digits on a 200x80 bitmap give x=50 and y=65.
            paint.textSize = 50f
            paint.color = Color.rgb(Random().nextInt(256), Random().nextInt(256), Random().nextInt(256))
            paint.isFakeBoldText = Random().nextBoolean() // 随机决定是否加粗

            // 随机生成文字
            canvas.drawText(randomString, (width / 2 - randomString.length * 25 / 2).toFloat(), (height / 2 + randomString.length * 25 / 4).toFloat(), paint)

            // 添加干扰线
            for (i in 0 until 76) {
                val color = Color.rgb(Random().nextInt(256), Random().nextInt(256), Random().nextInt(256))
                val x1 = Random().nextInt(width)
                val y1 = Random().nextInt(height)
                val x2 = Random().nextInt(width)
                val y2 = Random().nextInt(height)
                // The same Paint is reused after the text is drawn, so changing its colour and
                // stroke here affects only the lines, which are painted over the digits.
                paint.strokeWidth = 1f
                paint.color = color
                canvas.drawLine(x1.toFloat(), y1.toFloat(), x2.toFloat(), y2.toFloat(), paint)
            }

            return bitmap
        }
    }
}
