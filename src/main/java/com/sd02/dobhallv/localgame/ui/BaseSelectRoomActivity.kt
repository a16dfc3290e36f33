/*
 * Serves as the shared base for room-selection screens: subclasses supply the views via
 * initCommonView, the background music, the game type and the jump into a game, while this class
 * loads the room list, balance, avatar and prize pool. initData sets the game type and requests
 * the rooms and the balance; the replies arrive as bus events in processMessageEvent, which fills
 * the adapter, the money label and the pool view. The pool view fetches its data again each time
 * its countdown ends. isOnResume, isToGame and roomId together decide when a socket connection
 * starts a game and whether the music pauses on leaving.
 */
package com.sd02.dobhallv.localgame.ui

import android.widget.TextView
import android.view.View
import com.gyf.immersionbar.BarHide
import com.makeramen.roundedimageview.RoundedImageView
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.base.SimpleActivity
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.setGone
import com.sd02.common.util.NumberUtils
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.localgame.MediaPlayerHelper
import com.sd02.dobhallv.localgame.models.NNPoolBean
import com.sd02.dobhallv.localgame.models.SocketConnectEvent
import com.sd02.dobhallv.localgame.models.UpdateIntomoneyEvent
import com.sd02.dobhallv.localgame.net.GameSocketHelper
import com.sd02.dobhallv.localgame.widgets.NNPoolDialogFragment
import com.sd02.dobhallv.localgame.widgets.NNPoolView
import com.sd02.dobhallv.models.GetRoomsEvent
import com.sd02.dobhallv.models.GetRoomsParams
import com.sd02.dobhallv.models.LocalGameRoomBean
import com.sd02.dobhallv.models.LogoutThirdplatHandBean
import com.sd02.dobhallv.models.LogoutThirdplatHandEvent
import com.sd02.dobhallv.models.NNPoolEvent
import com.sd02.dobhallv.net.Api
import com.tencent.mmkv.MMKV
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * 选择房间 基类
 */
abstract class BaseSelectRoomActivity : SimpleActivity() {

    var gameGt: Int = 0
    var bgMusicName: String? = null

    var roomAdapter: BaseAdapter? = null

    var poolBean: NNPoolBean? = null

    private var vBroadcast: TextView? = null
    private var vMoney: TextView? = null
    private var vId: TextView? = null
    private var vAvatar: RoundedImageView? = null
    private var vBack: View? = null
    private var vPool: NNPoolView? = null

    /**
     * Set just before toGame so that the following onPause keeps the music playing; it is cleared
     * again on each resume.
     */
    private var isToGame = false

    var starLevel = 1 // 当前选择的场次

    /**
     * -1 means no room is chosen; while it stays -1, a socket connection does not open a game.
     */
    var roomId = -1

    var isOnResume = false

    var cardTypeMultiples: List<Int> = arrayListOf(1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 3, 5, 5, 5, 5, 5, 5, 5) // ArrayList, so the game can read it with getIntegerArrayList

    override fun useEventBus(): Boolean {
        return true
    }

    override fun processMessageEvent(event: BusEvent) {
        when (event) {
            is NNPoolEvent -> {
                event.bean.body?.let { data ->
                    poolBean = data
                    data.pool?.let { pool ->
                        val poolMoney = pool.money
                        vPool?.setGone(true)
                        vPool?.setPool(poolMoney.toInt())
                    }

                    // When the countdown ends the pool is fetched again, and that reply comes back
                    // here and restarts the countdown, so the pool keeps refreshing until the
                    // activity is finishing.
                    poolBean?.let { pool ->
                        val second = pool.surplus_second
                        vPool?.startCountdown(second) {
                            if (isFinishing) return@startCountdown
                            Api.getNNPool()
                        }
                    }
                }
            }
            is LogoutThirdplatHandEvent -> { // 注销三方游戏状态
                // Closes the loading indicator shown in initData.
                hideActionLoading()
                vMoney?.let { tvMoney ->
                    tvMoney.text = event.bean.body?.money?.toString()
                }
            }
            is GetRoomsEvent -> { // 房间列表
                if (gameGt != 1031) {
                    @Suppress("UNCHECKED_CAST")
                    val dataList = event.bean.body

                    // Only active rooms of the chosen tier are listed.
                    val newDataList = dataList?.filter {
                        it.star_level == starLevel && it.is_active
                    }

                    // 更新牌型倍数

                    val firstRoom = newDataList?.firstOrNull {
                        !it.multiple_room.isNullOrBlank()
                    }

                    // multiple_room is read as two-digit numbers, e.g. "010205" gives [1, 2, 5];
                    // the parsed list replaces the current one only when both have the same count
                    // (18 by default), otherwise the old multiples stay.
                    firstRoom?.multiple_room?.let {
                        val newList = ArrayList<Int>()
                        for (i in 0..(it.length - 1) step 2) {
                            val index = "${it.substring(i, i + 2)}".toInt()
                            newList.add(index)
                        }

                        if (newList.size == cardTypeMultiples.size) {
                            cardTypeMultiples = newList
                        }
                    }

                    roomAdapter?.setList(newDataList)
                }
            }
            is SocketConnectEvent -> {
                // A connection seen while paused is ignored, so a game opens only from a visible
                // screen with a room chosen.
                if (!isOnResume) return
                if (GameSocketHelper.isConnect() && roomId != -1) {
                    isToGame = true
                    toGame()
                }
            }
            is UpdateIntomoneyEvent -> {
                event.bean.body?.let { data ->
                    val dfDesc = DecimalFormat("#0.00").format(BigDecimal(data))
                    vMoney?.text = dfDesc
                }
            }
        }
    }

