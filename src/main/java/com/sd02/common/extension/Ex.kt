/*
 * Helpers and extensions that reach resources, system services and the posting handler through the
 * App.instance singleton, so callers need no Context. Screen and unit helpers share one
 * DisplayMetrics snapshot taken from the system resources. View helpers cover click throttling,
 * visibility and removal; time helpers format, parse and compare epoch milliseconds against the
 * current Calendar; the rest cover casts, conditional blocks and ZLog logging. Each @JvmName
 * wrapper only forwards to the matching extension so Java can call it as a static method.
 */
package com.sd02.common.extension

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.InputFilter
import android.text.format.DateFormat
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.sd02.common.app.App
import com.sd02.common.base.BaseV
import com.sd02.common.util.AppUtil
import com.sd02.common.util.ZLog

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.math.ceil

/**
 * Read from the system Resources, so it describes the device display rather than any activity
 * configuration; every dp, sp and screen-size helper below uses this one object.
 */
val metrics: DisplayMetrics = Resources.getSystem().displayMetrics
/**
 * Indexed by Calendar.DAY_OF_WEEK minus one, so index 0 must stay the Sunday entry.
 */
val weekdays: List<String> = listOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
/********************common start */

fun screenWidth(): Int {
    return metrics.widthPixels
}

fun screenHeight(): Int {
    return metrics.heightPixels
}

/**
 * 获取状态栏高度
 */
fun getStatusBarHeight(): Int {
    // Looks the dimen up by name in the framework package; getIdentifier returns 0 when it is
    // absent, which leaves the result at 0.
    val resourceId = App.instance.resources.getIdentifier("status_bar_height", "dimen", "android")
    var result = 0
    if (resourceId > 0) {
        result = App.instance.resources.getDimensionPixelSize(resourceId)
    }
    return result
}

val statusBarHeight: Int
    @JvmName("statusBarHeightOf") get() = getStatusBarHeight()

/**
 * 获取底部虚拟按键高度
 */
fun getNavigationBarHeight(): Int {
    val dm = Resources.getSystem().displayMetrics
    val heightPixels = dm.heightPixels
    val windowManager = App.instance.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = windowManager.defaultDisplay
    val point = Point()
    // On KitKat and later getRealSize includes the navigation bar while the DisplayMetrics height
    // does not, so their difference is the bar height, e.g. 2400 minus 2256 gives 144 px.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        display.getRealSize(point)
    } else {
        display.getSize(point)
    }

    val h = point.y - heightPixels;
    return if (h >= 0) h else 0
}


@JvmOverloads
fun postRunnable(delay: Long = 0, r: () -> Unit) {
    App.post(delay, r)
}

fun removeRunnable(r: Runnable) {
    App.remove(r)
}

fun removeAllRunnable() {
    App.removeAll()
}

val Int.dp: Int
    get() = toDouble().dp

val Float.dp: Int
    get() = toDouble().dp

/**
 * Rounds up, so any fraction becomes a whole extra pixel: with density 2.75, 10.dp is ceil(27.5) =
 * 28.
 */
val Double.dp: Int
    get() = ceil(metrics.density * this).toInt()

val Int.sp: Int
    get() = toDouble().sp

val Float.sp: Int
    get() = toDouble().sp

/**
 * Uses scaledDensity, which includes the user's font scale, and also rounds up.
 */
val Double.sp: Int
    get() = ceil(metrics.scaledDensity * this).toInt()

@JvmName("intGetDp")
fun Int.getDp(): Int = dp

@JvmName("doubleGetDp")
fun Double.getDp(): Float = dp.toFloat()

@JvmName("getDpOfInt")
fun getDp(value: Int): Int = value.dp

@JvmName("getDpOfDouble")
fun getDp(value: Double): Int = value.dp

@JvmName("intGetSp")
fun Int.getSp(): Float = sp.toFloat()

val Int.integer: Int
    @JvmName("integerOf") get() = getInteger(this)

fun getColor(id: Int): Int {
    return ContextCompat.getColor(App.instance, id)
}

fun Int.color(): Int {
    return ContextCompat.getColor(App.instance, this)
}

/**
 * Calling the formatting overload only when arguments are given leaves a string with literal
 * percent signs untouched when there is nothing to substitute.
 */
fun getString(resId: Int, vararg formatArgs: Any): String {
    if (formatArgs.isEmpty()) {
        return App.instance.getString(resId)
    }
    return App.instance.getString(resId, *formatArgs)
}


fun getInteger(id: Int): Int {
    return App.instance.resources.getInteger(id)
}

fun getDrawable(id: Int): Drawable? {
    return ContextCompat.getDrawable(App.instance, id)
}

fun getBitmap(id: Int): Bitmap? {
    return BitmapFactory.decodeResource(App.instance.resources, id)
}

fun getDimension(id: Int): Float {
    return App.instance.resources.getDimension(id)
}

/**
 * 设置View的点击事件，防止连环点击
 */
