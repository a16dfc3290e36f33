package com.sd02.dobhallv

import com.sd02.dobhallv.room.DatabaseManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartJobsTest : HallTest() {

    @Test
    fun splashFetchesConfigSeedsGamesAndOpensMain() {
        launch(SplashActivity::class.java)
        follow(MainActivity::class.java, 30_000)
        assertTrue(runBlocking { DatabaseManager.db.gameTypeDao().getCount() } > 0)
    }
}
