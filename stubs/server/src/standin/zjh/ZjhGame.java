/* Stand-in for the ZJH tournament servers (not available here): the game socket
 * (com/pg/zjhbs/net/ZJHGameSocketHelper.kt, GameApi.kt). account/login {userid, password, roomid, ...} enters a
 * room: into a running match of that room again (login_success re_enter:true, then enter and run2), or into the
 * room's waiting table (login_success re_enter:false, then the table sends apply, newcn ... step1start). A user
 * seated in a match of another room gets login_failed_nomoney ["<room>"], one short of the entry fee
 * login_failed_nomoney []. game/continue leaves the waiting table (fee refunded) or gives up the match.
 * gold_bs add/vs/show/drop go to the user's table. A wrong user id or password gets no answer. */
package standin.zjh;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.zjh.ZjhServer.l;
import static standin.zjh.ZjhServer.m;

final class ZjhGame implements ZjhWire.Handler {
    private final ZjhServer srv;
    /** Tables waiting for players, at most one per room. */
    final List<ZjhTable> waiting = new ArrayList<>();

    ZjhGame(ZjhServer srv) {
        this.srv = srv;
    }

    @Override
    public void message(ZjhWire.Conn conn, JsonObject msg) {
        synchronized (srv) {
            srv.received.add("game: " + msg);
            String type = ZjhLobby.str(msg, "type"), tag = ZjhLobby.str(msg, "tag");
            ZjhServer.Account a = (ZjhServer.Account) conn.attachment;
            if ("account".equals(type) && "login".equals(tag) && msg.has("body") && msg.get("body").isJsonObject()) {
                login(conn, msg.getAsJsonObject("body"));
            } else if (a == null) {
                return;
            } else if ("game".equals(type) && "continue".equals(tag)) {
                if (a.table != null) a.table.leave(a);
            } else if ("gold_bs".equals(type) && a.table != null) {
                a.table.act(a, tag, msg.get("body"));
            }
        }
    }

    @Override
    public void closed(ZjhWire.Conn conn) {
        synchronized (srv) {
            ZjhServer.Account a = (ZjhServer.Account) conn.attachment;
            if (a == null || a.game != conn) return;
            a.game = null;
            // Waiting players leave with their connection; seated players stay (their turns time out).
            if (a.table != null && !a.table.running) a.table.leave(a);
        }
    }

    private void login(ZjhWire.Conn conn, JsonObject body) {
        ZjhServer.Account a = srv.accountById(ZjhLobby.num(body, "userid", 0));
        if (a == null || !a.password.equals(ZjhLobby.str(body, "password"))) return;
        if (a.game != null && a.game != conn) a.game.attachment = null;   // the newest connection speaks for the user
        conn.attachment = a;
        a.game = conn;
        int roomId = ZjhLobby.num(body, "roomid", 0);
        ZjhTable t = a.table;
        if (t != null && t.running) {
            if (t.room.id != roomId) {
                conn.send("account", "login_failed_nomoney", l(t.room.title));
                return;
            }
            conn.send("account", "login_success", success(a, t.room, true));
            t.reEnter(a);
            return;
        }
        if (t != null) t.leave(a);                 // waiting elsewhere (or here): start over
        ZjhServer.Room room = srv.room(roomId);
        if (room == null) return;
        if (srv.balance(a) < room.fee) {
            conn.send("account", "login_failed_nomoney", l());
            return;
        }
        conn.send("account", "login_success", success(a, room, false));
        ZjhTable table = null;
        for (ZjhTable w : waiting) if (w.room == room) table = w;
        if (table == null) {
            table = new ZjhTable(srv, room);
            waiting.add(table);
        }
        table.join(a);
    }

    private static Object success(ZjhServer.Account a, ZjhServer.Room room, boolean reEnter) {
        return m("id", a.uid, "into_money", (double) room.initScore, "is_award", 0, "re_enter", reEnter,
                "showdouble", 0, "star_level", 0);
    }
}
