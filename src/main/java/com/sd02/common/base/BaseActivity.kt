/*
 * Base activity for MVP screens that builds the page and drives its setup in order. onCreate
 * inflates the layout, styles the status bar, wraps the window in a swipe-to-close layout unless a
 * subclass opts out, and binds views. It then runs initView, initListener, event bus registration
 * and initData. Each time content is set, onContentChanged attaches the toolbar and loading view.
 * go2Next and back2Pre handle navigation and play transitions, with ActivityFlag values carrying
 * one-shot extras. The class also hides the keyboard on touch, ignores rapid repeat clicks, and
 * shows a temporary bottom tips view.
 */
package com.sd02.common.base

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import butterknife.ButterKnife
import butterknife.Unbinder

import com.airbnb.lottie.LottieAnimationView
import com.aries.ui.view.radius.RadiusLinearLayout
import com.blankj.ALog
import com.gyf.immersionbar.ImmersionBar
import com.hannesdorfmann.mosby3.mvp.MvpActivity
import com.sd02.common.R
import com.sd02.common.app.App
import com.sd02.common.base.page.IPage
import com.sd02.common.data.ArgHelper
import com.sd02.common.event.BusEvent
import com.sd02.common.event.IEventSubscriber
import com.sd02.common.extension.dp
import com.sd02.common.immersion_bar.IImmersionBar
import com.sd02.common.loading.IActionLoading
import com.sd02.common.toolbar.IToolbar
import com.sd02.common.toolbar.ToolbarConfig
import com.sd02.common.util.ReflectUtils
import com.sd02.common.util.ToastUtils
import com.sd02.common.view.SwipeFinishLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

