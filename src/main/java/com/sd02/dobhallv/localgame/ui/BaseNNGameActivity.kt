/*
 * Base screen for the NN card games, driven by game-socket events from the event bus. When the
 * socket connects, initData reads the room settings, has the subclass set gameType, logs in
 * through GameApi and asks for pool data. On login success, unless the player is re-entering, it
 * clears the old UI or sends the sit request. Enter, come and ready events keep playerList in step
 * with the server's members. Subclasses supply the desk id, ante and game type display and UI
 * clearing, and back navigation sets isClickBack so that onPause leaves media playing.
 */
package com.sd02.dobhallv.localgame.ui

import android.os.Bundle
import android.view.KeyEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.gyf.immersionbar.BarHide
import com.sd02.common.base.SimpleActivity
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.safeGet
import com.sd02.common.extension.setGone
import com.sd02.common.util.StringUtils
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.localgame.MediaPlayerHelper
import com.sd02.dobhallv.localgame.models.EnterBean
import com.sd02.dobhallv.localgame.models.EnterEvent
import com.sd02.dobhallv.localgame.models.ExtrainfoEvent
import com.sd02.dobhallv.localgame.models.ComeEvent
import com.sd02.dobhallv.localgame.models.LoginFailedEvent
import com.sd02.dobhallv.localgame.models.LoginParams
import com.sd02.dobhallv.localgame.models.LoginSuccessBean
import com.sd02.dobhallv.localgame.models.LoginSuccessEvent
import com.sd02.dobhallv.localgame.models.Memberinfo
import com.sd02.dobhallv.localgame.models.NNPoolBean
import com.sd02.dobhallv.localgame.models.NotcontinueEvent
import com.sd02.dobhallv.localgame.models.ReadyEvent
import com.sd02.dobhallv.localgame.models.SocketConnectEvent
import com.sd02.dobhallv.localgame.models.SocketDisconnectEvent
import com.sd02.dobhallv.localgame.net.GameApi
import com.sd02.dobhallv.localgame.widgets.NNPoolDialogFragment
import com.sd02.dobhallv.localgame.widgets.NNPoolView
import com.sd02.dobhallv.models.NNPoolEvent
import com.sd02.dobhallv.net.Api

abstract class BaseNNGameActivity : SimpleActivity() {

    var vPool: NNPoolView? = null
    /**
     * setGameType, called from initData before login, must assign this; reading it before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var gameType: String
    var roomId = 0
    var isReEntry = false
    var myId = 0
    /**
     * True only until the first onResume, so opening the screen does not resume media.
     */
    private var isInit = true
    /**
     * Replaced in initData by the intent's list, or by an empty list when the extra is absent.
     */
    var cardTypeMultiples: List<Int> = listOf(1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 3, 5, 5, 5, 5, 5, 5, 5)
    /**
     * Rebuilt by enterGame from each enter event, appended to by come events.
     */
    var playerList = arrayListOf<Memberinfo>()
    /**
     * Set by back navigation so onPause skips pausing the shared media player.
     */
    var isClickBack = false
    /**
     * While true, onKeyDown swallows the back key; a socket disconnect clears it.
     */
    var inGame = false
    var poolBean: NNPoolBean? = null

    override fun useEventBus(): Boolean = true

    override fun processMessageEvent(event: BusEvent) {
        super.processMessageEvent(event)
        // Events arriving while the activity is finishing are ignored.
        if (isFinishing)
            return
        when (event) {
            is SocketDisconnectEvent -> {
                inGame = false
            }
            is LoginFailedEvent -> {
                toast(event.result)
                back2Pre()
            }
            is NotcontinueEvent -> back2Pre()
            is LoginSuccessEvent -> {
                hideActionLoading()
                // A missing re_enter value counts as a fresh entry.
                this.isReEntry = event.bean.body?.re_enter ?: false
                if (!this.isReEntry) {
                    // clearUI runs only when players remain from an earlier entry.
                    if (playerList.size > 0)
                        clearUI()
                    if (gameType != "nn100")
                        // The nn100 type skips the sit request.
                        GameApi.sit(-1, -1) // 发送坐的协议
                }
            }
            is SocketConnectEvent -> {
                initData()
            }
            is EnterEvent -> {
                // enterGame rebuilds the players, then the desk's unit money goes to setAnte as a
                // string.
                event.bean.body?.let { enterGame(it) }
                event.bean.body?.deskinfo?.unit_money?.let {
                    setAnte(StringUtils.subZeroAndDot(it.toString()))
                }
            }
            is ComeEvent -> {
                event.bean.body?.memberinfo?.let {
                    // Appends at the end with no uid check.
                    playerList.add(it)
                }
            }
            is ExtrainfoEvent -> {
                event.bean.body?.desk_uuid?.let {
                    setDeskId(it)
                }
            }
            is ReadyEvent -> {
                val playerId = event.bean.body
                // A null body matches no player, so nobody is marked ready.
                playerList.firstOrNull { playerId != null && it.uid == playerId }?.let {
                    it.ready = true
                }
            }
            is NNPoolEvent -> {
                event.bean.body?.let { nnPoolBean ->
                    this.poolBean = nnPoolBean
                    poolBean?.pool?.money?.let { pool ->
                        vPool?.apply {
                            setGone(true)
                            setPool(pool.toInt())
                        }
                    }
                    poolBean?.let {
                        vPool?.startCountdown(it.surplus_second) {

                        }
                    }
                }
            }
        }
    }

