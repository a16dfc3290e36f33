/* Stand-in for the hall server (not available here): VIP rewards, bets, rakeback and bet records.
 * A bet is settled against the balance (the hall's web game pages and other stand-ins report them);
 * VIP level, rakeback and the betting records are computed from the bets and recharges of HallState. */
package standin.hall;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.hall.HallState.*;

final class HallRewards {
    static final class Bet {
        long ts;
        String category, plat, gameName, gt, deskUuid;
        double deal, win, startMoney, endMoney;
        boolean rakebackPaid;
    }

    /** VIP tiers: level, bets plus recharges needed, upgrade / week / month / year reward. */
    static final int[][] VIP = {{1, 100, 8, 3, 8, 88}, {2, 1000, 18, 8, 18, 188}, {3, 5000, 58, 18, 58, 588},
            {4, 20000, 188, 58, 188, 1888}, {5, 100000, 588, 188, 588, 5888}};
    /** Rakeback rates by game category. */
    static final Map<String, Double> RAKEBACK = new LinkedHashMap<>();
    static {
        RAKEBACK.put("qipai", 0.006);
        RAKEBACK.put("dianzi", 0.008);
        RAKEBACK.put("zjhbs", 0.007);
        RAKEBACK.put("fbtiyuyuansheng", 0.005);
        RAKEBACK.put("pmtiyuyuansheng", 0.005);
    }

    private final HallState st;

    HallRewards(HallState st) {
        this.st = st;
    }

    Object handle(HallState.Account a, String tag, JsonObject b) {
        switch (tag) {
            case "recharge_vip_reward_info_xpj": return vipInfo(a);
            case "recharge_vip_reward": return vipClaim(a, i(b, "atype"), i(b, "l"));
            case "thirdplatform_backmoney_info_xpj": return rakebackInfo(a);
            case "thirdplatform_backmoney_xpj": return rakebackClaim(a);
            case "thirdplatform_backmoney_record_v2": return rakebackRecords(a, b);
            case "backmoney_record_detail_xpj": return rakebackDetail(a, str(b, "back_time"), str(b, "game_category"));
            case "thirdplatform_vip_award_xpj": return vipRakebackTable();
            case "game_record_category": return betCategories(a, str(b, "date_type"));
            case "game_record_detail": return betDetail(a, b);
            case "game_record": return gameRecord(a, b);
            case "get_user_wins_byday_2": return winsByDay(a);
            default: return HallMoney.NONE;
        }
    }

    // ---- VIP ----

    double turnover(HallState.Account a) {
        double sum = 0;
        for (Bet bet : a.bets) sum += bet.deal;
        return sum;
    }

    /** VIP level: the highest tier whose turnover (bets) plus recharges the player reached. */
    int vipLevel(HallState.Account a) {
        double v = turnover(a) + st.money.rechargedTotal(a);
        int level = 0;
        for (int[] t : VIP) if (v >= t[1]) level = t[0];
        return level;
    }

