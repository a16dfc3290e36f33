/*
 * Full-screen dialog that shows one task's name and detail text with a close button; the task
 * comes from the constructor.
 */
package com.sd02.dobhallv.widgets

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.delayClick
import com.sd02.dobhallv.R
import com.sd02.dobhallv.models.TaskBean

class TaskDetailDialogFragment(private val taskBean: TaskBean?) : BaseDialogFragment() {
    /**
     * With no task, initView returns early, so no text or close listener is set.
     */
    constructor() : this(null) { rebuilt = true }


    override fun getLayoutId(): Int = R.layout.dialog_task_detail

    override fun initView() {
        super.initView()
        val taskBean = taskBean ?: return
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).delayClick {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.tvTitle).text = taskBean.taskName
        requireView().findViewById<TextView>(R.id.tvDetail).text = taskBean.detail
    }

    /**
     * Both dimensions are set to MATCH_PARENT, then the attributes are written back to the window.
     */
    override fun onStart() {
        super.onStart()
        val win = dialog?.window
        val layoutParams = win?.attributes
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        win?.attributes = layoutParams
    }
}
