/*
 * Base activity that sets the subclass layout in onCreate, attaches the loading view and registers
 * for bus events, then unregisters them in onDestroy. Subclass setup hooks run once, on the first
 * onResume, in the order presenter, observers, view, data, so later hooks can use mPresenter. A
 * touch-down outside a focused EditText hides the soft keyboard before normal dispatch. The
 * LiveData helpers tie observers to this activity's lifecycle.
 */
package com.sd02.dobhallv.xj

import android.os.Bundle
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.sd02.common.app.App
import com.sd02.common.event.BusEvent
import com.sd02.common.event.IEventSubscriber
import com.sd02.common.loading.IActionLoading
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class XjBaseActivity<T : XjBasePresenter> : AppCompatActivity(), IActionLoading ,IEventSubscriber{
    /**
     * Set by the subclass in initPresenter, so reading it before the first onResume throws.
     */
    lateinit var mPresenter: T
    private var isInit = false
    override var mActionLoadingView: View? = null
    override var ivLoading: LottieAnimationView? = null

    /**
     * Lets EventBus deliver events on the main thread, and subclasses override this to react.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: BusEvent) {
        super.onMessageEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        attachActionLoading(this)
        registerEventBus()
    }

    override fun onResume() {
        super.onResume()
        if (!isInit) {//只在第一次 onResume 时初始化
            isInit = true
            initPresenter()
            initObserve()
            initView()
            initData()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Checking only ACTION_DOWN hides the keyboard once per gesture, not on every move.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v!!.windowToken)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun hideKeyboard(token: IBinder?) {
        if (token != null) {
            val im = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if ((v != null) and (v is EditText)) {
            val l = intArrayOf(0, 0)
            val et = v as EditText
            // The bounds are exclusive: with the EditText at (100,200) and sized 300x50, a touch
            // at x=100 or x=40 counts as outside and hides the keyboard.
            et.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom: Int = top + et.height
            val right: Int = left + et.width
            return !((event.x > left) && (event.x < right)
                    && (event.y > top) && (event.y < bottom))
        }
        // When nothing has focus, or a view other than an EditText has it, the keyboard is never
        // hidden.
        return false
    }

    open fun initObserve() {

    }

    abstract fun initPresenter()

    abstract fun initView()

    abstract fun getLayoutId(): Int

    open fun initData() {

    }



    fun showToast(toast:String?){
        Toast.makeText(App.instance,toast,Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegisterEventBus()
    }

    fun <T> LiveData<T>?.observe(block: (T) -> Unit) =
        this?.observe(this@XjBaseActivity, Observer { block(it) })

    /**
     * Without the JvmName, this and the extension above would compile to the same JVM signature.
     */
    @JvmName("observeLiveData")
    fun <T> observe(liveData: LiveData<T>?, block: (T) -> Unit) = liveData.observe(block)
}