abstract class BaseActivity<V : BaseV, P : BaseP<V>> : MvpActivity<V, P>(), BaseV, IToolbar,
    IActionLoading, IEventSubscriber, UIInterface, View.OnClickListener, SwipeFinishLayout.SwipeToCloseLayoutAction,
    IImmersionBar, IPage {
    /**
     * Inflated lazily on the first showBottomTipsView call and reused afterwards; it is shown by
     * adding it to the android.R.id.content group.
     */
    @JvmField
    var bottomTipsView: View? = null
    /**
     * Set in onCreate and returned by getImmersionBar; initImmersionBar styles the status bar
     * through it.
     */
    protected var mImmersionbar: ImmersionBar? = null
    private var bind: Unbinder? = null
    private var mSwipeToCloseLayout: SwipeFinishLayout? = null
    /**
     * Read only once, in onCreate after setContentView, so forbidAddSwipeToCloseLayout() must be
     * called before that point to have any effect.
     */
    private var forbidAddSwipeToCloseLayout = false
    override var ivLoading: LottieAnimationView? = null
    override var mActionLoadingView: View? = null

    // 输入法管理器
    private var manager: InputMethodManager? = null

    private var pageName: String? = null

    /**
     * Raised each time the tips view is added; a delayed removal acts only if the count still
     * equals the value it captured.
     */
    private var bottomTipsShowCount = 0

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    override fun onMessageEvent(event: BusEvent) {
        super<IEventSubscriber>.onMessageEvent(event)
    }

    override fun processMessageEvent(event: BusEvent) {
        super<IEventSubscriber>.processMessageEvent(event)
    }

    override fun registerEventBus() {
        super<IEventSubscriber>.registerEventBus()
    }

    override fun unRegisterEventBus() {
        super<IEventSubscriber>.unRegisterEventBus()
    }

    override fun useEventBus(): Boolean {
        return super<IEventSubscriber>.useEventBus()
    }

    override fun configToolbar(): ToolbarConfig {
        return super<IToolbar>.configToolbar()
    }

    /**
     * 不添加右滑关闭Layout
     */
    protected open fun forbidAddSwipeToCloseLayout() {
        forbidAddSwipeToCloseLayout = true
    }

    /**
     * By default inflates getLayoutId without attaching it; onCreate passes a null container and
     * sets the result itself.
     */
    override fun createContentView(layoutInflater: LayoutInflater, container: ViewGroup?): View {
        return layoutInflater.inflate(getLayoutId(), container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ArgHelper.initArgs(this)
        super.onCreate(savedInstanceState)
        val intent = intent
        // When a launcher MAIN intent starts this activity on top of an existing task, it finishes
        // at once and returns before any setup, so onDestroy must cope with fields that were never
        // set.
        if (!isTaskRoot && intent != null) {
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action == Intent.ACTION_MAIN) {
                finish()
                return
            }
        }
        val layoutInflater = layoutInflater
        val contentView =
            createContentView(layoutInflater, null)
        setContentView(contentView)
        mImmersionbar = ImmersionBar.with(this)
        if (mImmersionbar != null) {
            initImmersionBar()
        }
        // Added after setContentView, so the swipe layout can take over content that already
        // exists.
        if (!forbidAddSwipeToCloseLayout) {
            addSwipeFinishLayout()
        }
        // dispatchTouchEvent dereferences manager with !!, so it depends on this assignment.
        manager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Bound after setContentView, so the bound views exist.
        bind = ButterKnife.bind(this)

        lastClickTime = 0
        // Order matters: views first, then listeners, then the event bus, and only then initData.
        initView()
        initListener()
        // Registered before initData sends its requests, so their answers find the page.
        registerEventBus()
        initData()
    }

    /**
     * Runs for every destroyed activity, including ones finished early in onCreate, hence the null
     * checks.
     */
    override fun onDestroy() {
        super.onDestroy()
        unRegisterEventBus()
        if (bind != null) {
            bind!!.unbind()
        }
        if (mSwipeToCloseLayout != null) {
            mSwipeToCloseLayout!!.removeAllViews()
            mSwipeToCloseLayout!!.setSwipeToCloseLayoutAction(null)
            mSwipeToCloseLayout = null
        }
        if (presenter is BasePresenter<*>) {
            (presenter as BasePresenter<*>).dispose()
        }
        // The ActivityFlag values are shared, so a bundle set but never passed to go2Next would
        // otherwise ride along with a later navigation from another page.
        ActivityFlag.CAN_BACK.bundle = null
        ActivityFlag.CLEAR_TOP.bundle = null
        ActivityFlag.JUST_FINISH.bundle = null
        ActivityFlag.FOR_RESULT.bundle = null
        ActivityFlag.CLEAR_TOP_UN_CREATE.bundle = null
    }

    override fun go2Next(cls: Class<out Activity>) {
        go2Next(cls, ActivityFlag.CAN_BACK)
    }

    /**
     * A bundle on the flag is used once and then cleared. For example, setting JUST_FINISH.bundle
     * and calling go2Next(cls, JUST_FINISH) copies the extras, starts cls, plays the next
     * transition, finishes this page, and leaves the bundle null.
     */
    override fun go2Next(cls: Class<out Activity>, flag: ActivityFlag) {
        val intent = Intent(this, cls)
        if (flag.bundle != null) {
            intent.putExtras(flag.bundle!!)
            flag.bundle = null
        }
        when (flag) {
            ActivityFlag.CAN_BACK -> {
                startActivity(intent)
                anim2Next()
            }
            ActivityFlag.JUST_FINISH -> {
                startActivity(intent)
                anim2Next()
                finish()
            }
            ActivityFlag.CLEAR_TOP -> {
                // NEW_TASK with CLEAR_TASK empties the whole task, so cls becomes its only
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
                anim2Next()
                finish()
            }
            ActivityFlag.FOR_RESULT -> {
                // The result returns to onActivityResult with the requestCode carried by the flag.
                startActivityForResult(intent, flag.requestCode)
                anim2Next()
            }
            ActivityFlag.CLEAR_TOP_UN_CREATE -> {
                // If an instance of cls is already in the task, the activities above it are
                // cleared instead of a new instance being created.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                startActivity(intent)
                anim2Next()
                finish()
            }
            else -> {
            }
        }
    }

    /**
     * overridePendingTransition must follow startActivity or finish directly, which is why every
     * go2Next branch calls this right after starting.
     */
    fun anim2Next() {
        overridePendingTransition(R.anim.next_enter, R.anim.next_exit)
    }

    /**
     * 设置整个story的默认手势
     *
     * @param enableGesture
     * true打开手势 false关闭手势
     */
    open fun setEnableGesture(enableGesture: Boolean) {
        if (mSwipeToCloseLayout != null) {
            mSwipeToCloseLayout!!.setEnableGesture(enableGesture)
        }
    }

    /**
     * 设置当前Activity是否是全屏Activity
     *
     * @param fullScreen
     */
    open fun setActivityFullScreen(fullScreen: Boolean) {
        if (mSwipeToCloseLayout != null) {
            mSwipeToCloseLayout!!.setActivityFullScreen(fullScreen)
        }
    }

    /**
     * Called by the swipe layout. Passing 0, 0 replaces the back transition that back2Pre just
     * set, because the page has already been swiped off screen.
     */
    override fun onCloseAction() {
        back2Pre()
        overridePendingTransition(0, 0)
    }

    /**
     * Shared by the back key and the swipe close, so both finish with the same exit path.
     */
    override fun back2Pre() {
        finish()
        anim2Back()
    }

    fun anim2Back() {
        overridePendingTransition(R.anim.pre_enter, R.anim.pre_exit)
    }

    open fun toast(msg: String?) {
        ToastUtils.show(applicationContext, msg)
    }

    open fun toast(@StringRes resId: Int) {
        ToastUtils.show(applicationContext, getString(resId))
    }

    open fun logE(msg: String?) {
        ALog.e(this::class.java.simpleName, msg)
    }

    /**
     * The back key is consumed here and routed to back2Pre. Other keys return false without
     * reaching super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back2Pre()
            return true
        }
        return false
    }

    /**
     * Swipe-to-close is allowed for every gesture, and inChild reports no point as inside a child.
     */
    override fun onScrollToClose(): Boolean {
        return true
    }

    override fun inChild(rect: Rect?, point: Point?): Boolean {
        return false
    }

    /**
     * 按下时隐藏软键盘
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // On every ACTION_DOWN while a view has focus, the keyboard is hidden before the event is
        // dispatched normally. If an IllegalArgumentException is thrown, the event is reported as
        // not handled.
        try {
            val view = currentFocus
            if (event.action == MotionEvent.ACTION_DOWN && view != null) {
                if (view.windowToken != null) {
                    // 隐藏软键盘
                    manager!!.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
            return super.dispatchTouchEvent(event)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        return false
    }

    // 判断双击时间
    private var lastClickTime: Long = 0
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    override fun initListener() {
    }

    /**
     * 界面点击业务
     *
     * @param v
     */
    override fun processClick(v: View?) {
    }

    /**
     * All views share one debounce. For example, clicks at 1000, 1300 and 1600 ms: the first
     * passes, 1300 is blocked (300 < 500), and 1600 passes (600 ≥ 500 from the last accepted
     * click).
     */
    override fun onClick(v: View?) {
        if (isFastClick) {
            return
        }
        processClick(v)
    }

    /**
     * lastClickTime moves only when a click is accepted, so blocked clicks do not extend the
     * window.
     */
    @get:Synchronized
    private val isFastClick: Boolean
        get() {
            val time = System.currentTimeMillis()
            if (time - lastClickTime < 500) {
                return true
            }
            lastClickTime = time
            return false
        }

    /**
     * Registering this activity as the action routes onCloseAction, onScrollToClose and inChild
     * back here.
     */
    private fun addSwipeFinishLayout() {
        mSwipeToCloseLayout = SwipeFinishLayout(this)
        mSwipeToCloseLayout!!.attachToActivity(this)
        mSwipeToCloseLayout?.setSwipeToCloseLayoutAction(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun createPresenter(): P {
        return try {
            val cls = ReflectUtils.getTypeClass(javaClass, BaseP::class.java)
            val constructor = cls?.getDeclaredConstructor()
            val p = if (cls != null && constructor != null) {
                constructor.newInstance()
            } else {
                null
            }
            p as P
        } catch (throwable: Throwable) {
            throw throwable
        }
    }

    /**
     * 初始化沉浸式
     */
    override fun initImmersionBar() {
        //设置共同沉浸式样式
        mImmersionbar?.statusBarDarkFont(true)
            ?.statusBarColorInt(Color.WHITE)
            ?.fitsSystemWindows(true)
            ?.init()
    }

    override fun getImmersionBar(): ImmersionBar? {
        return mImmersionbar
    }

    /**
     * The framework calls this after every setContentView, so the toolbar from configToolbar and
     * the loading view attach to the current content.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        IToolbar.attachToActivity(this, configToolbar())
        attachActionLoading(this)
    }

    override fun getActivity(): FragmentActivity {
        return this
    }

    /**
     * Uses this activity as the lifecycle owner, so the consumer stops receiving values once the
     * activity is destroyed.
     */
    fun <T> MutableLiveData<T>.observe(consumer: (T) -> Unit) {
        observe(this@BaseActivity, Observer<T> {
            consumer.invoke(it)
        })
    }

    fun showBottomTipsView(
        text: String,
        @DrawableRes resId: Int = R.mipmap.ic_bottom_tips,
        bottom: Int = 16.dp
    ) {
        // If the tips view is already in the content group, the call does nothing: the text is not
        // updated and no new timer starts.
        if (isFinishing) return
        if (bottomTipsView == null) {
            bottomTipsView =
                LayoutInflater.from(App.instance)
                    .inflate(R.layout.__common_bottom_tips_view, null, false)
        }
        val group = this.findViewById<ViewGroup>(android.R.id.content)
        if (group != null) {
            val index = group.indexOfChild(bottomTipsView!!)
            if (index == -1) {
                val tvContent = bottomTipsView?.findViewById<TextView>(R.id.tvContent)
                tvContent?.text = text
                val ivTips = bottomTipsView?.findViewById<ImageView>(R.id.ivTips)
                ivTips?.setImageResource(resId)

                group.removeView(bottomTipsView)
                val vParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                group.addView(bottomTipsView, vParams)

                val rll = bottomTipsView?.findViewById<RadiusLinearLayout>(R.id.rll)
                val rParams = rll?.layoutParams as FrameLayout.LayoutParams?
                rParams?.bottomMargin = bottom
                rll?.layoutParams = rParams
                // The view is removed 3000 ms after being shown, unless it has been shown again
                // since then.
                val showCount = ++bottomTipsShowCount
                // Example: shown at 0 ms (count 1), removed with removeBottomTips, then shown
                // again at 2000 ms (count 2). The first task sees 1 ≠ 2 and keeps the view, and
                // the second task removes it at 5000 ms.
                App.post(3000) {
                    if (showCount == bottomTipsShowCount) {
                        group.removeView(bottomTipsView)
                    }
                }
            }
        }
    }

    /**
     * Leaves bottomTipsShowCount unchanged, so the timer from the last show still matches and also
     * calls removeView later.
     */
    fun removeBottomTips() {
        bottomTipsView?.let {
            val group = this.findViewById<ViewGroup>(android.R.id.content)
            if (group != null) {
                val index = group.indexOfChild(it)
                if (index != -1) {
                    group.removeView(bottomTipsView)
                }
            }
        }

    }
}
