/*
 * A single process-wide object that holds fixed endpoint strings and tag values, plus mutable
 * global state. That state covers session fields, match lookup maps keyed by string, pager
 * positions and a set of integer ids. Because it is a Kotlin object, every caller reads and writes
 * the same instance, and this object adds no synchronisation around its vars.
 */
package com.sd02.dobhallv.config

import android.util.ArrayMap
import com.sd02.dobhallv.models.UserBean
import com.sd02.dobhallv.models.UserInfoBean
import com.sd02.dobhallv.xj.fb.data.FBBetMatchInfoBean
import com.sd02.dobhallv.xj.fb.data.FBHomeListBean
import com.sd02.dobhallv.xj.pm.data.SportOlBean

object Constants {

    /**
     * As a const val this is inlined at each use site, so changing it means recompiling the
     * callers.
     */
    const val apiHost = "https://gateway.example/"

    /*体育消息比分主机*/
    const val SportWebHost = "wss://push.example/yewuws2/push"

    /** Where the sports pages look up the client IP (tests point it at the stand-in). */
    var ipLookupUrl = "http://pv.sohu.com/cityjson"

    /**
     * These nullable fields start as null, so readers must handle null until something assigns
     * them.
     */
    var clipAgentId: String? = null
    var deviceId: String? = null
    var openTextAgentId: String? = null
    var userBean: UserBean? = null
    var curUserInfo: UserInfoBean? = null

    const val MMKV_DCLUB = "MMKV_XJ"
    const val NET_ERROR = "net_error"
    const val OB_USER_INFO = "OB_USER_INFO"
    /**
     * FB_PLAY and HK hold the same string, so comparing against either gives the same result.
     */
    const val FB_PLAY = "HK"
    const val FB_COLLECTION = "FB_COLLECTION"
    const val FB_LOGING = "FB_LOGING"
    const val ISREMEMBERMONEY = "ISREMEMBERMONEY"

    /*marketClass*/
    const val HK = "HK"
    const val EU = "EU"

    //    图片请求主机地址
    var IMAGE_SPORT_URL_PM = "https://images.example/file/fastdfs/download/image?filePath="

    var updateGameData = false

    /**
     * These maps start empty and can also be replaced as a whole; android.util.ArrayMap is not
     * thread-safe.
     */
    var MSERIESLIST: ArrayMap<String, SportOlBean> = ArrayMap()
    var FBMSERIESLIST: ArrayMap<String, FBBetMatchInfoBean> = ArrayMap()

    var currentFBDetailBean: FBHomeListBean.RecordsBean? = null
    /**
     * These maps start as null rather than empty, unlike the two maps above.
     */
    var olBeanArrayMap: ArrayMap<String, SportOlBean>? = null
    var opBeanArrayMap: ArrayMap<String, FBHomeListBean.RecordsBean.MgBean.MksBean.OpBean>? = null
    var pmPagerPosMap = ArrayMap<String, Int>()
    var fbPagerPosMap = ArrayMap<String, Int>()

    /**
     * Every id starts at 0, so a read made before any assignment returns 0.
     */
    var dzptCid=0
    var buptCid=0
    var qpptCid=0
    var zrsxCid=0
    var tyCid=0
    var cpptCid=0
    var djCid=0
    var pmCid=0
    var fmCid=0
    var rmdzCid=0
    var rmbyCid=0
    var rmqpCid=0
    var rmzrCid=0
    var rmcpCid=0
    var zrqbCid=0
    var cpqbCid=0
}
