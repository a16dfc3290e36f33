/*
 * Shows a full-screen share dialog for a stored extension URL. initView turns the URL into a QR
 * bitmap, shows it with the URL text, and wires the close, copy and save buttons. Save calls
 * createQrcode, which on an IO coroutine fills a separate card layout with that bitmap, the user
 * ID and a cached official URL. It then lays the card out off-screen, draws it onto a white bitmap
 * and saves it to the album. Without a host fragment, both methods return at their first line.
 */
package com.sd02.dobhallv.widgets

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import com.aries.ui.view.radius.RadiusTextView
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.sd02.common.app.App
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.getDp
import com.sd02.common.extension.getSp
import com.sd02.common.extension.saveToAlbum
import com.sd02.common.extension.screenHeight
import com.sd02.common.extension.screenWidth
import com.sd02.dobhallv.R
import com.sd02.dobhallv.base.MyBaseFragment
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.models.CmsInfoBean
import com.sd02.dobhallv.net.SocketHelper
import com.sd02.dobhallv.utils.QRCodeUtil
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.sd02.kyqpv_1.R as R2

class ShareDialogFragment(val fragment: MyBaseFragment?) : BaseDialogFragment() {
    /**
     * The no-arg constructor has no host fragment, so initView returns before wiring any button or
     * loading the URL.
     */
    constructor() : this(null) { rebuilt = true }

    override fun getLayoutId(): Int = R.layout.dialog_share
    private var qrBitmap: Bitmap? = null

    /**
     * Stretches the dialog window to fill the screen in both directions, then writes the
     * attributes back so the change applies.
     */
    override fun onStart() {
        super.onStart()
        val win = dialog?.window
        val layoutParams = win?.attributes
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        win?.attributes = layoutParams
    }

    override fun initView() {
        super.initView()
        val fragment = fragment ?: return
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).delayClick {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<RadiusTextView>(R.id.tvSave).delayClick {
            // From Android Q on, the code skips the permission request. Below Q it asks for
            // WRITE_EXTERNAL_STORAGE first, and on refusal it shows a tip and closes the dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (qrBitmap != null) {
                    createQrcode()
                }
            } else {
                XXPermissions.with(this)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request { _, all ->
                        if (all) {
                            if (qrBitmap != null) {
                                createQrcode()
                            }
                        } else {
                            fragment.showTips("请在设置中授予SD卡写入权限")
                            dismissAllowingStateLoss()
                        }
                    }
            }
        }
        // Closes the dialog, then copies the text shown in tvUrl to the clipboard through the
        // application context.
        requireView().findViewById<TextView>(R.id.tvUrl).delayClick {
            dismissAllowingStateLoss()
            val clipboardManager =
                App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val primaryClip =
                ClipData.newPlainText(null, requireView().findViewById<TextView>(R.id.tvUrl).text.toString())
            clipboardManager.setPrimaryClip(primaryClip)
            fragment.showTips("已复制到剪切板")
        }

        // With no stored URL the method stops here and qrBitmap stays null, so save never renders
        // a card.
        val str = MMKV.defaultMMKV().getString("EXTENSION_URL", null) ?: return
        qrBitmap = QRCodeUtil.createQRCode(
            str,
            160.getDp()
        )
        requireView().findViewById<AppCompatImageView>(R.id.ivQRCode)?.setImageBitmap(qrBitmap)
        requireView().findViewById<TextView>(R.id.tvUrl)?.text = str
        // measure(0, 0) passes UNSPECIFIED specs, so the URL text is measured at its natural size.
        requireView().findViewById<TextView>(R.id.tvUrl)?.measure(0 ,0)
    }


    // Renders the share card off-screen into a bitmap and saves it to the album
    private fun createQrcode() {
        // The loading indicator is shown before the coroutine starts. It is hidden on the main
        // thread on both exit paths: when no user info exists, and after saving.
        val fragment = fragment ?: return
        fragment.showActionLoading()
        lifecycleScope.launch(Dispatchers.IO) {
            val curUserInfo = Constants.curUserInfo ?: run {
                withContext(Dispatchers.Main) { fragment.hideActionLoading() }
                return@launch
            }
            val qrView = layoutInflater.inflate(
                R.layout.view_extension_qrcode,
                null,
                false
            )
            qrView.findViewById<ImageView>(R.id.ivQrcode).setImageBitmap(qrBitmap)
            qrView.findViewById<TextView>(R2.id.tvID)
                .setText(curUserInfo.userid.toString())
            val cmsInfo = MMKV.defaultMMKV().getString("cms_info", null)
                ?.let { SocketHelper.gson.fromJson(it, CmsInfoBean::class.java) }
            qrView.findViewById<TextView>(R2.id.tvUrl).text =
                cmsInfo?.cms_official_url
            // Fits the ID line to one line, starting from 24sp with screen width minus 72dp
            // available. The returned pixel size goes to both the title and the ID so they match.
            val textSize = fragment.getSingleLineTextSize(
                "会员ID：" + curUserInfo.userid,
                24.getSp(),
                screenWidth() - 72.getDp()
            )
            qrView.findViewById<TextView>(R2.id.tvIDTitle)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            qrView.findViewById<TextView>(R2.id.tvID).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            // Width is capped by the screen's shorter side and height by its longer side, both
            // AT_MOST. A 1080x2340 screen allows at most 1080 by 2340 in either orientation.
            // layout then gives the view its measured size for createBitmap.
            qrView.measure(
                View.MeasureSpec.makeMeasureSpec(
                    screenWidth().coerceAtMost(screenHeight()),
                    View.MeasureSpec.AT_MOST
                ),
                View.MeasureSpec.makeMeasureSpec(
                    screenWidth().coerceAtLeast(screenHeight()),
                    View.MeasureSpec.AT_MOST
                )
            )
            qrView.layout(0, 0, qrView.measuredWidth, qrView.measuredHeight)
            val bitmap = Bitmap.createBitmap(qrView.width, qrView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Paints a white background first, since the card is drawn onto a transparent ARGB
            // bitmap.
            canvas.drawColor(Color.WHITE)
            qrView.draw(canvas)

            // A null result selects the failure tip. Either way, the dialog closes and loading is
            // hidden on the main thread.
            bitmap.saveToAlbum(App.getInstance(), "qr_code.jpg", null, 100).let {
                withContext(Dispatchers.Main) {
                    dismissAllowingStateLoss()
                    fragment.hideActionLoading()
                    fragment.showTips(if (it != null) "保存成功，请到相册中查看" else "保存失败")
                }
            }
        }
    }
}
