/*
 * Shared top-level helpers. They cover test-mode overrides of build values, the login check,
 * service urls read from the cached cms_info JSON, image loading, X5 WebView settings, bank-name
 * lookups, the inviter id and file reading and writing. MMKV values are read again on every
 * access, so a change written elsewhere shows at the next call. Many properties and extensions
 * have a plain function twin under a @JvmName, so Java can call both without a clash.
 */
package com.sd02.dobhallv.base

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.sd02.common.app.App
import com.sd02.common.util.InputUtils
import com.sd02.dobhallv.BuildConfig
import com.sd02.dobhallv.R
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.models.CmsInfoBean
import com.sd02.dobhallv.net.SocketHelper
import com.sd02.dobhallv.utils.GlideUtil
import com.tencent.mmkv.MMKV
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import java.io.File

/**
 * 总代id: 测试模式设置的优先, 否则用打包配置
 */
val mainAgentId: String
    /**
     * Keeps this getter apart from getMainAgentId() below, which has the same JVM signature.
     */
    @JvmName("mainAgentIdValue")
    get() = MMKV.defaultMMKV().getString("test_mode_main_agent_id", null) ?: BuildConfig.mainAgentId

fun getMainAgentId(): String = mainAgentId

/**
 * 后缀(以"_"开头): 测试模式设置的优先, 否则用打包配置
 */
val openIdName: String
    /**
     * The same clash, with getOpenIdName().
     */
    @JvmName("openIdNameValue")
    get() = MMKV.defaultMMKV().getString("test_mode_open_id_name", null) ?: BuildConfig.openIdName

fun getOpenIdName(): String = openIdName

/**
 * 是否已登录(有当前用户)
 */
fun isLogin(): Boolean = Constants.userBean != null

/**
 * 加盟板信息(cms_info_for_web返回后保存在MMKV的cms_info)
 */
private fun cmsInfo(): CmsInfoBean? = MMKV.defaultMMKV().getString("cms_info", null)?.let {
    // A missing key gives null, and JSON that fails to parse also gives null. Either way every url
    // below becomes an empty string.
    try {
        SocketHelper.gson.fromJson(it, CmsInfoBean::class.java)
    } catch (e: Exception) {
        null
    }
}

/**
 * 客服地址
 */
fun getCmsChargeUrl(): String = cmsInfo()?.cms_charge_url.orEmpty()

val cmsChargeUrl: String
    /**
     * Avoids a clash with getCmsChargeUrl().
     */
    @JvmName("cmsChargeUrlValue")
    get() = getCmsChargeUrl()

/**
 * 代理客服地址
 */
val kfAgentUrl: String
    get() = cmsInfo()?.kf_agent.orEmpty()

/**
 * 提现客服地址
 */
val withdrawServiceUrl: String
    get() = cmsInfo()?.withdraw_service_url.orEmpty()

/**
 * 充值客服地址
 */
fun getPaymentServiceUrl(): String = cmsInfo()?.payment_service_url.orEmpty()

/**
 * 加载网络图片(自动切换图片线路), 宽高为0时按控件大小
 */
fun ImageView.loadUrl(url: String?, width: Int, height: Int, radius: Int) {
    GlideUtil.loadImg(this, url, width, height, radius)
}

/**
 * Passes 0 width and height and no radius, so the view's size is used.
 */
fun loadUrl(iv: ImageView, url: String?) = iv.loadUrl(url, 0, 0, 0)

/**
 * X5 WebView的通用设置
 */
fun WebView.initSetting() {
    // Turns on JavaScript, DOM storage, script-opened windows and file access, and turns zoom off;
    // the wide viewport with overview mode fits the page to the width.
    settings.apply {
        javaScriptEnabled = true
        domStorageEnabled = true
        javaScriptCanOpenWindowsAutomatically = true
        useWideViewPort = true
        loadWithOverviewMode = true
        allowFileAccess = true
        setSupportZoom(false)
        cacheMode = WebSettings.LOAD_DEFAULT
    }
}

/**
 * The extension compiles to the same static initSetting(WebView), so this twin needs another name.
 */
@JvmName("initSettingOf")
fun initSetting(wv: WebView) = wv.initSetting()

/**
 * 银行名 -> 图标/背景色/背景图
 */
private class BankRes(val keys: Array<String>, val icon: Int, val color: Int, val bg: Int)

/**
 * The first entry with a key contained in the name wins, e.g. 中国工商银行 gets the 工商 entry.
 */
