/* Stand-in for the hall server (not available here): the content tags. Notices, activities with the
 * daily sign-in, tasks, mails, addresses, promotion figures of an agent's team, and the customer-service
 * links; all computed from the accounts in HallState. */
package standin.hall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.hall.HallState.*;

final class HallContent {
    static final class Mail {
        long id;
        int mailType, read;
        String nickname, title, content, sendTime;
    }

    private final HallState st;
    private long nextMailId = 1;

    HallContent(HallState st) {
        this.st = st;
    }

    Object handle(HallState.Account a, String tag, JsonObject b) {
        switch (tag) {
            case "mail_list": return mails(a, b);
            case "mail_read": case "mail_read_new": return readMail(a, (long) d(b, "mid"));
            case "mail_delete_new": return deleteMails(a, b.getAsJsonArray("mids"));
            case "mail_write": return writeMail(a, b);
            case "sign_activity_new": return sign(a);
            case "receive_task_new": return receiveTask(a, i(b, "task_id"));
            case "receive_record": return receiveRecords(a, b);
            case "goods_address_list": return m("data", a.addresses);
            case "create_goods_address": return saveAddress(a, b, true);
            case "update_goods_address": return saveAddress(a, b, false);
            case "drop_goods_address": return dropAddress(a, i(b, "aid"));
            case "my_extension_v2": return extension(a);
            case "agentreward_v2": return claimCommission(a, d(b, "money"));
            case "team_manage_v2": return team(a, str(b, "user_id"), str(b, "rtype"));
            case "get_promotion_v2": return promotion(a, i(b, "date_type"), str(b, "promotion_type"));
            case "promotion_source_xpj": return promotionSource(a, b);
            case "agent_report_forms": return report(a, str(b, "report_type"));
            // [level, team performance, commission per 10000]: the one rate the commissions here are paid at
            case "commission_table_xpj": return l(l(1, "0以上", Math.round(COMMISSION_RATE * 10000)));
            case "promotion_my_player": return myPlayers(a, b);
            case "promotion_under_query": return underQuery(a, b);
            case "promotion_manage_agent": return manageAgents(a, b);
            case "under_detail": return underDetail(a, str(b, "user_id"));
            default: return HallMoney.NONE;
        }
    }

    // ---- notices, activities, sign-in, tasks ----

    Object cmsInfo() {
        String base = st.server.httpBase() + "page/";
        return m("cms_charge_url", base + "service", "cms_official_url", base + "official", "cms_service_url", base + "service",
                "payment_service_url", base + "payment", "withdraw_service_url", base + "withdraw", "fix_android", base + "fix",
                "fix_ios", base + "fix", "kf_agent", base + "agent", "okpay", base + "okpay", "wxchatids", new ArrayList<>());
    }

    Object notices(HallState.Account a) {
        List<Object> list = new ArrayList<>();
        String[][] n = {{"1", "系统公告", "欢迎来到游戏大厅，祝您游戏愉快。"}, {"2", "充值说明", "充值到账后余额即时更新，如有疑问请联系客服。"}};
        for (String[] x : n) {
            int id = Integer.parseInt(x[0]);
            list.add(m("content", x[2], "contentType", 1, "createTime", today() + " 00:00:00", "h5Content", "<p>" + x[2] + "</p>",
                    "imgUrl", st.server.httpBase() + "img/notice" + id + ".png", "isPopup", id == 1 ? 1 : 0,
                    "isRead", a != null && a.readNotices.contains(id) ? 1 : 0, "noticeId", id, "noticeName", x[1],
                    "popupUrl", "", "remark", ""));
        }
        return m("data", list);
    }

    static final int SIGN_ACTIVITY = 9001;
    static final String[] SIGN_REWARDS = {"1", "2", "3", "5", "8", "10", "18"};

    /** Days signed in the current run of 7 (a run ends after a missed day or after day 7). */
    private int signedRun(HallState.Account a) {
        if (a == null || a.lastSignDay == null) return 0;
        if (a.lastSignDay.equals(today())) return a.signDays;
        String yesterday = time(periodRange("today")[0] - 1, "yyyy-MM-dd");
        return a.lastSignDay.equals(yesterday) && a.signDays < SIGN_REWARDS.length ? a.signDays : 0;
    }