    private String periodKey(int atype) {
        String day = today();
        if (atype == 2) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            return "week-" + c.get(java.util.Calendar.YEAR) + "-" + c.get(java.util.Calendar.WEEK_OF_YEAR);
        }
        return "month-" + day.substring(0, 7);
    }

    private int status(HallState.Account a, int atype) {
        int level = vipLevel(a);
        if (level == 0) return 0;
        if (atype == 1) return a.claims.contains("vip1-" + level) ? 0 : 1;   // the current level's, as the app claims it
        return a.claims.contains("vip" + atype + "-" + periodKey(atype)) ? 0 : 1;
    }

    private Object vipInfo(HallState.Account a) {
        List<Object> tva = new ArrayList<>();
        for (int[] t : VIP) tva.add(l(t[0], l(t[0], t[1], t[2], t[3], t[4], 0, 0, t[5])));
        double v = turnover(a) + st.money.rechargedTotal(a);
        return m("money", round(a.bag), "money_xima", round(v), "vip", vipLevel(a), "tva", tva,
                "week", status(a, 2), "month", status(a, 3), "is_level_award", status(a, 1));
    }

    /** atype 1 upgrade reward of level l, 2 week, 3 month; each paid once (a week / month once a period). */
    private Object vipClaim(HallState.Account a, int atype, int level) {
        int vip = vipLevel(a);
        if (vip == 0) throw new Refusal("VIP等级不足");
        String key;
        int amount;
        if (atype == 1) {
            if (level <= 0 || level > vip) level = firstUnclaimedLevel(a, vip);
            key = "vip1-" + level;
            amount = VIP[Math.max(0, level - 1)][2];
        } else if (atype == 2 || atype == 3) {
            key = "vip" + atype + "-" + periodKey(atype);
            amount = VIP[vip - 1][atype == 2 ? 3 : 4];
        } else {
            throw new Refusal("不支持的奖励类型");
        }
        if (level <= 0 || a.claims.contains(key)) throw new Refusal("该奖励已领取");
        a.claims.add(key);
        st.book(a, "activity", atype == 1 ? "晋级彩金" : atype == 2 ? "周彩金" : "月彩金", amount, "VIP奖励", null);
        return null;
    }

    private static int firstUnclaimedLevel(HallState.Account a, int vip) {
        for (int l = 1; l <= vip; l++) if (!a.claims.contains("vip1-" + l)) return l;
        return vip;
    }

    // ---- bets and rakeback ----

    /** Records one settled bet: the balance changes by win (a loss is negative). */
    Bet bet(HallState.Account a, String category, String plat, String gameName, String gt, double deal, double win) {
        Bet bet = new Bet();
        bet.ts = System.currentTimeMillis();
        bet.category = category;
        bet.plat = plat;
        bet.gameName = gameName;
        bet.gt = gt;
        bet.deal = round(deal);
        bet.win = round(win);
        bet.startMoney = round(a.bag);
        bet.deskUuid = st.serial("D");
        st.book(a, "plat_switch", "平台结算", win, plat + " " + gameName, bet.deskUuid);
        bet.endMoney = round(a.bag);
        a.bets.add(bet);
        return bet;
    }

    private Object rakebackInfo(HallState.Account a) {
        Map<String, double[]> by = new LinkedHashMap<>();
        for (Bet bet : a.bets)
            if (!bet.rakebackPaid) by.computeIfAbsent(bet.category, k -> new double[1])[0] += bet.deal;
        List<Object> rows = new ArrayList<>();
        double all = 0;
        for (Map.Entry<String, double[]> e : by.entrySet()) {
            double br = RAKEBACK.getOrDefault(e.getKey(), 0.005), money = round(e.getValue()[0] * br);
            all += money;
            rows.add(m("br", br, "money", money, "dealmoney", round(e.getValue()[0]), "gc", e.getKey()));
        }
        return m("all_money", round(all), "data", rows);
    }

    /** Pays the unclaimed rakeback once; with nothing left a second claim is refused. */
    private Object rakebackClaim(HallState.Account a) {
        double all = 0;
        long ts = System.currentTimeMillis();
        for (Bet bet : a.bets)
            if (!bet.rakebackPaid) {
                all += bet.deal * RAKEBACK.getOrDefault(bet.category, 0.005);
                bet.rakebackPaid = true;
                rakebackLog.add(new Object[]{a.username, ts, bet});
            }
        all = round(all);
        if (all <= 0) throw new Refusal("暂无可领取的洗码金额");
        st.book(a, "back_money", "领取洗码", all, "自助洗码", null);
        return all;
    }

    /** Paid rakeback: {username, time of the claim, bet}. */
    private final List<Object[]> rakebackLog = new ArrayList<>();

    private Object rakebackRecords(HallState.Account a, JsonObject b) {
        long[] range = periodRange(str(b, "date_type"));
        Map<String, Object[]> by = new LinkedHashMap<>();   // claim time + category -> sums
        for (int k = rakebackLog.size() - 1; k >= 0; k--) {
            Object[] e = rakebackLog.get(k);
            long ts = (Long) e[1];
            if (!a.username.equals(e[0]) || ts < range[0] || ts > range[1]) continue;
            Bet bet = (Bet) e[2];
            String time = time(ts, "yyyy-MM-dd HH:mm:ss");
            Object[] s = by.computeIfAbsent(time + "|" + bet.category, x -> new Object[]{time, bet.category, 0.0});
            s[2] = (Double) s[2] + bet.deal;
        }
        List<Object> rows = new ArrayList<>();
        for (Object[] s : by.values()) {
            double br = RAKEBACK.getOrDefault((String) s[1], 0.005), deal = (Double) s[2];
            rows.add(m("name", HallGames.categoryTitle((String) s[1]), "back_time", s[0], "game_category", s[1],
                    "deal_money", round(deal), "back_money", round(deal * br), "back_rate", br));
        }
        int[] p = page(rows.size(), i(b, "pageindex"), i(b, "pagesize"));
        return m("page", HallMoney.pageBean(rows.size(), p[2], b), "data", rows.subList(p[0], p[1]));
    }

    private Object rakebackDetail(HallState.Account a, String backTime, String category) {
        Map<String, double[]> by = new LinkedHashMap<>();
        for (Object[] e : rakebackLog) {
            Bet bet = (Bet) e[2];
            if (!a.username.equals(e[0]) || !time((Long) e[1], "yyyy-MM-dd HH:mm:ss").equals(backTime)) continue;
            if (category != null && !category.isEmpty() && !category.equals(bet.category)) continue;
            by.computeIfAbsent(bet.plat + "|" + bet.category, x -> new double[1])[0] += bet.deal;
        }
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, double[]> e : by.entrySet()) {
            String[] k = e.getKey().split("\\|");
            double br = RAKEBACK.getOrDefault(k[1], 0.005);
            rows.add(m("plat", k[0], "gc", k[1], "br", br, "dm", round(e.getValue()[0]), "bm", round(e.getValue()[0] * br)));
        }
        return rows;
    }

    /** Rakeback rate per VIP level and category: [level, category, rate]. */
    private Object vipRakebackTable() {
        List<Object> rows = new ArrayList<>();
        for (int[] t : VIP)
            for (Map.Entry<String, Double> e : RAKEBACK.entrySet()) rows.add(l(t[0], e.getKey(), e.getValue()));
        return rows;
    }

    private Object betCategories(HallState.Account a, String dateType) {
        long[] range = periodRange(dateType);
        Map<String, double[]> by = new LinkedHashMap<>();
        for (Bet bet : a.bets) {
            if (bet.ts < range[0] || bet.ts > range[1]) continue;
            double[] s = by.computeIfAbsent(bet.plat + "|" + bet.category, x -> new double[3]);
            s[0]++;
            s[1] += bet.deal;
            s[2] += bet.win;
        }
        List<Object> rows = new ArrayList<>();
        double deal = 0, win = 0;
        int num = 0;
        for (Map.Entry<String, double[]> e : by.entrySet()) {
            String[] k = e.getKey().split("\\|");
            double[] s = e.getValue();
            num += (int) s[0];
            deal += s[1];
            win += s[2];
            rows.add(m("num", (int) s[0], "deal_money_sum", round(s[1]), "win_money_sum", round(s[2]), "plat", k[0],
                    "game_category", recordCategory(k[1]), "title", k[0] + HallGames.categoryTitle(k[1])));
        }
        return m("all_num", num, "all_deal_money", HallMoney.fmt(deal), "all_win_money", HallMoney.fmt(win), "data", rows);
    }

    /** The betting records name a game type (its gc) by their own categories: ele, fish, chese, sport, video. */
    static String recordCategory(String gc) {
        switch (gc) {
            case "dianzi": return "ele";
            case "qipai": case "zjhbs": return "chese";
            case "fbtiyuyuansheng": case "pmtiyuyuansheng": return "sport";
            default: return gc;
        }
    }

    private Object betDetail(HallState.Account a, JsonObject b) {
        long[] range = periodRange(str(b, "date_type"));
        String category = str(b, "game_category"), plat = str(b, "plat"), winType = str(b, "win_type");
        List<Object> rows = new ArrayList<>();
        double deal = 0, win = 0;
        for (int k = a.bets.size() - 1; k >= 0; k--) {
            Bet bet = a.bets.get(k);
            if (bet.ts < range[0] || bet.ts > range[1]) continue;
            if (category != null && !category.isEmpty() && !category.equals(recordCategory(bet.category))) continue;
            if (plat != null && !plat.isEmpty() && !plat.equals(bet.plat)) continue;
            if (("1".equals(winType) || "win".equals(winType)) && bet.win <= 0) continue;
            if (("2".equals(winType) || "lose".equals(winType)) && bet.win >= 0) continue;
            deal += bet.deal;
            win += bet.win;
            rows.add(m("end_time", time(bet.ts, "yyyy-MM-dd HH:mm:ss"), "deal_money", bet.deal, "win_money", bet.win,
                    "plat", bet.plat, "desk_uuid", bet.deskUuid, "game_category", recordCategory(bet.category), "game_name", bet.gameName,
                    "currency", "CNY", "win_type", bet.win > 0 ? "赢" : bet.win < 0 ? "输" : "和", "title", bet.gameName));
        }
        int size = i(b, "page_size") <= 0 ? 10 : i(b, "page_size");
        int[] p = page(rows.size(), i(b, "page_index"), size);
        return m("page", m("total", rows.size(), "pagecount", p[2], "pagesize", size, "pageindex", Math.max(1, i(b, "page_index")),
                "all_win_money", round(win), "all_deal_money", round(deal)), "data", rows.subList(p[0], p[1]));
    }

    private Object gameRecord(HallState.Account a, JsonObject b) {
        String gt = str(b, "game_type");
        long[] range = dayRange(str(b, "start_time"), str(b, "end_time"));
        List<Object> rows = new ArrayList<>();
        double deal = 0, win = 0;
        for (int k = a.bets.size() - 1; k >= 0; k--) {
            Bet bet = a.bets.get(k);
            if (bet.ts < range[0] || bet.ts > range[1] || (gt != null && !gt.isEmpty() && !gt.equals(bet.gt))) continue;
            deal += bet.deal;
            win += bet.win;
            rows.add(m("end_time", time(bet.ts, "yyyy-MM-dd HH:mm:ss"), "game_type", bet.gt, "room_type", bet.gameName,
                    "start_money", bet.startMoney, "win_money", bet.win, "end_money", HallMoney.fmt(bet.endMoney), "deal_money", bet.deal,
                    "desk_uuid", bet.deskUuid, "room_level", "1", "mini_type", 0, "play_num", 1));
        }
        int[] p = page(rows.size(), i(b, "pageindex"), i(b, "pagesize"));
        return m("data", rows.subList(p[0], p[1]), "page", m("all_deal_money", round(deal), "all_win_money", round(win),
                "pagecount", p[2], "pageindex", Math.max(1, i(b, "pageindex")), "pagesize", i(b, "pagesize"), "total", rows.size()));
    }

    /** Last 7 days: [date, bet total, win total]. */
    private Object winsByDay(HallState.Account a) {
        List<Object> rows = new ArrayList<>();
        long day = periodRange("today")[0];
        for (int k = 6; k >= 0; k--) {
            long from = day - k * 86_400_000L, to = from + 86_400_000L;
            double deal = 0, win = 0;
            for (Bet bet : a.bets) if (bet.ts >= from && bet.ts < to) {
                deal += bet.deal;
                win += bet.win;
            }
            rows.add(l(time(from, "yyyy-MM-dd"), round(deal), round(win)));
        }
        return rows;
    }
}
