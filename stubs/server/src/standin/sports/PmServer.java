/* Stand-in for the PM sports API (not available here), as xj/SportService.java and xj/pm/net/SportPmService
 * call it: answers {"code":"0000000","msg":..,"data":..}; the "PB" ones (menu/initPB, matchesPB,
 * getMatchDetailPB, videoAnimationUrlPB) carry data as Base64 of gzipped JSON, the way
 * ResponseBodyConverter/NetUnZipUtils decode it, and so does getMatchDetailByTournamentIdPB inside a plain
 * answer. The header requestId carries the PM token the hall handed out: a hall account's token sees its
 * balance and may bet; any other token is a visitor (balance 0, no bets). Odds are ov = decimal x 100000.
 * Ids: menuId = type x 100 + csid (type 3 today, 1 in play, 4 early, 11 series), mid = match id,
 * hid = market id, oid = option id, tid = league id. It also serves /img/... (logos, imgDomain) and /anim/. */
package standin.sports;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import standin.sports.SportsData.Market;
import standin.sports.SportsData.Match;
import standin.sports.SportsData.Option;
import standin.sports.SportsData.Refusal;
import standin.sports.SportsData.Sport;
import standin.sports.SportsData.Ticket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import static standin.sports.FbServer.array;
import static standin.sports.FbServer.integer;
import static standin.sports.FbServer.number;
import static standin.sports.FbServer.string;
import static standin.sports.SportsData.*;

final class PmServer {
    private static final String OK = "0000000", REFUSED = "4000001", NOT_FOUND = "4040001";
    /** Menu types (HomeMenuType): today, in play, early, series. */
    private static final Object[][] TYPES = {{3, "今日"}, {1, "滚球"}, {4, "早盘"}, {11, "串关"}};

    private final SportsServer srv;
    private final SportsData data;
    /** Answers given (code OK) per path, counted once sent. */
    final Map<String, Integer> answered = new java.util.concurrent.ConcurrentHashMap<>();
    private final int wantedPort;
    private HttpServer http;

    PmServer(SportsServer srv, int port) {
        this.srv = srv;
        this.data = srv.data;
        this.wantedPort = port;
    }

    void start() throws IOException {
        http = SportsServer.http(wantedPort, "sports-pm", this::serve);
    }

    void stop() {
        if (http != null) http.stop(0);
    }

