/* Stand-in for the FB sports API (not available here), as xj/fb/net/SportFBService(1) calls it: every
 * call a POST with a JSON body, every answer {"code":0,"message":..,"data":..} (code 0 = success). The
 * header Authorization carries the FB token the hall handed out; calls about money (balance, bets,
 * records) need a token of a hall account and answer code 14010 (log in again) without one. Paths:
 * v1/match/statistical, getList, getOnSaleLeagues, getMatchDetail, queryMatchByRecommend;
 * v1/order/batchBetMatchMarketOfJumpLine (quote), bet/singlePass, betMultiple, new/bet/list;
 * v1/user/base, newSports/api/token/get (balance). Odds are decimal (od 1.85; the app shows od - 1). */
package standin.sports;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import standin.sports.SportsData.Market;
import standin.sports.SportsData.Match;
import standin.sports.SportsData.Option;
import standin.sports.SportsData.Refusal;
import standin.sports.SportsData.Ticket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.sports.SportsData.*;

final class FbServer {
    /** List types (FBStatisticalBean.sl.ty): today, in play, early, series. */
    private static final Object[][] TYPES = {{3, "今日"}, {1, "滚球"}, {4, "早盘"}, {2, "串关"}};
    private static final int RELOGIN = 14010, REFUSED = 1;
    /** FB market ids are the data set's plus this: the app keys FB odds by market id + option type on the
     *  same LiveDataBus where PM odds go by option id, and the PM option ids of this data set would collide. */
    private static final int MARKET_ID = 1_000_000;

    private final SportsServer srv;
    private final SportsData data;
    private final int wantedPort;
    private HttpServer http;

    FbServer(SportsServer srv, int port) {
        this.srv = srv;
        this.data = srv.data;
        this.wantedPort = port;
    }

    void start() throws IOException {
        http = SportsServer.http(wantedPort, "sports-fb", this::serve);
    }

    void stop() {
        if (http != null) http.stop(0);
    }

    int port() {
        return http.getAddress().getPort();
    }

