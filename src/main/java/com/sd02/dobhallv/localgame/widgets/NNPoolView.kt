/*
 * A compound view that shows a number as a row of digit images and runs a seconds countdown in
 * tvTime. Its layout is inflated into the view itself. Each setPool call rebuilds the digit row,
 * and startCountdown replaces any running timer before it starts a new one.
 */
package com.sd02.dobhallv.localgame.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.sd02.common.app.App
import com.sd02.common.util.TimeUtils
import com.sd02.dobhallv.R
import `in`.xiandan.countdowntimer.CountDownTimerSupport
import `in`.xiandan.countdowntimer.OnCountDownTimerListener

class NNPoolView : ConstraintLayout {

    private val tvTime: TextView
    private val llNumbers: LinearLayoutCompat
    private var timer: CountDownTimerSupport? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        LayoutInflater.from(context).inflate(
            R.layout.view_nn_pool,
            this, true
        )
        tvTime = findViewById(com.sd02.kyqpv_1.R.id.tvTime)
        llNumbers = findViewById(R.id.llNumbers)
    }

    fun setPool(money: Int) {
        // Clearing first makes repeated calls replace the digits instead of appending; for
        // example, 1205 gives four images: 1, 2, 0 and 5.
        llNumbers.removeAllViews()
        for (c in money.toString().toCharArray()) {
            // The drawable is found by name at runtime, with one mipmap per digit character.
            val numRes =
                context.resources.getIdentifier("ic_nn_pool_num$c", "mipmap", App.instance.packageName)
            val imageView = AppCompatImageView(context)
            imageView.setImageResource(numRes)
            llNumbers.addView(imageView)
        }
    }

    fun startCountdown(time: Long, finishBack: () -> Unit) {
        // Stopping the old timer means only one countdown updates tvTime, and only the newest
        // callback fires.
        timer?.stop()
        timer = null
        // time is given in seconds, but the timer counts milliseconds with a one-second tick, so
        // 60 becomes 60000.
        timer = CountDownTimerSupport(time * 1000, 1000).apply {
            setOnCountDownTimerListener(object : OnCountDownTimerListener {
                override fun onTick(millisUntilFinished: Long) {
                    // The division truncates, so 59500 ms shows as 59 seconds.
                    tvTime.text =
                        TimeUtils.FormatMiss(millisUntilFinished / 1000)
                }

                // The callback runs only when the timer finishes on its own, because onCancel does
                // nothing.
                override fun onFinish() {
                    finishBack()
                }

                override fun onCancel() {
                }
            })
            start()
        }
    }
}
