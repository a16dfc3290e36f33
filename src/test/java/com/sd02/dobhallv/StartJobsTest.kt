/*
 * Checks the start-up path from SplashActivity to MainActivity against the test server. One test
 * lets the splash fetch its config and fill the game tables. The other empties those tables and
 * clears the saved login. It then expects the tables to be filled from the bundled JSON, and the
 * saved user to be logged in again.
 */
package com.sd02.dobhallv

import com.google.gson.JsonParser
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.room.DatabaseManager
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartJobsTest : HallTest() {

    @Test
    fun splashFetchesConfigSeedsGamesAndOpensMain() {
        launch(SplashActivity::class.java)
        follow(MainActivity::class.java, 30_000)
        // The game type table must hold at least one row once MainActivity has started.
        assertTrue(runBlocking { DatabaseManager.db.gameTypeDao().getCount() } > 0)
    }

    /** No newer version on the server: the tables are seeded from assets/games_data, and the saved user logs in again. */
    @Test
    fun splashSeedsFromAssetsAndLogsInTheSavedUser() {
        server.setJsonVersion(1)
        loginAs()
        // All three game tables are emptied so that the rows counted below can only come from the
        // seeding at start.
        runBlocking {
            DatabaseManager.db.gameTypeDao().deleteAll()
            DatabaseManager.db.gamesconctrlPlatsinfoBeanDao().deleteAll()
            DatabaseManager.db.gamesconctrlGamesinfoNewDao().deleteAll()
        }
        // Clearing the user and cur_user_id means that a cur_user_id present at the end was
        // written by this start's re-login.
        Constants.userBean = null
        MMKV.defaultMMKV().remove("cur_user_id")

        launch(SplashActivity::class.java)
        started(MainActivity::class.java, 30_000)
        // The path is relative to the working directory; the expected cids are the ones in the
        // bundled JSON, sorted like the table's.
        val assets = JsonParser.parseString(File("src/main/assets/games_data/get_gamesconctrl_typesinfo.json").readText())
            .asJsonArray.map { it.asJsonObject["cid"].asInt }.sorted()
        assertEquals(assets, runBlocking { DatabaseManager.db.gameTypeDao().getAll() }.map { it.cid }.sorted())
        assertTrue(runBlocking { DatabaseManager.db.gamesconctrlGamesinfoNewDao().getAll() }.any { it.gtn == "百人牛牛" && it.cid == BuildConfig.localGameCid })
        assertEquals("player01", Constants.userBean?.username)
        // written only when the server answered the re-login with "ok"
        assertTrue(MMKV.defaultMMKV().getString("cur_user_id", null) != null)
    }
}
