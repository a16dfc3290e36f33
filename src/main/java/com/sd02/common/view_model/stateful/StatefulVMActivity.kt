/*
 * Base activity that binds a stateful page to a view model created lazily from the activity's
 * store and default factory, with its type taken from the generic argument. After onCreate,
 * initViewModel connects action, data and refresh loading to this activity and routes each data
 * result to the success or error view. Loads go to the view model rather than through an
 * Observable.
 */
package com.sd02.common.view_model.stateful

import android.os.Bundle
import androidx.lifecycle.ViewModelLazy
import com.sd02.common.base.stateful.SimpleStatefulActivity
import com.sd02.common.base.stateful.loadable.LoadRequest
import com.sd02.common.base.stateful.loadable.StatefulRequest
import com.sd02.common.loading.IActionLoading
import com.sd02.common.util.ReflectUtils
import com.sd02.common.view_model.base.BaseViewModel
import io.reactivex.Observable
import kotlin.reflect.KClass

abstract class StatefulVMActivity<VM : StatefulViewModel<M>, M> : SimpleStatefulActivity<M>() {
    protected val viewModel: VM by vmLazy()

    private fun vmLazy(): Lazy<VM> {
        return ViewModelLazy(VMKClass, { viewModelStore }, { defaultViewModelProviderFactory })
    }

    /**
     * The !! throws if ReflectUtils.getTypeClass returns null; override this to give the type
     * explicitly.
     */
    open val VMKClass: KClass<VM>
        @Suppress("UNCHECKED_CAST")
        get() = (ReflectUtils.getTypeClass(javaClass, BaseViewModel::class.java)!! as Class<VM>).kotlin

    open fun initViewModel() {
        viewModel.apply {
            // Casts this activity to IActionLoading, so a subclass that does not implement it
            // fails here with ClassCastException.
            enableActionLoading(this@StatefulVMActivity, this@StatefulVMActivity as IActionLoading)
            enableDataLoading(this@StatefulVMActivity, this@StatefulVMActivity)
            enableRefreshLoading(
                this@StatefulVMActivity,
                this@StatefulVMActivity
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

    /**
     * Only a StatefulRequest is accepted, and the request itself asks the view model for data.
     */
    override fun loadData(loadRequest: LoadRequest) {
        (loadRequest as StatefulRequest).requestData(viewModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }
}