    int port() {
        return http.getAddress().getPort();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (srv.common(ex, path)) return;
            Map<String, String> q = SportsServer.query(ex);
            String token = q.containsKey("token") ? q.get("token") : ex.getRequestHeaders().getFirst("requestId");
            String user = token == null || token.isEmpty() ? null : srv.hall().userForToken(token);
            JsonObject b = SportsServer.body(ex);
            Object plain = null, pb = null;
            synchronized (data) {
                switch (path) {
                    case "/yewu12/api/user/getUserInfo": plain = userInfo(user); break;
                    case "/yewu12/user/amount": plain = m("amount", user == null ? 0.0 : srv.hall().balance(user)); break;
                    case "/yewu11/v1/m/menu/initPB": pb = menu(); break;
                    case "/yewu11/v1/m/matchesPage": plain = page(b, user); break;
                    case "/yewu11/v1/m/matchesPB": pb = ((Map<?, ?>) page(b, user)).get("data"); break;
                    case "/yewu11/v1/w/matchDetail/getMatchDetailPB": pb = match(found(q.get("mid")), user); break;
                    case "/yewu11/v1/m/matchDetail/getMatchDetailByTournamentIdPB": plain = zip(sameLeague(q.get("tId"), user)); break;
                    case "/yewu11/v1/w/category/getCategoryList": plain = categories(found(q.get("mid"))); break;
                    case "/yewu11/v1/m/matchDetail/getMatchOddsInfo1": plain = markets(found(q.get("mid")), q.get("mcid")); break;
                    case "/yewu11/v1/w/videoAnimationUrlPB": pb = animation(found(string(b, "mid"))); break;
                    case "/yewu11/v1/m/getFilterMatchList": plain = filter(q); break;
                    case "/yewu11/v1/m/collectH5ListBottom": plain = favourites(user); break;
                    case "/yewu13/v1/userCollection/addOrCancelMatch": plain = collect(user, b); break;
                    case "/yewu13/v1/betOrder/queryLatestMarketInfo": plain = latest(b); break;
                    case "/yewu13/v1/betOrder/client/queryMarketMaxMinBetMoney": plain = limits(b); break;
                    case "/yewu13/v1/betOrder/countJointNumber": plain = tiers(parseInt(q.get("orderNumber"))); break;
                    case "/yewu13/v1/betOrder/bet": plain = bet(user, b); break;
                    case "/yewu13/v1/betOrder/recordUserPreference":
                        if (user != null) data.setPreferences(user, string(b, "userMarketPrefer"), string(b, "userBetPrefer"));
                        break;
                    default:
                        SportsServer.json(ex, m("code", NOT_FOUND, "msg", "接口不存在: " + path));
                        return;
                }
            }
            SportsServer.json(ex, m("code", OK, "msg", "成功", "data", pb != null ? zip(pb) : plain));
            answered.merge(path, 1, Integer::sum);
        } catch (Refusal e) {
            SportsServer.json(ex, m("code", REFUSED, "msg", e.getMessage()));
        } catch (RuntimeException e) {
            SportsServer.json(ex, m("code", "5000001", "msg", "请求错误: " + e));
        }
    }

    /** Base64 of the gzipped JSON, as NetUnZipUtils.unZipNet reads it. */
    static String zip(Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
                gz.write(SportsServer.GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
            }
            return Base64.getEncoder().encodeToString(bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int parseInt(String s) {
        try {
            return (int) Double.parseDouble(s);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private Match found(String mid) {
        Match mt = data.match(parseInt(mid));
        if (mt == null) throw new Refusal("赛事不存在");
        return mt;
    }

    /** SportUserBean: a hall account, or a visitor (userId ""). */
    private Object userInfo(String user) {
        if (user == null) return m("userId", "", "userName", "游客", "balance", 0.0, "userMarketPrefer", "EU", "userBetPrefer", "1");
        String[] p = data.preferences(user);
        return m("userId", user, "userName", user, "balance", srv.hall().balance(user), "userMarketPrefer", p[0], "userBetPrefer", p[1]);
    }

    // ---- menus and lists ----

    /** [SportMenuBean{menuId, menuName, menuType, count, subList:[{menuId, menuName, count}]}]: the sports with matches per type. */
    private Object menu() {
        List<Object> list = new ArrayList<>();
        for (Object[] t : TYPES) {
            int type = (Integer) t[0];
            List<Object> subs = new ArrayList<>();
            for (Sport s : data.sports) {
                int c = data.matches(type, s).size();
                if (c > 0) subs.add(m("menuId", String.valueOf(type * 100 + Integer.parseInt(s.csid)), "menuName", s.name, "count", c));
            }
            list.add(m("menuId", String.valueOf(type * 100), "menuName", t[1], "menuType", type,
                    "count", data.matches(type, null).size(), "subList", subs));
        }
        return list;
    }

    /** The sport of a menu id (null: all sports). */
    private Sport sportOf(String euid) {
        int e = parseInt(euid);
        return e < 0 ? null : data.sportByCsid(String.valueOf(e % 100));
    }

    /** SportMatchRequestBean{euid, sort, type, cuid, device, md, cpn, cps, tid} -> PmMatchPageBean{pages, data, cto}. */
    private Object page(JsonObject b, String user) {
        Set<String> tids = new HashSet<>();
        for (String t : string(b, "tid").split(",")) if (!t.trim().isEmpty()) tids.add(t.trim());
        List<Match> found = new ArrayList<>();
        for (Match mt : data.matches(integer(b, "type", 3), sportOf(string(b, "euid"))))
            if (tids.isEmpty() || tids.contains(String.valueOf(mt.lg.id))) found.add(mt);
        found.sort(integer(b, "sort", 1) == 2 ? Comparator.comparingLong(mt -> mt.kickoff)
                : Comparator.<Match>comparingInt(mt -> data.leagues.indexOf(mt.lg)).thenComparingLong(mt -> mt.kickoff));
        int cpn = Math.max(1, integer(b, "cpn", 1)), cps = integer(b, "cps", 20);
        if (cps <= 0) cps = Math.max(1, found.size());
        List<Object> list = new ArrayList<>();
        for (int i = (cpn - 1) * cps; i < found.size() && i < cpn * cps; i++) list.add(match(found.get(i), user));
        return m("pages", (found.size() + cps - 1) / cps, "data", list, "cto", String.valueOf(now()));
    }

    private Object sameLeague(String tid, String user) {
        List<Object> list = new ArrayList<>();
        for (Match mt : data.matches) if (String.valueOf(mt.lg.id).equals(tid)) list.add(match(mt, user));
        return list;
    }

    /** [SportScreenBean{sportVOs:[{id, nameText, tournamentList:[{id, nameText, picUrlthumb, num}]}]}] of a menu's matches. */
    private Object filter(Map<String, String> q) {
        String text = q.getOrDefault("inputText", "");
        List<Object> vos = new ArrayList<>();
        Sport only = sportOf(q.get("euid"));
        for (Sport s : data.sports) {
            if (only != null && only != s) continue;
            List<Object> tournaments = new ArrayList<>();
            for (SportsData.League l : data.leagues) {
                if (l.sport != s || (text != null && !l.name.contains(text))) continue;
                int num = 0;
                for (Match mt : data.matches(parseInt(q.get("type")), s)) if (mt.lg == l) num++;
                if (num > 0) tournaments.add(m("id", String.valueOf(l.id), "nameText", l.name, "picUrlthumb", "league/" + l.id + ".png", "num", num));
            }
            if (!tournaments.isEmpty()) vos.add(m("id", s.csid, "nameText", s.name, "tournamentList", tournaments));
        }
        return List.of(m("sportVOs", vos));
    }

    private Object favourites(String user) {
        List<Object> list = new ArrayList<>();
        if (user != null) for (Match mt : data.matches) if (data.favourites(user).contains(mt.id)) list.add(match(mt, user));
        return list;
    }

    /** {cf (1 add, else remove), mid, cuid}. */
    private Object collect(String user, JsonObject b) {
        if (user == null) throw new Refusal("请先登录");
        Match mt = found(string(b, "mid"));
        boolean add = integer(b, "cf", 0) == 1;
        data.toggleFavourite(user, mt.id, add);
        return add ? "收藏成功" : "取消收藏成功";
    }

    /** {mmp, mst}: period code and seconds (football: played; basketball: played in the quarter), "0" before kick-off. */
    static String[] period(Match mt, long now) {
        if (!mt.live(now)) return new String[]{"0", "0"};
        switch (mt.sport().sid) {
            case 1:
                int s = mt.played(now);
                return new String[]{s < 45 * 60 ? "6" : "7", String.valueOf(s)};
            case 3:
                int[] q = mt.quarter(now);
                return new String[]{String.valueOf(12 + q[0]), String.valueOf(q[1])};
            default:
                return new String[]{"9", String.valueOf(mt.played(now))};
        }
    }

    /** A match as PmMatchListBean / SportMatchListBean, with its three main markets as hps (logos are paths under imgDomain). */
    private Map<String, Object> match(Match mt, String user) {
        long now = now();
        String[] p = period(mt, now);
        List<Object> hps = new ArrayList<>();
        for (Market k : mt.main()) hps.add(hps(k));
        return m("mid", String.valueOf(mt.id), "tid", String.valueOf(mt.lg.id), "tn", mt.lg.name, "tnjc", mt.lg.name,
                "lurl", "league/" + mt.lg.id + ".png", "csid", mt.sport().csid, "csna", mt.sport().name,
                "mhn", mt.home, "man", mt.away, "mhid", String.valueOf(mt.id * 10 + 1), "maid", String.valueOf(mt.id * 10 + 2),
                "mhlu", List.of("team/" + mt.id + "1.png"), "malu", List.of("team/" + mt.id + "2.png"),
                "mgt", String.valueOf(mt.kickoff), "ms", mt.live(now) ? 1 : 0, "mmp", p[0], "mst", p[1],
                "mle", mt.sport().mle > 0 ? mt.sport().mle : null, "mct", mt.sport().sid == 5 && mt.live(now) ? 1 : null,
                "msc", List.of("S1|" + mt.hs + ":" + mt.as), "mc", mt.markets.size(),
                "mf", user != null && data.favourites(user).contains(mt.id), "tlev", 1, "mms", mt.live(now) ? 1 : 0, "cds", "SR",
                "hps", hps);
    }

    private static String hpid(Market k) {
        int full = k.kind == WIN ? 1 : k.kind == HANDICAP ? 4 : 2;
        return String.valueOf(k.half ? (k.kind == WIN ? 17 : k.kind == HANDICAP ? 19 : 18) : full);
    }

    /** hps: {hpid (1 result, 4 handicap, 2 total; half: 17, 19, 18), hpn, hpt, hshow, mid, hl:[one hl]}. */
    private static Map<String, Object> hps(Market k) {
        return m("hpid", hpid(k), "hpn", k.name(), "hpt", 1, "hshow", "Yes", "mid", String.valueOf(k.match.id), "hl", List.of(hl(k)));
    }

    /** hl: {hid (market id), hpid, hs (0 open, 1 locked), hv (line), hn, hmt, ol:[..]}; ol in the order home, away, draw. */
    static Map<String, Object> hl(Market k) {
        List<Object> ol = new ArrayList<>();
        for (int side : new int[]{HOME, AWAY, DRAW}) {
            Option o = k.option(side);
            if (o != null) ol.add(ol(o));
        }
        return m("hid", String.valueOf(k.id), "hpid", hpid(k), "hs", k.open ? 0 : 1, "hv", k.kind == WIN ? null : k.lineOf(HOME),
                "hn", 1, "hmt", 0, "ol", ol);
    }

    /** ol: {oid, ov, os (1 open, 2 locked), ot (1/X/2, Over/Under), on (label), ots, otd (title column: 1, 2 draw, 3)}. */
    private static Map<String, Object> ol(Option o) {
        Market k = o.market;
        String ot, on;
        if (k.kind == TOTAL) {
            ot = o.side == HOME ? "Over" : "Under";
            on = (o.side == HOME ? "大 " : "小 ") + k.lineOf(o.side);
        } else {
            ot = o.side == HOME ? "1" : o.side == AWAY ? "2" : "X";
            on = k.kind == HANDICAP ? k.lineOf(o.side) : o.side == HOME ? "主胜" : o.side == AWAY ? "客胜" : "和局";
        }
        return m("oid", String.valueOf(o.id), "ov", ov(o), "os", k.open ? 1 : 2, "ot", ot, "on", on, "ots", ot,
                "otd", o.side == HOME ? 1 : o.side == AWAY ? 3 : 2, "cds", "SR");
    }

    private static int ov(Option o) {
        return (int) Math.round(o.odds * 100000);
    }

    private static String ot(Option o) {
        return (String) ol(o).get("ot");
    }

    // ---- the detail ----

    /** [{id, marketName}]: 全部, 让球&大小, 独赢 and, for football, 半场. */
    private Object categories(Match mt) {
        List<Object> list = new ArrayList<>(List.of(m("id", "1", "marketName", "全部"), m("id", "2", "marketName", "让球&大小"),
                m("id", "3", "marketName", "独赢")));
        if (mt.markets.size() > 3) list.add(m("id", "4", "marketName", "半场"));
        return list;
    }

    /** [SportCategoryBean{hpid, hpn, hpt, mid, topKey, hl, title:[{osn, otd}]}] of one category (mcid). */
    private Object markets(Match mt, String mcid) {
        List<Object> list = new ArrayList<>();
        for (Market k : mt.markets) {
            boolean in = "2".equals(mcid) ? k.kind != WIN : "3".equals(mcid) ? k.kind == WIN : !"4".equals(mcid) || k.half;
            if (!in) continue;
            List<Object> title = new ArrayList<>();
            if (k.kind == WIN) {
                title.add(m("osn", "主胜", "otd", 1));
                if (k.option(DRAW) != null) title.add(m("osn", "和局", "otd", 2));
                title.add(m("osn", "客胜", "otd", 3));
            } else if (k.kind == HANDICAP) {
                title.add(m("osn", mt.home, "otd", 1));
                title.add(m("osn", mt.away, "otd", 3));
            } else {
                title.add(m("osn", "大", "otd", 1));
                title.add(m("osn", "小", "otd", 3));
            }
            list.add(m("hpid", hpid(k), "hpn", k.name(), "hpt", 1, "hshow", "Yes", "hps", "0", "mid", String.valueOf(mt.id),
                    "topKey", mt.id + "-" + hpid(k), "hmm", 0, "hl", List.of(hl(k)), "title", title));
        }
        return list;
    }

    /** SportAnimBean: the animation page of a match. */
    private Object animation(Match mt) {
        return m("animationUrl", srv.pmUrl() + "anim/" + mt.id, "referUrl", srv.pmUrl(), "serverTime", String.valueOf(now()));
    }

    // ---- bets ----

    private Option optionOf(String oid) {
        Option o = data.option(parseInt(oid));
        if (o == null) throw new Refusal("投注项不存在");
        return o;
    }

    /** {idList:[{marketId, matchInfoId, oddsId, playId, oddsType, ...}]} -> [SportMatchLastBean], in the order asked:
     *  the match, the play and currentMarket with the chosen odds first in marketOddsList. */
    private Object latest(JsonObject b) {
        List<Object> list = new ArrayList<>();
        long now = now();
        for (JsonElement e : array(b, "idList")) {
            Option o = optionOf(string(e.getAsJsonObject(), "oddsId"));
            Market k = o.market;
            Match mt = k.match;
            Map<String, Object> market = m("id", String.valueOf(k.id), "marketType", 0, "marketValue", k.kind == WIN ? null : k.lineOf(o.side),
                    "placeNum", 1, "score", "S1|" + mt.hs + ":" + mt.as, "status", k.open ? 0 : 1,
                    "marketOddsList", List.of(m("id", String.valueOf(o.id), "oddsStatus", k.open ? 1 : 2, "oddsType", ot(o), "oddsValue", ov(o),
                            "playOptions", ot(o))));
            list.add(m("matchInfoId", String.valueOf(mt.id), "home", mt.home, "away", mt.away, "playId", Integer.parseInt(hpid(k)),
                    "playName", k.name(), "tournamentName", mt.lg.name, "matchStatus", mt.live(now) ? 1 : 0,
                    "matchPeriodId", Integer.parseInt(period(mt, now)[0]), "matchOver", 0, "matchHandicapStatus", k.open ? 0 : 1,
                    "currentMarket", market, "marketList", List.of(market)));
        }
        return list;
    }

    /** Series kinds for n selections (CountJoinNumberBean{id, name, count}): "k串1" for k = 2..n (every k-fold,
     *  id k x 10000 + 1) and, from three selections, "n串M" (all doubles and up, M = 2^n - n - 1, id n x 10000 + M). */
    private static List<Map<String, Object>> tiers(int n) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (n > MAX_LEGS) n = MAX_LEGS;
        for (int k = 2; k <= n; k++) list.add(m("id", String.valueOf(k * 10000 + 1), "name", k + "串1", "count", binomial(n, k)));
        if (n >= 3) {
            int all = comboCount(n, 2, n);
            list.add(m("id", String.valueOf(n * 10000 + all), "name", n + "串" + all, "count", all));
        }
        return list;
    }

    /** {orderMaxBetMoney:[BetMoney]} -> [SportBetMaxMinBean{minBet, orderMaxPay, type, seriesOdds, code, playId}]: one
     *  entry (type "1") for a single (one entry with seriesType "1"), else one per series kind of that many selections. */
    private Object limits(JsonObject b) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement e : array(b, "orderMaxBetMoney")) entries.add(e.getAsJsonObject());
        List<Object> list = new ArrayList<>();
        if (entries.size() == 1 && "1".equals(string(entries.get(0), "seriesType"))) {
            Option o = optionOf(string(entries.get(0), "playOptionId"));
            list.add(m("minBet", String.valueOf(SINGLE_MIN), "orderMaxPay", String.valueOf(SINGLE_MAX), "globalId", "", "type", "1",
                    "seriesOdds", num(o.odds), "code", 0, "playId", hpid(o.market)));
            return list;
        }
        List<Double> odds = new ArrayList<>();
        for (JsonObject e : entries) odds.add(optionOf(string(e, "playOptionId")).odds);
        for (Map<String, Object> t : tiers(entries.size())) {
            int id = Integer.parseInt((String) t.get("id")), k = id / 10000;
            double sodd = id % 10000 == 1 ? comboOdds(odds, k, k) : comboOdds(odds, 2, k);
            list.add(m("minBet", String.valueOf(SERIES_MIN), "orderMaxPay", String.valueOf(SERIES_MAX), "globalId", "",
                    "type", t.get("id"), "seriesOdds", num(sodd), "code", 0));
        }
        return list;
    }

    /** SportBetBean{userId, seriesOrders:[{seriesType, seriesSum, orderDetailList:[{betAmount, matchId, marketId,
     *  playOptionsId, odds (ov), ...}]}]}: seriesType 1 is a single (one selection); a series order holds all its
     *  selections, seriesType is a series kind id and seriesSum its number of bets, betAmount the stake of each. */
    private Object bet(String user, JsonObject b) {
        List<Ticket> tickets = new ArrayList<>();
        for (JsonElement e : array(b, "seriesOrders")) {
            JsonObject order = e.getAsJsonObject();
            Ticket t = new Ticket();
            for (JsonElement d : array(order, "orderDetailList")) {
                JsonObject leg = d.getAsJsonObject();
                t.legs.add(optionOf(string(leg, "playOptionsId")));
                t.seenOdds.add(number(leg, "odds") / 100000.0);
                if (t.unitStake == 0) t.unitStake = number(leg, "betAmount");
            }
            int type = integer(order, "seriesType", 0), n = t.legs.size();
            t.count = integer(order, "seriesSum", 0);
            if (type == 1) {
                if (n != 1) throw new Refusal("单关只能选择一个投注项");
            } else {
                int k = type / 10000, r = type % 10000;
                if (r == 1 && k >= 2 && k <= n) t.from = t.to = k;
                else if (k == n && n >= 3 && r == comboCount(n, 2, n)) {
                    t.from = 2;
                    t.to = n;
                } else throw new Refusal("串关类型不正确");
                t.min = SERIES_MIN;
                t.max = SERIES_MAX;
                t.name = k + "串" + r;
            }
            tickets.add(t);
        }
        List<Object> orders = new ArrayList<>();
        for (SportsData.Bet bet : data.place("PM", user, tickets))
            orders.add(m("orderNo", bet.id, "seriesName", bet.name, "betAmount", bet.total, "odds", num(bet.comboOdds)));
        return m("orderList", orders);
    }
}
