/* Stand-in for the hall server (not available here): its small in-memory state (accounts and what
 * belongs to them), the dispatch of the AccountService tags and the account tags. Each answer is computed
 * from the request and this state; HallMoney, HallRewards, HallGames and HallContent hold the other tags. */
package standin.hall;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

final class HallState {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A refusal: its text goes to the reply's `result`, the body stays null. */
    static final class Refusal extends RuntimeException {
        Refusal(String text) {
            super(text, null, false, false);
        }
    }

    /** One player account with everything the hall keeps for it. */
    static final class Account {
        int id;
        String username, password, nickname, realname, email, phone, birthday, wechat, qq, did;
        int agentId, guest, sex = 1, avatar = 1;
        String bankPassword = "";
        boolean blocked;
        double bag, bank;                       // balance and safe box
        final List<Map<String, Object>> records = new ArrayList<>();   // fund details (bank_record_json_v2)
        final List<HallMoney.Order> orders = new ArrayList<>();
        final List<HallMoney.Withdrawal> withdrawals = new ArrayList<>();
        final List<HallRewards.Bet> bets = new ArrayList<>();
        final Map<Integer, List<Map<String, Object>>> bound = new LinkedHashMap<>(); // bind_type -> accounts
        final List<Map<String, Object>> addresses = new ArrayList<>();
        final Set<String> favourites = new HashSet<>();                // gt
        final Set<String> claims = new HashSet<>();                    // vip / task claims already paid
        final List<HallContent.Mail> mails = new ArrayList<>();
        final Set<Integer> readNotices = new HashSet<>();
        String lastSignDay, created = now();
        int signDays;
        double commissionPaid;

        /** The password value the server hands out for later logins with is_encoded=1. */
        String encoded() {
            return sha(username + ":" + password);
        }
    }

    final HallServer server;
    final HallMoney money;
    final HallRewards rewards;
    final HallGames games;
    final HallContent content;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<Integer, Account> byId = new HashMap<>();
    final AtomicInteger nextId = new AtomicInteger(10001);
    final AtomicInteger nextSerial = new AtomicInteger(1);

    HallState(HallServer server) {
        this.server = server;
        this.money = new HallMoney(this);
        this.rewards = new HallRewards(this);
        this.games = new HallGames(this);
        this.content = new HallContent(this);
    }

    /** Answers one request JSON; returns the reply JSON or null when nothing is answered. */
    synchronized String handle(HallTcp.Session session, String json) {
        String tag;
        JsonElement body;
        try {
            JsonObject req = JsonParser.parseString(json).getAsJsonObject();
            tag = req.has("tag") ? req.get("tag").getAsString() : "";
            body = req.get("body");
        } catch (RuntimeException e) {
            return null;
        }
        if (tag.isEmpty() || tag.equals("token")) return null;   // a late handshake copy: nothing to answer
        JsonObject b = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        try {
            Object out = dispatch(session, tag, b);
            return reply(tag, out, "ok");
        } catch (Refusal r) {
            return reply(tag, null, r.getMessage());
        } catch (UnknownTag u) {
            return reply(tag, null, "未知的请求");
        } catch (RuntimeException e) {
            System.err.println("hall stand-in: " + tag + ": " + e);
            return reply(tag, null, "请求参数错误");
        }
    }

    private static final class UnknownTag extends RuntimeException {
        UnknownTag() {
            super(null, null, false, false);
        }
    }

    static String reply(String tag, Object body, String result) {
        JsonObject r = new JsonObject();
        if (body != null) r.add("body", GSON.toJsonTree(body));
        r.addProperty("tag", tag);
        r.addProperty("type", "AccountService");
        r.addProperty("result", result);
        return GSON.toJson(r);
    }