fun View.delayClick(l: (v: View?) -> Unit) {
    // Disabling the view before calling l drops further clicks for the next 300 ms, since a
    // disabled view does not dispatch clicks; the delayed post re-enables it.
    setOnClickListener {
        isEnabled = false
        postDelayed({ isEnabled = true }, 300)
        l(this)
    }
}

@JvmName("delayClickOf")
fun delayClick(view: View, l: (v: View?) -> Unit) = view.delayClick(l)

fun TextView.trimText(): String {
    return text.toString().trim()
}

fun TextView.setMaxlength(max: Int) {
    filters = arrayOf<InputFilter>(InputFilter.LengthFilter(max))
}

fun Activity.getActivityContent(): View {
    // Returns the first child of the window's content frame, the root of the layout set with
    // setContentView; the !! throws if no content has been set yet.
    return ((findViewById<ViewGroup>(android.R.id.content)).getChildAt(0))!!
}

val Activity.activityContent: View
    @JvmName("activityContentOf") get() = getActivityContent()

fun View.removeSelf() {
    // A detached view has a null parent, which fails the ViewGroup check, so the call then does
    // nothing.
    this.parent.let {
        if (it is ViewGroup) {
            it.removeView(this)
        }
    }
}

/**
 * true : VISIBLE ; false : INVISIBLE
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

/**
 * true : VISIBLE ; false : GONE
 */
fun View.setGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

@JvmName("setVisibleOf")
fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

@JvmName("setGoneOf")
fun setGone(view: View, visible: Boolean) = view.setGone(visible)

@JvmName("isVisibleOf")
fun isVisible(view: View): Boolean = view.isVisible()

/**
 * Property form of setGone: true : VISIBLE ; false : GONE
 */
var View.isGone: Boolean
    @JvmName("isGoneOf") get() = isVisible()
    @JvmName("setIsGone") set(value) = setGone(value)



@JvmOverloads
fun Date.format(inFormat: String = "yyyy-MM-dd HH:mm:ss"): String = DateFormat.format(inFormat, this).toString()

fun Long.format(inFormat: String = "yyyy-MM-dd HH:mm:ss"): String = Date(this).format(inFormat)

/**
 * 获取星期几
 */
fun Long.getWeekday():String{
    val c = Calendar.getInstance()
    c.time = Date(this)
    //1 = 星期日 7 = 星期六
    var week = c[Calendar.DAY_OF_WEEK] - 1
    // Subtracting one turns DAY_OF_WEEK into a 0-based index into weekdays, so a Wednesday (4)
    // reads index 3.
    return weekdays[week]
}

@Throws(ParseException::class)
fun String.getTime(inFormat: String = "yyyy-MM-dd HH:mm:ss"): Long {
    // Parsing uses the default locale and time zone; parse throws ParseException on text that does
    // not match, which the caller must handle.
    return SimpleDateFormat(inFormat, Locale.getDefault()).parse(this).time
}

fun String?.getTimeSafe(inFormat: String = "yyyy-MM-dd HH:mm:ss", errorTime: Long = 0): Long {
    try {
        // Any failure, including a null receiver or a malformed pattern, returns errorTime instead
        // of throwing.
        return SimpleDateFormat(inFormat, Locale.getDefault()).parse(this).time
    } catch (e: Exception) {
        return errorTime
    }
}

fun Long?.isThisYear(): Boolean {
    if (this != null) {
        val cal = Calendar.getInstance()
        // 年
        val y1 = cal[Calendar.YEAR]
        // The current year is read before cal.time is overwritten, so one Calendar serves both
        // sides of the comparison; a null receiver is never this year.
        cal.time = Date(this)
        val y2 = cal[Calendar.YEAR]
        if (y1 == y2) {
            return true
        }
    }
    return false
}

fun Long?.isThisMonth(): Boolean {
    if (this != null) {
        val cal = Calendar.getInstance()
        // 年
        val y1 = cal.get(Calendar.YEAR)
        // 月 返回的月份是以0 为基数的 ，实际月份应该再加 1
        val m1 = cal.get(Calendar.MONTH)

        // Month values are compared raw, so their 0-based numbering does not matter; the year must
        // match too, or the same month of another year would count.
        cal.setTimeInMillis(this)
        val y2 = cal.get(Calendar.YEAR)
        val m2 = cal.get(Calendar.MONTH)
        if (y1 == y2 && m1 == m2) {
            return true
        }
    }

    return false
}

fun Long?.isToday(): Boolean {
    if (this != null) {
        val cal = Calendar.getInstance()
        // 年
        val y1 = cal.get(Calendar.YEAR)
        // 月
        val m1 = cal.get(Calendar.MONTH)
        // Calendar.DATE is the day of the month, so all three fields must match for the same
        // calendar day in the default time zone.
        val d1 = cal.get(Calendar.DATE)

        cal.setTimeInMillis(this)
        val y2 = cal.get(Calendar.YEAR)
        val m2 = cal.get(Calendar.MONTH)
        val d2 = cal.get(Calendar.DATE)

        return (y1 == y2 && m1 == m2 && d1 == d2)
    }

    return false
}

