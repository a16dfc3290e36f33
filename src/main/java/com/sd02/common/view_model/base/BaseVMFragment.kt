/*
 * Fragment base whose ViewModel type comes from the generic argument and whose store comes from
 * baseViewModelStore, which subclasses may override. Loading state is hooked up in onViewCreated.
 */
package com.sd02.common.view_model.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStore
import com.sd02.common.base.SimpleFragment
import com.sd02.common.loading.IActionLoading
import com.sd02.common.util.ReflectUtils
import kotlin.reflect.KClass

abstract class BaseVMFragment<VM : BaseViewModel> : SimpleFragment() {
    /**
     * Built at construction, so getVMKClass must not rely on subclass fields; the store is only
     * read on first access.
     */
    private val viewModelLazy = vmLazy()

    protected val viewModel: VM get() = viewModelLazy.value

    /**
     * ViewModel 存放在 [baseViewModelStore] 返回的 ViewModelStore 中
     */
    private fun vmLazy(): Lazy<VM> = ViewModelLazy(
        getVMKClass(), { baseViewModelStore() }, { defaultViewModelProviderFactory })


    /**
     * 默认使用当前 Fragment 的 ViewModelStore, 子类可重写
     */
    open fun baseViewModelStore(): ViewModelStore {
        return viewModelStore
    }


    @Suppress("UNCHECKED_CAST")
    open fun getVMKClass(): KClass<VM> =
        (ReflectUtils.getTypeClass(javaClass, BaseViewModel::class.java)!! as Class<VM>).kotlin

    open fun initViewModel() {
        // viewLifecycleOwner exists only once the view does; a non-IActionLoading activity gives
        // null here.
        viewModel.enableActionLoading(viewLifecycleOwner, activity as? IActionLoading?)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
    }

    override fun initData() {

    }

    override fun initView() {
    }


}
