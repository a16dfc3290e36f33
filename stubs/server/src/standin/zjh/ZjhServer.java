/* Stand-in for the ZJH tournament servers (not available here): the entry point. Two TCP listeners on
 * 127.0.0.1 speak com/pg/zjhbs/net/ZJHTaskCenter.java's protocol (ZjhWire): the tournament hall
 * ("applobbyroute": log-in by token, account, rooms, records; ZjhLobby) and the game ("appgameroute": apply,
 * matches against seated robots; ZjhGame, ZjhTable). With a HallServer the hall hands out these routes, tokens
 * are the hall's and money is the hall account's balance; without one (the stand-alone program, whose
 * LoginActivity reads MMKV zjh_applobbyroute / zjh_appgameroute) any non-blank token logs in and each user
 * starts with 10000. Tests start it in-process with short phase times; main() runs it on the default ports.
 * It is not the game's real server: it lets the app's code run and computes its answers from what it is sent. */
package standin.zjh;

import standin.hall.HallServer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ZjhServer {
    public static final int DEFAULT_LOBBY_PORT = 8892, DEFAULT_GAME_PORT = 8891;
    /** The apiGameId the hall hands out for the tournament (hall stand-in HallGames.ZJH_GT). */
    static final String GT = "3001";
    static final double STAND_ALONE_BALANCE = 10000;

    /** A tournament room: entry fee, ante (the minimum bet), starting score, players needed, hands per match
     * (desk_round), betting rounds per hand (max_round), overtimes allowed, awards of places 1 and 2. */
    public static final class Room {
        public final int id, fee, unit, initScore, minPlayers, hands, maxRounds, maxOvertimes, award1, award2;
        public final String title;

        public Room(int id, String title, int fee, int unit, int initScore, int minPlayers, int hands, int maxRounds,
                    int maxOvertimes, int award1, int award2) {
            if (minPlayers < 2 || minPlayers > 7) throw new IllegalArgumentException("2..7 players");
            this.id = id;
            this.title = title;
            this.fee = fee;
            this.unit = unit;
            this.initScore = initScore;
            this.minPlayers = minPlayers;
            this.hands = hands;
            this.maxRounds = maxRounds;
            this.maxOvertimes = maxOvertimes;
            this.award1 = award1;
            this.award2 = award2;
        }
    }

    /** A tournament account (one per hall user name). */
    static final class Account {
        int uid;
        String username, nickname, password;
        int sex = 1;
        double balance = STAND_ALONE_BALANCE;    // used without a hall only
        ZjhTable table;                          // waiting or playing there
        ZjhWire.Conn game;                       // its game connection, if any
        final List<Map<String, Object>> records = new ArrayList<>();      // game_record rows, newest first
        final Map<String, List<Map<String, Object>>> desks = new LinkedHashMap<>(); // desk_uuid -> hand lines
    }

    final HallServer hall;
    final ZjhLobby lobby = new ZjhLobby(this);
    final ZjhGame game = new ZjhGame(this);
    private final ZjhWire lobbyWire = new ZjhWire("lobby", "{\"tag\":\"ping\",\"type\":\"socket\"}",
            "{\"body\":-1,\"tag\":\"pong\",\"type\":\"socket\"}", lobby);
    private final ZjhWire gameWire = new ZjhWire("game", "{\"tag\":\"ping\",\"type\":\"web\"}",
            "{\"body\":true,\"tag\":\"pong\",\"type\":\"web\"}", game);
    private final int wantedLobbyPort, wantedGamePort;
    private int lobbyPort, gamePort;
    private ScheduledExecutorService timer;
    private int nextUid = 1000001, nextRobot = 7000001, nextDesk = 1;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final List<String> received = new CopyOnWriteArrayList<>();
    final List<String> feedback = new CopyOnWriteArrayList<>();
    List<Room> rooms = new ArrayList<>(Arrays.asList(
            new Room(101, "极速赛·初级场", 2, 1, 100, 4, 5, 10, 3, 10, 4),
            new Room(102, "极速赛·高级场", 20, 5, 500, 7, 13, 10, 3, 100, 40)));
    Random random = new Random();

    // phase times (ms) and the action time (s); tests make them short
    long joinDelay = 700, startDelay = 1500, runDelay = 800, dealDelay = 2500, robotDelay = 1500,
            compareDelay = 2600, handDelay = 4000, reEnterDelay = 1500;
    int turnSeconds = 15;

    /** hall: the hall stand-in (routes, tokens, balances), or null for the stand-alone program. Ports 0 = free. */
    public ZjhServer(HallServer hall, int lobbyPort, int gamePort) {
        this.hall = hall;
        this.wantedLobbyPort = lobbyPort;
        this.wantedGamePort = gamePort;
    }

    public synchronized ZjhServer start() throws IOException {
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "zjh-timer");
            t.setDaemon(true);
            return t;
        });
        lobbyPort = lobbyWire.start(wantedLobbyPort);
        gamePort = gameWire.start(wantedGamePort);
        if (hall != null) hall.setZjhRoutes(lobbyRoute(), gameRoute());
        return this;
    }

    public synchronized void stop() {
        lobbyWire.stop();
        gameWire.stop();
        if (timer != null) timer.shutdownNow();
    }

    public int lobbyPort() {
        return lobbyPort;
    }

    public int gamePort() {
        return gamePort;
    }

    /** "127.0.0.1:port" of the tournament hall (Constants.applobbyroute, MMKV zjh_applobbyroute). */
    public String lobbyRoute() {
        return "127.0.0.1:" + lobbyPort;
    }

    /** "127.0.0.1:port" of the game (Constants.appgameroute, MMKV zjh_appgameroute). */
    public String gameRoute() {
        return "127.0.0.1:" + gamePort;
    }

    // ---- settings ----

    /** Replaces the room list (get_rooms lists them in this order; the lobby selects the first). */
    public synchronized ZjhServer setRooms(Room... list) {
        rooms = new ArrayList<>(Arrays.asList(list));
        return this;
    }

    /** Seeds the shuffles and the robots' choices, for repeatable matches. */
    public synchronized ZjhServer setSeed(long seed) {
        random = new Random(seed);
        return this;
    }

    /** Time between robots taking seats while a room waits for players. */
    public synchronized ZjhServer setJoinDelay(long ms) {
        joinDelay = ms;
        return this;
    }

    /** Time from step1start (the client opens its table) to enter. */
    public synchronized ZjhServer setStartDelay(long ms) {
        startDelay = ms;
        return this;
    }

    /** Time from enter to the first run, and from a re-entry's enter to run2. */
    public synchronized ZjhServer setRunDelay(long ms) {
        runDelay = ms;
        return this;
    }

    /** Extra time the first turn of a hand gets (the client's start animation and deal). */
    public synchronized ZjhServer setDealDelay(long ms) {
        dealDelay = ms;
        return this;
    }

    /** How long a robot thinks before it acts. */
    public synchronized ZjhServer setRobotDelay(long ms) {
        robotDelay = ms;
        return this;
    }

    /** Pause after a compare (the client's VS animation) before the next turn or the result. */
    public synchronized ZjhServer setCompareDelay(long ms) {
        compareDelay = ms;
        return this;
    }

    /** Time from a hand's result (over) to the next run or the award. */
    public synchronized ZjhServer setHandDelay(long ms) {
        handDelay = ms;
        return this;
    }

    /** Time from login_success(re_enter) to enter; run2 follows runDelay later. */
    public synchronized ZjhServer setReEnterDelay(long ms) {
        reEnterDelay = ms;
        return this;
    }

    /** The action time in seconds (RunBean.time); a player who lets it pass is folded as an overtime. */
    public synchronized ZjhServer setTurnSeconds(int seconds) {
        turnSeconds = seconds;
        return this;
    }

    // ---- for tests ----

    /** Sets a user's balance (stand-alone only: with a hall the balance is the hall account's). */
    public synchronized void setBalance(String username, double money) {
        account(username).balance = money;
    }

    /** A user's balance as the tournament sees it (bag_money). */
    public synchronized double balance(String username) {
        return balance(account(username));
    }

    /** The tournament user id of a user name (created on first use). */
    public synchronized int uid(String username) {
        return account(username).uid;
    }

    /** The room id of the match a user is seated in (ol_room_id), 0 when none. */
    public synchronized int seatedRoom(String username) {
        Account a = accounts.get(username);
        return a == null ? 0 : olRoomId(a);
    }

    /** Every message the clients sent on both sockets except heartbeats, as "lobby: json" / "game: json". */
    public List<String> received() {
        return received;
    }

    /** Contents of the feedback mails (mail_write). */
    public List<String> feedback() {
        return feedback;
    }

    // ---- shared by the parts ----

    synchronized Account account(String username) {
        Account a = accounts.get(username);
        if (a == null) {
            a = new Account();
            a.uid = nextUid++;
            a.username = username;
            a.nickname = username;
            a.password = Long.toHexString(random.nextLong() | 1L << 60);
            accounts.put(username, a);
        }
        return a;
    }

    Account accountById(int uid) {
        for (Account a : accounts.values()) if (a.uid == uid) return a;
        return null;
    }

    int nextRobotUid() {
        return nextRobot++;
    }

    String newDeskUuid() {
        return "ZJH" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextDesk++);
    }

    Room room(int id) {
        for (Room r : rooms) if (r.id == id) return r;
        return null;
    }

    int olRoomId(Account a) {
        return a.table != null && a.table.isPlaying(a) ? a.table.room.id : 0;
    }

    double balance(Account a) {
        if (hall == null) return a.balance;
        double b = hall.balance(a.username);
        return Double.isNaN(b) ? 0 : b;
    }

    /** Books money on the user's balance: deal is the stake (refused above the balance), win the change. */
    boolean book(Account a, double deal, double win) {
        if (hall == null) {
            if (deal > a.balance) return false;
            a.balance += win;
            return true;
        }
        try {
            hall.recordBet(a.username, GT, deal, win);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Runs task under the server lock after ms. */
    void later(long ms, Runnable task) {
        if (timer.isShutdown()) return;   // stopped
        timer.schedule(() -> {
            synchronized (ZjhServer.this) {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }, Math.max(0, ms), TimeUnit.MILLISECONDS);
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** An ordered map from key, value pairs. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static List<Object> l(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** Runs on the default ports (or the two given: lobby game) without a hall until stopped. */
    public static void main(String[] args) throws Exception {
        int lobby = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_LOBBY_PORT;
        int game = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_GAME_PORT;
        ZjhServer s = new ZjhServer(null, lobby, game).start();
        System.out.println("zjh stand-in: lobby " + s.lobbyRoute() + " (MMKV zjh_applobbyroute), game " + s.gameRoute()
                + " (MMKV zjh_appgameroute)");
        Thread.currentThread().join();
    }
}