    Object activities(HallState.Account a) {
        int run = signedRun(a);
        boolean signedToday = a != null && today().equals(a.lastSignDay);
        List<Object> infos = new ArrayList<>(), days = new ArrayList<>();
        for (int k = 0; k < SIGN_REWARDS.length; k++) {
            int flag = k < run ? 1 : 0;
            infos.add(m("amount", SIGN_REWARDS[k], "curDay", k + 1, "otherValue", "", "receiveFlag", flag,
                    "rewardValue", SIGN_REWARDS[k], "ruleId", 100 + k + 1));
            days.add(m("receiveFlag", flag, "rewardAmount", SIGN_REWARDS[k], "rewardDay", k + 1));
        }
        String base = st.server.httpBase();
        Map<String, Object> sign = m("activityId", SIGN_ACTIVITY, "activityName", "每日签到", "category", "sign",
                "detail", "每天签到领取彩金，连续签到奖励更多", "detailType", "text", "h5Banner", base + "img/act_sign.png",
                "h5Detail", base + "page/sign", "imgUrl", base + "img/act_sign.png", "isPopup", signedToday ? 0 : 1,
                "isSign", signedToday ? 1 : 0, "recommendType", 0, "remark", "", "summary", "连续签到7天最高领取18元",
                "signBarInfo", m("days", SIGN_REWARDS.length, "rewardDayList", days, "signDays", run), "signInfoList", infos);
        Map<String, Object> first = m("activityId", 9002, "activityName", "首充礼包", "category", "recharge",
                "detail", "首次充值即送彩金", "detailType", "text", "h5Banner", base + "img/act_recharge.png",
                "h5Detail", base + "page/recharge", "imgUrl", base + "img/act_recharge.png", "isPopup", 0, "recommendType", 0,
                "remark", "", "summary", "首充送彩金");
        return m("data", l(sign, first));
    }

    /** Signs in once a day; the reward follows the run of consecutive days. */
    private Object sign(HallState.Account a) {
        if (today().equals(a.lastSignDay)) throw new Refusal("今日已签到，请明天再来");
        int day = signedRun(a) + 1;
        a.signDays = day;
        a.lastSignDay = today();
        String reward = SIGN_REWARDS[day - 1];
        st.book(a, "activity", "签到彩金", Double.parseDouble(reward), "每日签到第" + day + "天", null);
        return m("data", m("amount", reward, "curDay", day, "otherValue", "", "receiveFlag", 1, "rewardValue", reward, "ruleId", 100 + day));
    }

    /** Tasks: id, name, kind (recharge / bet), target, reward. */
    static final Object[][] TASKS = {{1, "首次充值", "recharge", 10.0, 5}, {2, "累计充值500元", "recharge", 500.0, 18},
            {3, "累计投注100元", "bet", 100.0, 3}, {4, "累计投注1000元", "bet", 1000.0, 10}};

    Object tasks(HallState.Account a) {
        List<Object> recharge = new ArrayList<>(), bet = new ArrayList<>();
        for (Object[] t : TASKS) {
            double progress = a == null ? 0 : "recharge".equals(t[2]) ? st.money.rechargedTotal(a) : st.rewards.turnover(a);
            double target = (Double) t[3];
            int flag = a != null && a.claims.contains("task-" + t[0]) ? 1 : 0;   // 1 claimed, as the app reads it
            Map<String, Object> row = m("amount", round(Math.min(progress, target)), "category", t[2], "detail",
                    t[1] + "，完成后可领取" + t[4] + "元", "imgUrl", st.server.httpBase() + "img/task" + t[0] + ".png",
                    "receiveFlag", flag, "recordId", (Integer) t[0] * 10, "remark", "", "rewardAmount", t[4],
                    "ruleAmount", target, "ruleAmount2", (int) target, "taskId", t[0], "taskName", t[1], "type", t[2],
                    "gameType", "");
            ("recharge".equals(t[2]) ? recharge : bet).add(row);
        }
        return m("data", l(m("customInfo", recharge, "taskName", "充值任务"), m("customInfo", bet, "taskName", "投注任务")),
                "count", TASKS.length);
    }

