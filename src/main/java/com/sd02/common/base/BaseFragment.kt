/*
 * Base class for Mosby MVP fragments that creates the presenter by reflection from the class's
 * BaseP type argument. onCreate runs ArgHelper.initArgs, then registers for bus events.
 * onCreateView caches the activity, inflates getLayoutId() and binds ButterKnife. onViewCreated
 * runs immersion-bar setup, initView, initListener and initData in that order. onDestroy undoes
 * the binding and the registration, disposes a BasePresenter and clears cached references.
 * Visibility callbacks go to a lazily created UserVisibilityManager, clicks are debounced before
 * processClick, and navigation is delegated to the host activity except for FOR_RESULT starts.
 */
package com.sd02.common.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import butterknife.ButterKnife
import butterknife.Unbinder
import com.blankj.ALog
import com.gyf.immersionbar.ImmersionBar
import com.hannesdorfmann.mosby3.mvp.MvpFragment
import com.sd02.common.R
import com.sd02.common.base.page.IPage
import com.sd02.common.base.visibility.IUserVisible
import com.sd02.common.base.visibility.UserVisibilityManager
import com.sd02.common.data.ArgHelper
import com.sd02.common.event.BusEvent
import com.sd02.common.event.IEventSubscriber
import com.sd02.common.extension.getDp
import com.sd02.common.immersion_bar.IImmersionBar
import com.sd02.common.util.ReflectUtils
import com.sd02.common.util.ToastUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

/**
 * @description Mvp 碎片基类
 */
