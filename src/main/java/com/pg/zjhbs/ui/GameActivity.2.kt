package com.pg.zjhbs.ui

import android.net.ConnectivityManager
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.pg.zjhbs.R
import com.pg.zjhbs.clickWithSound
import com.pg.zjhbs.config.Constants
import com.pg.zjhbs.model.PlayerBean
import com.pg.zjhbs.model.PlayerOrientation
import com.pg.zjhbs.model.SendawardBean
import com.pg.zjhbs.net.GameApi
import com.pg.zjhbs.net.ZJHGameSocketHelper
import com.pg.zjhbs.net.ZJHHallSocketHelper
import com.pg.zjhbs.util.LogUtil
import com.pg.zjhbs.util.MediaPlayerHelper
import com.pg.zjhbs.util.MyNetworkCallback
import com.sd02.common.base.SimpleActivity
import com.sd02.common.data.ArgName
import com.sd02.common.event.EventBusHelper
import com.sd02.common.extension.getDp
import com.sd02.common.extension.safeGet
import com.sd02.common.extension.screenWidth
import com.sd02.common.extension.setGone
import com.sd02.common.extension.statusBarHeight
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

class GameActivity : SimpleActivity() {

    @ArgName
    private var userId = 0

    @ArgName
    private var userSex = 0
    private var sexFlag = "w"
    val playerList = ArrayList<PlayerBean>()
    private val lock = ReentrantLock()


    private var opt: List<*>? = null
    private var isVS = false
    private var isResume = false
    var mPlayer: PlayerBean? = null
    private var sendawardBean: SendawardBean? = null
    private val networkCallback = MyNetworkCallback()
    private lateinit var connectivityManager: ConnectivityManager
    private var ivNoNetPlayerLoadingView: AppCompatImageView? = null
    private var isConnect = true
    private var rounds = 0
    private var overtimes = 0
    private var ppwMenu: MenuPopupWindow? = null
    override fun initData() {
        MediaPlayerHelper.getInstance().playMusicVoice("zjh_game_bgm.mp3")
        // "m" or "w" picks the sex-specific sound file, e.g. "zjhbs_bp_m.mp3".
        sexFlag = if (userSex == 1) "m" else "w"
        initMoneyNumberBitmap(true)
        initMoneyNumberBitmap(false)
        EventBusHelper.register(this)
        connectivityManager = getSystemService(ConnectivityManager::class.java)
        networkCallback.setOnNetworkStatusListener(object :
            MyNetworkCallback.NetworkStatusListener {
            override fun onNetworkAvailable() {
                LogUtil.addLog("网络变化", "网络已连接")
                if (!ZJHHallSocketHelper.isConnect()) {
                    ZJHHallSocketHelper.startHallSocket()
                }
                if (!ZJHGameSocketHelper.isConnect()) {
                    ZJHGameSocketHelper.startGameSocket()
                }
                isConnect = true
                // Network callbacks may arrive off the main thread, so removing the loading view
                // is posted to the UI thread.
                runOnUiThread {
                    ivNoNetPlayerLoadingView?.let {
                        findViewById<FrameLayout>(R.id.flParent).removeView(it)
                        ivNoNetPlayerLoadingView = null
                    }
                }
            }

            override fun onNetworkLost() {
                LogUtil.addLog("网络变化", "网络已断开")
                isConnect = false
            }

            override fun onNetworkTypeChanged(networkType: String) {}

        })
    }

