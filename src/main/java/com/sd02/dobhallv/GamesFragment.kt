/*
 * Drives the lobby from three lists on one screen: types, platforms and games, each with its own
 * BaseAdapter. Room is read first so a list shows at once, while the server is asked at the same
 * time. Server events for types, platforms and favourites rewrite Room and then reread it. A games
 * reply is shown directly and recorded in serverGames, so a slower Room read cannot overwrite it.
 * Every coroutine and event handler checks showMode, curType, curPlat and searchContent before
 * touching views, so a late answer for a type, query or mode no longer shown is dropped.
 */
package com.sd02.dobhallv

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.toColorInt
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.ui.view.radius.RadiusTextView
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.base.ActivityFlag
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.setGone
import com.sd02.common.util.ReflectUtils
import com.sd02.dobhallv.base.MyBaseFragment
import com.sd02.dobhallv.base.isLogin
import com.sd02.dobhallv.base.mainAgentId
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.localgame.ui.brnn.BRNNSelectRoomActivity
import com.sd02.dobhallv.localgame.ui.dznn.DZNNSelectRoomActivity
import com.sd02.dobhallv.localgame.ui.ybqznn.YBQZNNSelectRoomActivity
import com.sd02.dobhallv.localgame.ui.yqnn.YQNNSelectRoomActivity
import com.sd02.dobhallv.models.CollectGamesEvent
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.models.GameData
import com.sd02.dobhallv.models.GamesconctrlGamesinfoNewEvent
import com.sd02.dobhallv.models.GamesconctrlGamesinfoNewItem
import com.sd02.dobhallv.models.GamesconctrlPlatsinfoBean
import com.sd02.dobhallv.models.GamesconctrlPlatsinfoEvent
import com.sd02.dobhallv.models.GamesconctrlTypesinfoBean
import com.sd02.dobhallv.models.GamesconctrlTypesinfoEvent
import com.sd02.dobhallv.models.LoginOrRegisterSuccessEvent
import com.sd02.dobhallv.models.RefreshMainPageUserInfoEvent
import com.sd02.dobhallv.models.SearchGameEvent
import com.sd02.dobhallv.models.UpdateGamesCollectEvent
import com.sd02.dobhallv.net.Api
import com.sd02.dobhallv.room.DatabaseManager
import com.sd02.dobhallv.utils.GlideUtil
import com.sd02.dobhallv.xj.fb.fragment.HomeFBFragment
import com.sd02.dobhallv.xj.pm.fragment.HomePmFragment
import kotlinx.android.synthetic.main.fm_games.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Game lobby (main tab 0): game types from Room, the platforms of a type that has them, the games
 * of the selected type or platform, a search and the favourites. The two native sports types show
 * their sports page in place of the game grid. Server answers refresh Room and the lists.
 */
class GamesFragment : MyBaseFragment() {

    private lateinit var typeAdapter: BaseAdapter
    private lateinit var platAdapter: BaseAdapter
    private lateinit var gameAdapter: BaseAdapter

    /** 0 = games of the selected type / platform, 1 = search result, 2 = favourites */
    private var showMode = 0
    private var curType: GamesconctrlTypesinfoBean? = null
    private var curPlat: GamesconctrlPlatsinfoBean? = null
    private var searchContent = ""
    /** The games (cid, p_code) the server sent last: Room's copy of them may still be behind, so it is not shown. */
    private var serverGames: Pair<Int, String?>? = null

    private var fbFragment: Fragment? = null
    private var pmFragment: Fragment? = null

    /**
     * Prefers the main agent id stored at run time. A stored value that is not a number falls back
     * to the build's id.
     */
    private val maid: Int
        get() = mainAgentId.toIntOrNull() ?: BuildConfig.mainAgentId.toInt()

    override fun getLayoutId(): Int = R.layout.fm_games

    override fun useEventBus(): Boolean = true

