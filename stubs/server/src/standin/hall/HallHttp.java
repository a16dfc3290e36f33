/* Stand-in for the hall server (not available here): the HTTP side. It serves the config xml the app
 * fetches at start (its <conf> AES-encrypted the way utils/AesUtil.decrypt reads it), the static files of
 * JsonFileUpdateUtil (Versions.txt, activities_data, games_data), the visitor-mode sports URLs, and small
 * pages for what the hall hands out: web games, recharge payment, service links, placeholder images. */
package standin.hall;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import static standin.hall.HallState.m;

final class HallHttp {
    /** AesUtil's key (Base64 "NjFzM0ZkNzZoVDRrMHNtTA=="). */
    private static final byte[] AES_KEY = Base64.getDecoder().decode("NjFzM0ZkNzZoVDRrMHNtTA==");
    private static final String PREFIX = "/_kyqp2/";

    private final HallServer srv;
    private final int wantedPort;
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;

    HallHttp(int port, HallServer srv) {
        this.wantedPort = port;
        this.srv = srv;
    }

    int start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), wantedPort), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "hall-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return http.getAddress().getPort();
    }

    void stop() {
        if (http != null) http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.endsWith(".xml")) send(ex, 200, "text/xml; charset=utf-8", configXml());
            else if (path.equals("/Versions.txt")) send(ex, 200, "text/plain; charset=utf-8", "{\"_kyqp2\":" + srv.jsonVersion() + "}");
            else if (path.startsWith(PREFIX)) staticJson(ex, path.substring(PREFIX.length()));
            else if (path.startsWith("/img/")) send(ex, 200, path.endsWith(".gif") ? "image/gif" : "image/png", image(path));
            else if (path.equals("/cityjson")) send(ex, 200, "text/javascript; charset=utf-8",
                    "var returnCitySN = {\"cip\": \"127.0.0.1\", \"cid\": \"00\", \"cname\": \"本机\"};");
            else if (path.startsWith("/visitorMode/getUrl/")) visitor(ex, path.endsWith("obUrl"));
            else if (path.startsWith("/game/")) game(ex, path.substring(6), q);
            else if (path.equals("/pay")) pay(ex, q.get("order"), false);
            else if (path.equals("/pay/done")) pay(ex, q.get("order"), true);
            else if (path.equals("/withdraw")) page(ex, "提现申请", "提现订单 " + esc(q.get("order")) + " 已提交，等待审核。");
            else if (path.equals("/share")) page(ex, "邀请好友", "推广码：" + esc(q.get("code")));
            else if (path.startsWith("/page/")) page(ex, path.substring(6), "这是大厅替身服务器的页面：" + esc(path.substring(6)));
            else send(ex, 404, "application/json", "{\"code\":\"NoSuchKey\",\"message\":\"The specified key does not exist.\"}");
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", "error: " + e);
        }
    }

    // ---- config xml ----

    /** The xml of /tmp/hall-protocol-notes.md section 2: only <conf> is encrypted. */
    String configXml() {
        String base = srv.httpBase();
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<config>\n");
        tag(sb, "conf", encrypt(srv.socketAddress()));
        tag(sb, "resources_url", base);
        tag(sb, "logo_url", base + "img/logo.png");
        tag(sb, "loading_url", base + "img/loading.png");
        tag(sb, "sponsor_url", base + "page/sponsor");
        tag(sb, "guide_url", base + "page/guide");
        tag(sb, "about_us_url", base + "page/about_us");
        tag(sb, "ty_notices_url", base + "page/ty_notices");
        tag(sb, "ty_result_url", base + "page/ty_result");
        tag(sb, "ty_tutorial_url", base + "page/ty_tutorial");
        tag(sb, "ty_betting_rules_url", base + "page/ty_betting_rules");
        tag(sb, "nologin_fb", base + "visitorMode/getUrl/fbUrl");
        tag(sb, "nologin_ob", base + "visitorMode/getUrl/obUrl");
        tag(sb, "my_page_activity_gif", base + "img/activity.gif");
        tag(sb, "game_logo_urls", base.substring(0, base.length() - 1));
        return sb.append("</config>\n").toString();
    }

    private static void tag(StringBuilder sb, String name, String text) {
        sb.append("    <").append(name).append('>').append(esc(text)).append("</").append(name).append(">\n");
    }

    /** Base64(IV + blocks) with C_i = AES_ECB_enc(P_i XOR IV): what AesUtil.decrypt reads, block by block. */
    String encrypt(String plain) {
        try {
            byte[] p = plain.getBytes(StandardCharsets.US_ASCII);
            int blocks = (p.length + 15) / 16;
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            byte[] out = new byte[16 * (blocks + 1)];
            System.arraycopy(iv, 0, out, 0, 16);
            Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"));
            for (int k = 0; k < blocks; k++) {
                byte[] block = new byte[16];
                for (int j = 0; j < 16; j++) {
                    int idx = k * 16 + j;
                    block[j] = (byte) ((idx < p.length ? p[idx] : ' ') ^ iv[j]);   // padded with spaces
                }
                System.arraycopy(aes.doFinal(block), 0, out, 16 * (k + 1), 16);
            }
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- static files of JsonFileUpdateUtil ----

    private void staticJson(HttpExchange ex, String file) throws IOException {
        HallContent c = srv.state().content;
        HallGames g = srv.state().games;
        Object body = null;
        synchronized (srv.state()) {
            if (file.equals("activities_data/kyqp2_get_activity_new_list.json")) body = c.activities(null);
            else if (file.equals("activities_data/kyqp2_get_notice_new_list.json")) body = c.notices(null);
            else if (file.equals("activities_data/kyqp2_get_task_new_list.json")) body = c.tasks(null);
            else if (file.equals("games_data/get_gamesconctrl_typesinfo.json")) body = g.types();
            else if (file.startsWith("games_data/get_gamesconctrl_platsinfo@cid~")) {
                Map<String, String> p = fileParams(file);
                if (p.containsKey("cid")) body = g.plats(Integer.parseInt(p.get("cid")));
            } else if (file.startsWith("games_data/get_gamesconctrl_gamesinfo_new@cid~")) {
                Map<String, String> p = fileParams(file);
                if (p.containsKey("cid")) body = g.games(null, Integer.parseInt(p.get("cid")), p.get("p_code"));
            }
        }
        if (body == null) send(ex, 404, "application/json", "{\"code\":\"NoSuchKey\",\"message\":\"The specified key does not exist.\"}");
        else send(ex, 200, "application/json; charset=utf-8", HallState.GSON.toJson(body));
    }

    /** "name@cid~1100@p_code~PG.json" -> {cid: 1100, p_code: PG}. */
    private static Map<String, String> fileParams(String file) {
        Map<String, String> p = new HashMap<>();
        String name = file.substring(file.lastIndexOf('/') + 1).replace(".json", "");
        String[] parts = name.split("@");
        for (int k = 1; k < parts.length; k++) {
            String[] kv = parts[k].split("~", 2);
            if (kv.length == 2) p.put(kv[0], kv[1]);
        }
        try {
            if (p.containsKey("cid")) Integer.parseInt(p.get("cid"));
        } catch (NumberFormatException e) {
            p.remove("cid");
        }
        return p;
    }

    // ---- pages ----

    private void visitor(HttpExchange ex, boolean pm) throws IOException {
        String token = "visitor" + Integer.toHexString(random.nextInt());
        Map<String, Object> data = pm ? m("apiDomain", srv.pmUrl(), "token", token, "imgDomain", srv.pmImgDomain())
                : m("apiDomain", srv.fbUrl(), "token", token);
        send(ex, 200, "application/json; charset=utf-8", HallState.GSON.toJson(m("isError", "0", "data", data)));
    }

    /** A web game: shows the balance; each bet link settles one round (even odds) through the hall state. */
    private void game(HttpExchange ex, String rest, Map<String, String> q) throws IOException {
        String[] parts = rest.split("/");
        String gt = parts[0], token = q.get("token");
        Object[] g = HallGames.game(gt);
        String user = token == null ? null : srv.state().games.userForToken(token);
        if (g == null || user == null) {
            page(ex, "游戏", "游戏链接已失效，请从大厅重新进入。");
            return;
        }
        String result = "";
        if (parts.length > 1 && parts[1].equals("bet")) {
            double amount = parse(q.get("amount"));
            synchronized (srv.state()) {
                HallState.Account a = srv.state().accounts.get(user);
                if (amount <= 0 || amount > a.bag) result = "余额不足";
                else {
                    boolean win = random.nextBoolean();
                    srv.state().rewards.bet(a, HallGames.categoryOf(gt), (String) (g[1] == null ? "SELF" : g[1]),
                            (String) g[3], gt, amount, win ? amount : -amount);
                    result = (win ? "赢 " : "输 ") + amount;
                }
            }
        }
        double bag;
        synchronized (srv.state()) {
            bag = srv.state().accounts.get(user).bag;
        }
        String link = "/game/" + gt + "/bet?token=" + token + "&amount=";
        page(ex, (String) g[3], "<p id=\"balance\">余额：" + HallMoney.fmt(bag) + "</p><p id=\"result\">" + esc(result) + "</p>"
                + "<a id=\"bet10\" href=\"" + link + "10\">下注10</a> <a id=\"bet100\" href=\"" + link + "100\">下注100</a>");
    }

    private void pay(HttpExchange ex, String orderNum, boolean done) throws IOException {
        Object[] found = orderNum == null ? null : srv.state().money.findOrder(orderNum);
        if (found == null) {
            page(ex, "支付", "订单不存在");
            return;
        }
        HallMoney.Order o = (HallMoney.Order) found[1];
        if (done) srv.state().money.completeOrder(orderNum);
        String state = o.state == 1 ? "已支付" : o.state == 0 ? "待支付" : o.state == -1 ? "已取消" : "充值失败";
        page(ex, "支付", "<p>订单号：" + esc(o.orderNum) + "</p><p>金额：" + HallMoney.fmt(o.money) + "</p><p id=\"state\">" + state + "</p>"
                + (o.state == 0 ? "<a id=\"paid\" href=\"/pay/done?order=" + esc(o.orderNum) + "\">确认支付</a>" : ""));
    }

    private void page(HttpExchange ex, String title, String bodyHtml) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + bodyHtml + "</body></html>");
    }

    private final Map<String, byte[]> images = new HashMap<>();

    /** A small solid PNG (GIF for .gif) whose colour follows the path, so different images look different. */
    private synchronized byte[] image(String path) throws IOException {
        byte[] cached = images.get(path);
        if (cached != null) return cached;
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(Color.HSBtoRGB((path.hashCode() & 0xFFFF) / 65535f, 0.5f, 0.8f));
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, path.endsWith(".gif") ? "gif" : "png", out);
        images.put(path, out.toByteArray());
        return out.toByteArray();
    }

    // ---- helpers ----

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            String[] p = kv.split("=", 2);
            q.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    private static double parse(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
