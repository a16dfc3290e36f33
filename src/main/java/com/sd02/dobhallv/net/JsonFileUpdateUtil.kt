/*
 * Checks a comma-separated list of static file servers for a newer data version. When one is
 * found, it downloads activity, notice and task lists to files, and game type, platform and game
 * lists into the database. checkJsonFileVersion tries one server at a time and moves to the next
 * index on any failure; the first server that returns a usable version is then used for every
 * download. Downloads run as independent OkHttp callbacks, and the shared gameFileCount tracks the
 * game files still pending. When onGameFileHandled brings that count to zero or below, the new
 * version is saved in MMKV and the favourite games are requested.
 */
package com.sd02.dobhallv.net

import com.sd02.common.app.App
import com.sd02.common.event.EventBusHelper
import com.sd02.common.extension.logI
import com.sd02.common.extension.safeGet
import com.sd02.dobhallv.base.writeFile
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.models.BaseBean
import com.sd02.dobhallv.models.CollectGamesEvent
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.models.GamesconctrlGamesinfoNewBean
import com.sd02.dobhallv.models.GamesconctrlPlatsinfoBean
import com.sd02.dobhallv.models.GamesconctrlTypesinfoBean
import com.sd02.dobhallv.room.DatabaseManager
import com.sd02.dobhallv.utils.LogUtil
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.io.StringReader
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Holds no instance state; every member lives in the companion and is shared process-wide.
 */
class JsonFileUpdateUtil {