    private Object receiveTask(HallState.Account a, int taskId) {
        for (Object[] t : TASKS) {
            if ((Integer) t[0] != taskId) continue;
            if (a.claims.contains("task-" + taskId)) throw new Refusal("该任务奖励已领取");
            double progress = "recharge".equals(t[2]) ? st.money.rechargedTotal(a) : st.rewards.turnover(a);
            if (progress < (Double) t[3]) throw new Refusal("任务未完成");
            a.claims.add("task-" + taskId);
            st.book(a, "task", "任务奖金", (Integer) t[4], (String) t[1], null);
            return null;
        }
        throw new Refusal("任务不存在");
    }

    /** Paid task rewards: [time, task name, amount]. */
    private Object receiveRecords(HallState.Account a, JsonObject b) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> r : a.records)
            if ("task".equals(r.get("category"))) rows.add(l(r.get("action_time"), r.get("remark"), r.get("action_money")));
        int[] p = page(rows.size(), i(b, "pageindex"), i(b, "pagesize"));
        return m("records", rows.subList(p[0], p[1]), "page", HallMoney.pageBean(rows.size(), p[2], b));
    }

    // ---- mails ----

    Mail mail(HallState.Account to, int type, String from, String title, String content) {
        Mail mail = new Mail();
        mail.id = nextMailId++;
        mail.mailType = type;
        mail.nickname = from;
        mail.title = title;
        mail.content = content;
        mail.sendTime = now();
        to.mails.add(0, mail);
        return mail;
    }

    void welcomeMail(HallState.Account a) {
        mail(a, 1, "系统消息", "欢迎加入", "亲爱的" + a.nickname + "，欢迎加入游戏大厅！");
    }

    /** type 1 system / 2 personal (other: all); status 1 unread only, 0 read only, other all (MainActivity asks
     *  status 1 for the unread-mail dialog after get_real_data's mail_count, MyMessages -1 for all). */
    private Object mails(HallState.Account a, JsonObject b) {
        int type = i(b, "type"), status = b.has("status") ? i(b, "status") : -1;
        List<Object> rows = new ArrayList<>();
        int system = 0, personal = 0;
        for (Mail mail : a.mails) {
            if (mail.read == 0) {
                if (mail.mailType == 1) system++;
                else personal++;
            }
            if ((type == 1 || type == 2) && mail.mailType != type) continue;
            if (status == 1 && mail.read != 0 || status == 0 && mail.read != 1) continue;
            rows.add(m("content", mail.content, "id", mail.id, "mail_type", mail.mailType, "nickname", mail.nickname,
                    "read", mail.read, "send_time", mail.sendTime, "title", mail.title));
        }
        int[] p = page(rows.size(), i(b, "pageindex"), i(b, "pagesize"));
        return m("data", rows.subList(p[0], p[1]), "page", m("total", rows.size(), "pagecount", p[2], "pagesize", i(b, "pagesize"),
                "pageindex", Math.max(1, i(b, "pageindex")), "system_count", system, "personal_count", personal));
    }

    private Object readMail(HallState.Account a, long id) {
        for (Mail mail : a.mails)
            if (mail.id == id) {
                mail.read = 1;
                return null;
            }
        throw new Refusal("邮件不存在");
    }

    private Object deleteMails(HallState.Account a, JsonArray ids) {
        int before = a.mails.size();
        if (ids != null) for (JsonElement e : ids) a.mails.removeIf(x -> x.id == e.getAsLong());
        if (a.mails.size() == before) throw new Refusal("邮件不存在");
        return null;
    }

    /** Delivers to the player with that nickname; anything else goes to customer service, which acknowledges it. */
    private Object writeMail(HallState.Account a, JsonObject b) {
        String to = str(b, "to_nickname"), title = need(b, "mail_title", "请输入标题"), content = need(b, "mail_content", "请输入内容");
        for (HallState.Account o : st.accounts.values())
            if (o != a && o.nickname != null && o.nickname.equals(to)) {
                mail(o, 2, a.nickname, title, content);
                return null;
            }
        mail(a, 1, "客服", "反馈已收到", "您的反馈《" + title + "》已收到，我们会尽快处理。");
        return null;
    }

    // ---- addresses ----

    private Object saveAddress(HallState.Account a, JsonObject b, boolean create) {
        String name = need(b, "name", "请输入收货人"), phone = need(b, "telephone", "请输入手机号码");
        String area = need(b, "area", "请选择地区"), detail = need(b, "address_detail", "请输入详细地址");
        int state = i(b, "state");
        Map<String, Object> addr;
        if (create) {
            addr = m("uid", a.id, "aid", st.nextSerial.incrementAndGet(), "create_time", now());
            a.addresses.add(addr);
        } else {
            addr = address(a, i(b, "aid"));
        }
        if (state == 1) for (Map<String, Object> x : a.addresses) x.put("state", 0);
        addr.put("name", name);
        addr.put("telephone", phone);
        addr.put("area", area);
        addr.put("address_detail", detail);
        addr.put("state", state);
        return null;
    }

    private static Map<String, Object> address(HallState.Account a, int aid) {
        for (Map<String, Object> x : a.addresses) if ((Integer) x.get("aid") == aid) return x;
        throw new Refusal("地址不存在");
    }

    private Object dropAddress(HallState.Account a, int aid) {
        a.addresses.remove(address(a, aid));
        return null;
    }

    // ---- promotion: the team is the players registered under an account (and theirs, indirectly) ----

    static final double COMMISSION_RATE = 0.01;

    List<HallState.Account> direct(HallState.Account a) {
        List<HallState.Account> list = new ArrayList<>();
        for (HallState.Account o : st.accounts.values()) if (o.agentId == a.id && o != a) list.add(o);
        return list;
    }

    List<HallState.Account> indirect(HallState.Account a) {
        List<HallState.Account> out = new ArrayList<>(), level = direct(a);
        while (!level.isEmpty()) {
            List<HallState.Account> next = new ArrayList<>();
            for (HallState.Account o : level) next.addAll(direct(o));
            out.addAll(next);
            level = next;
        }
        return out;
    }

    private static double dealIn(HallState.Account a, long[] range, String category) {
        double sum = 0;
        for (HallRewards.Bet bet : a.bets)
            if (bet.ts >= range[0] && bet.ts <= range[1] && (category == null || category.isEmpty() || category.equals(bet.category)
                    || category.equals(HallRewards.recordCategory(bet.category))))
                sum += bet.deal;
        return sum;
    }

    private double teamDeal(HallState.Account a, long[] range) {
        double sum = 0;
        for (HallState.Account o : direct(a)) sum += dealIn(o, range, null);
        for (HallState.Account o : indirect(a)) sum += dealIn(o, range, null);
        return sum;
    }

    private double commissionAvailable(HallState.Account a) {
        return round(teamDeal(a, new long[]{Long.MIN_VALUE, Long.MAX_VALUE}) * COMMISSION_RATE - a.commissionPaid);
    }

    private Object extension(HallState.Account a) {
        List<HallState.Account> team = new ArrayList<>(direct(a));
        team.addAll(indirect(a));
        int payNum = 0;
        double payMoney = 0;
        for (HallState.Account o : team)
            for (HallMoney.Order order : o.orders) if (order.state == 1) {
                payNum++;
                payMoney += order.money;
            }
        long[] todayR = periodRange("today"), yest = periodRange("yesterday"), week = periodRange("7d");
        return m("directly_new", direct(a).size(), "reward_money", commissionAvailable(a), "team_num", team.size(),
                "team_num_new", team.size(), "today_commission", HallMoney.fmt(teamDeal(a, todayR) * COMMISSION_RATE),
                "yesterday_commission", HallMoney.fmt(teamDeal(a, yest) * COMMISSION_RATE), "code", String.valueOf(a.id),
                "week_commission", HallMoney.fmt(teamDeal(a, week) * COMMISSION_RATE), "pay_num", payNum,
                "all_pay_money", round(payMoney), "all_water", HallMoney.fmt(teamDeal(a, new long[]{Long.MIN_VALUE, Long.MAX_VALUE})));
    }

    /** Moves earned commission to the balance; more than is available is refused. */
    private Object claimCommission(HallState.Account a, double money) {
        double available = commissionAvailable(a);
        if (available <= 0) throw new Refusal("暂无可领取的佣金");
        if (money <= 0 || money > available + 1e-9) money = available;
        a.commissionPaid = round(a.commissionPaid + money);
        st.book(a, "commission", "领取佣金", money, "推广佣金", null);
        return null;
    }

    /** user_id "0" lists the whole team, another id only that member. */
    private Object team(HallState.Account a, String userId, String rtype) {
        List<HallState.Account> team = new ArrayList<>(direct(a));
        team.addAll(indirect(a));
        long[] todayR = periodRange("today");
        List<Object> rows = new ArrayList<>();
        int pay = 0, active = 0, sort = 1;
        for (HallState.Account o : team) {
            boolean payer = st.money.rechargedTotal(o) > 0, isActive = dealIn(o, todayR, null) > 0;
            if (payer) pay++;
            if (isActive) active++;
            if ("pay".equals(rtype) && !payer || "active".equals(rtype) && !isActive) continue;
            if (userId != null && !"0".equals(userId) && !userId.trim().equals(String.valueOf(o.id))) continue;
            rows.add(m("sort", sort++, "uid", o.id, "username", o.username,
                    "promotion", HallMoney.fmt(dealIn(o, new long[]{Long.MIN_VALUE, Long.MAX_VALUE}, null))));
        }
        return m("data", rows, "team_num", team.size(), "pay_num", pay, "active", active, "rtype", rtype);
    }

    private Object promotion(HallState.Account a, int dateType, String promotionType) {
        long[] range = periodRange(String.valueOf(dateType));
        List<Object> rows = new ArrayList<>();
        double self = 0, agent = 0;
        for (Object[] t : HallGames.TYPES) {
            String gc = (String) t[2];
            double d = 0, in = 0;
            for (HallState.Account o : direct(a)) d += dealIn(o, range, gc);
            for (HallState.Account o : indirect(a)) in += dealIn(o, range, gc);
            self += d;
            agent += in;
            double shown = "direct".equals(promotionType) ? d : "indirect".equals(promotionType) ? in : d + in;
            rows.add(m("category", HallRewards.recordCategory(gc), "name", t[1], "promotion", round(shown), "bonus", round(shown * COMMISSION_RATE)));
        }
        return m("data", rows, "all_promotion_sum", round(self + agent), "self_promotion_sum", round(self),
                "agent_promotion", round(agent), "promotion_type", promotionType);
    }

    private Object promotionSource(HallState.Account a, JsonObject b) {
        long[] range = periodRange(String.valueOf(i(b, "date_type")));
        String category = str(b, "category");
        List<HallState.Account> members = i(b, "promotion_type") == 1 ? indirect(a) : direct(a);
        members.sort(Comparator.comparingDouble(o -> -dealIn(o, range, category)));
        List<Object> rows = new ArrayList<>();
        int sort = 1;
        for (HallState.Account o : members)
            rows.add(m("sort", sort++, "username", o.username, "uid", String.valueOf(o.id), "promotion", HallMoney.fmt(dealIn(o, range, category))));
        return m("data", rows);
    }

    private Object report(HallState.Account a, String reportType) {
        long[] range = periodRange(reportType);
        List<HallState.Account> team = new ArrayList<>(direct(a));
        team.addAll(indirect(a));
        int payNum = 0, dealNum = 0;
        double water = 0, win = 0;
        for (HallState.Account o : team) {
            for (HallMoney.Order order : o.orders) if (order.state == 1 && order.ts >= range[0] && order.ts <= range[1]) payNum++;
            for (HallRewards.Bet bet : o.bets)
                if (bet.ts >= range[0] && bet.ts <= range[1]) {
                    dealNum++;
                    water += bet.deal;
                    win += bet.win;
                }
        }
        return m("pay_num", payNum, "all_water", round(water), "all_win", round(win), "deal_num", dealNum, "team_num", team.size(),
                "history_commission", round(a.commissionPaid), "report_type", reportType);
    }

    private Object myPlayers(HallState.Account a, JsonObject b) {
        List<Object> rows = new ArrayList<>();
        int sort = 1;
        for (HallState.Account o : direct(a))
            rows.add(m("sort", String.valueOf(sort++), "username", o.username, "uid", String.valueOf(o.id),
                    "promotion", HallMoney.fmt(dealIn(o, new long[]{Long.MIN_VALUE, Long.MAX_VALUE}, null))));
        int[] p = page(rows.size(), i(b, "pageindex"), i(b, "pagesize"));
        return m("data", rows.subList(p[0], p[1]), "direct_num", String.valueOf(rows.size()), "direct_num_new", String.valueOf(rows.size()));
    }

    private Object underQuery(HallState.Account a, JsonObject b) {
        List<Object> rows = new ArrayList<>();
        int agents = 0;
        for (HallState.Account o : direct(a)) {
            int team = direct(o).size() + indirect(o).size();
            if (team > 0) agents++;
            rows.add(m("uid", String.valueOf(o.id), "username", o.username, "top_id", String.valueOf(a.id), "team_num", String.valueOf(team)));
        }
        int[] p = page(rows.size(), i(b, "pageindex"), i(b, "pagesize"));
        return m("data", rows.subList(p[0], p[1]), "direct_num", String.valueOf(rows.size()), "agent_num", String.valueOf(agents));
    }

    private Object manageAgents(HallState.Account a, JsonObject b) {
        List<Object> rows = new ArrayList<>();
        int sort = 1;
        for (HallState.Account o : direct(a)) {
            int team = direct(o).size() + indirect(o).size();
            if (team == 0) continue;
            rows.add(m("sort", String.valueOf(sort++), "username", o.username, "uid", String.valueOf(o.id),
                    "promotion", HallMoney.fmt(teamDeal(o, new long[]{Long.MIN_VALUE, Long.MAX_VALUE})), "num", String.valueOf(team)));
        }
        int[] p = page(rows.size(), i(b, "pageindex"), i(b, "pagesize"));
        return m("data", rows.subList(p[0], p[1]), "agent_num_new", String.valueOf(rows.size()), "agent_num", String.valueOf(rows.size()));
    }

    private Object underDetail(HallState.Account a, String userId) {
        HallState.Account o;
        try {
            o = st.byId.get(Integer.parseInt(userId == null ? "" : userId.trim()));
        } catch (NumberFormatException e) {
            o = null;
        }
        if (o == null || (o.agentId != a.id && !indirect(a).contains(o))) throw new Refusal("该玩家不是您的下级");
        long[] all = {Long.MIN_VALUE, Long.MAX_VALUE}, todayR = periodRange("today"), yest = periodRange("yesterday");
        return m("agent_perfom_level", 1, "all_flowing_water", round(teamDeal(o, all)), "avatar_no", o.avatar,
                "dir_agent_lineper", 0, "directly", direct(o).size(), "directly_new", direct(o).size(),
                "history_commission", m("bonus_money", HallMoney.fmt(o.commissionPaid)), "id", o.id,
                "register_date", o.created.substring(0, 10),
                "reward_money", HallMoney.fmt(commissionAvailable(o)), "team_num", direct(o).size() + indirect(o).size(),
                "team_num_new", direct(o).size(), "third_perfom_level", 1,
                "today_commission", HallMoney.fmt(teamDeal(o, todayR) * COMMISSION_RATE), "today_flowing_water", round(teamDeal(o, todayR)),
                "under_id", a.id, "under_id_new", a.id, "yesterday_commission", HallMoney.fmt(teamDeal(o, yest) * COMMISSION_RATE));
    }
}
