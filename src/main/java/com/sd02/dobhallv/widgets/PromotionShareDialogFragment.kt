/*
 * Full-screen dialog that shows one of three share panels for a link and a member id, chosen by
 * kind. initView fills the texts, matches each panel against kind, builds the QR bitmap for kind 1
 * and wires the buttons. copyLink and saveQRCode both work through the activity passed in and do
 * nothing without it. saveQRCode reuses the bitmap from initView, renders a separate card layout
 * on a background coroutine of the activity and reports back on the main thread.
 */
package com.sd02.dobhallv.widgets

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import com.aries.ui.view.radius.RadiusTextView
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.getDp
import com.sd02.common.extension.saveToAlbum
import com.sd02.common.extension.screenHeight
import com.sd02.common.extension.screenWidth
import com.sd02.common.extension.setGone
import com.sd02.dobhallv.R
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.utils.QRCodeUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shares the promotion link: kind 0 shows the link to copy, 1 shows its QR code to save, 2 copies
 * it and opens WeChat. Tips and loading go through the activity, so they outlive the dialog.
 */
class PromotionShareDialogFragment(
    private val ac: MyBaseActivity?,
    private val kind: Int,
    private val userId: String,
    private val link: String
) : BaseDialogFragment() {
    /**
     * This no-argument path leaves ac null, so initView returns before filling or wiring any view.
     * It also sets the base class's rebuilt flag.
     */
    constructor() : this(null, 0, "", "") { rebuilt = true }


    /**
     * Set only for kind 1, and the save button returns at once while it is null.
     */
    private var qrBitmap: Bitmap? = null

    override fun getLayoutId(): Int = R.layout.dialog_promotion_share

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val attributes = window?.attributes
        // Stretches the dialog window to fill the screen both ways. This runs in onStart, when the
        // dialog and its window exist.
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = attributes
    }

    override fun initView() {
        // Every button below uses this non-null local, so no listener is set when ac is missing.
        val ac = ac ?: return
        val root = requireView()
        root.findViewById<TextView>(R.id.tvShareTitle).text = when (kind) {
            0 -> "分享链接"
            1 -> "分享二维码"
            else -> "微信分享"
        }
        root.findViewById<TextView>(R.id.tvShareUserId).text = "会员ID：$userId"
        root.findViewById<TextView>(R.id.tvShareLink).text = link
        // Each panel is tested against its own kind. A kind outside 0–2 still gets the else title
        // but matches none of the three tests.
        root.findViewById<View>(R.id.llShareLink).setGone(kind == 0)
        root.findViewById<View>(R.id.llShareQRCode).setGone(kind == 1)
        root.findViewById<View>(R.id.llShareWechat).setGone(kind == 2)

        if (kind == 1) {
            // The QR side is 160 dp, converted to pixels by getDp. The result is kept in qrBitmap
            // so the save step can draw it again.
            qrBitmap = QRCodeUtil.createQRCode(link, 160.getDp())
            root.findViewById<AppCompatImageView>(R.id.ivShareQRCode).setImageBitmap(qrBitmap)
        }

        root.findViewById<TextView>(R.id.tvClose).delayClick {
            dismissAllowingStateLoss()
        }

        // The link is copied before the dialog is dismissed, and the tip is then shown through the
        // activity.
        root.findViewById<RadiusTextView>(R.id.rtvCopyLink).delayClick {
            copyLink()
            dismissAllowingStateLoss()
            ac.showTips("已复制到剪切板")
        }

        root.findViewById<RadiusTextView>(R.id.rtvSaveQRCode).delayClick {
            if (qrBitmap == null) {
                return@delayClick
            }
            // From Android Q saving to the album needs no storage permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveQRCode()
            } else {
                // Below Q, the write-storage permission is requested first. Saving runs only when
                // the grant covers everything asked for. Otherwise a settings hint is shown and
                // the dialog closes.
                XXPermissions.with(this)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request { _, all ->
                        if (all) {
                            saveQRCode()
                        } else {
                            ac.showTips("请在设置中授予SD卡写入权限")
                            dismissAllowingStateLoss()
                        }
                    }
            }
        }

        root.findViewById<RadiusTextView>(R.id.rtvOpenWechat).delayClick {
            copyLink()
            dismissAllowingStateLoss()
            // Looks WeChat up by its package name and treats a null launch intent as not
            // installed. The link is on the clipboard in both cases.
            val intent = ac.packageManager.getLaunchIntentForPackage("com.tencent.mm")
            if (intent == null) {
                ac.showTips("链接已复制，请先安装微信")
            } else {
                ac.showTips("链接已复制，请在微信中粘贴分享")
                ac.startActivity(intent)
            }
        }
    }

    private fun copyLink() {
        val ac = ac ?: return
        // Puts the link on the primary clip as plain text with no label, replacing whatever was
        // there.
        val clipboardManager = ac.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, link))
    }

    // Draws the share card (QR code, member id, link) off-screen and saves it to the album.
    private fun saveQRCode() {
        // Loading is shown before the work starts. It is hidden on the main thread in both the
        // success and the failure branch.
        val ac = ac ?: return
        ac.showActionLoading()
        // The coroutine runs in the activity's lifecycleScope, so it keeps going after this dialog
        // is dismissed and ends with the activity.
        ac.lifecycleScope.launch(Dispatchers.IO) {
            val qrView = ac.layoutInflater.inflate(R.layout.view_extension_qrcode, null, false)
            qrView.findViewById<ImageView>(R.id.ivQrcode).setImageBitmap(qrBitmap)
            qrView.findViewById<TextView>(R.id.tvID).text = userId
            qrView.findViewById<TextView>(R.id.tvUrl).text = link
            // Width is capped by the shorter screen side and height by the longer, so the card
            // gets portrait limits in either orientation. For example, a 1080×2340 screen gives
            // limits of 1080 and 2340 both ways.
            qrView.measure(
                View.MeasureSpec.makeMeasureSpec(screenWidth().coerceAtMost(screenHeight()), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screenWidth().coerceAtLeast(screenHeight()), View.MeasureSpec.AT_MOST)
            )
            // Layout gives the view its width and height. Without it both would be zero, and
            // createBitmap would throw.
            qrView.layout(0, 0, qrView.measuredWidth, qrView.measuredHeight)
            val bitmap = Bitmap.createBitmap(qrView.width, qrView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // A new ARGB_8888 bitmap starts fully transparent, so it is filled with white before
            // the card is drawn.
            canvas.drawColor(Color.WHITE)
            qrView.draw(canvas)
            // The returned uri is the only success signal checked below.
            val uri = bitmap.saveToAlbum(ac, "promotion_qr_code.jpg", null, 100)
            // On success the dialog closes. On failure it stays open, so the user can tap save
            // again.
            withContext(Dispatchers.Main) {
                ac.hideActionLoading()
                if (uri != null) {
                    dismissAllowingStateLoss()
                    ac.showTips("保存成功，请到相册中查看")
                } else {
                    ac.showTips("保存失败")
                }
            }
        }
    }
}