    /**
     * Builds the three adapters, each registering its holder under the hash of its HolderData
     * class name. When no mipmap matches BuildConfig.logo, getIdentifier returns 0 and the
     * layout's own image stays.
     */
    override fun initView() {
        // The top logo is looked up by name, as the splash background is.
        resources.getIdentifier(BuildConfig.logo, "mipmap", requireContext().packageName)
            .takeIf { it != 0 }?.let { ivGamesLogo.setImageResource(it) }

        rvGameTypes.layoutManager =
            LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        typeAdapter = BaseAdapter(this).apply {
            ReflectUtils.getTypeClass(GameTypeHolder::class.java, HolderData::class.java)?.let {
                holderManager.mItemType2Holder[it.name.hashCode()] = GameTypeHolder::class.java
            }
            setOnItemClickListener { _, _, position ->
                val type = getItem(position) as? GamesconctrlTypesinfoBean
                    ?: return@setOnItemClickListener
                // A tap on the already selected type is ignored only in mode 0. From search or
                // favourites the same tap goes back to that type and requests it again.
                if (showMode == 0 && type.select) return@setOnItemClickListener
                selectType(type, true)
            }
        }
        rvGameTypes.adapter = typeAdapter

        rvGamePlats.layoutManager =
            LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        platAdapter = BaseAdapter(this).apply {
            ReflectUtils.getTypeClass(GamePlatHolder::class.java, HolderData::class.java)?.let {
                holderManager.mItemType2Holder[it.name.hashCode()] = GamePlatHolder::class.java
            }
            setOnItemClickListener { _, _, position ->
                val plat = getItem(position) as? GamesconctrlPlatsinfoBean
                    ?: return@setOnItemClickListener
                // Tapping the current platform again sends nothing.
                if (plat.select) return@setOnItemClickListener
                selectPlat(plat, true)
            }
        }
        rvGamePlats.adapter = platAdapter

        rvGames.layoutManager = GridLayoutManager(mContext, 3)
        gameAdapter = BaseAdapter(this).apply {
            ReflectUtils.getTypeClass(GameHolder::class.java, HolderData::class.java)?.let {
                holderManager.mItemType2Holder[it.name.hashCode()] = GameHolder::class.java
            }
            setEmptyView(layoutInflater.inflate(R.layout.view_list_empty, rvGames, false))
            // Taps on the collect icon go to the child-click listener below instead of opening the
            // game.
            addChildClickViewIds(R.id.ivGameCollect)
            setOnItemClickListener { _, _, position ->
                val game = getItem(position) as? GameData ?: return@setOnItemClickListener
                openGame(game)
            }
            setOnItemChildClickListener { _, _, position ->
                val game = getItem(position) as? GameData ?: return@setOnItemChildClickListener
                val gt = game.gt ?: return@setOnItemChildClickListener
                // The toggle stops when needLogin returns true, and a game without gt cannot be
                // toggled. The flag sent is the opposite of the row's collect: 1 sends 0, anything
                // else sends 1.
                if ((mActivity as? MainActivity)?.needLogin() == true) return@setOnItemChildClickListener
                // The reply, UpdateGamesCollectEvent, writes the flag to Room and redraws the row.
                showActionLoading()
                Api.updateGamesCollect(gt, if (game.collect == 1) 0 else 1)
            }
        }
        rvGames.adapter = gameAdapter
    }

    override fun initListener() {
        rtvGameSearch.delayClick {
            val content = retGameSearch.text?.toString()?.trim() ?: ""
            if (content.isEmpty()) {
                showTips("请输入游戏名称")
                return@delayClick
            }
            search(content)
        }
        rtvGameCollect.delayClick {
            if ((mActivity as? MainActivity)?.needLogin() == true) return@delayClick
            showFavourites()
        }
    }

    override fun initData() {
        // Reads Room first with selectFirst, so the lobby fills at once, then asks the server for
        // types. Favourites are requested only for a logged-in user.
        loadTypes(true)
        Api.getGamesconctrlTypesinfoV2(maid)
        if (isLogin()) {
            Api.getCollectGames(null, null, maid)
        }
    }

    override fun onUserVisibilityChanged(userVisible: Boolean) {
    }