    override fun initImmersionBar() {
        mImmersionbar?.hideBar(BarHide.FLAG_HIDE_BAR)?.fitsSystemWindows(false)?.init()
    }

    override fun onResume() {
        super.onResume()
        isOnResume = true
        MediaPlayerHelper.getInstance().resume()
        // Returning from a game clears the flag, so a later pause stops the music again; the pool
        // is then reloaded, which restarts its countdown.
        isToGame = false
        Api.getNNPool()
    }

    override fun onPause() {
        super.onPause()
        isOnResume = false
        // The music keeps playing when leaving for a game.
        if (!isToGame) {
            MediaPlayerHelper.getInstance().pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        GameSocketHelper.closeSocket()
        MediaPlayerHelper.getInstance().destroy()
    }

    abstract fun setBgMusic()

    abstract fun setGameGt()

    abstract fun toGame()

    fun initCommonView(
        broadcast: TextView?,
        money: TextView,
        id: TextView,
        avatar: RoundedImageView,
        back: View,
        pool: NNPoolView? = null
    ) {
        // Views are kept in fields so that later event callbacks can update them; every use is
        // null-safe, so a screen without a pool view simply skips the pool updates.
        this.vBroadcast = broadcast

        this.vMoney = money
        this.vId = id
        this.vAvatar = avatar
        this.vBack = back
        this.vPool = pool

        vPool?.setGone(false)
        // The pool dialog opens only after pool data has arrived.
        vPool?.delayClick {
            poolBean?.let { poolBean ->
                NNPoolDialogFragment(poolBean).show(supportFragmentManager, "NNPoolDialogFragment")
            }
        }
    }

    override fun initView() {
        // setBgMusic must run first, since it is what sets bgMusicName for playback.
        setBgMusic()
        MediaPlayerHelper.getInstance().init()
        bgMusicName?.let {
            MediaPlayerHelper.getInstance().playMusicVoice(it)
        }

        Constants.curUserInfo?.let { userInfo ->
            val balanceTmp = userInfo.bag_money

            val dfDesc = DecimalFormat("#0.00").format(BigDecimal(balanceTmp))

            vMoney?.text = dfDesc
            vId?.text = "ID：${userInfo.userid}"
        }

        // An avatar is picked at random from 100 and stored once, so the same one shows on later
        // launches; its name is then resolved to a mipmap resource id.
        var photoId = MMKV.defaultMMKV().getString("select_avatar", null)
        if (photoId == null) {
            val randomInt = NumberUtils.randomInt(1, 100)
            photoId = "photo_sex_$randomInt"
            MMKV.defaultMMKV().putString("select_avatar", photoId)
        }
        val photoResId = resources?.getIdentifier(photoId, "mipmap", packageName)

        photoResId?.let {
            vAvatar?.setImageResource(it)
        }

    }

    override fun initData() {
        // If the extra is missing, the tier defaults to 1.
        starLevel = intent.extras?.getInt("starLevel") ?: 1
        showActionLoading()
        // setGameGt runs before getRooms because gameGt is sent in the room request.
        setGameGt()
        Api.getRooms(
            GetRoomsParams(
                -1, "RMB", gameGt, 39999, 20000, -1
            )
        )
        Api.logoutThirdplatHand()
    }

    override fun initListener() {
        // Back works only if initCommonView ran before initListener, since vBack stays null until
        // then.
        vBack?.delayClick {
            back2Pre()
        }
    }

}