abstract class BaseFragment<V : BaseV, P : BaseP<V>> : MvpFragment<V, P>(), BaseV, 
    IBackCheck, IEventSubscriber, UIInterface, View.OnClickListener,
    IImmersionBar, IUserVisible, IPage {
    /**
     * Set in onCreateView and cleared in onDestroy, so null outside that span.
     */
    var mActivity: Activity? = null
    var mContext: Context? = null
    private var mRootView: View? = null
    private var unbinder: Unbinder? = null
    private var userVisibilityManager: UserVisibilityManager? = null

    /**
     * Runs on the main thread and only calls the inherited handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    override fun onMessageEvent(event: BusEvent) {
        super.onMessageEvent(event)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mContext = activity
        mActivity = activity
        // The container is not passed, so the root is inflated without a parent.
        mRootView = createContentView(inflater, null)
        // Bound to the root view. The unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this, mRootView!!)
        return mRootView
    }

    override fun createContentView(layoutInflater: LayoutInflater, container: ViewGroup?): View? {
        return layoutInflater.inflate(getLayoutId(), container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so it acts before any of MvpFragment's onCreate work.
        ArgHelper.initArgs(this)
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so the subscription covers the whole
        // fragment lifetime and not only the view's.
        registerEventBus()
    }

    override fun onResume() {
        super.onResume()
        getUserVisibilityManager().onResume()
    }

    override fun onPause() {
        super.onPause()
        getUserVisibilityManager().onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegisterEventBus()
        unbinder?.unbind()
        // Only presenters extending BasePresenter are disposed here.
        if (presenter != null && presenter is BasePresenter<*>) {
            (presenter as BasePresenter<*>).dispose()
        }
        // Cleared so the fragment keeps no activity, context or view after it is destroyed.
        mActivity = null
        mContext = null
        mRootView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Calls MvpFragment's implementation explicitly.
        super<MvpFragment>.onViewCreated(view, savedInstanceState)
        initImmersionBar()
        initView()
        initListener()
        initData()
    }

    @Suppress("UNCHECKED_CAST")
    override fun createPresenter(): P {
        // Needs the presenter class to have a no-argument constructor, or getDeclaredConstructor
        // throws NoSuchMethodException.
        return ReflectUtils.getTypeClass(javaClass, BaseP::class.java)?.getDeclaredConstructor()
            ?.newInstance() as P
    }

    override fun initListener() {

    }

    override fun initImmersionBar() {

    }

    override fun back2Pre() {
        if (activity is BaseV) {
            (activity as? BaseV)?.back2Pre()
        } else {
            activity?.finish()
            activity?.overridePendingTransition(R.anim.pre_enter, R.anim.pre_exit)
        }
    }

    fun isFragmentPrepared(): Boolean {
        // True only while the fragment has a view and a presenter.
        return view != null && presenter != null
    }

    /**
     * Observes with viewLifecycleOwner, so observers are removed when the view is destroyed.
     * Calling this before onCreateView or after onDestroyView throws IllegalStateException.
     */
    fun <T> MutableLiveData<T>.observe(consumer: (T) -> Unit) {
        this.observe(
            viewLifecycleOwner,
            Observer { consumer.invoke(it) }
        )
    }

    /**
     * Time of the last accepted click. It starts at 0, so the first click always passes.
     */
    private var lastClickTime: Long = 0

    override fun onClick(v: View?) {
        // Ignore clicks arriving within 500 ms of the previous one
        if (isFastClick()) {
            return
        }
        processClick(v)
    }


    /**
     * Synchronized so the read and update of lastClickTime happen together.
     */
    @Synchronized
    private fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        // Example: a click at 1000 ms is accepted and stored. One at 1300 ms is rejected and
        // leaves 1000 stored. One at 1600 ms is accepted, because rejected clicks do not extend
        // the window.
        if (now - lastClickTime < 500) {
            return true
        }
        lastClickTime = now
        return false
    }

    override fun processClick(v: View?) {

    }

    open fun getRootView(): View ?= mRootView

    override fun go2Next(cls: Class<out Activity>) {
        if (activity is UIInterface) {
            (activity as UIInterface).go2Next(cls)
        }
    }

    override fun go2Next(cls: Class<out Activity>, flag: ActivityFlag) {
        if (flag == ActivityFlag.FOR_RESULT) {
            // The result returns to this fragment's onActivityResult. The bundle is cleared after
            // copying so the flag does not carry it to later calls.
            val intent = Intent(mContext, cls)
            flag.bundle?.let { intent.putExtras(it); flag.bundle = null }
            startActivityForResult(intent, flag.requestCode)
            // Throws if called outside the onCreateView to onDestroy span, while mActivity is
            // null.
            mActivity!!.overridePendingTransition(R.anim.next_enter, R.anim.next_exit)
        } else if(activity is UIInterface) {
            (activity as UIInterface).go2Next(cls, flag)
        }
    }

    protected open fun toast(msg: String?) {
        ToastUtils.show(mContext, msg)
    }

    protected open fun logE(msg: String) {
        ALog.e(this::class.java.simpleName, msg)
    }

    /**
     * Null when the host is not IImmersionBar or mActivity has been cleared.
     */
    override fun getImmersionBar(): ImmersionBar? = (mActivity as? IImmersionBar)?.getImmersionBar()

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) initImmersionBar()
        getUserVisibilityManager().onHiddenChanged(hidden)
    }

    override fun onUserVisibilityChanged(userVisible: Boolean) {

    }

    private fun getUserVisibilityManager(): UserVisibilityManager {
        if (userVisibilityManager == null) userVisibilityManager = UserVisibilityManager(this, this)
        return userVisibilityManager!!
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super<MvpFragment>.setUserVisibleHint(isVisibleToUser)
        getUserVisibilityManager().setUserVisibleHint(isVisibleToUser)
    }

    override fun onParentUserVisibilityChanged(parentVisible: Boolean) {
        getUserVisibilityManager().onParentUserVisibilityChanged(parentVisible)
    }

    /**
     * Shown only when the host is a BaseActivity, otherwise nothing happens. The default offset is
     * computed on each call.
     */
    fun showBottomTipsView(text: String, resId: Int = R.mipmap.ic_bottom_tips, bottom : Int = getDp(16)) {
        if (mActivity is BaseActivity<*, *>) {
            (mActivity as BaseActivity<*, *>).showBottomTipsView(text, resId, bottom)
        }
    }
}
