/*
 * Base class for dialog fragments that opens full screen over a dimmed background, inflates its
 * layout from getLayoutId() and runs its setup steps once the view exists. onCreate applies the
 * style, and onViewCreated runs immersion-bar setup, initView, initListener and initData in that
 * order. Resume, pause, hidden changes, user-visible hints and parent visibility all go to one
 * lazily created UserVisibilityManager. Navigation goes through the host activity when it
 * implements UIInterface or BaseV, except FOR_RESULT starts, which the dialog makes itself so the
 * result comes back to it. show() first removes any fragment already holding the same tag.
 */
package com.sd02.common.base

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.sd02.common.R
import com.sd02.common.base.page.IPage
import com.sd02.common.base.visibility.IUserVisible
import com.sd02.common.base.visibility.UserVisibilityManager
import com.sd02.common.immersion_bar.IImmersionBar

/**
 * @description Dialog 碎片基类
 */
abstract class BaseDialogFragment : DialogFragment(), BaseV, View.OnClickListener,
    IImmersionBar, IUserVisible, IPage {
    /**
     * Created by getUserVisibilityManager on first use, by whichever lifecycle or visibility
     * callback runs first.
     */
    private var userVisibilityManager: UserVisibilityManager? = null

    /**
     * Set by a subclass's no-argument constructor, which only the system calls when it restores a
     * shown dialog without the values it was built with. Such a dialog closes at once and sets up
     * no view.
     */
    protected var rebuilt = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passes null instead of container, so the layout is inflated with no parent to supply its
        // root layout params.
        return createContentView(inflater, null)
    }

    override fun createContentView(layoutInflater: LayoutInflater, container: ViewGroup?): View {
        return layoutInflater.inflate(getLayoutId(), container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which happens after onCreate.
        setStyle(STYLE_NORMAL, R.style.Common_Dialog_FullScreen_Dim)
        // Uses the state-loss variant because a restored dialog may reach this point after the
        // host's state was saved, where a plain dismiss would throw.
        if (rebuilt) dismissAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        getUserVisibilityManager().onResume()
    }

    override fun onPause() {
        super.onPause()
        getUserVisibilityManager().onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A rebuilt instance skips all setup because it holds none of the values its setup steps
        // need.
        if (rebuilt) return
        // initData runs last, so it can rely on the views and listeners set up before it.
        initImmersionBar()
        initView()
        initListener()
        initData()
    }

    override fun onClick(v: View?) {
        processClick(v)
    }

    override fun go2Next(activityClass: Class<out Activity>) {
        // If the host does not implement UIInterface, nothing happens.
        if (activity is UIInterface) {
            (activity as UIInterface).go2Next(activityClass)
        }
    }

    override fun go2Next(activityClass: Class<out Activity>, flag: ActivityFlag) {
        // Started from the fragment so the result arrives in this fragment's onActivityResult. The
        // flag's bundle is cleared once copied so the same flag does not carry these extras into a
        // later call.
        if (flag == ActivityFlag.FOR_RESULT) {
            val intent = Intent(activity, activityClass)
            flag.bundle?.let { intent.putExtras(it); flag.bundle = null }
            startActivityForResult(intent, flag.requestCode)
            // Does nothing if the dialog is no longer attached.
            activity?.overridePendingTransition(R.anim.next_enter, R.anim.next_exit)
        } else if (activity is UIInterface){
            (activity as UIInterface).go2Next(activityClass, flag)
        }
    }

    override fun initData() {

    }

    override fun initListener() {
    }

    override fun initView() {
    }

    override fun processClick(v: View?) {
    }

    /**
     * Null when the host activity does not implement IImmersionBar.
     */
    override fun getImmersionBar(): ImmersionBar? = if (activity is IImmersionBar) {
        (activity as IImmersionBar).getImmersionBar()
    } else null

    override fun initImmersionBar() {
        // Hides the system bars and uses a transparent status bar with dark font, and does not fit
        // content to system windows.
        ImmersionBar.with(this)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .statusBarDarkFont(true)
            .statusBarColorInt(Color.TRANSPARENT)
            .fitsSystemWindows(false)
            .init()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reapplies the bar settings every time the dialog is shown again after being hidden.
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
        super.setUserVisibleHint(isVisibleToUser)
        getUserVisibilityManager().setUserVisibleHint(isVisibleToUser)
    }

    override fun onParentUserVisibilityChanged(parentVisible: Boolean) {
        getUserVisibilityManager().onParentUserVisibilityChanged(parentVisible)
    }

    override fun back2Pre() {
        // A BaseV host handles going back itself. Otherwise the host is finished and the back
        // animation is applied.
        if (activity is BaseV) {
            (activity as? BaseV)?.back2Pre()
        } else {
            activity?.finish()
            activity?.overridePendingTransition(R.anim.pre_enter, R.anim.pre_exit)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Any fragment holding this tag is removed in its own transaction before super.show adds
        // this one, so the tag maps to one dialog.
        val ft = manager.beginTransaction()
        val prevFragment = manager.findFragmentByTag(tag)
        prevFragment?.let {
            ft.remove(it)
        }
        // Commits with state loss allowed so it does not throw after the host's state was saved.
        ft.commitAllowingStateLoss()
        super.show(manager, tag)
    }
}
