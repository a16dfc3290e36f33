/*
 * Base activity whose ViewModel type comes from its generic argument and lives in this activity's
 * store; initViewModel first creates it in onCreate.
 */
package com.sd02.common.view_model.base

import android.os.Bundle
import androidx.lifecycle.ViewModelLazy
import com.sd02.common.base.SimpleActivity
import com.sd02.common.util.ReflectUtils
import kotlin.reflect.KClass

/**
 * 支持 ViewModel 并启用加载状态的 Activity 父类
 */
abstract class BaseVMActivity<VM : BaseViewModel> : SimpleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }


    private val viewModelLazy = vmLazy()

    protected val viewModel: VM get() = viewModelLazy.value

    /**
     * Passes this activity as both the lifecycle owner and the loading target.
     */
    open fun initViewModel() {
        viewModel.enableActionLoading(this, this)
    }

    /**
     * Runs during construction via vmLazy and throws if no BaseViewModel type is resolved for this
     * class.
     */
    @Suppress("UNCHECKED_CAST")
    open fun getVMKClass(): KClass<VM> =
        (ReflectUtils.getTypeClass(javaClass, BaseViewModel::class.java)!! as Class<VM>).kotlin

    private fun vmLazy(): Lazy<VM> {
        return ViewModelLazy(
            getVMKClass(), { viewModelStore }, { defaultViewModelProviderFactory }
        )
    }

    override fun initData() {

    }

    override fun initView() {
    }
}