    private Object dispatch(HallTcp.Session s, String tag, JsonObject b) {
        switch (tag) {
            // tags that need no login
            case "account_login": return login(s, b);
            case "account_register": return register(s, b);
            case "cms_info_for_web": return content.cmsInfo();
            case "get_gamesconctrl_typesinfo_v2": return games.types();
            case "get_gamesconctrl_platsinfo_v2": return games.plats(i(b, "cid"));
            case "get_gamesconctrl_gamesinfo_new_v2": return games.games(current(s), i(b, "cid"), str(b, "p_code"));
            case "get_gamesinfo_global_search": return games.search(current(s), str(b, "content"));
            case "plat_code_list": return games.platCodes();
            case "get_notice_new_list": return content.notices(current(s));
            case "get_activity_new_list": return content.activities(current(s));
            case "get_task_new_list": return content.tasks(current(s));
            case "get_coin_rate": return money.coinRate(str(b, "coin"));
            case "recharge_way_list": return money.rechargeWays();
            case "send_phone_code1": return sendPhoneCode(str(b, "mobile"));
            default:
        }
        Account a = current(s);
        if (a == null) throw new Refusal("请先登录");
        switch (tag) {
            case "account_loginkey": return a.encoded();
            case "get_account": return userInfo(a);
            case "get_real_data": return realData(a);
            case "account_register_new": return registerNew(a, b);
            case "modify_player_info": return modifyPlayerInfo(a, b);
            case "reset_password_new": return changePassword(a, b);
            case "bind_phone": return bindPhone(a, b);
            case "bind_real_name": a.realname = need(b, "realName", "请输入真实姓名"); return null;
            case "change_sex": a.sex = i(b, "sex"); return null;
            case "avatar_modify": a.avatar = i(b, "aid"); return null;
            case "bank_login": return bankLogin(s, a, b);
            case "bank2bag": if (!a.bankPassword.isEmpty() && !s.bankOpen) throw new Refusal("保险箱密码错误"); break;
            case "change_bank_password": return changeBankPassword(a, b);
            case "get_wechat_web": return server.httpBase() + "share?code=" + a.id;
            default:
        }
        Object out = money.handle(a, tag, b);
        if (out == HallMoney.NONE) out = rewards.handle(a, tag, b);
        if (out == HallMoney.NONE) out = games.handle(a, tag, b);
        if (out == HallMoney.NONE) out = content.handle(a, tag, b);
        if (out == HallMoney.NONE) throw new UnknownTag();
        return out;
    }

    // ---- accounts ----

    Account current(HallTcp.Session s) {
        return s == null || s.user == null ? null : accounts.get(s.user);
    }

    private Object login(HallTcp.Session s, JsonObject b) {
        String username = str(b, "username"), password = str(b, "password");
        if (username == null || username.isEmpty()) throw new Refusal("请输入账号");
        Account a = accounts.get(username);
        if (a == null) throw new Refusal("账号不存在");
        boolean ok = i(b, "is_encoded") == 1 ? a.encoded().equals(password) : a.password.equals(password);
        if (!ok) throw new Refusal("账号或密码错误");
        if (a.blocked) throw new Refusal("账号已被冻结，请联系客服");
        if (s != null) s.user = a.username;
        return userBean(a);
    }

    private Object register(HallTcp.Session s, JsonObject b) {
        Account a = create(b, 0);
        if (s != null) s.user = a.username;
        return userBean(a);
    }

    /** Opens an account for a player of the logged-in agent (account_register_new); it can log in at once. */
    private Object registerNew(Account agent, JsonObject b) {
        Account a = create(b, agent.id);
        return "开户成功，账号：" + a.username;
    }

    private Account create(JsonObject b, int agentId) {
        String username = str(b, "username"), password = str(b, "password");
        if (username == null || username.trim().isEmpty()) throw new Refusal("请输入账号");
        if (password == null || password.isEmpty()) throw new Refusal("请输入密码");
        if (accounts.containsKey(username)) throw new Refusal("该账号已被注册");
        Account a = new Account();
        a.id = nextId.getAndIncrement();
        a.username = username;
        a.password = password;
        String nick = str(b, "nickname");
        a.nickname = nick == null || nick.isEmpty() ? username : nick;
        a.realname = str(b, "realName");
        a.phone = str(b, "phone");
        a.did = str(b, "did");
        if (agentId == 0) {
            // a referrer id given at registration makes the new player part of that agent's team
            String ref = str(b, "agent_id");
            try {
                int id = ref == null ? 0 : Integer.parseInt(ref.trim());
                if (byId.containsKey(id)) agentId = id;
            } catch (NumberFormatException ignore) {
            }
        }
        a.agentId = agentId;
        accounts.put(a.username, a);
        byId.put(a.id, a);
        content.welcomeMail(a);
        return a;
    }

    Map<String, Object> userBean(Account a) {
        return m("username", a.username, "password", a.encoded(), "guest", a.guest, "nickname", a.nickname,
                "birthday", a.birthday, "realname", a.realname, "qq", a.qq, "telephone", a.phone,
                "wechat", a.wechat, "email", a.email, "id", String.valueOf(a.id));
    }

