/*
 * Lets the user bind a crypto wallet address. The wallet types come from the bind-account list
 * request, which answers asynchronously as a BindAccountListEvent and fills packageList with type
 * and name pairs. The user picks a wallet name in a dialog and types, pastes or scans an address,
 * and addAccount maps the chosen name back to its type before sending the bind request. Replies
 * reach processMessageEvent through the event bus, so useEventBus must stay true. A
 * BindAccountEvent copies the owner name into the cached user info, refreshes the list and leaves
 * the screen.
 */
package com.sd02.dobhallv

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import com.aries.ui.view.radius.RadiusEditText
import com.aries.ui.view.radius.RadiusTextView
import com.hjq.permissions.XXPermissions
import com.sd02.common.base.ActivityFlag
import com.sd02.common.data.ArgName
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.safeGet
import com.sd02.common.util.InputUtils
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.base.cmsChargeUrl
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.models.BindAccountEvent
import com.sd02.dobhallv.models.BindAccountListEvent
import com.sd02.dobhallv.models.BindAccountParams
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.models.XNBModel
import com.sd02.dobhallv.models.BindAccountListBean
import com.sd02.dobhallv.net.Api
import com.sd02.dobhallv.widgets.SelectBankOrPackageDialogFragment

class AddXNBAccountActivity : MyBaseActivity() {
    /*钱包列表*/
    @ArgName
    private var packageList: ArrayList<XNBModel>? = null

    /**
     * Holds the parameters of the last submitted bind, so the BindAccountEvent branch can read
     * owner_name from them.
     */
    private var bindAccountInfo: BindAccountParams? = null

    override fun processMessageEvent(event: BusEvent) {
        hideActionLoading()
        if (event is ErrorEvent) {
            //处理错误信息，隐藏加载
            hideActionLoading()
            event.error?.run {
                showTips(this)
            }
        } else if (event is BindAccountListEvent) {
            val result = event.bean.body
            // The list is reset before parsing, so an empty response leaves an empty but non-null
            // list, and the picker then opens an empty dialog instead of fetching again.
            packageList = arrayListOf()
            // Each entry is read by position: index 0 is the numeric type and index 1 the display
            // name. For example, ["3","X"] becomes XNBModel(3, "X"), while ["a","X"] or a
            // one-element entry is dropped.
            result?.bind_list_crypto?.forEach {
                //解析
                val type = safeGet(it, 0)?.toString()?.toIntOrNull()
                val name = safeGet(it, 1)?.toString()
                if (type != null && name != null) {
                    packageList?.add(XNBModel(type, name))
                }
            }
        } else if (event is BindAccountEvent) {
            hideActionLoading()
            showTips("绑定成功")
            // The success handling runs only when this screen submitted a bind; otherwise only the
            // tip is shown.
            bindAccountInfo?.let {
                //自动修改real_name
                Constants.curUserInfo?.realname = it.owner_name
                //重新加载钱包地址
                Api.getBindAccountList()
                back2Pre()
            }
        }
    }

    override fun initData() {
        if (packageList == null) {
            showActionLoading()
            Api.getBindAccountList()
        }
    }

    override fun initListener() {
        findViewById<AppCompatImageView>(R.id.ivBack).delayClick {
            back2Pre()
        }
        findViewById<AppCompatImageView>(R.id.ivCS).delayClick {
            val flag = ActivityFlag.CAN_BACK
            flag.setBundle(
                bundleOf(
                    "url" to cmsChargeUrl,
                    "title" to "客服"
                )
            )
            go2Next(WebViewActivity::class.java, flag)
        }

        findViewById<AppCompatImageView>(R.id.ivPaste).delayClick {
            findViewById<RadiusEditText>(R.id.retAccount).setText(InputUtils.getClipboardContent(this))
        }

        findViewById<AppCompatImageView>(R.id.ivScan).delayClick {
            XXPermissions.with(this)
                .permission("android.permission.CAMERA")
                .request { _, all ->
                    if (all) {
                        val bundle = Bundle()
                        go2Next(
                            ScanActivity::class.java,
                            ActivityFlag.FOR_RESULT.setBundle_2(bundle)
                        )
                    }
                }
        }




        findViewById<RadiusTextView>(R.id.rtvPackage).delayClick {
            // A tap before the list arrives starts a new fetch instead of showing an empty dialog.
            if (packageList == null) {
                //钱包列表未加载时重新获取
                showActionLoading()
                Api.getBindAccountList()
                return@delayClick
            }
            val packageNameList = arrayListOf<String>()
            packageList?.forEach {
                packageNameList.add(it.name)
            }

            // The current field text is passed as the preselected value, and the callback writes
            // the chosen name back into the field, which addAccount later matches against
            // packageList by exact name.
            SelectBankOrPackageDialogFragment(
                "选择所属钱包",
                false,
                packageNameList,
                findViewById<RadiusTextView>(R.id.rtvPackage).text.toString()
            ) {
                findViewById<RadiusTextView>(R.id.rtvPackage).text = it
            }.show(supportFragmentManager, "SelectBankOrPackageDialogFragment")
        }

        findViewById<RadiusTextView>(R.id.rtvAdd).delayClick {
            addAccount()
        }
    }


    private fun addAccount() {
        val packageName = findViewById<RadiusTextView>(R.id.rtvPackage).text.toString()
        val urd_address = findViewById<RadiusEditText>(R.id.retAccount).text.toString()
        val notes = findViewById<RadiusEditText>(R.id.retMark).text.toString()
        if (packageName.isBlank()) {
            showTips("请选择钱包")
            return
        }
        if (urd_address.isBlank()) {
            showTips("请输入钱包地址")
            return
        }
        // The loading indicator is shown before the type lookup. If packageList is null or no
        // wallet has this exact name, the method returns at the next step without sending a
        // request.
        showActionLoading()


        val packageType = packageList?.firstOrNull {
            it.name == packageName
        }?.type ?: return


        // Prefers realname and falls back to realusername, then to an empty string. An empty but
        // non-null realname is still chosen over realusername.
        val owner_name = if (Constants.curUserInfo?.realname == null) {
            Constants.curUserInfo?.realusername
        } else {
            Constants.curUserInfo?.realname
        } ?: ""
        bindAccountInfo = BindAccountParams("", urd_address, 1, packageType, "", owner_name, "", notes)


        Api.bindAccount(bindAccountInfo!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 100 is read as a scan result, and its "qrcode" extra replaces the
        // address field.
        if (resultCode == 100) {
            data?.getStringExtra("qrcode")?.let {
                findViewById<RadiusEditText>(R.id.retAccount).setText(it)
            }
        }

    }

    override fun useEventBus(): Boolean = true

    override fun initView() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fm_add_xnb_account
    }
}
