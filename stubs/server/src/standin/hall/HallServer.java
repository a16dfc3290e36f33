/* Stand-in for the hall server (not available here): the entry point. It starts the HTTP side (config
 * xml, static files, pages; HallHttp) and the TCP side (socket protocol; HallTcp) on 127.0.0.1 over one
 * in-memory HallState. Tests start it in-process; main() runs it on fixed default ports. It is not the
 * game's real server: it lets the app's code run and computes its answers from what it is sent. */
package standin.hall;

import java.io.IOException;

public final class HallServer {
    public static final int DEFAULT_HTTP_PORT = 18080, DEFAULT_TCP_PORT = 19001;
    static final String MAIN_AGENT_ID = "5107834";
    static final String VERSION = "1.1.3.260116";

    private final HallState state = new HallState(this);
    private final HallHttp http;
    private final HallTcp tcp;
    private int httpPort, tcpPort;
    private volatile int jsonVersion = 2;
    private volatile String zjhLobby = "127.0.0.1:8892", zjhGame = "127.0.0.1:8891";
    private volatile String localGame = "127.0.0.1:9101";
    private volatile java.util.function.IntFunction<java.util.Map<String, Object>> brnnRooms = id -> null;
    private volatile String fbUrl, pmUrl, pmImgDomain;

    /** Ports on 127.0.0.1; 0 picks a free port. */
    public HallServer(int httpPort, int tcpPort) {
        this.http = new HallHttp(httpPort, this);
        this.tcp = new HallTcp(tcpPort, state);
    }

    public synchronized HallServer start() throws IOException {
        httpPort = http.start();
        tcpPort = tcp.start();
        return this;
    }

    public synchronized void stop() {
        tcp.stop();
        http.stop();
    }

    public int httpPort() {
        return httpPort;
    }

    public int tcpPort() {
        return tcpPort;
    }

    /** "http://127.0.0.1:port/": also the resources_url of the config. */
    public String httpBase() {
        return "http://127.0.0.1:" + httpPort + "/";
    }

    /** The config xml URL (MMKV test_mode_xml with user_test_mode 1). */
    public String xmlUrl() {
        return httpBase() + "kyqp2android.xml";
    }

    /** "127.0.0.1:port" of the socket (MMKV test_mode_ip_and_port with user_test_mode 3). */
    public String socketAddress() {
        return "127.0.0.1:" + tcpPort;
    }

    /** An encrypted conf text naming the socket (MMKV test_mode_conf with user_test_mode 2). */
    public String conf() {
        return http.encrypt(socketAddress());
    }

    // ---- addresses handed out for other stand-ins ----

    /** The ZJH tournament's hall ("applobbyroute") and game ("appgameroute") addresses, "host:port". */
    public void setZjhRoutes(String lobbyRoute, String gameRoute) {
        zjhLobby = lobbyRoute;
        zjhGame = gameRoute;
    }

    /** "host:port" of the local-game server: the host/port of get_rooms rooms. */
    public void setLocalGameAddress(String hostPort) {
        localGame = hostPort;
    }

    /** The local-game server's BRNN tables: by room id, the step, timeout and path of get_betmatch_infos (null: no table). */
    public void setBrnnRooms(java.util.function.IntFunction<java.util.Map<String, Object>> rooms) {
        brnnRooms = rooms;
    }

    /** Base URLs of the sports APIs handed out by login_thirdplat_game_v2 and visitor mode. */
    public void setSportsUrls(String fbApiUrl, String pmApiUrl, String pmImageDomain) {
        fbUrl = fbApiUrl;
        pmUrl = pmApiUrl;
        pmImgDomain = pmImageDomain;
    }

    /** The "_kyqp2" version of Versions.txt (the client updates its game files when it is above its own, 1 at first). */
    public void setJsonVersion(int version) {
        jsonVersion = version;
    }

    // ---- for tests and other stand-ins ----

    /** Creates an account as account_register would (refused when the name is taken). */
    public void addAccount(String username, String password) {
        com.google.gson.JsonObject b = new com.google.gson.JsonObject();
        b.addProperty("username", username);
        b.addProperty("password", password);
        String reply = state.handle(null, HallState.GSON.toJson(HallState.m("body", b, "tag", "account_register", "type", "AccountService")));
        if (!reply.contains("\"result\":\"ok\"")) throw new IllegalStateException(reply);
    }

    /** Freezes or frees an account: a frozen one is refused at login and get_real_data reports block_user. */
    public void setBlocked(String username, boolean blocked) {
        synchronized (state) {
            HallState.Account a = state.accounts.get(username);
            if (a == null) throw new IllegalArgumentException("no account " + username);
            a.blocked = blocked;
        }
    }

    /** The balance (bag_money) of an account, or NaN when there is none. */
    public double balance(String username) {
        synchronized (state) {
            HallState.Account a = state.accounts.get(username);
            return a == null ? Double.NaN : a.bag;
        }
    }

    /** Completes a waiting recharge order, as its pay page does: the balance rises once. */
    public boolean completeOrder(String orderNum) {
        return state.money.completeOrder(orderNum);
    }

    /** Pays money into an account as a recharge does: an order made and paid on its pay page. Returns the order number. */
    public String deposit(String username, double money) {
        com.google.gson.JsonObject b = new com.google.gson.JsonObject();
        b.addProperty("money", money);
        String reply = as(username, "recharge_bank_merchant_order_new", b);
        String order = com.google.gson.JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("body").get("orederNum").getAsString();
        completeOrder(order);
        return order;
    }