    Map<String, Object> userInfo(Account a) {
        Map<String, Object> u = m("userid", a.id, "username", a.username, "realusername", a.username,
                "password", a.encoded(), "nickname", a.nickname, "realname", a.realname, "telephone", a.phone,
                "email", a.email, "birthday", a.birthday, "wechat_id", a.wechat, "sex", a.sex, "avatar_no", a.avatar,
                "bag_money", round(a.bag), "bank_money", round(a.bank), "gold_money", round(a.bag),
                "vip_recharge", rewards.vipLevel(a), "vip_tp", rewards.vipLevel(a), "vip_level", rewards.vipLevel(a),
                "pay_money", round(money.rechargedTotal(a)), "agent_user_id", a.agentId, "parent_agent_id", a.agentId,
                "my_agent_id", a.id, "main_agent_id", Integer.parseInt(HallServer.MAIN_AGENT_ID),
                "validate_mobile", a.phone == null || a.phone.isEmpty() ? 0 : 1,
                "validate_email", a.email == null || a.email.isEmpty() ? 0 : 1,
                "validate_realname", a.realname == null || a.realname.isEmpty() ? 0 : 1,
                "chick_task", today().equals(a.lastSignDay) ? 1 : 0, "locked", a.blocked ? 1 : 0,
                "change_bank_pwd", a.bankPassword.isEmpty() ? 0 : 1, "bank_validate", a.bankPassword.isEmpty() ? 0 : 1,
                "date_joined", a.created, "level", 1, "exp_value", 0, "next_exp", 100);
        u.put("PlatformUIConfig", new ArrayList<>());
        u.put("pop_switch", new ArrayList<>());
        return u;
    }

    private Object realData(Account a) {
        int unread = 0;
        for (HallContent.Mail mail : a.mails) if (mail.read == 0) unread++;
        List<Object> payMsg = new ArrayList<>();
        for (HallMoney.Order o : a.orders)
            if (o.state == 1 && !o.announced) {
                o.announced = true;
                payMsg.add(m("id", o.serial, "user_id", a.id, "real_money", String.valueOf(round(o.money)),
                        "order_num", o.orderNum, "trade_num", 1, "pay_type", o.payType));
            }
        return m("block_user", a.blocked, "bag_money", round(a.bag), "bank_money", round(a.bank), "money", round(a.bag),
                "mail_count", unread, "version", HallServer.VERSION, "vip_recharge", rewards.vipLevel(a),
                "vip_tp", rewards.vipLevel(a), "money_xima", round(rewards.turnover(a)), "customizeTaskStatus", 0,
                "activitySign", today().equals(a.lastSignDay) ? 0 : 1, "AccountPayData", payMsg);
    }

    private Object modifyPlayerInfo(Account a, JsonObject b) {
        int category = i(b, "category");
        String data = str(b, "data");
        if (data == null || data.trim().isEmpty()) throw new Refusal("内容不能为空");
        switch (category) {
            case 5:
                for (Account o : accounts.values())
                    if (o != a && data.equals(o.nickname)) throw new Refusal("该昵称已被使用");
                a.nickname = data;
                break;
            case 1: a.realname = data; break;
            case 2:
                if (!data.contains("@")) throw new Refusal("邮箱格式不正确");
                a.email = data;
                break;
            case 3: a.birthday = data; break;
            case 4: a.qq = data; break;
            case 6: a.wechat = data; break;
            default: throw new Refusal("不支持的修改类型");
        }
        return m("category", category, "data", data);
    }

    private Object changePassword(Account a, JsonObject b) {
        String old = str(b, "oldpassword"), pwd = str(b, "password"), pwd2 = str(b, "password2");
        if (!a.password.equals(old) && !a.encoded().equals(old)) throw new Refusal("原密码错误");
        if (pwd == null || pwd.isEmpty()) throw new Refusal("请输入新密码");
        if (pwd2 != null && !pwd2.isEmpty() && !pwd2.equals(pwd)) throw new Refusal("两次输入的密码不一致");
        a.password = pwd;
        return userBean(a);
    }

    private final Map<String, String> phoneCodes = new HashMap<>();

    /** The code a real server would text; the stand-in keeps it and a test can read it (phoneCode). */
    private Object sendPhoneCode(String mobile) {
        if (mobile == null || !mobile.matches("\\d{6,15}")) throw new Refusal("手机号码格式不正确");
        String code = String.format("%04d", Math.abs(sha(mobile + nextSerial.incrementAndGet()).hashCode()) % 10000);
        phoneCodes.put(mobile, code);
        return null;
    }

    /** Checks a player's password as a game server would: the plain one or the value handed out at login. */
    synchronized String checkLogin(int userId, String password) {
        Account a = byId.get(userId);
        return a != null && (a.password.equals(password) || a.encoded().equals(password)) ? a.username : null;
    }

    String phoneCode(String mobile) {
        return phoneCodes.get(mobile);
    }

