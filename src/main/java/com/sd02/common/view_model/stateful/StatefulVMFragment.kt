/*
 * Fragment version of the stateful view-model base, with the view model created lazily from
 * baseViewModelStore and its type taken from the generic argument. Once the view exists,
 * initViewModel observes loading states through the view lifecycle owner and routes data results
 * to the success or error view. Loads go to the view model rather than through an Observable.
 */
package com.sd02.common.view_model.stateful

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStore
import com.sd02.common.base.stateful.SimpleStatefulFragment
import com.sd02.common.base.stateful.loadable.LoadRequest
import com.sd02.common.base.stateful.loadable.StatefulRequest
import com.sd02.common.loading.IActionLoading
import com.sd02.common.util.ReflectUtils
import com.sd02.common.view_model.base.BaseViewModel
import io.reactivex.Observable
import kotlin.reflect.KClass

abstract class StatefulVMFragment<VM : StatefulViewModel<M>, M> : SimpleStatefulFragment<M>() {
    protected val viewModel: VM by vmLazy()

    private fun vmLazy(): Lazy<VM> {
        return ViewModelLazy(
            VMKClass,
            { baseViewModelStore() },
            { defaultViewModelProviderFactory }
        )
    }

    /**
     * Overriding this to return another store, such as the activity's, makes the fragment share
     * that store's view model instance.
     */
    open fun baseViewModelStore(): ViewModelStore {
        return viewModelStore
    }

    open val VMKClass: KClass<VM>
        @Suppress("UNCHECKED_CAST")
        get() = (ReflectUtils.getTypeClass(javaClass, BaseViewModel::class.java)!! as Class<VM>).kotlin

    open fun initViewModel() {
        viewModel.apply {
            // Action loading comes from the host activity only if it implements IActionLoading;
            // otherwise null is passed.
            enableActionLoading(viewLifecycleOwner, activity as? IActionLoading)
            enableDataLoading(viewLifecycleOwner, this@StatefulVMFragment)
            enableRefreshLoading(
                viewLifecycleOwner,
                this@StatefulVMFragment
            )
            data.observe {
                if (it.isSuccess) onLoadDataSuccess(it.data as M)
                if (it.isFailure) showErrorView(null)
            }
        }
    }

    override fun loadDataInObservable(loadRequest: LoadRequest): Observable<M> {
        throw IllegalStateException("you can't call this method")
    }

    override fun loadData(loadRequest: LoadRequest) {
        (loadRequest as StatefulRequest).requestData(viewModel)
    }

    /**
     * initViewModel runs here rather than in onCreate because viewLifecycleOwner is only available
     * once the view has been created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
    }
}