    companion object {

        /**
         * OkHttpClient实例。连接超时：15秒，读取超时：15秒
         */
        private var client: OkHttpClient? = null
        private var startTime = 0L
        /**
         * Server version found by the last check that decided to update; onGameFileHandled saves
         * it as json_file_version, so it is set before any download starts.
         */
        var newVersion = 0

        /**
         * 检查json文件是否有更新
         * @param urls 以逗号分隔的静态服务器地址
         * @param index 当前尝试的服务器地址位置
         */
        fun checkJsonFileVersion(urls: String, index: Int = 0, callback: (Boolean) -> Unit) {
            // The client is built on the first check and reused by every download method, which
            // all call client?. and so do nothing if no check has run yet.
            if (client == null) {
                client = OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS) //连接超时：15秒
                    .readTimeout(15, TimeUnit.SECONDS) //读取超时：15秒
                    .build()
            }
            // Entries are not trimmed, and each is prefixed directly to "Versions.txt", so an
            // entry such as a base URL must already end with its path separator.
            val urlList = urls.split(",")
            //取得当前要尝试的静态服务器地址
            val jsonFileUrl = urlList.safeGet(index) ?: run {
                // Reached once index passes the last entry, e.g. index 2 for a two-entry list: the
                // caller gets false, an ErrorEvent is posted, and the retry chain stops.
                LogUtil.addLog("所有静态文件服务器地址都无法访问", urlList.toString())
                callback(false)
                EventBusHelper.post(ErrorEvent(null, "get_games_collect_v2"))
                return
            }
            // The millisecond timestamp makes the query string differ on every call, so a cache
            // keyed on the full URL cannot return an older Versions.txt.
            val timeStr = System.currentTimeMillis()
            val request = Request.Builder().url(jsonFileUrl + "Versions.txt?t=$timeStr").build()
            LogUtil.addLog("准备请求静态文件静态服务器版本号文件地址", jsonFileUrl + "Versions.txt?t=$timeStr")
            client?.newCall(request)
                ?.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        e.printStackTrace()
                        LogUtil.addLog("静态文件服务器地址请求失败", "地址：${jsonFileUrl}\n原因：${e.message}")
                        // Retries with the next server and passes the same callback along, so the
                        // caller only hears the outcome of the server that finally answers or of
                        // running out of servers.
                        checkJsonFileVersion(urls, index + 1, callback)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        val body = response.body?.string()
                        if (body == null) {
                            LogUtil.addLog("静态文件服务器地址请求失败", "地址：${jsonFileUrl}\n原因：文件无内容")
                            checkJsonFileVersion(urls, index + 1, callback)
                            return
                        }
                        try {
                            val json = JSONObject(body)
                            // A device that never saved a version reads 1, so the server must
                            // report at least 2 for a first update to start.
                            val nowFileVersion = MMKV.defaultMMKV().getInt("json_file_version", 1)
                            // optInt yields -1 when the key is missing or not numeric; a body like
                            // {"_kyqp2": 6} gives 6.
                            val versionKey = json.optInt("_kyqp2", -1)
                            if (versionKey == -1) {
                                LogUtil.addLog("静态文件服务器地址请求失败", "地址：${jsonFileUrl}\n原因：没有当前平台对应的版本号\n文件内容:$body")
                                checkJsonFileVersion(urls, index + 1, callback)
                                return
                            }
                            LogUtil.addLog("静态服务器版本号文件请求完毕", jsonFileUrl + "Versions.txt?t=$timeStr")
                            LogUtil.addLog("当前APP缓存数据版本号", "$nowFileVersion")
                            LogUtil.addLog("静态服务器缓存数据版本号", "$versionKey")
                            // Strictly greater: server 6 against local 5 updates, while server 5
                            // against local 5 or 7 does not.
                            if (versionKey > nowFileVersion) {
                                LogUtil.addLog("缓存数据版本号对比结果", "有新数据，开始更新")
                                // The stored version is only overwritten once all game files are
                                // handled, so an update that never completes leaves the old number
                                // and the next check starts it again.
                                newVersion = versionKey
                                // true is reported before any download begins, so it means an
                                // update started, not that it finished.
                                callback(true)
                                Constants.updateGameData = true
                                //取得文件成功,更新活动、公告、福利信息
                                downloadActivitiesAndNoticesJsonFiles(jsonFileUrl)
                                //版本号更新了,开始下载文件
                                downloadGameTypesJsonFile(jsonFileUrl)
                            } else {
                                LogUtil.addLog("缓存数据版本号对比结果", "无需更新")
                                callback(false)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtil.addLog("静态文件服务器地址请求失败", "地址：${jsonFileUrl}Versions.txt?t=$timeStr\n原因：数据解析报错\n文件内容:$body")
                            checkJsonFileVersion(urls, index + 1, callback)
                        }
                    }

                })
        }

        /**
         * 下载活动、公告、福利的json文件
         */
        private fun downloadActivitiesAndNoticesJsonFiles(jsonFileUrl: String) {
            // One timestamp is shared by all three URLs, and productKey forms both the path prefix
            // and the file name.
            val timeStr = System.currentTimeMillis()
            val productKey = "kyqp2"
            //活动列表
            val request = Request.Builder()
                .url("${jsonFileUrl}_${productKey}/activities_data/${productKey}_get_activity_new_list.json?t=$timeStr")
                .build()
            LogUtil.addLog("准备请求静态文件", "${jsonFileUrl}_${productKey}/activities_data/${productKey}_get_activity_new_list.json?t=$timeStr")

            //公告列表
            val request2 = Request.Builder()
                .url("${jsonFileUrl}_${productKey}/activities_data/${productKey}_get_notice_new_list.json?t=$timeStr")
                .build()
            LogUtil.addLog("准备请求静态文件", "${jsonFileUrl}_${productKey}/activities_data/${productKey}_get_notice_new_list.json?t=$timeStr")

            //福利列表
            val request3 = Request.Builder()
                .url("${jsonFileUrl}_${productKey}/activities_data/${productKey}_get_task_new_list.json?t=$timeStr")
                .build()
            LogUtil.addLog("准备请求静态文件", "${jsonFileUrl}_${productKey}/activities_data/${productKey}_get_task_new_list.json?t=$timeStr")

            // The three requests run concurrently and are not counted in gameFileCount, so
            // completion of the game data does not wait for them.
            client?.newCall(request)
                ?.enqueue(object : Callback {
                    // A failed activity request writes nothing, so any file already saved under
                    // that name stays as it was.
                    override fun onFailure(call: Call, e: IOException) {
                    }

                    override fun onResponse(call: Call, response: Response) {
                        val activitiesFile = response.body?.string()
                        activitiesFile?.let {
                            // The body is saved unparsed under a bare file name, not the remote
                            // path.
                            writeFile("${productKey}_get_activity_new_list.json", it)
                            LogUtil.addLog(
                                "静态文件请求完毕",
                                "${jsonFileUrl}_${productKey}/activities_data/${productKey}_get_activity_new_list.json?t=$timeStr"
                            )
                        }
                    }

                })

            client?.newCall(request2)
                ?.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        e.printStackTrace()
                    }

                    override fun onResponse(call: Call, response: Response) {
                        val noticesFile = response.body?.string()
                        noticesFile?.let {
                            writeFile("${productKey}_get_notice_new_list.json", it)
                            LogUtil.addLog(
                                "静态文件请求完毕",
                                "${jsonFileUrl}_${productKey}/activities_data/${productKey}_get_notice_new_list.json?t=$timeStr"
                            )
                        }
                    }
                })

            client?.newCall(request3)
                ?.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        e.printStackTrace()
                    }

                    override fun onResponse(call: Call, response: Response) {
                        val noticesFile = response.body?.string()
                        noticesFile?.let {
                            writeFile("${productKey}_get_task_new_list.json", it)
                        }

                        // Unlike the two lists above, this log line is written even when the body
                        // is null.
                        LogUtil.addLog(
                            "静态文件请求完毕",
                            "${jsonFileUrl}_${productKey}/activities_data/${productKey}_get_task_new_list.json?t=$timeStr"
                        )
                    }

                })
        }

        /**
         * 下载游戏分类的json文件
         */
        private fun downloadGameTypesJsonFile(jsonFileUrl: String) {
            val timeStr = System.currentTimeMillis()
            val productKey = "kyqp2"
            startTime = System.currentTimeMillis()
            val request = Request.Builder()
                .url("${jsonFileUrl}_$productKey/games_data/get_gamesconctrl_typesinfo.json?t=$timeStr")
                .build()
            LogUtil.addLog("准备请求静态文件", "${jsonFileUrl}_$productKey/games_data/get_gamesconctrl_typesinfo.json?t=$timeStr")
            // This request is the root of the game download tree; the platform and game files are
            // only fetched from its response.
            client?.newCall(request)
                ?.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        e.printStackTrace()
                        // Failure here posts an ErrorEvent without touching the count, so
                        // completion never runs and the stored version stays unchanged.
                        EventBusHelper.post(ErrorEvent(null, "get_games_collect_v2"))
                    }

                    override fun onResponse(call: Call, response: Response) {
                        val body = response.body?.string()
                        // A null body does nothing at all: no event, no count change.
                        if (body != null) {
                            try {
                                // Parsing happens before the database work is launched, so
                                // malformed JSON reaches the catch below and leaves every table
                                // untouched.
                                val typeBeans = SocketHelper.gson.fromJson(StringReader(body), Array<GamesconctrlTypesinfoBean>::class.java)
                                    .toList()
                                LogUtil.addLog("静态文件请求完毕", "${jsonFileUrl}_$productKey/games_data/get_gamesconctrl_typesinfo.json?t=$timeStr")
                                // Database work runs on the IO dispatcher rather than the OkHttp
                                // callback thread.
                                GlobalScope.launch(Dispatchers.IO) {
                                    DatabaseManager.db.gameTypeDao().deleteAll()
                                    DatabaseManager.db.gameTypeDao().insert(typeBeans)
                                    DatabaseManager.db.gamesconctrlPlatsinfoBeanDao().deleteAll()
                                    // Both child tables are cleared before any platform or game
                                    // download is started from this coroutine, so later inserts
                                    // never mix with rows from the previous version.
                                    DatabaseManager.db.gamesconctrlGamesinfoNewDao().deleteAll()
                                    //算出需要更新的文件数
                                    gameFileCount.addAndGet(typeBeans.count { it.is_o == 0 && it.is_d == 0 })
                                    // The count is raised before the first download starts, so a
                                    // download that finishes early cannot drop it to zero. E.g.
                                    // types with (is_o 0, is_d 0, show_p 1), (is_o 0, is_d 0,
                                    // show_p 0) and (is_o 1) add 2: one platform file, one game
                                    // file, one skipped.
                                    typeBeans.forEach {
                                        if (it.is_o == 0 && it.is_d == 0) {
                                            //有第三方平台
                                            if (it.show_p == 1) {
                                                // Counted as one pending file until its response
                                                // replaces it with its own enabled platforms.
                                                downloadGamePlatTypesFiles(jsonFileUrl, it.cid)
                                            } else {
                                                //直接下载游戏
                                                downloadGamesJsonFile(jsonFileUrl, it.cid, null)
                                            }
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtil.addLog("文件内容报错", "文件地址：${jsonFileUrl}_$productKey/games_data/get_gamesconctrl_typesinfo.json?t=$timeStr")
                                EventBusHelper.post(ErrorEvent(null, "get_games_collect_v2"))
                            }
                        }
                    }
                })
        }

        /**
         * Number of game files still pending. Enabled types add to it, each platform file is
         * replaced by its enabled platforms, and each handled game file subtracts one. The update
         * is complete when a handled file sees it at zero or below.
         */
        val gameFileCount = AtomicInteger()

        /**
         * 下载游戏第三方平台类型json文件
         */
        private fun downloadGamePlatTypesFiles(jsonFileUrl: String, cid: Int) {
            val timeStr = System.currentTimeMillis()
            val productKey = "kyqp2"
            val request = Request.Builder()
                .url("${jsonFileUrl}_$productKey/games_data/get_gamesconctrl_platsinfo@cid~$cid.json?t=$timeStr")
                .build()
            LogUtil.addLog("准备请求静态文件", "${jsonFileUrl}_$productKey/games_data/get_gamesconctrl_platsinfo@cid~$cid.json?t=$timeStr")
            client?.newCall(request)
                ?.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        // A failed platform request counts as handled and contributes no game
                        // files.
                        onGameFileHandled()
                    }

                    override fun onResponse(call: Call, response: Response) {
                        val body = response.body?.string()
                        // A null body leaves the count unchanged.
                        if (body != null) {
                            // A body containing this code text is treated as a missing file: it
                            // counts as handled and nothing is inserted.
                            if (body.contains("\"code\":\"NoSuchKey\"")) {
                                //文件不存在
                                onGameFileHandled()
                                return
                            }
                            LogUtil.addLog("静态文件请求完毕", "${jsonFileUrl}_$productKey/games_data/get_gamesconctrl_platsinfo@cid~$cid.json?t=$timeStr")
                            try {
                                val gameRoomBeans =
                                    SocketHelper.gson.fromJson(StringReader(body), Array<GamesconctrlPlatsinfoBean>::class.java).toList()
                                GlobalScope.launch(Dispatchers.IO) {
                                    DatabaseManager.db.gamesconctrlPlatsinfoBeanDao().insert(gameRoomBeans)
                                    // This platform file is replaced by its own enabled platforms.
                                    // For example, with a count of 3 and a file listing 4 enabled
                                    // platforms, the count becomes 3 - 1 + 4 = 6.
                                    //算出需要更新的文件数
                                    gameFileCount.addAndGet(gameRoomBeans.count { it.is_o == 0 && it.is_d == 0 })
                                    // Adding before decrementing keeps the count above zero while
                                    // this platform's games are still queued. With a count of 1
                                    // and no enabled platforms, 1 + 0 - 1 = 0 and the update
                                    // completes here.
                                    onGameFileHandled()
                                    gameRoomBeans.forEach {
                                        if (it.is_o == 0 && it.is_d == 0) {
                                            downloadGamesJsonFile(jsonFileUrl, it.cid, it.p_code)
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                // A platform file that fails to parse counts as handled, and none
                                // of its games are fetched.
                                onGameFileHandled()
                                LogUtil.addLog("文件内容报错", "文件地址：${jsonFileUrl}_$productKey/games_data/get_gamesconctrl_platsinfo@cid~$cid.json?t=$timeStr")
                                e.printStackTrace()
                            }
                        }
                    }
                })
        }

        /**
         * 下载游戏json文件
         */
        private fun downloadGamesJsonFile(jsonFileUrl: String, cid: Int, pCode: String?) {
            val productKey = "kyqp2"
            // A pCode selects the per-platform variant, e.g. cid 3 and pCode "ab" give
            // get_gamesconctrl_gamesinfo_new@cid~3@p_code~ab.json; without one the file is per
            // type.
            val fileName = if (pCode == null) {
                "get_gamesconctrl_gamesinfo_new@cid~$cid.json"
            } else {
                "get_gamesconctrl_gamesinfo_new@cid~$cid@p_code~$pCode.json"
            }
            val timeStr = System.currentTimeMillis()
            val request = Request.Builder()
                .url("${jsonFileUrl}_$productKey/games_data/${fileName}?t=$timeStr")
                .build()
            LogUtil.addLog("准备请求静态文件", "${jsonFileUrl}_$productKey/games_data/${fileName}?t=$timeStr")
            client?.newCall(request)
                ?.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        // A failed game request still counts as handled so the overall update can
                        // finish.
                        onGameFileHandled()
                        e.printStackTrace()
                    }

                    override fun onResponse(call: Call, response: Response) {
                        val body = response.body?.string()
                        if (body != null) {
                            if (body.contains("\"code\":\"NoSuchKey\"")) {
                                //文件不存在
                                onGameFileHandled()
                                return
                            }
                            LogUtil.addLog("静态文件请求完毕", "${jsonFileUrl}_$productKey/games_data/${fileName}?t=$timeStr")
                            try {
                                val gamesInfoNewBean =
                                    SocketHelper.gson.fromJson(StringReader(body), GamesconctrlGamesinfoNewBean::class.java)
                                // A null list inserts nothing but still counts as handled through
                                // the finally block.
                                gamesInfoNewBean.list?.let {
                                    // The insert is launched and not awaited, so the finally block
                                    // decrements the count before this insert has finished.
                                    GlobalScope.launch(Dispatchers.IO) {
                                        DatabaseManager.db.gamesconctrlGamesinfoNewDao().insert(it)
                                    }
                                }
                            } catch (e: Exception) {
                                LogUtil.addLog("文件内容报错", "文件地址：${jsonFileUrl}_$productKey/games_data/${fileName}?t=$timeStr")
                                e.printStackTrace()
                            } finally {
                                // Each body that reaches parsing, whether it succeeds or fails,
                                // decrements the count exactly once here.
                                onGameFileHandled()
                            }
                        }
                    }
                })
        }

        private fun onGameFileHandled() {
            // decrementAndGet is atomic, so callbacks on different threads each get a distinct
            // value. E.g. with 2 pending, one sees 1 and the other 0, which triggers completion.
            val remaining = gameFileCount.decrementAndGet()
            logI("gameFileCount:$remaining")
            // Zero or below counts as done, so a value that has dropped under zero also completes.
            if (remaining <= 0) {
                //完成所有文件更新
                MMKV.defaultMMKV().putInt("json_file_version", newVersion)
                getCollectGame()
            }
        }

        /**
         * 获取收藏的游戏列表
         */
        private fun getCollectGame() {
            // With no logged-in user there is nothing to fetch, so an event is posted straight
            // away instead.
            if (Constants.userBean != null) {
                //已登录
                if (SocketHelper.isHasConnectedSocket) {
                    Api.getCollectGames(null, null, "5107834".toInt())
                } else {
                    // Re-runs itself through App.post(500) until the socket connects; this method
                    // sets no limit on the retries.
                    App.post(500) {
                        getCollectGame()
                    }
                }
            } else {
                // Posts a CollectGamesEvent with a BaseBean tagged get_games_collect_v2, so
                // listeners get that event when no one is logged in.
                EventBusHelper.post(CollectGamesEvent(BaseBean(null, "get_games_collect_v2", "AccountService", "")))
            }
        }
    }
}
