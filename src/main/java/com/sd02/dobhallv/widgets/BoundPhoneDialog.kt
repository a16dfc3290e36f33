/*
 * Shows a full-width dialog pinned to the bottom of the screen, with the current user's phone
 * number masked and a button that opens the customer-service web page. onStart resizes the window
 * after the base class has started it. initView fills in the masked number and sets up the cancel
 * and customer-service buttons.
 */
package com.sd02.dobhallv.widgets

import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView

import androidx.core.os.bundleOf

import com.aries.ui.view.radius.RadiusTextView
import com.sd02.common.base.ActivityFlag
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.delayClick
import com.sd02.dobhallv.R
import com.sd02.dobhallv.WebViewActivity
import com.sd02.dobhallv.base.cmsChargeUrl
import com.sd02.dobhallv.config.Constants

class BoundPhoneDialog : BaseDialogFragment() {


    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val attributes = window?.attributes
        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes?.gravity = Gravity.BOTTOM
        window?.attributes = attributes
    }



    override fun initView() {
        super.initView()
        val phone = Constants.curUserInfo?.telephone
        phone?.run {
            // Keeps the first two and last four characters: for 13812345678, lastIndex is 10 and
            // substring(7) is 5678, giving +8613****5678 followed by the contact-support note.
            val start = this.substring(0,2)
            val end = this.substring(this.lastIndex-3)
            val text2 = "+86$start****$end"+"如需修改请联系客服"
            requireView().findViewById<TextView>(R.id.tv2).text = text2
        }
        requireView().findViewById<RadiusTextView>(R.id.rtvCancel).delayClick {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<RadiusTextView>(R.id.rtvCS).delayClick {
            val flag = ActivityFlag.CAN_BACK
            // Puts the customer-service url and title in the flag's bundle before go2Next opens
            // WebViewActivity.
            flag.bundle = bundleOf(
                "url" to cmsChargeUrl,
                "title" to "客服",
            )
            go2Next(WebViewActivity::class.java, flag)
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_bound_phone
}