    /** Binds a withdraw account as bind_pay_account_mult_sdv2 does (type 1 Alipay, 2 bank card, 3 WeChat, 11.. crypto). */
    public void bindAccount(String username, int type, String account, String owner, String bankName) {
        com.google.gson.JsonObject b = new com.google.gson.JsonObject();
        b.addProperty("bind_type", type);
        b.addProperty("bind_account", account);
        b.addProperty("owner_name", owner);
        b.addProperty("bank_name", bankName);
        as(username, "bind_pay_account_mult_sdv2", b);
    }

    /** One request answered as for the logged-in account; refused requests throw. */
    private String as(String username, String tag, com.google.gson.JsonObject body) {
        HallTcp.Session s = tcp.new Session(null);
        s.user = username;
        String reply = state.handle(s, HallState.GSON.toJson(HallState.m("body", body, "tag", tag, "type", "AccountService")));
        if (!reply.contains("\"result\":\"ok\"")) throw new IllegalStateException(reply);
        return reply;
    }

    /** What get_account answers for an account (nickname, email, telephone, sex, ...), with its "addresses"; null when there is none. */
    public java.util.Map<String, Object> account(String username) {
        synchronized (state) {
            HallState.Account a = state.accounts.get(username);
            if (a == null) return null;
            java.util.Map<String, Object> u = state.userInfo(a);
            u.put("addresses", new java.util.ArrayList<>(a.addresses));
            return u;
        }
    }

    /** Credits an account with a fund-detail row and no recharge order (so no VIP progress); returns the new balance. */
    public double credit(String username, double amount) {
        synchronized (state) {
            HallState.Account a = state.accounts.get(username);
            if (a == null) throw new IllegalArgumentException("no account " + username);
            state.book(a, "recharge", "充值", amount, "充值", null);
            return a.bag;
        }
    }

    /** Sends a mail to an account (type 1 system, 2 personal), as the hall's staff or another player would. */
    public void sendMail(String username, int type, String from, String title, String content) {
        synchronized (state) {
            HallState.Account a = state.accounts.get(username);
            if (a == null) throw new IllegalArgumentException("no account " + username);
            state.content.mail(a, type, from, title, content);
        }
    }

    /** An account's mails as "title" or "title*" when unread, newest first. */
    public java.util.List<String> mails(String username) {
        synchronized (state) {
            java.util.List<String> list = new java.util.ArrayList<>();
            HallState.Account a = state.accounts.get(username);
            if (a != null) for (HallContent.Mail m : a.mails) list.add(m.title + (m.read == 0 ? "*" : ""));
            return list;
        }
    }

    /** Order numbers of an account's recharge orders, oldest first. */
    public java.util.List<String> orders(String username) {
        synchronized (state) {
            java.util.List<String> list = new java.util.ArrayList<>();
            HallState.Account a = state.accounts.get(username);
            if (a != null) for (HallMoney.Order o : a.orders) list.add(o.orderNum);
            return list;
        }
    }

    /** Settles one bet of a player in game gt (win negative for a loss; a bet above the balance is refused); returns the new balance. */
    public double recordBet(String username, String gt, double deal, double win) {
        synchronized (state) {
            HallState.Account a = state.accounts.get(username);
            if (a == null) throw new IllegalArgumentException("no account " + username);
            if (deal > a.bag) throw new IllegalArgumentException("余额不足");
            Object[] g = HallGames.game(gt);
            state.rewards.bet(a, HallGames.categoryOf(gt), g == null || g[1] == null ? "SELF" : (String) g[1],
                    g == null ? gt : (String) g[3], gt, deal, win);
            return a.bag;
        }
    }

    /** The username a game token (handed out by login_thirdplat_game_*) belongs to, or null. */
    public String userForToken(String token) {
        synchronized (state) {
            return state.games.userForToken(token);
        }
    }

    /** For a game server's login: the username when the user id and password (plain or as handed out) match, else null. */
    public String checkLogin(int userId, String password) {
        return state.checkLogin(userId, password);
    }

    /** The get_rooms entry of a local-game room (room_id = gt * 100 + k), or null: for the local-game stand-in. */
    @SuppressWarnings("unchecked")
    public java.util.Map<String, Object> localRoom(int roomId) {
        com.google.gson.JsonObject b = new com.google.gson.JsonObject();
        b.addProperty("gt", roomId / 100);
        synchronized (state) {
            for (Object r : (java.util.List<Object>) state.games.handle(null, "get_rooms", b)) {
                java.util.Map<String, Object> room = (java.util.Map<String, Object>) r;
                if (Integer.valueOf(roomId).equals(room.get("room_id"))) return room;
            }
        }
        return null;
    }

    /** The last verification code send_phone_code1 made for a number. */
    public String phoneCode(String mobile) {
        synchronized (state) {
            return state.phoneCode(mobile);
        }
    }

    HallState state() {
        return state;
    }

    int jsonVersion() {
        return jsonVersion;
    }

    String zjhLobbyRoute() {
        return zjhLobby;
    }

    String zjhGameRoute() {
        return zjhGame;
    }

    String localGameAddress() {
        return localGame;
    }

    java.util.Map<String, Object> brnnRoom(int roomId) {
        return brnnRooms.apply(roomId);
    }

    String fbUrl() {
        return fbUrl != null ? fbUrl : httpBase() + "fb/";
    }

    String pmUrl() {
        return pmUrl != null ? pmUrl : httpBase() + "pm/";
    }

    String pmImgDomain() {
        return pmImgDomain != null ? pmImgDomain : httpBase() + "img/pm";
    }

    /** Runs on the default ports (or the two given: http tcp) until stopped. */
    public static void main(String[] args) throws Exception {
        int h = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_HTTP_PORT;
        int t = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_TCP_PORT;
        HallServer s = new HallServer(h, t).start();
        System.out.println("hall stand-in: http " + s.httpBase() + " (config " + s.xmlUrl() + "), socket " + s.socketAddress());
        Thread.currentThread().join();
    }
}
