/*
 * Shows the dialog_receive_reward_money_failed layout as a full-screen dialog whose only wired
 * control, rtvConfirm, closes it.
 */
package com.sd02.dobhallv.widgets

import android.view.ViewGroup
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.delayClick
import com.sd02.dobhallv.R
import kotlinx.android.synthetic.main.dialog_receive_reward_money_failed.*

class ReceiveRewardMoneyFailedDialogFragment : BaseDialogFragment() {
    override fun onStart() {
        super.onStart()
        // Setting both dimensions to MATCH_PARENT in onStart, once the dialog window exists, makes
        // the layout fill the screen.
        dialog?.window?.let {
            val wmLP = it.attributes
            wmLP.width = ViewGroup.LayoutParams.MATCH_PARENT
            wmLP.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = wmLP
        }
    }

    override fun initView() {
        rtvConfirm.delayClick {
            dismissAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_receive_reward_money_failed
}
