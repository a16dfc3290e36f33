/* Stand-in for the PM push websocket (not available here), as xj/webSocket/JWebSocketClientService talks
 * to it: a client subscribes with {"cmd":"C8","mid":"1001,1003",...} (each C8 replaces its list) and from
 * then on gets, for those matches, C103 score pushes (at once for matches in play, then on every goal)
 * and C105 odds pushes whenever a market moves, is set or locked. */
package standin.sports;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static standin.sports.SportsData.m;

final class SportsPush extends WebSocketServer {
    private final SportsServer srv;
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception failure;

    SportsPush(SportsServer srv, int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.srv = srv;
        setReuseAddr(true);
    }

    void begin() throws IOException {
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS) || failure != null) throw new IOException("push websocket did not start", failure);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    void end() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    int boundPort() {
        return getPort();
    }

    @Override
    public void onStart() {
        setConnectionLostTimeout(0);
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        conn.setAttachment(Collections.<String>emptySet());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject msg;
        try {
            msg = JsonParser.parseString(message).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        if (!msg.has("cmd") || !"C8".equals(msg.get("cmd").getAsString())) return;
        Set<String> mids = new HashSet<>();
        if (msg.has("mid")) for (String mid : msg.get("mid").getAsString().split(",")) if (!mid.trim().isEmpty()) mids.add(mid.trim());
        conn.setAttachment(Collections.unmodifiableSet(mids));
        long now = SportsData.now();
        for (String mid : mids) {
            SportsData.Match m = matchOf(mid);
            if (m != null && m.live(now)) conn.send(c103(m));
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {   // the server itself failed (e.g. the port is taken)
            failure = ex;
            started.countDown();
        }
    }

    private SportsData.Match matchOf(String mid) {
        try {
            return srv.data.match(Integer.parseInt(mid));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Match ids any client is subscribed to. */
    Set<String> subscribed() {
        Set<String> all = new HashSet<>();
        for (WebSocket c : getConnections()) {
            Set<String> s = c.getAttachment();
            if (s != null) all.addAll(s);
        }
        return all;
    }

    void score(SportsData.Match m) {
        send(String.valueOf(m.id), c103(m));
    }

    void odds(SportsData.Market k) {
        send(String.valueOf(k.match.id), c105(k));
    }

    private void send(String mid, String text) {
        for (WebSocket c : new ArrayList<>(getConnections())) {
            Set<String> s = c.getAttachment();
            if (s != null && s.contains(mid) && c.isOpen()) c.send(text);
        }
    }

    /** {"cmd":"C103","ctsp":..,"ld":"","cd":{"csid":1,"mid":"1001","mpid":"7","msc":["S1|1:0"]}} */
    private String c103(SportsData.Match m) {
        synchronized (srv.data) {
            String[] period = PmServer.period(m, SportsData.now());
            return SportsServer.GSON.toJson(m("cmd", "C103", "ctsp", String.valueOf(SportsData.now()), "ld", "",
                    "cd", m("csid", Integer.parseInt(m.sport().csid), "mid", String.valueOf(m.id), "mpid", period[0],
                            "msc", List.of("S1|" + m.hs + ":" + m.as))));
        }
    }

    /** {"cmd":"C105","ctsp":..,"ld":"","cd":{"mid":"1001","hls":[{"hid":"10011","hpid":"1",..,"ol":[..]}]}} */
    private String c105(SportsData.Market k) {
        synchronized (srv.data) {
            return SportsServer.GSON.toJson(m("cmd", "C105", "ctsp", String.valueOf(SportsData.now()), "ld", "",
                    "cd", m("mid", String.valueOf(k.match.id), "hls", List.of(PmServer.hl(k)))));
        }
    }
}