    /**
     * Reads the enabled types from Room and keeps the current one selected (or the first one).
     */
    private fun loadTypes(selectFirst: Boolean) {
        // Types with a non-zero is_o or is_d are left out. The view check drops the result if the
        // fragment's view is gone by the time Room answers.
        lifecycleScope.launch {
            val types = withContext(Dispatchers.IO) {
                DatabaseManager.db.gameTypeDao().getAll()
            }.filter { it.is_o == 0 && it.is_d == 0 }
            if (view == null) return@launch
            // keep is the previously selected type, found by cid, if it is still enabled. It is
            // selected again without a new request. A first or fallback choice also asks the
            // server.
            val keep = types.firstOrNull { it.cid == curType?.cid }
            types.forEach {
                it.select = false
                // The sports pages find their category through these.
                when (it.ctype) {
                    BuildConfig.fbtiyuyuansheng -> Constants.fmCid = it.cid
                    BuildConfig.pmtiyuyuansheng -> Constants.pmCid = it.cid
                    BuildConfig.tiyu -> Constants.tyCid = it.cid
                }
            }
            typeAdapter.setList(types)
            // On the first load curType is null, so the first type is selected with a request. On
            // a server refresh (selectFirst false) where the current type has disappeared, the
            // result is null and no type is selected.
            val type = keep ?: if (selectFirst || curType == null) types.firstOrNull() else null
            if (type != null && showMode == 0) {
                selectType(type, keep == null)
            } else {
                // Outside mode 0 the kept type is shown unselected, and the grid keeps the search
                // result or favourites.
                keep?.select = showMode == 0
                typeAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Marks the type and shows its sports page, its platforms or its games; request=true also asks
     * the server for the fresh list of that type.
     */
    private fun selectType(type: GamesconctrlTypesinfoBean, request: Boolean) {
        showMode = 0
        setCollectUI()
        // Every item is cast to a type bean, so this adapter must hold only type beans.
        typeAdapter.data.forEach { (it as GamesconctrlTypesinfoBean).select = it.cid == type.cid }
        typeAdapter.notifyDataSetChanged()
        // Switching type forgets the platform and the server mark, so the new type's Room list can
        // show. Reselecting the same type keeps both.
        if (curType?.cid != type.cid) {
            curPlat = null
            serverGames = null
        }
        curType = type

        // curType is already set when a sports type returns here. No platforms or games are loaded
        // or requested for it.
        when (type.ctype) {
            BuildConfig.fbtiyuyuansheng -> {
                // Each sports fragment is created once and reused on later selections.
                showSport(fbFragment ?: HomeFBFragment().also { fbFragment = it })
                return
            }
            BuildConfig.pmtiyuyuansheng -> {
                showSport(pmFragment ?: HomePmFragment().also { pmFragment = it })
                return
            }
        }
        flGamesSport.setGone(false)
        rvGames.setGone(true)

        // When show_p is 1, platforms come from Room and, if request is true, from the server.
        // Otherwise the platform list is cleared and games are read by cid alone.
        if (type.show_p == 1) {
            rvGamePlats.setGone(true)
            loadPlats(type.cid)
            if (request) Api.getGamesconctrlPlatsinfoV2(type.cid, maid)
        } else {
            rvGamePlats.setGone(false)
            platAdapter.setList(null)
            loadGames(type.cid, null)
            if (request) Api.getGamesconctrlGamesinfoNewV2(type.cid, maid, null)
        }
    }

    private fun showSport(fragment: Fragment) {
        rvGamePlats.setGone(false)
        rvGames.setGone(false)
        flGamesSport.setGone(true)
        // commitAllowingStateLoss lets the swap run even after the fragment state has been saved.
        childFragmentManager.beginTransaction()
            .replace(R.id.flGamesSport, fragment)
            .commitAllowingStateLoss()
    }

    private fun loadPlats(cid: Int) {
        lifecycleScope.launch {
            val plats = withContext(Dispatchers.IO) {
                DatabaseManager.db.gamesconctrlPlatsinfoBeanDao().getByCid(cid)
            }.filter { it.is_o == 0 && it.is_d == 0 }
            // The result is dropped if the user has moved to another type or mode in the meantime.
            if (view == null || curType?.cid != cid || showMode != 0) return@launch
            // Keeps the previous platform, matched by p_code, if it is still listed, otherwise
            // takes the first. With no platforms the grid is emptied.
            val keep = plats.firstOrNull { it.p_code == curPlat?.p_code } ?: plats.firstOrNull()
            platAdapter.setList(plats)
            if (keep != null) {
                // request is false here, so no games request is sent from this path.
                selectPlat(keep, false)
            } else {
                gameAdapter.setList(null)
            }
        }
    }

    private fun selectPlat(plat: GamesconctrlPlatsinfoBean, request: Boolean) {
        platAdapter.data.forEach {
            (it as GamesconctrlPlatsinfoBean).select = it.p_code == plat.p_code
        }
        platAdapter.notifyDataSetChanged()
        curPlat = plat
        loadGames(plat.cid, plat.p_code)
        if (request) Api.getGamesconctrlGamesinfoNewV2(plat.cid, maid, plat.p_code)
    }

    private fun loadGames(cid: Int, pCode: String?) {
        lifecycleScope.launch {
            val games = withContext(Dispatchers.IO) {
                DatabaseManager.db.gamesconctrlGamesinfoNewDao().let {
                    // A null or blank pCode reads every game of the type; otherwise only that
                    // platform's games are read.
                    if (pCode.isNullOrBlank()) it.getByCid(cid) else it.getByCidAndPCode(cid, pCode)
                }
            }
            // Skips the Room list when the server's list for the same cid and platform is already
            // shown. A blank p_code is compared as null on both sides.
            if (view == null || showMode != 0 || curType?.cid != cid || serverGames == cid to pCode?.ifBlank { null }) return@launch
            showGames(games, cid)
        }
    }

    /**
     * Shows the enabled games (is_o 2 = under maintenance is shown too, as MainActivity keeps it).
     */
    private fun showGames(games: List<GamesconctrlGamesinfoNewItem>?, cid: Int?) {
        // Games pass when is_d is 0 and is_o is 0 or 2, and a null list clears the grid. A given
        // cid overrides each game's own cid; a null cid keeps it.
        gameAdapter.setList(games?.filter {
            it.is_d == 0 && (it.is_o == 0 || it.is_o == 2)
        }?.map {
            // Uses a_icon when present, otherwise w_icon.
            GameData(
                cid ?: it.cid,
                it.a_icon ?: it.w_icon,
                it.gt,
                it.gtn,
                it.gc,
                it.is_o,
                it.screen,
                it.is_collect,
                starLevel = it.star_level
            )
        })
    }

    /**
     * Mode 1 is set before the Room read. Both the local and the server result show only while
     * searchContent still equals this query, so the newest search wins.
     */
    private fun search(content: String) {
        showMode = 1
        searchContent = content
        clearTypeSelection()
        lifecycleScope.launch {
            val games = withContext(Dispatchers.IO) {
                DatabaseManager.db.gamesconctrlGamesinfoNewDao().searchGameByName(content)
            }
            if (view == null || showMode != 1 || searchContent != content) return@launch
            showGames(games, null)
        }
        // The server's answer, SearchGameEvent, replaces the local result.
        Api.getGamesinfoGlobalSearch(content, maid)
    }

    /**
     * Keeps the games with is_collect 1 from all of Room. No request goes out here;
     * CollectGamesEvent refreshes this list after its Room write.
     */
    private fun showFavourites() {
        showMode = 2
        clearTypeSelection()
        lifecycleScope.launch {
            val games = withContext(Dispatchers.IO) {
                DatabaseManager.db.gamesconctrlGamesinfoNewDao().getAll()
            }.filter { it.is_collect == 1 }
            if (view == null || showMode != 2) return@launch
            showGames(games, null)
        }
    }

    private fun clearTypeSelection() {
        // Clearing serverGames lets the next Room read for a type show again.
        serverGames = null
        setCollectUI()
        typeAdapter.data.forEach { (it as GamesconctrlTypesinfoBean).select = false }
        typeAdapter.notifyDataSetChanged()
        rvGamePlats.setGone(false)
        flGamesSport.setGone(false)
        rvGames.setGone(true)
    }

    private fun setCollectUI() {
        // The filled style appears only in mode 2, so callers set showMode before calling this.
        rtvGameCollect.setTextColor((if (showMode == 2) "#FFFFFF" else "#AC8F43").toColorInt())
        rtvGameCollect.delegate.setBackgroundColor(
            (if (showMode == 2) "#AC8F43" else "#FFFFFF").toColorInt()
        )
    }

    /**
     * Local games open their room list; the others log in to the game through MainActivity.
     */
    private fun openGame(game: GameData) {
        val main = mActivity as? MainActivity ?: return
        // Maintenance is checked before login, so a logged-out user also sees this tip.
        if (game.is_o == 2) {
            showTips("游戏维护中")
            return
        }
        // Local games need a login and open a room list chosen by gt. Any other gt only shows a
        // tip.
        if (game.cid == BuildConfig.localGameCid) {
            if (main.needLogin()) return
            val roomList = when (game.gt) {
                "1031" -> BRNNSelectRoomActivity::class.java
                "${DZNNSelectRoomActivity.gt}" -> DZNNSelectRoomActivity::class.java
                "${YQNNSelectRoomActivity.gt}" -> YQNNSelectRoomActivity::class.java
                "${YBQZNNSelectRoomActivity.gt}" -> YBQZNNSelectRoomActivity::class.java
                else -> return showTips("敬请期待")
            }
            go2Next(
                roomList,
                // Without a level the room list falls back to its own default (1).
                ActivityFlag.CAN_BACK.setBundle_2(
                    if (game.starLevel > 0) bundleOf("starLevel" to game.starLevel) else null
                )
            )
            return
        }
        // A gt that is not a number returns without any tip.
        val gt = game.gt?.toIntOrNull() ?: return
        main.toGame(game.gameName ?: "", game.screen, gt)
    }

    override fun processMessageEvent(event: BusEvent) {
        when (event) {
            is ErrorEvent -> {
                // Only an error tagged as the collect request ends the loading shown for it; other
                // errors are ignored here.
                if (event.tag == "update_games_collect") hideActionLoading()
            }
            is GamesconctrlTypesinfoEvent -> {
                val types = event.gamesBean.body ?: return
                lifecycleScope.launch {
                    // Types are written to Room off the main thread, then reread with selectFirst
                    // false so the current type stays selected.
                    withContext(Dispatchers.IO) { updateGameTypes(types) }
                    if (view != null) loadTypes(false)
                }
            }
            is GamesconctrlPlatsinfoEvent -> {
                val cid = event.cid ?: return
                val plats = event.gamesBean.body ?: return
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        DatabaseManager.db.gamesconctrlPlatsinfoBeanDao().apply {
                            deleteByCid(cid)
                            // The platforms of this cid are replaced as a whole, each stamped with
                            // the cid before insert.
                            insert(plats.onEach { it.cid = cid })
                        }
                    }
                    // Rereads only if that type is still current in mode 0.
                    if (view != null && showMode == 0 && curType?.cid == cid) loadPlats(cid)
                }
            }
            is GamesconctrlGamesinfoNewEvent -> {
                // MainActivity writes these games to Room; the open list is shown from the event.
                if (event.isLocalJson || showMode != 0) return
                // A reply with a p_code must match the current platform; a reply without one is
                // accepted for the whole type.
                val body = event.gamesBean.body ?: return
                if (body.cid != curType?.cid) return
                if (!body.p_code.isNullOrBlank() && body.p_code != curPlat?.p_code) return
                // Marks the list, so a Room read still running for the same cid and platform is
                // dropped in loadGames.
                serverGames = body.cid to body.p_code?.ifBlank { null }
                showGames(body.list, body.cid)
            }
            is SearchGameEvent -> {
                val body = event.bean.body ?: return
                // Only the reply to the current query is shown.
                if (showMode != 1 || body.content != searchContent) return
                showGames(body.list, null)
            }
            is UpdateGamesCollectEvent -> {
                hideActionLoading()
                val bean = event.bean
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        DatabaseManager.db.gamesconctrlGamesinfoNewDao()
                            .updateCollect(bean.type, bean.gt)
                    }
                    if (view == null) return@launch
                    // In favourites mode, a game that was un-collected disappears by rereading the
                    // list. Otherwise each row with that gt takes the new flag and is redrawn.
                    if (showMode == 2 && bean.type != 1) {
                        showFavourites()
                        return@launch
                    }
                    gameAdapter.data.forEachIndexed { index, data ->
                        data as GameData
                        if (data.gt == bean.gt) {
                            data.collect = bean.type
                            gameAdapter.notifyItemChanged(index)
                        }
                    }
                }
                // The tip shows at once, before the Room write finishes.
                showTips(if (bean.type == 1) "收藏成功" else "已取消收藏")
            }
            is CollectGamesEvent -> {
                // A reply without a list does nothing. The listed gts are marked collected in
                // Room; flags of games not listed are left unchanged.
                val gts = event.gamesBean.body?.list?.mapNotNull { it.gt } ?: return
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        DatabaseManager.db.gamesconctrlGamesinfoNewDao().updateCollect(1, gts)
                    }
                    if (view != null && showMode == 2) showFavourites()
                }
            }
            is LoginOrRegisterSuccessEvent -> {
                // After login the favourite flags are fetched again.
                Api.getCollectGames(null, null, maid)
            }
            is RefreshMainPageUserInfoEvent -> {
                // After a logout the favourite flags are cleared in Room.
                if (showMode == 2) {
                    showMode = 0
                    loadTypes(true)
                } else if (showMode == 0) {
                    serverGames = null
                    curType?.let { selectType(it, false) }
                }
            }
        }
    }

    class GameTypeHolder(viewGroup: ViewGroup) :
        BaseHolder<GamesconctrlTypesinfoBean>(viewGroup, R.layout.item_games_type) {
        /**
         * The highlight comes only from select, so callers set it on every bean and call
         * notifyDataSetChanged.
         */
        override fun convert(data: GamesconctrlTypesinfoBean) {
            itemView.findViewById<RadiusTextView>(R.id.rtvGameType).apply {
                text = data.name
                setTextColor((if (data.select) "#FFFFFF" else "#333333").toColorInt())
                delegate.setBackgroundColor((if (data.select) "#AC8F43" else "#F4F4F4").toColorInt())
            }
        }
    }

    class GamePlatHolder(viewGroup: ViewGroup) :
        BaseHolder<GamesconctrlPlatsinfoBean>(viewGroup, R.layout.item_games_plat) {
        /**
         * As with types, the highlight follows the select flag that selectPlat sets on every bean.
         */
        override fun convert(data: GamesconctrlPlatsinfoBean) {
            itemView.findViewById<RadiusTextView>(R.id.rtvGamePlat).apply {
                text = data.p_name
                setTextColor((if (data.select) "#AC8F43" else "#666666").toColorInt())
                delegate.setStrokeColor((if (data.select) "#AC8F43" else "#DDDDDD").toColorInt())
            }
        }
    }

    class GameHolder(viewGroup: ViewGroup) :
        BaseHolder<GameData>(viewGroup, R.layout.item_games_game) {
        override fun convert(data: GameData) {
            val iv = itemView.findViewById<ImageView>(R.id.ivGameIcon)
            // Resets the icon first, so a recycled row does not keep the previous game's icon
            // while the new one loads.
            iv.setImageResource(R.mipmap.ic_games_default)
            GlideUtil.loadImg(iv, data.icon, placeholderId = R.mipmap.ic_games_default)
            itemView.findViewById<TextView>(R.id.tvGameName).text = data.gameName
            itemView.findViewById<TextView>(R.id.tvGameState).visibility =
                if (data.is_o == 2) View.VISIBLE else View.GONE
            itemView.findViewById<ImageView>(R.id.ivGameCollect).setImageResource(
                if (data.collect == 1) R.mipmap.ic_games_collect_y else R.mipmap.ic_games_collect_n
            )
        }
    }
}
