/*
 * Shows a full-screen dialog that pages through notices in a looping, auto-playing banner, where
 * each page shows either an image or HTML. The caller shows the dialog and then passes the list to
 * setData, which waits briefly for the view before building the banner. A "show today" toggle
 * stores its state with a timestamp in MMKV. dismissCallback runs on both dismiss paths, so the
 * caller learns when the dialog closes.
 */
package com.sd02.dobhallv.widgets

import android.graphics.Color
import android.os.SystemClock
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.sd02.common.app.App
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.dp
import com.sd02.common.extension.screenWidth
import com.sd02.common.extension.setGone
import com.sd02.dobhallv.R
import com.sd02.dobhallv.base.loadUrl
import com.sd02.dobhallv.models.NoticeBean
import com.sd02.dobhallv.models.NoticeListBean
import com.tencent.mmkv.MMKV
import com.tencent.smtt.sdk.WebView
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import kotlinx.android.synthetic.main.dialog_notices.*

class NoticesDialogFragment(private val dismissCallback: () -> Unit) : BaseDialogFragment() {
    // This is the no-argument form used on framework re-creation; the callback is then a no-op.
    constructor() : this({}) { rebuilt = true }

    private var select = false

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            val wmLP = it.attributes
            wmLP.width = ViewGroup.LayoutParams.MATCH_PARENT
            wmLP.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = wmLP
        }
    }

    override fun initView() {
        super.initView()
        ivClose.delayClick {
            dismissAllowingStateLoss()
        }
        tvNoticeShowToday.delayClick {
            select = !select
            tvNoticeShowToday.setCompoundDrawablesWithIntrinsicBounds(
                if (select) R.mipmap.ic_notice_select else R.mipmap.ic_notice_unselect,
                0, 0, 0
            )
            // The value is stored as "<ms since boot>,<flag>", e.g. "123456,true"; elapsedRealtime
            // restarts from zero after a reboot.
            MMKV.defaultMMKV().putString("show_notice_today", "${SystemClock.elapsedRealtime()},${select}")
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_notices

    fun setData(bean: NoticeListBean) {
        // Runs 200 ms later; nothing is set up if the fragment has no view by then.
        App.post(200) {
            val banner = view?.findViewById<BannerViewPager<NoticeBean>>(R.id.banner)
            if (banner != null) {
                // Banner height keeps the 540:598 ratio of the notice images
                ((screenWidth() - 68.dp) * 598 / 540).apply {
                    banner.layoutParams.height = this
                    banner.requestLayout()
                }
                // Only the bottom two corners are rounded, by 14dp, and create(bean.data) supplies
                // the pages to BannerAdapter.
                banner.setAutoPlay(true).setCanLoop(true).setRoundCorner(0, 0, 14.dp, 14.dp).setIndicatorGravity(
                    4
                ).setIndicatorSliderColor(Color.parseColor("#FFFFFF"), Color.parseColor("#C60001"))
                    .setIndicatorSliderRadius(4.dp).setAdapter(BannerAdapter()).create(bean.data)
            }
        }
    }

    // The close button uses this path, and dismiss() below does the same, so the callback fires
    // however the dialog is closed.
    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        dismissCallback()
    }

    override fun dismiss() {
        super.dismiss()
        dismissCallback()
    }

    class BannerAdapter : BaseBannerAdapter<NoticeBean>() {
        override fun bindData(holder: BaseViewHolder<NoticeBean>, data: NoticeBean, position: Int, pageSize: Int) {
            val wv = holder.itemView.findViewById<WebView>(R.id.wv)
            val ivImg = holder.itemView.findViewById<AppCompatImageView>(R.id.ivImg)
            // JavaScript and DOM storage are enabled so that HTML notices with scripts can run
            // inside the WebView.
            wv.settings?.let {
                it.javaScriptEnabled = true
                it.allowFileAccess = true
                it.setSupportZoom(true)
                it.databaseEnabled = true
                it.allowFileAccess = true
                it.domStorageEnabled = true
                it.defaultTextEncodingName = "utf-8"
            }
            wv.isHorizontalScrollBarEnabled = false
            wv.isVerticalScrollBarEnabled = false
            wv.setBackgroundColor(Color.parseColor("#FFFFFF"))
            // Content starting with "http" is treated as an image URL and loaded into ivImg.
            // Anything else, including null content, goes to the HTML branch, and the two views
            // get opposite visibility.
            if (data.content?.startsWith("http") == true) {
                setGone(wv, false)
                setGone(ivImg, true)
                loadUrl(ivImg, data.content)
            } else {
                setGone(wv, true)
                setGone(ivImg, false)
                wv.loadDataWithBaseURL(null, data.content, "text/html", "utf-8", null)
            }
        }

        override fun getLayoutId(viewType: Int): Int = R.layout.item_notice
    }


}
