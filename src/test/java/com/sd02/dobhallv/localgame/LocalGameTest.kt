package com.sd02.dobhallv.localgame

import android.view.View
import com.sd02.dobhallv.GamesFragment
import com.sd02.dobhallv.HallTest
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.localgame.net.GameSocketHelper
import org.junit.After
import org.junit.Before
import standin.localgame.LocalGameServer
import java.net.ServerSocket

/** Base of the local games' job tests: the local game server's stand-in beside the hall's, [choiceMillis] to choose. */
abstract class LocalGameTest(private val choiceMillis: Long) : HallTest() {

    companion object {
        // one port for the class: the game socket keeps the first address it is given for the process
        val PORT = ServerSocket(0).use { it.localPort }
    }

    lateinit var games: LocalGameServer

    @Before
    fun startGames() {
        games = LocalGameServer(server, PORT).start()
        games.setTiming(choiceMillis, 2500, 800)
    }

    @After
    fun stopGames() {
        // the game socket checks itself 5 s after each start and starts again when it is down: let it pass first
        idle(5_500)
        GameSocketHelper.closeSocket()
        games.stop()
    }

    /** Logs in with 5000 on the account and gives the lobby, once the user info the tables log in with is in. */
    fun lobbyWith5000(): View {
        val main = loginAs()
        server.recordBet("player01", "1031", 0.0, 5000.0)
        waitFor("user info") { Constants.curUserInfo }
        return waitFor("lobby") { main.supportFragmentManager.fragments.filterIsInstance<GamesFragment>().firstOrNull()?.view }
    }
}
