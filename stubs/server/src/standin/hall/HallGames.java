/* Stand-in for the hall server (not available here): the game tags. Its own small game catalogue
 * (types, platforms, games; the same data the HTTP side serves as static files), favourites and search,
 * launching games (web page, the ZJH tournament, local games, sports) and the local-game rooms and pool. */
package standin.hall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.hall.HallState.*;

final class HallGames {
    static final int MAID = Integer.parseInt(HallServer.MAIN_AGENT_ID);
    static final int LOCAL_CID = 1227, LOCAL_MAID = 4999358;   // BuildConfig.localGameCid / localGameMaid
    static final String ZJH_GT = "3001";

    /** The catalogue is the app's own seed files (src/main/assets/games_data, in the names and shapes of the static
     * files), so what the app seeds and what this server serves agree. Read from the working directory (the
     * project root under Maven), or from the folder in the system property hall.assets. */
    static final File ASSETS = new File(System.getProperty("hall.assets", "src/main/assets"), "games_data");
    private static final JsonArray TYPE_ROWS = read("get_gamesconctrl_typesinfo.json").getAsJsonArray();
    private static final List<JsonObject> PLAT_ROWS = new ArrayList<>(), GAME_ROWS = new ArrayList<>();
    /** Game types: cid, name, ctype (also the game category gc), show_p, is_o. */
    static final Object[][] TYPES;
    /** Platforms: cid, p_code, p_name. */
    static final Object[][] PLATS;
    /** Games: cid, p_code (null without platform), gt, name, screen (0 portrait, 1 landscape), star_level. */
    static final Object[][] GAMES;

    static {
        String[] names = ASSETS.list();
        if (names == null) throw new IllegalStateException("no catalogue in " + ASSETS.getAbsolutePath());
        java.util.Arrays.sort(names);
        for (String n : names) {
            if (n.startsWith("get_gamesconctrl_platsinfo@cid~"))
                for (JsonElement e : read(n).getAsJsonArray()) PLAT_ROWS.add(e.getAsJsonObject());
            else if (n.startsWith("get_gamesconctrl_gamesinfo_new@cid~"))
                for (JsonElement e : read(n).getAsJsonObject().getAsJsonArray("list")) GAME_ROWS.add(e.getAsJsonObject());
        }
        TYPES = new Object[TYPE_ROWS.size()][];
        for (int k = 0; k < TYPES.length; k++) {
            JsonObject t = TYPE_ROWS.get(k).getAsJsonObject();
            TYPES[k] = new Object[]{t.get("cid").getAsInt(), t.get("name").getAsString(), t.get("ctype").getAsString(),
                    t.get("show_p").getAsInt(), t.get("is_o").getAsInt()};
        }
        PLATS = new Object[PLAT_ROWS.size()][];
        for (int k = 0; k < PLATS.length; k++) {
            JsonObject p = PLAT_ROWS.get(k);
            PLATS[k] = new Object[]{p.get("cid").getAsInt(), p.get("p_code").getAsString(), p.get("p_name").getAsString()};
        }
        GAMES = new Object[GAME_ROWS.size()][];
        for (int k = 0; k < GAMES.length; k++) {
            JsonObject g = GAME_ROWS.get(k);
            GAMES[k] = new Object[]{g.get("cid").getAsInt(), g.get("p_code").isJsonNull() ? null : g.get("p_code").getAsString(),
                    g.get("gt").getAsString(), g.get("gtn").getAsString(), g.get("screen").getAsInt(), g.get("star_level").getAsInt()};
        }
    }