/**
 * 是否是昨天
 * @receiver Long?
 * @return Boolean
 */
fun Long?.isYesterday(): Boolean {
    if (this != null) {
        // Shifting forward exactly one day reduces the check to isToday: a time at 23:00 yesterday
        // becomes 23:00 today.
        val time = this + 24 * 60 * 60 * 1000
        return time.isToday()
    }

    return false
}

@JvmOverloads
fun CharSequence.toast(duration: Int = Toast.LENGTH_SHORT, gravity: Int = Gravity.CENTER) {
    // Nothing is shown unless AppUtil.isAppForeground() reports the app in front; otherwise the
    // text is dropped, and when shown it is posted through App.post with no delay.
    if (AppUtil.isAppForeground()) {
        postRunnable {
            //原系统的toast
            val toa = Toast.makeText(App.instance, this, duration)
            toa.show()
        }
    }
}

@JvmOverloads
fun Int.toast(duration: Int = Toast.LENGTH_SHORT, gravity: Int = Gravity.CENTER) {
    getString(this).toast(duration, gravity)
}

fun getInputMethodManager(): InputMethodManager {
    return App.instance.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}

fun getActivityManager(): ActivityManager {
    return App.instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
}

/********************common end */

/********************其他 start */

inline fun <reified T> Any?.asOrNull(): T? {
    // The safe cast yields null for a null receiver or a value that is not a T; reified T makes
    // the check real at runtime.
    return this as? T
}

inline fun <reified T> Any.asTo(): T {
    return this as T
}

/**
 * 类型判断和处理
 */
inline fun <reified T> Any.ifInstanceOf(block: T.() -> Unit) {
    if (this is T) {
        block(this)
    }
}

/**
 * 是否为true就执行一些代码
 */
fun Boolean.ifTrue(block: () -> Unit) {
    if (this) {
        block()
    }
}

@JvmName("ifTrueOf")
fun ifTrue(condition: Boolean, block: () -> Unit) = condition.ifTrue(block)

/**
 * 是否为false就执行一些代码
 */
fun Boolean.ifFalse(block: () -> Unit) {
    if (!this) {
        block()
    }
}


fun Any.logV(tag: String, msg: String) {
    ZLog.v(tag, msg)
}

fun Any.logD(tag: String, msg: String) {
    ZLog.d(tag, msg)
}

fun Any.logI(tag: String, msg: String) {
    ZLog.i(tag, msg)
}

fun Any.logW(tag: String, msg: String) {
    ZLog.w(tag, msg)
}

fun Any.logE(tag: String, msg: String) {
    ZLog.e(tag, msg)
}

fun Any.logV(msg: String) {
    ZLog.v(this::class.simpleName ?: "", msg)
}

fun Any.logD(msg: String) {
    ZLog.d(this::class.simpleName ?: "", msg)
}

fun Any.logI(msg: String) {
    ZLog.i(this::class.simpleName ?: "", msg)
}

fun Any.logW(msg: String) {
    ZLog.w(this::class.simpleName ?: "", msg)
}

fun Any.logE(msg: String) {
    ZLog.e(this::class.simpleName ?: "", msg)
}

fun Any.debug(debug: Boolean, msg: String) {
    if (debug) {
        logD(msg)
    }
}

@JvmName("debugOf")
fun debug(any: Any, debug: Boolean, msg: String) = any.debug(debug, msg)

@JvmName("logEOf")
fun logE(any: Any, msg: String) = any.logE(msg)

@JvmName("logIOf")
fun logI(any: Any, msg: String) = any.logI(msg)

/********************其他 end */

/**
 * 打印block执行所耗费的时间
 * @receiver Any
 * @param msg String 提示文本
 * @param block 需要执行的代码
 * @return T 将block执行完成后的返回值带出去
 */
inline fun <T> Any.logTime(msg: String, block: () -> T): T {
    // Timing uses wall-clock currentTimeMillis; if block throws, the exception propagates and
    // nothing is logged.
    val msn = this::class.java.simpleName.nonNull()
    val startMillisecond = System.currentTimeMillis()
    val result = block()
    val endMillisecond = System.currentTimeMillis()
    ZLog.d(msn, "[$msg] consume time = ${endMillisecond - startMillisecond}")
    return result
}

/**
 * 将baseV转为context
 */
fun BaseV?.getContextFromBaseV(): Context {
    // Falls back to the application context when the receiver is null or its getActivity() returns
    // null.
    return this?.getActivity() ?: App.instance
}

/**
 * 打印block执行所耗费的时间
 * @receiver Any
 * @param tag String 日志标签
 * @param msg String 提示文本
 * @param block 需要执行的代码
 * @return T 将block执行完成后的返回值带出去
 */
inline fun <T> Any.logTime(tag: String, msg: String, block: () -> T): T {
    val startMillisecond = System.currentTimeMillis()
    val result = block()
    val endMillisecond = System.currentTimeMillis()
    ZLog.d(tag, "[$msg] consume time = ${endMillisecond - startMillisecond}")
    return result
}