    override fun initListener() {
        findViewById<AppCompatImageView>(R.id.ivMenu).clickWithSound {
            if (ppwMenu == null) {
                ppwMenu = MenuPopupWindow(this, menuListener)
                ppwMenu?.setOnDismissListener {
                    findViewById<AppCompatImageView>(R.id.ivMenu).rotation = 0f
                }
                ppwMenu?.width = LinearLayout.LayoutParams.WRAP_CONTENT
                ppwMenu?.height = LinearLayout.LayoutParams.WRAP_CONTENT
            }
            ppwMenu?.isFocusable = true
            ppwMenu?.showAtLocation(
                findViewById<ConstraintLayout>(R.id.clParent),
                Gravity.NO_GRAVITY,
                screenWidth() + statusBarHeight - getDp(88),
                findViewById<AppCompatImageView>(R.id.ivMenu).bottom
            )
            ppwMenu?.showAsDropDown(findViewById<AppCompatImageView>(R.id.ivMenu))
            findViewById<AppCompatImageView>(R.id.ivMenu).rotation = 180f
        }
        findViewById<TextView>(R.id.tvFoldTimeTips).clickWithSound {
            findViewById<TextView>(R.id.tvFoldTimeTips).setGone(false)
        }
        findViewById<TextView>(R.id.tvFoldTimes).clickWithSound {
            // Tapping the count toggles the tip, and tapping the tip itself hides it.
            if (findViewById<TextView>(R.id.tvFoldTimeTips).visibility == View.VISIBLE) {
                findViewById<TextView>(R.id.tvFoldTimeTips).setGone(false)
            } else {
                findViewById<TextView>(R.id.tvFoldTimeTips).setGone(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        isResume = true
        if (!ZJHGameSocketHelper.isConnect()) {
            showLoadingView()
        }
        MediaPlayerHelper.getInstance().resume()
        // Registered here and unregistered in onPause, so network changes are only tracked while
        // this screen is in the foreground.
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
        // An award that is still pending is shown again each time the screen resumes.
        sendawardBean?.let {
            sendaward(it)
        }
    }

    override fun onPause() {
        super.onPause()
        isResume = false
        MediaPlayerHelper.getInstance().pause()
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    private var scheduledFuture: ScheduledFuture<*>? = null
    private var cvExecutor: ScheduledExecutorService? = null
    override fun onDestroy() {
        // cancel(false) lets a run already in progress finish instead of interrupting it.
        scheduledFuture?.cancel(false)
        scheduledFuture = null
        cvExecutor?.shutdown()
        try {
            // Waits up to 2 seconds for running tasks, then forces shutdown; an interrupt during
            // the wait forces shutdown too.
            if (cvExecutor?.awaitTermination(2, TimeUnit.SECONDS) == false) {
                cvExecutor?.shutdownNow()
            }
        } catch (e: InterruptedException) {
            cvExecutor?.shutdownNow()
        }
        cvExecutor = null
        EventBusHelper.unRegister(this)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false without calling super means the default back handling is never
            // started, so the back key does not leave the game.
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun setOpt(opt: List<*>?) {
        this.opt = opt
        // Entry 8 of opt is the round number; a null or non-numeric value gives null and leaves
        // the label as it was.
        val round = opt?.safeGet(8).toString().toIntOrNull()
        round?.let {
            // The label is rewritten only when the round actually changes.
            if (rounds != it) {
                rounds = it
                findViewById<TextView>(R.id.tvGameRounds).text = "第 $it/${Constants.gameMaxRound} 轮"
            }
        }
    }

    private fun setRank(rank: Int, total: Int) {
        findViewById<TextView>(R.id.tvCurRank).text = "当前排名：$rank/$total"
    }

    private fun setOvertimes() {
        findViewById<TextView>(R.id.tvFoldTimes).text = "超时次数：${overtimes}/${Constants.maxOvertimes}"
        // For example, 0 or 1 overtimes use drop_time2, exactly maxOvertimes uses drop_time3, and
        // any other count, including one above the max, uses drop_time1.
        when {
            overtimes <= 1 -> {
                findViewById<TextView>(R.id.tvFoldTimes).setBackgroundResource(R.drawable.zjhbs_sprite_drop_time2)
            }

            overtimes == Constants.maxOvertimes -> {
                findViewById<TextView>(R.id.tvFoldTimes).setBackgroundResource(R.drawable.zjhbs_sprite_drop_time3)
            }

            else -> {
                findViewById<TextView>(R.id.tvFoldTimes).setBackgroundResource(R.drawable.zjhbs_sprite_drop_time1)
            }
        }
    }

    private fun enter(players: List<PlayerBean>) {
        lock.lock()
        playerList.addAll(players)
        // Avatars are assigned before the loop so that setMineInfo and addPlayer read an avatarId
        // that is already set.
        setPlayerAvatar()
        playerList.forEach { player ->
            if (userId == player.uid) {
                player.orientation = PlayerOrientation.MINE
                //玩家主体数据
                setMineInfo(player)
            } else {
                //其他玩家
                addPlayer(player.position, player)
                player.view?.setOnClickListener {
                    // A tap only starts a comparison while in VS mode and only against a player
                    // who has neither lost a comparison nor folded.
                    if (isVS && !player.isVSFailed && !player.isFold) {
                        clearMaskAnimationViews()
                        MediaPlayerHelper.getInstance()
                            .playSoundVoice("zjhbs_bp_$sexFlag.mp3")
                        GameApi.vs(player.uid)
                    }
                }
            }
        }
        lock.unlock()
    }

    private fun setMineInfo(player: PlayerBean) {
        player.orientation = PlayerOrientation.MINE
        mPlayer = player
        // Removes the literal "&zwnj;" text from the nickname before showing it.
        findViewById<TextView>(R.id.tvMyUserName).text = player.nickname.replace("&zwnj;", "")
        findViewById<AppCompatImageView>(R.id.ivPlayerAvatar).setImageResource(mPlayer?.avatarId ?: 0)
        findViewById<TextView>(R.id.tvMyScore).text = player.score.toString()

        findViewById<TextView>(R.id.tvCurRank).text = "当前排名：${player.rank}/7"

    }

    private fun setPlayerAvatar() {
        val keys = arrayListOf(
            "m_1", "m_2", "m_3", "m_4", "m_5", "m_6", "m_7", "m_8", "m_9", "m_10",
            "w_1", "w_2", "w_3", "w_4", "w_5", "w_6", "w_7", "w_8", "w_9", "w_10"
        )
        var key: String
        playerList.forEach {
            if (it.uid == userId) {
                // An empty key means the hall avatar is used and the resource lookup below is
                // skipped.
                key = ""
                it.sex = userSex
                if (Constants.userInfo == null || Constants.userInfo?.avatarId != 0) {
                    it.avatarId = Constants.userInfo?.avatarId!!
                } else {
                    if (userSex == 1) {
                        //大厅是随机头像时生成随机头像
                        key = keys.filter { p -> p.startsWith("m") }.random()
                    } else {
                        key = keys.filter { p -> p.startsWith("w") }.random()
                    }
                }
            } else {
                // Other players get a random avatar from either set, and their sex follows its
                // prefix: "m" gives 1, anything else 0.
                key = keys.random()
                it.sex = if (key.startsWith("m")) 1 else 0
            }
            if (key.isNotBlank()) {
                // For example, key "w_3" looks up mipmap "zjhbs_w_3"; getIdentifier returns 0 when
                // no such resource exists.
                it.avatarId = resources.getIdentifier("zjhbs_$key", "mipmap", packageName)
            }
        }


    }

}