    /**
     * 移除旧的牌视图，并按服务器下发的玩家重建玩家列表
     */
    private fun enterGame(bean: EnterBean) {
        // Card views are detached from their ConstraintLayout parents before the list is cleared,
        // so they do not stay on screen.
        playerList.forEach { member ->
            member.cards?.forEach { card ->
                if (card.cardView.parent is ConstraintLayout) {
                    (card.cardView.parent as ConstraintLayout).removeView(card.cardView)
                }
                card.cardView2?.parent.let {
                    if (it != null && it is ConstraintLayout)
                        (it).removeView(card.cardView2)
                }
            }
        }
        val positionMap = hashMapOf<Int, Int>() // uid作为key对应原来的位置
        val sortedPlayerList = arrayListOf<Int>() // 原来玩家的uid
        playerList.forEachIndexed { index, memberinfo ->
            positionMap[memberinfo.uid] = index
            sortedPlayerList.add(memberinfo.uid)
        }
        sortedPlayerList.sort()
        playerList.clear()
        // 只有自己，没有其他人
        if (bean.memberinfos.size == 1) {
            bean.memberinfos.safeGet(0)?.let {
                if (it.uid == myId) {
                    it.ready = true
                    // Alone at the table, this user is marked ready and the game is started at
                    // once.
                    GameApi.gameStart(gameType)
                    playerList.add(0, it)
                }
            }
        } else {
            val sortedRe = arrayListOf<Int>() // 服务器发过来的uid，递增排序
            bean.memberinfos.forEach { sortedRe.add(it.uid) }
            sortedRe.sort()
            // Compares the two sorted uid sets by their string form: for example, old [3, 7, 9]
            // and server [9, 3, 7] both give "[3, 7, 9]", so the other players keep their old
            // indexes.
            val isSame = sortedPlayerList.toString() == sortedRe.toString()
            val pList = hashMapOf<Int, Memberinfo>()
            bean.memberinfos.forEach { memberInfo ->
                if (memberInfo.uid == myId) {
                    pList[0] = memberInfo
                } else {
                    if (isSame)
                        // isSame guarantees every server uid is a key of positionMap.
                        pList[positionMap[memberInfo.uid]!!] = memberInfo
                    else
                        playerList.add(memberInfo)
                }
            }
            // Entries are ordered by index key, so in the isSame case key 0 (this user) comes
            // first.
            pList.toSortedMap().forEach {
                playerList.add(it.value)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnableGesture(false)
    }

    override fun initImmersionBar() {
        mImmersionbar?.hideBar(BarHide.FLAG_HIDE_BAR)?.fitsSystemWindows(false)?.init()
    }

    override fun initData() {
        // roomId falls back to 0 when the extra is missing.
        roomId = intent.extras?.getInt("roomId", 0) ?: 0
        cardTypeMultiples = intent.extras?.getIntegerArrayList("cardTypeMultiples") ?: arrayListOf()
        setGameType()
        if (Constants.curUserInfo == null) {
            // No logged-in user means the screen cannot join, so it leaves.
            back2Pre()
        } else {
            myId = Constants.curUserInfo!!.userid
            Constants.curUserInfo?.apply {
                // Logs in with this room and user id, with a null linecode sent as empty; the pool
                // request follows.
                GameApi.login(
                    LoginParams(
                        0,
                        "ANDROID",
                        1,
                        0,
                        true,
                        linecode ?: "",
                        password,
                        this@BaseNNGameActivity.roomId,
                        this.userid,
                        0
                    )
                )
                Api.getNNPool()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isInit) { // 首次进入时不恢复播放
            isInit = false
            return
        }
        // Later resumes continue the media that onPause stopped.
        MediaPlayerHelper.instance.resume()
    }

    override fun onPause() {
        super.onPause()
        // Leaving by back keeps media playing instead of pausing it.
        if (isClickBack)
            return
        MediaPlayerHelper.instance.pause()
    }

    override fun initListener() {
        super.initListener()
        vPool?.apply {
            // Clicks before any pool event arrives do nothing.
            delayClick {
                poolBean?.let {
                    NNPoolDialogFragment(it).show(supportFragmentManager, "NNPoolDialogFragment")
                }
            }
        }
    }

    override fun onDestroy() {
        // The game session is quit before the base teardown.
        GameApi.quit()
        super.onDestroy()
    }

    abstract fun setDeskId(deskId: String)

    abstract fun setAnte(ante: String)

    abstract fun setGameType()

    abstract fun clearUI()

    override fun back2Pre() {
        // The flag is set before leaving so the following onPause skips the media pause.
        isClickBack = true
        super.back2Pre()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inGame)
                // Returning false skips the superclass handling, so back is not acted on here
                // during a game.
                return false
            else
                isClickBack = true
        }
        return super.onKeyDown(keyCode, event)
    }

}