    private Object bindPhone(Account a, JsonObject b) {
        String phone = str(b, "phone"), code = str(b, "charcode");
        if (phone == null || !phone.matches("\\d{6,15}")) throw new Refusal("手机号码格式不正确");
        if (code != null && !code.isEmpty() && !code.equals(phoneCodes.get(phone))) throw new Refusal("验证码错误");
        for (Account o : accounts.values())
            if (o != a && phone.equals(o.phone)) throw new Refusal("该手机号已被绑定");
        a.phone = phone;
        return phone;
    }

    /** Opens the safe box on this connection; bank2bag needs it once a password is set. */
    private Object bankLogin(HallTcp.Session s, Account a, JsonObject b) {
        s.bankOpen = a.bankPassword.isEmpty() || a.bankPassword.equals(str(b, "password"));
        if (!s.bankOpen) throw new Refusal("保险箱密码错误");
        return null;
    }

    private Object changeBankPassword(Account a, JsonObject b) {
        String old = str(b, "old_pwd"), pwd = str(b, "password");
        if (!a.bankPassword.isEmpty() && !a.bankPassword.equals(old)) throw new Refusal("原密码错误");
        if (pwd == null || pwd.isEmpty()) throw new Refusal("请输入新密码");
        a.bankPassword = pwd;
        return "修改成功";
    }

    // ---- small helpers shared by the handler classes ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static List<Object> l(Object... items) {
        List<Object> list = new ArrayList<>();
        for (Object o : items) list.add(o);
        return list;
    }

    static String str(JsonObject b, String k) {
        JsonElement e = b.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String need(JsonObject b, String k, String refusal) {
        String v = str(b, k);
        if (v == null || v.trim().isEmpty()) throw new Refusal(refusal);
        return v;
    }

    static int i(JsonObject b, String k) {
        JsonElement e = b.get(k);
        return e == null || e.isJsonNull() ? 0 : (int) e.getAsDouble();
    }

    static double d(JsonObject b, String k) {
        JsonElement e = b.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String time(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Day bounds from "yyyy-M-d"-like text (any separators, time part ignored); null when unreadable. */
    static long[] dayRange(String start, String end) {
        Long s = dayStart(start), e = dayStart(end);
        return new long[]{s == null ? Long.MIN_VALUE : s, e == null ? Long.MAX_VALUE : e + 86_400_000L - 1};
    }

    private static Long dayStart(String text) {
        if (text == null) return null;
        String[] p = text.trim().split("[^0-9]+");
        try {
            if (p.length < 3) return null;
            return new SimpleDateFormat("yyyy-M-d").parse(p[0] + "-" + p[1] + "-" + p[2]).getTime();
        } catch (Exception e) {
            return null;
        }
    }

    /** Start of the period a date_type names: today, yesterday, 7d, 30d, or 0/1/2/3 for the same. */
    static long[] periodRange(String dateType) {
        long day = dayStart(today());
        switch (dateType == null ? "" : dateType) {
            case "yesterday": case "1": return new long[]{day - 86_400_000L, day - 1};
            case "7d": case "week": case "2": return new long[]{day - 6 * 86_400_000L, Long.MAX_VALUE};
            case "30d": case "month": case "3": return new long[]{day - 29 * 86_400_000L, Long.MAX_VALUE};
            case "all": return new long[]{Long.MIN_VALUE, Long.MAX_VALUE};
            default: return new long[]{day, Long.MAX_VALUE};
        }
    }

    static String sha(String s) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (int k = 0; k < 12; k++) sb.append(String.format("%02x", h[k]));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Page of a list: {from, to, pagecount}. */
    static int[] page(int total, int index, int size) {
        if (size <= 0) size = 10;
        if (index <= 0) index = 1;
        int from = Math.min(total, (index - 1) * size), to = Math.min(total, from + size);
        return new int[]{from, to, (total + size - 1) / size};
    }

    /** Adds a fund-detail row (bank_record_json_v2) and changes the balance by delta. */
    void book(Account a, String category, String label, double delta, String remark, String orderNum) {
        double start = a.bag;
        a.bag = round(a.bag + delta);
        a.records.add(0, m("ts", System.currentTimeMillis(), "category", category,
                "action_money", round(delta), "action_time", time(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss"),
                "action_type", label, "end_money", a.bag, "remark", remark, "start_money", round(start),
                "status", -1, "to_uid", String.valueOf(a.id), "order_num", orderNum));
    }

    String serial(String prefix) {
        return prefix + time(System.currentTimeMillis(), "yyyyMMddHHmmss") + String.format("%04d", nextSerial.incrementAndGet());
    }
}
