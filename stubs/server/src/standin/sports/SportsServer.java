/* Stand-in for the FB/PM sports APIs (not available here): the entry point. It starts, on 127.0.0.1, the
 * FB HTTP API (FbServer), the PM HTTP API (PmServer, also the images and animation pages) and the PM push
 * websocket (SportsPush) over one data set (SportsData), and hands their addresses to the hall stand-in
 * (HallServer.setSportsUrls), whose login_thirdplat_game_v2 answers and visitor endpoints give them to
 * the app. Money goes through the hall's accounts. The odds move every 20 seconds (pushed over the
 * websocket at once, seen by the next poll). Tests start it in-process; main() runs it with a hall. */
package standin.sports;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import standin.hall.HallServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class SportsServer {
    public static final int DEFAULT_FB_PORT = 18091, DEFAULT_PM_PORT = 18092, DEFAULT_WS_PORT = 18093;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private HallServer hall;
    final SportsData data;
    private final FbServer fb;
    private final PmServer pm;
    private final SportsPush push;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "sports-odds");
        t.setDaemon(true);
        return t;
    });
    private ScheduledFuture<?> moving;
    private long oddsPeriod = 20000;
    private boolean started;

    /** Ports on 127.0.0.1 (0 picks a free port); the hall stand-in holds the accounts and hands out the addresses. */
    public SportsServer(HallServer hall, int fbPort, int pmPort, int wsPort) {
        this.hall = hall;
        this.data = new SportsData(hall);
        this.fb = new FbServer(this, fbPort);
        this.pm = new PmServer(this, pmPort);
        this.push = new SportsPush(this, wsPort);
    }

    /** Starts the three servers, gives the hall their addresses and starts the odds moving. */
    public synchronized SportsServer start() throws IOException {
        fb.start();
        pm.start();
        push.begin();
        started = true;
        hall.setSportsUrls(fbUrl(), pmUrl(), imgDomain());
        setOddsPeriod(oddsPeriod);
        return this;
    }

    public synchronized void stop() {
        if (moving != null) moving.cancel(false);
        timer.shutdownNow();
        push.end();
        pm.stop();
        fb.stop();
        started = false;
    }

    /** The FB API base ("http://127.0.0.1:port/"): the bg_game_url / apiDomain the hall hands out for FB. */
    public String fbUrl() {
        return "http://127.0.0.1:" + fb.port() + "/";
    }

    /** The PM API base ("http://127.0.0.1:port/"): the bg_game_url / apiDomain the hall hands out for PM. */
    public String pmUrl() {
        return "http://127.0.0.1:" + pm.port() + "/";
    }

    /** The PM image host (imgDomain, Constants.IMAGE_SPORT_URL_PM): logos are "<imgDomain>/<path>". */
    public String imgDomain() {
        return pmUrl() + "img";
    }

    /** The push websocket, for JWebSocketClientService.socketUrl. */
    public String wsUrl() {
        return "ws://127.0.0.1:" + push.boundPort() + "/yewuws2/push";
    }

    // ---- for tests ----

    /** Serves the accounts of another hall stand-in from now on (tests start a fresh hall per test) and gives it the addresses. */
    public synchronized SportsServer follow(HallServer next) {
        hall = next;
        data.hall = next;
        if (started) next.setSportsUrls(fbUrl(), pmUrl(), imgDomain());
        return this;
    }

    /** Every ms milliseconds the odds take one step (0: they move only when asked); 20 s at first. */
    public synchronized void setOddsPeriod(long ms) {
        oddsPeriod = ms;
        if (moving != null) moving.cancel(false);
        moving = null;
        if (started && ms > 0) moving = timer.scheduleAtFixedRate(this::moveOdds, ms, ms, TimeUnit.MILLISECONDS);
    }

    /** One step of the market now (SportsData.moveOdds), pushed to the subscribers at once. */
    public void moveOdds() {
        List<SportsData.Match> scored = new ArrayList<>();
        List<SportsData.Market> moved = data.moveOdds(scored);
        for (SportsData.Market k : moved) push.odds(k);
        for (SportsData.Match m : scored) push.score(m);
    }

    /** Sets the odds (decimal, e.g. 1.85) of one option and pushes them. */
    public void setOdds(int optionId, double odds) {
        data.setOdds(optionId, odds);
        push.odds(data.option(optionId).market);
    }

    public double odds(int optionId) {
        return data.odds(optionId);
    }

    /** Sets a match's score and pushes it (C103). */
    public void setScore(int matchId, int home, int away) {
        data.setScore(matchId, home, away);
        push.score(data.match(matchId));
    }

    /** Opens or locks a market (a locked one takes no bets and does not move) and pushes it. */
    public void setMarketOpen(int marketId, boolean open) {
        data.setOpen(marketId, open);
        push.odds(data.market(marketId));
    }

    /** The bets booked (all users when username is null), one line each: vendor, id, user, kind,
     *  combinations x stake, combined odds, then optionId@odds per selection. */
    public List<String> bets(String username) {
        List<String> list = new ArrayList<>();
        for (SportsData.Bet b : data.bets(username)) list.add(b.toString());
        return list;
    }

    /** Match ids the websocket clients subscribed to (C8). */
    public Set<String> subscribedMids() {
        return push.subscribed();
    }

    /** PM answers sent (code OK) to [path], e.g. "/yewu13/v1/betOrder/countJointNumber". */
    public int pmAnswers(String path) {
        return pm.answered.getOrDefault(path, 0);
    }

    HallServer hall() {
        return hall;
    }

    // ---- HTTP helpers of both APIs ----

    static HttpServer http(int port, String name, HttpHandler handler) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", handler);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return http;
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** The JSON body (an empty object when there is none or it is no object). */
    static JsonObject body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            if (!text.startsWith("{")) return new JsonObject();
            return JsonParser.parseString(text).getAsJsonObject();
        }
    }

    static void json(HttpExchange ex, Object answer) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Paths both servers answer: /img/... (a placeholder logo, one colour per path) and /anim/<match id>
     *  (the live-animation page). Returns false for any other path. */
    boolean common(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/img/")) {
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            Color c = Color.getHSBColor((path.hashCode() & 0xffff) / 65535f, 0.55f, 0.85f);
            for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, c.getRGB());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            send(ex, 200, "image/png", out.toByteArray());
            return true;
        }
        if (path.startsWith("/anim/")) {
            SportsData.Match m = null;
            try {
                m = data.match(Integer.parseInt(path.substring(6)));
            } catch (NumberFormatException ignored) {
            }
            String text = m == null ? "赛事不存在" : m.name() + "  " + m.hs + " - " + m.as;
            send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>动画直播</title></head>"
                    + "<body><p id=\"match\">" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            return true;
        }
        return false;
    }

    /** Runs with a hall stand-in on its default ports (or: fbPort pmPort wsPort hallHttpPort hallTcpPort) until stopped. */
    public static void main(String[] args) throws Exception {
        int[] p = {DEFAULT_FB_PORT, DEFAULT_PM_PORT, DEFAULT_WS_PORT, HallServer.DEFAULT_HTTP_PORT, HallServer.DEFAULT_TCP_PORT};
        for (int i = 0; i < args.length && i < p.length; i++) p[i] = Integer.parseInt(args[i]);
        HallServer hall = new HallServer(p[3], p[4]).start();
        SportsServer s = new SportsServer(hall, p[0], p[1], p[2]).start();
        System.out.println("hall stand-in: http " + hall.httpBase() + " (config " + hall.xmlUrl() + "), socket " + hall.socketAddress());
        System.out.println("sports stand-in: FB " + s.fbUrl() + ", PM " + s.pmUrl() + " (images " + s.imgDomain() + "), push " + s.wsUrl());
        Thread.currentThread().join();
    }
}