private val bankResList by lazy {
    listOf(
        BankRes(arrayOf("工商"), R.mipmap.ic_bank_gongshang, R.color.bank_gongshang, R.drawable.bg_bank_gongshang),
        BankRes(arrayOf("建设"), R.mipmap.ic_bank_jianshe, R.color.bank_jianshe, R.drawable.bg_bank_jianshe),
        BankRes(arrayOf("农业"), R.mipmap.ic_bank_nongye, R.color.bank_nongye, R.drawable.bg_bank_nongye),
        BankRes(arrayOf("邮政", "邮储"), R.mipmap.ic_bank_youzheng, R.color.bank_youzheng, R.drawable.bg_bank_youzheng),
        BankRes(arrayOf("交通"), R.mipmap.ic_bank_jiaotong, R.color.bank_jiaotong, R.drawable.bg_bank_jiaotong),
        BankRes(arrayOf("招商"), R.mipmap.ic_bank_zhaoshang, R.color.bank_zhaoshang, R.drawable.bg_bank_zhaoshang),
        BankRes(arrayOf("民生"), R.mipmap.ic_bank_minsheng, R.color.bank_minsheng, R.drawable.bg_bank_minsheng),
        BankRes(arrayOf("兴业"), R.mipmap.ic_bank_xingye, R.color.bank_xingye, R.drawable.bg_bank_xingye),
        BankRes(arrayOf("浦发", "浦东发展"), R.mipmap.ic_bank_pufa, R.color.bank_pufa, R.drawable.bg_bank_pufa),
        BankRes(arrayOf("中信"), R.mipmap.ic_bank_zhongxin, R.color.bank_zhongxin, R.drawable.bg_bank_zhongxin),
        BankRes(arrayOf("光大"), R.mipmap.ic_bank_guangda, R.color.bank_guangda, R.drawable.bg_bank_guangda),
        BankRes(arrayOf("华夏"), R.mipmap.ic_bank_huaxia, R.color.bank_huaxia, R.drawable.bg_bank_huaxia),
        BankRes(arrayOf("平安"), R.mipmap.ic_bank_pingan, R.color.bank_pingan, R.drawable.bg_bank_pingan),
        BankRes(arrayOf("广发"), R.mipmap.ic_bank_guangfa, R.color.bank_guangfa, R.drawable.bg_bank_guangfa),
        BankRes(arrayOf("中国银行"), R.mipmap.ic_bank_zhongguo, R.color.bank_zhongguo, R.drawable.bg_bank_zhongguo)
    )
}

private fun String?.findBank(): BankRes? {
    // A null name gives null, so every lookup below falls back to the default resources.
    val name = this ?: return null
    return bankResList.firstOrNull { bank -> bank.keys.any { name.contains(it) } }
}

fun String?.findBankIcon(): Int = findBank()?.icon ?: R.mipmap.ic_bank_default

@JvmName("findBankIconOf")
fun findBankIcon(name: String?): Int = name.findBankIcon()

/**
 * The colour resource is resolved with the application context.
 */
fun String?.findBankBackgroundColor(): Int =
    ContextCompat.getColor(App.instance, findBank()?.color ?: R.color.bank_default)

@JvmName("findBankBackgroundColorOf")
fun findBankBackgroundColor(name: String?): Int = name.findBankBackgroundColor()

fun String?.findBankBg(): Int = findBank()?.bg ?: R.drawable.bg_bank_default

@JvmName("findBankBgOf")
fun findBankBg(name: String?): Int = name.findBankBg()

/**
 * 推荐人(上级代理)id: 已记录的优先, 否则读剪切板里复制的邀请码(纯数字), 都没有时为""
 */
fun getAgentId(cb: (String) -> Unit) {
    // Takes the first non-null of clipAgentId, openTextAgentId and MMKV clip_id. The clipboard is
    // read only if that value is null or blank.
    val saved = Constants.clipAgentId ?: Constants.openTextAgentId
        ?: MMKV.defaultMMKV().getString("clip_id", null)
    if (!saved.isNullOrBlank()) {
        cb(saved)
        return
    }
    // In this case cb is called from inside App.post, not directly.
    App.post {
        val clip = InputUtils.getClipboardContent(App.instance)?.trim()
        // Only an all-digit trimmed text is taken and stored, e.g. "12345". Text like "abc123", or
        // an empty clipboard, gives cb("") and stores nothing.
        if (!clip.isNullOrEmpty() && clip.all { it.isDigit() }) {
            Constants.clipAgentId = clip
            MMKV.defaultMMKV().putString("clip_id", clip)
            cb(clip)
        } else {
            cb("")
        }
    }
}

/**
 * 读取filesDir下的文件, 文件不存在时抛出异常
 */
fun readFile(name: String): String = File(App.instance.filesDir, name).readText()

/**
 * 写入filesDir下的文件(覆盖)
 */
fun writeFile(name: String, content: String) {
    // Creates the file if it is missing.
    File(App.instance.filesDir, name).writeText(content)
}
