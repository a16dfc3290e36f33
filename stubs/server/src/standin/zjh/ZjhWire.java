/* Stand-in for the ZJH tournament servers (not available here): one TCP listener speaking
 * com/pg/zjhbs/net/ZJHTaskCenter.java's protocol. Its handshake and framing are byte for byte the hall's
 * (net/TaskCenter.java): the raw key JSON first, the client's raw crypt_token JSON, then XOR frames with a
 * length byte (or 0xFF and four length bytes from 255 on); so the hall stand-in's standin.hall.HallTcp carries
 * them, heartbeat included. What differs is the client's reader: it takes long payloads in 2048-byte chunks
 * and loses a last chunk of 1 byte, so a payload of 2048n+1 bytes gets one more space here. Non-ASCII goes out
 * as \\uXXXX (escaped here already, so that the length is known; the client's decode or its JSON parser turns
 * it back, even when a chunk cuts one in two). Messages reach the Handler as JSON objects. */
package standin.zjh;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import standin.hall.HallTcp;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ZjhWire implements HallTcp.Handler {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Handler {
        void message(Conn conn, JsonObject msg);

        void closed(Conn conn);
    }

    private final String name, ping, pong;
    private final Handler handler;
    private final Map<HallTcp.Session, Conn> conns = new ConcurrentHashMap<>();
    private HallTcp tcp;

    /** ping/pong: the heartbeat text the client sends and the exact reply it waits for. */
    ZjhWire(String name, String ping, String pong, Handler handler) {
        this.name = name;
        this.ping = ping;
        this.pong = pong;
        this.handler = handler;
    }

    /** Binds 127.0.0.1:port (0 = free); returns the port. */
    int start(int port) throws IOException {
        tcp = new HallTcp(port, ping, pong, this);
        return tcp.start();
    }

    void stop() {
        if (tcp != null) tcp.stop();
    }

    @Override
    public String handle(HallTcp.Session session, String json) {
        Conn c = conns.computeIfAbsent(session, Conn::new);
        try {
            handler.message(c, JsonParser.parseString(json).getAsJsonObject());
        } catch (RuntimeException e) {
            System.err.println("zjh " + name + ": cannot handle " + json + ": " + e);
        }
        return null;
    }

    @Override
    public void closed(HallTcp.Session session) {
        Conn c = conns.remove(session);
        if (c != null) handler.closed(c);
    }

    /** One client connection. attachment: what the handler keeps for it (the logged-in account). */
    static final class Conn {
        private final HallTcp.Session session;
        volatile Object attachment;

        Conn(HallTcp.Session session) {
            this.session = session;
        }

        /** Sends {"body":body,"tag":tag,"type":type} (no body when null). */
        void send(String type, String tag, Object body) {
            JsonObject o = new JsonObject();
            if (body != null) o.add("body", GSON.toJsonTree(body));
            o.addProperty("tag", tag);
            o.addProperty("type", type);
            sendJson(GSON.toJson(o));
        }

        void sendJson(String json) {
            StringBuilder sb = new StringBuilder(json.length() + 16);
            for (char c : json.toCharArray()) {
                if (c < 0x80) sb.append(c);
                else sb.append(String.format("\\u%04x", (int) c));
            }
            if (sb.length() >= 255 && sb.length() % 2048 == 1) sb.insert(1, ' ');
            try {
                session.send(sb.toString());
            } catch (IOException e) {
                session.close();
            }
        }
    }
}
