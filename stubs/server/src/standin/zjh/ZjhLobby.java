/* Stand-in for the ZJH tournament servers (not available here): the tournament hall socket
 * (com/pg/zjhbs/net/ZJHHallSocketHelper.kt; requests are {"body":..,"tag":..,"type":"AccountService"}, replies go
 * back under the same tag with "result"). Tags: account_login (user name + token), get_account (UserInfoBean),
 * get_rooms (RoomBean list), game_record (the user's finished matches, 7 days, paged), get_deskinfo (one match's
 * hands as one JSON object per line) and mail_write (feedback). Requests other than account_login need a
 * logged-in connection; otherwise the reply has result "error" and no body, which the client leaves unanswered. */
package standin.zjh;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.zjh.ZjhServer.l;
import static standin.zjh.ZjhServer.m;

final class ZjhLobby implements ZjhWire.Handler {
    private final ZjhServer srv;

    ZjhLobby(ZjhServer srv) {
        this.srv = srv;
    }

    @Override
    public void message(ZjhWire.Conn conn, JsonObject msg) {
        synchronized (srv) {
            srv.received.add("lobby: " + msg);
            String tag = str(msg, "tag");
            JsonObject body = msg.has("body") && msg.get("body").isJsonObject() ? msg.getAsJsonObject("body") : new JsonObject();
            ZjhServer.Account a = (ZjhServer.Account) conn.attachment;
            if ("account_login".equals(tag)) {
                a = login(str(body, "username"), str(body, "token"));
                conn.attachment = a;
                if (a == null) reply(conn, tag, null, "error");
                else reply(conn, tag, m("username", a.username, "password", "", "guest", 0, "nickname", a.nickname,
                        "birthday", "", "realname", "", "qq", "", "telephone", "", "wechat", "", "email", "",
                        "id", String.valueOf(a.uid), "isLogin", 1), "ok");
                return;
            }
            if (tag == null || a == null) {
                if (tag != null) reply(conn, tag, null, "error");
                return;
            }
            switch (tag) {
                case "get_account":
                    reply(conn, tag, userInfo(a), "ok");
                    break;
                case "get_rooms":
                    List<Object> rooms = new ArrayList<>();
                    for (ZjhServer.Room r : srv.rooms) rooms.add(room(r));
                    reply(conn, tag, rooms, "ok");
                    break;
                case "game_record":
                    reply(conn, tag, records(a, num(body, "pageindex", 1), num(body, "pagesize", 10)), "ok");
                    break;
                case "get_deskinfo":
                    List<Map<String, Object>> hands = a.desks.get(str(body, "desk_uuid"));
                    StringBuilder lines = new StringBuilder();
                    if (hands != null) for (Map<String, Object> h : hands) {
                        if (lines.length() > 0) lines.append('\n');
                        lines.append(ZjhWire.GSON.toJson(h));
                    }
                    reply(conn, tag, m("deskinfo", lines.toString()), "ok");
                    break;
                case "mail_write":
                    srv.feedback.add(str(body, "mail_content"));
                    reply(conn, tag, m(), "ok");
                    break;
                default:
                    reply(conn, tag, null, "error");
            }
        }
    }

    @Override
    public void closed(ZjhWire.Conn conn) {
    }

    /** The account of a valid token: the hall's game token of that user, or any non-blank token without a hall. */
    private ZjhServer.Account login(String username, String token) {
        if (username == null || username.isEmpty() || token == null || token.trim().isEmpty()) return null;
        if (srv.hall != null && !username.equals(srv.hall.userForToken(token))) return null;
        return srv.account(username);
    }

    private static void reply(ZjhWire.Conn conn, String tag, Object body, String result) {
        Map<String, Object> o = m();
        if (body != null) o.put("body", body);
        o.put("result", result);
        o.put("tag", tag);
        o.put("type", "AccountService");
        conn.sendJson(ZjhWire.GSON.toJson(o));
    }

    /** UserInfoBean: every field, the ones the client uses filled from the account. */
    private Map<String, Object> userInfo(ZjhServer.Account a) {
        double bag = srv.balance(a);
        return m("PlatformUIConfig", l(), "account_type", 0, "agent_user_id", 0, "avatar_no", 0, "award_value", 0,
                "bag_money", bag, "bank_card", "", "bank_money", 0.0, "bank_validate", 0, "birth_reset", 0,
                "birthday", "", "cert_no", "", "cert_type", 0, "chick_task", 0, "conf_xml", "", "constant_entergame", 0,
                "date_joined", "", "dollar_money", 0.0, "email", "", "exp_value", 0, "game_hid", "", "gfname", "",
                "gfname1", "", "gold_money", bag, "happycard", 0, "is_black", 0, "join_state", 0, "kxl_url", "",
                "level", 1, "linecode", "zjh", "locked", 0, "lost_times", 0, "main_agent_id", 0, "my_agent_id", 0,
                "next_exp", 0, "nickname", a.nickname, "notic_status", 0, "ol_room_id", srv.olRoomId(a),
                "online_time", 0, "parent_agent_id", 0, "password", a.password, "pay_money", 0.0, "pop_switch", l(),
                "promo_dollar", 0.0, "realname", "", "realusername", a.username, "sex", a.sex, "telephone", "",
                "userid", a.uid, "username", a.username, "validate_cert", 0, "validate_email", 0, "validate_mobile", 0,
                "validate_qq", 0, "validate_realname", 0, "validate_video", 0, "vip_level", 0, "vip_recharge", 0,
                "vip_tp", 0, "wechat_id", "", "wechat_lock", 0, "wfname", "", "wfname1", "", "win_dollar_sum", 0.0,
                "win_times", 0, "change_bank_pwd", 0);
    }

    /** RoomBean: every field. */
    private Map<String, Object> room(ZjhServer.Room r) {
        int online = 0;
        for (ZjhServer.Account a : srv.accounts.values()) if (a.table != null && a.table.room == r) online++;
        return m("cannon_rate", l(1.0), "close_reason", "", "cmp", "", "common_top", false, "create_time", "",
                "dbname", "zjhbs", "end_time", "", "entry_fee", r.fee, "flex", false, "game_type", Integer.parseInt(ZjhServer.GT),
                "host", "127.0.0.1", "init_money", (double) r.initScore, "is_active", true, "is_end", false, "is_old", false,
                "match_id", r.id, "match_top", false, "max_money", 0.0, "max_online", 7, "min_money", (double) r.fee,
                "online_num", online, "port", srv.gamePort(), "remark", "", "room_id", r.id, "room_level", r.unit,
                "room_type", 1, "socket_encode", "xor", "star_level", 0, "tag", "", "title", r.title,
                "top_money", (double) r.award1, "unit_money", (double) r.unit, "ver", 1);
    }

    /** GameRecordListBean: the account's matches, newest first. */
    private Map<String, Object> records(ZjhServer.Account a, int pageIndex, int pageSize) {
        int from = Math.max(0, (pageIndex - 1) * pageSize), to = Math.min(a.records.size(), from + Math.max(1, pageSize));
        List<Object> page = new ArrayList<>(from < to ? a.records.subList(from, to) : List.of());
        return m("page", m("total", a.records.size(), "pageindex", pageIndex, "pagesize", pageSize), "data", page);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String key, int dflt) {
        try {
            JsonElement e = o.get(key);
            return e == null || e.isJsonNull() ? dflt : e.getAsInt();
        } catch (RuntimeException ex) {
            return dflt;
        }
    }
}