    private static JsonElement read(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(new File(ASSETS, name).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private final HallState st;
    private final Map<String, String> gameTokens = new LinkedHashMap<>();   // token -> username

    HallGames(HallState st) {
        this.st = st;
    }

    Object handle(HallState.Account a, String tag, JsonObject b) {
        switch (tag) {
            case "get_games_collect_v2": return favourites(a, b);
            case "update_games_collect": return collect(a, need(b, "g_t", "游戏不存在"), i(b, "type"));
            case "login_thirdplat_game_app": return launch(a, String.valueOf(i(b, "game_category")));
            case "login_thirdplat_game_v2": return launchSports(a, String.valueOf(i(b, "game_category")));
            case "get_rooms": return rooms(String.valueOf(i(b, "gt")));
            case "get_betmatch_infos": return betmatch(b.getAsJsonArray("rid"));
            case "get_nnpool_infos": return pool(a);
            default: return HallMoney.NONE;
        }
    }

    // ---- catalogue ----

    static String categoryTitle(String gc) {
        for (Object[] t : TYPES) if (t[2].equals(gc)) return (String) t[1];
        return gc;
    }

    List<Object> types() {
        List<Object> list = new ArrayList<>();
        for (JsonElement t : TYPE_ROWS) list.add(t.deepCopy());
        return list;
    }

    List<Object> plats(int cid) {
        List<Object> list = new ArrayList<>();
        for (JsonObject p : PLAT_ROWS) if (p.get("cid").getAsInt() == cid) list.add(p.deepCopy());
        return list;
    }

    private static String ctypeOf(int cid) {
        for (Object[] t : TYPES) if ((Integer) t[0] == cid) return (String) t[2];
        return "";
    }

    JsonObject gameItem(Object[] g, HallState.Account a) {
        JsonObject item = GAME_ROWS.get(java.util.Arrays.asList(GAMES).indexOf(g)).deepCopy();
        item.addProperty("is_collect", a != null && a.favourites.contains((String) g[2]) ? 1 : 0);
        return item;
    }

    /** {cid, list, p_code}: the games of a type, or of one platform of it. */
    Map<String, Object> games(HallState.Account a, int cid, String pCode) {
        List<Object> list = new ArrayList<>();
        for (Object[] g : GAMES)
            if ((Integer) g[0] == cid && (pCode == null || pCode.isEmpty() || pCode.equals(g[1]))) list.add(gameItem(g, a));
        return m("cid", cid, "list", list, "p_code", pCode);
    }

    /** The game category (gc) of a game: its type's ctype. */
    static String categoryOf(String gt) {
        Object[] g = game(gt);
        return g == null ? "" : ctypeOf((Integer) g[0]);
    }

    static Object[] game(String gt) {
        for (Object[] g : GAMES) if (g[2].equals(gt)) return g;
        return null;
    }

    Object search(HallState.Account a, String text) {
        List<Object> list = new ArrayList<>();
        if (text != null && !text.trim().isEmpty())
            for (Object[] g : GAMES) if (((String) g[3]).contains(text.trim())) list.add(gameItem(g, a));
        return m("content", text, "list", list);
    }

    Object platCodes() {
        List<Object> rows = new ArrayList<>();
        for (Object[] p : PLATS) rows.add(l(p[1], p[2]));
        return rows;
    }

    private Object favourites(HallState.Account a, JsonObject b) {
        List<Object> list = new ArrayList<>();
        for (Object[] g : GAMES) if (a.favourites.contains((String) g[2])) list.add(gameItem(g, a));
        return m("cid", i(b, "cid"), "list", list, "p_code", str(b, "p_code"));
    }

    /** type 1 adds the game to the favourites, any other type removes it. */
    private Object collect(HallState.Account a, String gt, int type) {
        if (game(gt) == null) throw new Refusal("游戏不存在");
        if (type == 1) a.favourites.add(gt);
        else a.favourites.remove(gt);
        return m("gt", gt, "type", type);
    }

    // ---- launching games ----

    String gameToken(HallState.Account a) {
        String token = sha(a.username + ":" + System.nanoTime()).substring(0, 16);
        gameTokens.put(token, a.username);
        return token;
    }

    String userForToken(String token) {
        return gameTokens.get(token);
    }

    private Object launch(HallState.Account a, String gt) {
        Object[] g = game(gt);
        if (g == null) throw new Refusal("游戏不存在或已下架");
        int cid = (Integer) g[0];
        String token = gameToken(a);
        HallServer srv = st.server;
        if (gt.equals(ZJH_GT)) {
            List<Object> heads = l(srv.httpBase() + "img/zjh/head1.png", srv.httpBase() + "img/zjh/head2.png");
            List<Object> imgs = l(m("tuisai", srv.httpBase() + "img/zjh/tuisai1.png", "baoming", srv.httpBase() + "img/zjh/baoming1.png"));
            return m("bg_game_url", "", "salf", 1, "roomImgConfig", m("header", heads, "roomImgs", imgs),
                    "data", m("apiGameId", gt, "appSocket", srv.zjhGameRoute(), "appgameroute", srv.zjhGameRoute(),
                            "applobbyroute", srv.zjhLobbyRoute(), "gameId", "zjhbs", "h5Socket", srv.zjhLobbyRoute(),
                            "token", token, "userName", a.username));
        }
        if (cid == LOCAL_CID) {
            // a self-run game: the app talks to the local game server itself, so there is no page
            return m("salf", 1, "data", m("apiGameId", gt, "appSocket", srv.localGameAddress(), "appgameroute", srv.localGameAddress(),
                    "applobbyroute", srv.localGameAddress(), "gameId", gt, "h5Socket", srv.localGameAddress(),
                    "token", token, "userName", a.username));
        }
        return m("bg_game_url", srv.httpBase() + "game/" + gt + "?token=" + token, "salf", 0);
    }

    /** id: the sports type's cid (Constants.fmCid / pmCid), or its game's gt. */
    private Object launchSports(HallState.Account a, String id) {
        Object[] g = game(id);
        for (Object[] x : GAMES) if (g == null && String.valueOf(x[0]).equals(id)) g = x;
        String plat = g != null ? (String) g[1] : null;
        if (!"FB".equals(plat) && !"PM".equals(plat)) throw new Refusal("游戏不存在或已下架");
        String token = gameToken(a);
        HallServer srv = st.server;
        return "FB".equals(plat) ? m("bg_game_url", srv.fbUrl(), "token", token, "imgDomain", "")
                : m("bg_game_url", srv.pmUrl(), "token", token, "imgDomain", srv.pmImgDomain());
    }

    // ---- local games ----

    private Object rooms(String gt) {
        Object[] g = game(gt);
        if (g == null || (Integer) g[0] != LOCAL_CID) return new ArrayList<>();
        String[] hp = st.server.localGameAddress().split(":");
        List<Object> list = new ArrayList<>();
        int[] levels = {1, 3, 4, 5, 9, 10};
        int[] units = {1, 5, 10, 50};
        int id = Integer.parseInt(gt) * 100;
        for (int level : levels)
            for (int unit : units) {
                id++;
                list.add(m("room_id", id, "init_money", unit * 20.0, "flex", false, "max_money", unit * 10000.0,
                        "room_level", level, "match_id", 0, "match_top", false, "is_active", true, "common_top", false,
                        "unit_money", (double) unit, "host", hp[0], "create_time", now(), "is_end", false, "is_old", false,
                        "port", hp.length > 1 ? hp[1] : "", "top_money", unit * 10000.0, "remark", "", "close_reason", "",
                        "ver", 1, "socket_encode", "xor", "online_num", onlineNum(id), "title", g[3] + " " + unit + "元场",
                        "game_type", Integer.parseInt(gt), "star_level", level, "min_money", unit * 20.0, "tag", "",
                        "max_online", 100, "cmp", "", "room_type", 0, "end_time", "", "multiple_room", ""));
            }
        return list;
    }

    private int onlineNum(int roomId) {
        return st.accounts.size() + roomId % 7;
    }

    /** Bet-zone history of BRNN rooms from the local-game server's tables: the step, its time left and the last rounds'
     * results (newest first, per zone -1 won, 1 lost); a room whose table has played no round has none. */
    private Object betmatch(JsonArray rids) {
        List<Object> list = new ArrayList<>();
        if (rids == null) return list;
        for (JsonElement e : rids) {
            int rid = e.getAsInt();
            Map<String, Object> row = m("betmoneys", 0, "can_dealer", 1, "online_num", onlineNum(rid), "path", new ArrayList<>(),
                    "red", "1-5000", "rid", rid, "step", 0, "timeout", 0.0);
            Map<String, Object> table = st.server.brnnRoom(rid);
            if (table != null) row.putAll(table);
            list.add(row);
        }
        return list;
    }

    /** Prize pool: a base plus 1% of every local-game bet; ranks by today's local-game wins. */
    private Object pool(HallState.Account me) {
        double pool = 10000;
        List<Object[]> ranks = new ArrayList<>();
        long[] today = periodRange("today");
        for (HallState.Account a : st.accounts.values()) {
            double win = 0;
            for (HallRewards.Bet bet : a.bets) {
                if (game(bet.gt) == null || (Integer) game(bet.gt)[0] != LOCAL_CID) continue;
                pool += bet.deal * 0.01;
                if (bet.ts >= today[0] && bet.win > 0) win += bet.win;
            }
            if (win > 0) ranks.add(new Object[]{a, (long) win});
        }
        ranks.sort(Comparator.comparingLong(x -> -(Long) x[1]));
        List<Object> msg = new ArrayList<>(), mine = new ArrayList<>();
        for (int k = 0; k < ranks.size() && k < 10; k++) {
            HallState.Account a = (HallState.Account) ranks.get(k)[0];
            long reward = (long) (pool * (k == 0 ? 0.3 : 0.1));
            msg.add(l(k + 1, (long) a.id, a.nickname, ranks.get(k)[1], reward));
            if (a == me) mine = l(k + 1, (long) a.id, ranks.get(k)[1]);
        }
        long toMidnight = (periodRange("today")[0] + 86_400_000L - System.currentTimeMillis()) / 1000;
        return m("mypool", mine, "oldmypool", new ArrayList<>(), "oldrankinfo", m("money", 0.0, "msg", new ArrayList<>()),
                "pool", m("money", round(pool), "msg", msg), "surplus_second", toMidnight);
    }
}