    private static final class NeedLogin extends RuntimeException {
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (srv.common(ex, path)) return;
            String token = ex.getRequestHeaders().getFirst("Authorization");
            String user = token == null || token.isEmpty() ? null : srv.hall().userForToken(token);
            JsonObject b = SportsServer.body(ex);
            Object answer;
            synchronized (data) {
                switch (path) {
                    case "/v1/match/statistical": answer = statistical(); break;
                    case "/v1/match/getList": answer = list(b); break;
                    case "/v1/match/getOnSaleLeagues": answer = leagues(b); break;
                    case "/v1/match/getMatchDetail": answer = detail(b); break;
                    case "/v1/match/queryMatchByRecommend": answer = search(b); break;
                    case "/v1/order/batchBetMatchMarketOfJumpLine": answer = quote(b); break;
                    case "/v1/order/bet/singlePass": answer = singlePass(need(user), b); break;
                    case "/v1/order/betMultiple": answer = seriesPass(need(user), b); break;
                    case "/v1/order/new/bet/list": answer = betList(need(user), b); break;
                    case "/v1/user/base":
                    case "/newSports/api/token/get": answer = balance(need(user)); break;
                    default:
                        SportsServer.json(ex, m("code", 404, "message", "接口不存在: " + path));
                        return;
                }
            }
            SportsServer.json(ex, m("code", 0, "message", "成功", "data", answer));
        } catch (NeedLogin e) {
            SportsServer.json(ex, m("code", RELOGIN, "message", "登录已失效，请重新登录"));
        } catch (Refusal e) {
            SportsServer.json(ex, m("code", REFUSED, "message", e.getMessage()));
        } catch (RuntimeException e) {
            SportsServer.json(ex, m("code", 500, "message", "请求错误: " + e));
        }
    }

    private static String need(String user) {
        if (user == null) throw new NeedLogin();
        return user;
    }

    // ---- matches ----

    /** {tc, sl:[{ty, des, tc, ssl:[{sid, c}]}]}: the match counts per list type and sport. */
    private Object statistical() {
        List<Object> sl = new ArrayList<>();
        for (Object[] t : TYPES) {
            int ty = (Integer) t[0];
            List<Object> ssl = new ArrayList<>();
            for (SportsData.Sport s : data.sports) {
                int c = data.matches(ty, s).size();
                if (c > 0) ssl.add(m("sid", s.sid, "c", c));
            }
            sl.add(m("ty", ty, "des", t[1], "tc", data.matches(ty, null).size(), "ssl", ssl));
        }
        return m("tc", data.matches.size(), "sl", sl);
    }

    /** {current, size, orderBy, type, sportId, leagueIds?, matchIds?} -> {current, size, total, pages, records}. */
    private Object list(JsonObject b) {
        List<Match> found = filter(integer(b, "type", 3), integer(b, "sportId", 0), ids(b, "leagueIds"), ids(b, "matchIds"));
        int current = Math.max(1, integer(b, "current", 1)), size = integer(b, "size", 20);
        if (size <= 0) size = Math.max(1, found.size());
        List<Object> records = new ArrayList<>();
        long now = now();
        for (int i = (current - 1) * size; i < found.size() && i < current * size; i++) records.add(record(found.get(i), false, now));
        return m("current", current, "size", size, "total", found.size(), "pages", (found.size() + size - 1) / size, "records", records);
    }

    private List<Match> filter(int type, int sportId, Set<Integer> leagueIds, Set<Integer> matchIds) {
        List<Match> found = new ArrayList<>();
        for (Match mt : data.matches(type, sportId == 0 ? null : data.sportBySid(sportId)))
            if ((leagueIds.isEmpty() || leagueIds.contains(mt.lg.id)) && (matchIds.isEmpty() || matchIds.contains(mt.id))) found.add(mt);
        found.sort(Comparator.comparingLong(mt -> mt.kickoff));
        return found;
    }

    /** {type?, sportId?} -> [{id, na, lurl, sid, mt (matches), or, rid, rnm}]. */
    private Object leagues(JsonObject b) {
        int type = integer(b, "type", 2), sportId = integer(b, "sportId", 0);
        List<Object> list = new ArrayList<>();
        for (SportsData.League l : data.leagues) {
            int count = filter(type, sportId, Set.of(l.id), Set.of()).size();
            if (count > 0) list.add(m("id", l.id, "na", l.name, "lurl", srv.fbUrl() + "img/league/" + l.id + ".png", "sid", l.sport.sid,
                    "mt", count, "or", list.size() + 1, "rid", l.regionId, "rnm", l.region));
        }
        return list;
    }

    /** {matchId:"1001"} -> the match with all its markets (FBMatchDetailBean). */
    private Object detail(JsonObject b) {
        Match mt = data.match(integer(b, "matchId", -1));
        if (mt == null) throw new Refusal("赛事不存在");
        return record(mt, true, now());
    }

    /** {recommend} -> the matches whose teams or league contain the text. */
    private Object search(JsonObject b) {
        String text = string(b, "recommend");
        List<Object> list = new ArrayList<>();
        long now = now();
        for (Match mt : data.matches)
            if (!text.isEmpty() && (mt.home.contains(text) || mt.away.contains(text) || mt.lg.name.contains(text))) list.add(record(mt, false, now));
        return list;
    }

    /** A match as FBHomeListBean.RecordsBean (list: the three main markets) or FBMatchDetailBean (detail: all). */
    private Map<String, Object> record(Match mt, boolean detail, long now) {
        int sid = mt.sport().sid;
        List<Object> mg = new ArrayList<>();
        for (Market k : detail ? mt.markets : mt.main()) mg.add(marketGroup(k));
        Map<String, Object> r = m("id", mt.id, "nm", mt.name(), "bt", mt.kickoff, "ms", mt.live(now) ? 1 : 0, "sid", sid,
                "tms", mt.markets.size(), "mc", clock(mt, now),
                "lg", m("id", mt.lg.id, "sid", sid, "na", mt.lg.name, "lurl", srv.fbUrl() + "img/league/" + mt.lg.id + ".png",
                        "or", mt.lg.id, "rid", mt.lg.regionId, "rnm", mt.lg.region),
                "ts", List.of(m("id", mt.id * 10 + 1, "na", mt.home, "lurl", srv.fbUrl() + "img/team/" + mt.id + "1.png"),
                        m("id", mt.id * 10 + 2, "na", mt.away, "lurl", srv.fbUrl() + "img/team/" + mt.id + "2.png")),
                "nsg", List.of(m("pe", sid * 1000 + 1, "tyg", 5, "sc", List.of(mt.hs, mt.as))),
                "mg", mg);
        if (detail) r.put("as", mt.live(now) ? List.of(srv.fbUrl() + "anim/" + mt.id) : List.of());
        return r;
    }

    /** mc: {s (seconds: played; basketball: left in the quarter), pe (period code), r (clock running)}. */
    private static Object clock(Match mt, long now) {
        int sid = mt.sport().sid;
        if (!mt.live(now)) return m("s", 0, "pe", sid * 1000 + 1, "r", false);
        if (sid == 1) {
            int s = mt.played(now);
            return m("s", s, "pe", s < 45 * 60 ? 1002 : 1004, "r", true);
        }
        if (sid == 3) {
            int[] q = mt.quarter(now);
            return m("s", 720 - q[1], "pe", 3003 + 2 * q[0], "r", true);
        }
        return m("s", mt.played(now), "pe", 5003, "r", true);
    }

    /** mg: {mty, pe, nm, tps, mks:[{id, ss, au, mbl, li, op:[{id, na, nm, ty, od, li}]}]}. */
    private Object marketGroup(Market k) {
        int sid = k.match.sport().sid;
        int mty = k.kind == WIN ? 1005 : k.kind == HANDICAP ? 1000 : 1007;
        List<String> tps = k.half ? (k.kind == WIN ? List.of("f") : List.of("f", "h")) : (k.kind == WIN ? List.of("p") : List.of("p", "h"));
        List<Object> ops = new ArrayList<>();
        for (Option o : k.options) ops.add(op(o));
        return m("mty", mty, "pe", k.half ? sid * 1000 + 2 : sid * 1000 + 1, "nm", k.name(), "tps", tps,
                "mks", List.of(m("id", MARKET_ID + k.id, "ss", k.open ? 1 : 0, "au", 1, "mbl", 1, "li", k.lineOf(HOME), "op", ops)));
    }

    /** op: na (column title), nm (label: 主/和/客 on the list, the line in the detail), ty (1 home, 2 away, 3 draw, 4 over, 5 under). */
    private static Map<String, Object> op(Option o) {
        Market k = o.market;
        String na, nm;
        if (k.kind == WIN) {
            na = o.side == HOME ? "主胜" : o.side == AWAY ? "客胜" : "和局";
            nm = o.side == HOME ? "主" : o.side == AWAY ? "客" : "和";
        } else if (k.kind == HANDICAP) {
            na = o.side == HOME ? k.match.home : k.match.away;
            nm = k.lineOf(o.side);
        } else {
            na = o.side == HOME ? "大" : "小";
            nm = na + " " + k.lineOf(o.side);
        }
        return m("id", o.id, "na", na, "nm", nm, "ty", ty(o), "od", o.odds, "li", k.lineOf(o.side));
    }

    private static int ty(Option o) {
        return o.market.kind == TOTAL ? o.side + 3 : o.side;
    }

    private Option option(int marketId, int ty) {
        Market k = data.market(marketId - MARKET_ID);
        if (k == null) return null;
        return k.option(k.kind == TOTAL ? ty - 3 : ty);
    }

    // ---- bets ----

    /** {betMatchMarketList:[{marketId, matchId, type}], isSelectSeries} -> {bms:[{mid, op, smin, smax, au, ss, re, ip}],
     *  sos:[{sn, in, sodd, mi, mx}]}: the bet slip. A series offers "n串1" and, from three selections, "n串M"
     *  (all doubles and up, M = 2^n - n - 1); sodd is the return of one unit on each when all win. */
    private Object quote(JsonObject b) {
        List<Object> bms = new ArrayList<>();
        List<Option> legs = new ArrayList<>();
        long now = now();
        for (JsonElement e : array(b, "betMatchMarketList")) {
            JsonObject x = e.getAsJsonObject();
            Option o = option(integer(x, "marketId", -1), integer(x, "type", -1));
            if (o == null || integer(x, "matchId", o.market.match.id) != o.market.match.id) throw new Refusal("投注项不存在");
            legs.add(o);
            bms.add(m("mid", o.market.match.id, "op", op(o), "smin", SINGLE_MIN, "smax", SINGLE_MAX, "au", 1,
                    "ss", o.market.open ? 1 : 0, "re", "", "ip", o.market.match.live(now) ? 1 : 0));
        }
        if (legs.isEmpty()) throw new Refusal("请选择投注项");
        List<Object> sos = new ArrayList<>();
        if (bool(b, "isSelectSeries") && legs.size() >= 2) {
            Set<Match> seen = new HashSet<>();
            for (Option o : legs) if (!seen.add(o.market.match)) throw new Refusal("同一场比赛不能串关");
            if (legs.size() > MAX_LEGS) throw new Refusal("串关最多选择" + MAX_LEGS + "场比赛");
            int n = legs.size();
            List<Double> odds = new ArrayList<>();
            for (Option o : legs) odds.add(o.odds);
            sos.add(m("sn", n, "in", 1, "sodd", comboOdds(odds, n, n), "mi", SERIES_MIN, "mx", SERIES_MAX));
            if (n >= 3) sos.add(m("sn", n, "in", comboCount(n, 2, n), "sodd", comboOdds(odds, 2, n), "mi", SERIES_MIN, "mx", SERIES_MAX));
        }
        return m("bms", bms, "sos", sos);
    }

    /** {singleBetList:[{unitStake, oddsChange, betOptionList:[{marketId, optionType, oddsFormat, odds}]}]} -> [{id, st, ops}]. */
    private Object singlePass(String user, JsonObject b) {
        List<Ticket> tickets = new ArrayList<>();
        for (JsonElement e : array(b, "singleBetList")) {
            JsonObject x = e.getAsJsonObject();
            JsonArray opts = array(x, "betOptionList");
            if (opts.size() != 1) throw new Refusal("单关只能选择一个投注项");
            Ticket t = new Ticket();
            addLeg(t, opts.get(0).getAsJsonObject());
            t.unitStake = number(x, "unitStake");
            tickets.add(t);
        }
        return orders(data.place("FB", user, tickets));
    }

    /** {betMultipleData:[{itemCount, seriesValue, unitStake, oddsChange}], betOptionList:[..]} -> [{id, st, ops}]. */
    private Object seriesPass(String user, JsonObject b) {
        Ticket legs = new Ticket();
        for (JsonElement e : array(b, "betOptionList")) addLeg(legs, e.getAsJsonObject());
        int n = legs.legs.size();
        if (n < 2) throw new Refusal("串关至少选择2场比赛");
        List<Ticket> tickets = new ArrayList<>();
        for (JsonElement e : array(b, "betMultipleData")) {
            JsonObject x = e.getAsJsonObject();
            double stake = number(x, "unitStake");
            if (stake <= 0) continue;
            int sn = integer(x, "seriesValue", 0), in = integer(x, "itemCount", 0);
            Ticket t = new Ticket();
            t.legs.addAll(legs.legs);
            t.seenOdds.addAll(legs.seenOdds);
            if (sn != n) throw new Refusal("串关类型不正确");
            if (in == 1) t.from = n;
            else if (n >= 3 && in == comboCount(n, 2, n)) t.from = 2;
            else throw new Refusal("串关类型不正确");
            t.to = n;
            t.count = in;
            t.unitStake = stake;
            t.min = SERIES_MIN;
            t.max = SERIES_MAX;
            t.name = sn + "串" + in;
            tickets.add(t);
        }
        if (tickets.isEmpty()) throw new Refusal("请输入投注金额");
        return orders(data.place("FB", user, tickets));
    }

    private void addLeg(Ticket t, JsonObject x) {
        t.legs.add(option(integer(x, "marketId", -1), integer(x, "optionType", -1)));
        t.seenOdds.add(number(x, "odds"));
    }

    private static Object orders(List<SportsData.Bet> placed) {
        List<Object> list = new ArrayList<>();
        for (SportsData.Bet bet : placed) {
            List<Object> ops = new ArrayList<>();
            for (int i = 0; i < bet.legs.size(); i++) {
                String od = num(bet.odds.get(i));
                ops.add(m("mid", String.valueOf(MARKET_ID + bet.legs.get(i).market.id), "od", od, "of", 1, "bod", od));
            }
            list.add(m("id", bet.id, "st", 1, "ops", ops));
        }
        return list;
    }

    /** {isSettled, startTime, endTime, current, size, ...} -> {current, size, total, records}: the user's FB bets (all unsettled). */
    private Object betList(String user, JsonObject b) {
        List<Object> records = new ArrayList<>();
        long from = (long) number(b, "startTime"), to = b.has("endTime") ? (long) number(b, "endTime") : Long.MAX_VALUE;
        if (!bool(b, "isSettled"))
            for (SportsData.Bet bet : data.bets(user)) {
                if (!bet.vendor.equals("FB") || bet.time < from || bet.time > to) continue;
                List<Object> ops = new ArrayList<>();
                for (int i = 0; i < bet.legs.size(); i++) {
                    Option o = bet.legs.get(i);
                    Map<String, Object> op = op(o);
                    ops.add(m("mid", o.market.match.id, "mn", o.market.match.name(), "ln", o.market.match.lg.name, "sid", o.market.match.sport().sid,
                            "bt", o.market.match.kickoff, "mgn", o.market.name(), "on", op.get("nm"), "onm", op.get("na"), "od", bet.odds.get(i),
                            "li", o.market.lineOf(o.side), "ty", ty(o), "of", 1));
                }
                records.add(m("id", bet.id, "cte", bet.time, "st", 1, "sa", bet.total, "us", bet.unitStake, "bn", bet.count,
                        "bt", bet.name, "mla", round2(bet.comboOdds * bet.unitStake), "ops", ops));
            }
        int current = Math.max(1, integer(b, "current", 1)), size = Math.max(1, integer(b, "size", 20));
        List<Object> page = records.subList(Math.min(records.size(), (current - 1) * size), Math.min(records.size(), current * size));
        return m("current", current, "size", size, "total", records.size(), "records", page);
    }

    /** {uid, bl, currencyId}: the hall balance. */
    private Object balance(String user) {
        return m("uid", user, "bl", money(srv.hall().balance(user)), "currencyId", "1");
    }

    // ---- JSON helpers ----

    static int integer(JsonObject o, String key, int dflt) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return dflt;
        try {
            return (int) Double.parseDouble(e.getAsString().trim());
        } catch (RuntimeException ex) {
            return dflt;
        }
    }

    static double number(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return Double.parseDouble(e.getAsString().trim());
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static Set<Integer> ids(JsonObject o, String key) {
        Set<Integer> set = new HashSet<>();
        for (JsonElement e : array(o, key)) set.add(e.getAsInt());
        return set;
    }
}
