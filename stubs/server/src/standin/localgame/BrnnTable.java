/* Stand-in for the local Niu-Niu game server (not available here): 百人牛牛 (module nn100), one table per
 * room. The banker is the system. A round runs the client's four steps: 0 waiting (game/extrainfo), 1 betting
 * (waitplayerbet; bet -> mybet, and bet to the others), 2 payout (gameover with the five hands), 3 free time
 * (freetime, then account/update_intomoney). A zone that beats the banker's hand wins bet x the zone hand's
 * multiple (less 5% tax); a zone that loses pays bet x the banker hand's multiple. */
package standin.localgame;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.localgame.LocalGameServer.Player;
import standin.localgame.LocalGameServer.Room;

import static standin.localgame.LocalGameServer.BRNN;
import static standin.localgame.LocalGameServer.m;
import static standin.localgame.LocalGameServer.seconds;

final class BrnnTable {
    private static final int[] CHIPS = {1, 5, 10, 50, 100};   // x the room's unit
    private static final int ROBOTS = 6;

    private final LocalGameServer srv;
    private final Room room;
    private final List<Player> humans = new ArrayList<>();
    private final List<Player> robots = new ArrayList<>();
    private final Map<Player, int[]> bets = new LinkedHashMap<>();   // this round, by zone 0..3 (天 地 玄 黄)
    private final int[] zoneTotals = new int[4];
    private final List<Object> path = new CopyOnWriteArrayList<>();  // newest first: per zone -1 won, 1 lost
    private List<Object> hands = new ArrayList<>();                   // the dealt hands while step 2 lasts
    private volatile int step, round;   // step, stepEnds, running and path are read by the hall unlocked (betmatch)
    private volatile long stepEnds;
    private volatile boolean running;

    BrnnTable(LocalGameServer srv, Room room) {
        this.srv = srv;
        this.room = room;
        for (int i = 0; i < ROBOTS; i++) robots.add(srv.robot(room));
    }

    synchronized void join(Player p) {
        humans.add(p);
        if (!running) {   // the first player wakes the table: a round starts with its waiting step
            running = true;
            waiting();
        }
        p.send(BRNN, "enter", enter(p));
    }

    synchronized void leave(Player p) {
        humans.remove(p);   // bets already made are still settled
    }

    /** body [zone, money]: accepted while betting, within the player's limit. */
    synchronized void bet(Player p, JsonElement body) {
        int zone = -1, money = 0;
        try {
            JsonArray a = body.getAsJsonArray();
            zone = a.get(0).getAsInt();
            money = a.get(1).getAsInt();
        } catch (RuntimeException ignore) {
            // rejected below
        }
        boolean ok = step == 1 && zone >= 0 && zone < 4 && money > 0 && sum(bets.get(p)) + money <= maxBet(p);
        if (ok) place(p, zone, money);
        p.send(BRNN, "mybet", List.of(ok ? 1 : 0, Math.max(zone, 0), zoneTotals[Math.max(0, Math.min(zone, 3))]));
    }

    private void place(Player p, int zone, int money) {
        bets.computeIfAbsent(p, k -> new int[4])[zone] += money;
        zoneTotals[zone] += money;
        for (Player h : humans) if (h != p) h.send(BRNN, "bet", List.of(zone, zoneTotals[zone], p.uid, money));
    }

    /** A round's bets stay within what the balance can lose at the highest multiple. */
    private int maxBet(Player p) {
        return (int) Math.min(room.unit * 2000, Math.floor(srv.balance(p) / room.maxMultiple()));
    }

    // ---- the steps ----

    private void waiting() {
        if (humans.isEmpty()) {
            running = false;   // nobody left: the table sleeps until the next join
            return;
        }
        step(0, srv.restMillis);
        String desk = room.id + "-" + (++round);
        for (Player h : humans) h.send("game", "extrainfo", m("desk_uuid", desk));
        later(srv.restMillis, this::betting);
    }

    private void betting() {
        step(1, srv.choiceMillis);
        for (Player h : humans) h.send(BRNN, "waitplayerbet", m("timeout", seconds(srv.choiceMillis)));
        for (Player r : robots)   // a robot bets once or twice at a random moment
            for (int k = srv.random.nextInt(3); k > 0; k--)
                later((long) (srv.choiceMillis * (0.1 + 0.7 * srv.random.nextDouble())), () -> {
                    int chip = (int) (CHIPS[srv.random.nextInt(3)] * room.unit);
                    if (step == 1) place(r, srv.random.nextInt(4), chip);
                });
        later(srv.choiceMillis, this::payout);
    }

    private void payout() {
        step(2, srv.showMillis);
        List<Integer> deck = NiuNiu.deck(srv.random);
        NiuNiu.Hand[] h = new NiuNiu.Hand[5];
        hands = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            h[i] = new NiuNiu.Hand(deck.subList(i * 5, i * 5 + 5));
            hands.add(List.of(h[i].codes(), h[i].type));
        }
        boolean[] zoneWins = new boolean[4];
        List<Object> winZones = new ArrayList<>(), result = new ArrayList<>();
        for (int z = 0; z < 4; z++) {
            zoneWins[z] = h[z + 1].compareTo(h[0], true) > 0;
            if (zoneWins[z]) winZones.add(z);
            result.add(zoneWins[z] ? -1 : 1);
        }
        path.add(0, result);
        while (path.size() > 20) path.remove(path.size() - 1);
        // every bettor's result: win = bet x zone multiple less tax, loss = bet x banker multiple
        double[] dealer = new double[4];
        Map<Player, Map<String, Object>> overs = new LinkedHashMap<>();
        for (Map.Entry<Player, int[]> e : bets.entrySet()) {
            Player p = e.getKey();
            double net = 0, tax = 0;
            List<Object> pool = new ArrayList<>();
            for (int z = 0; z < 4; z++) {
                int bet = e.getValue()[z];
                if (zoneWins[z]) {
                    double gross = bet * (double) room.multiples[h[z + 1].type], won = NiuNiu.afterTax(gross);
                    net += won;
                    tax += gross - won;
                    dealer[z] -= gross;
                    pool.add((int) Math.round(won));
                } else {
                    double lost = bet * (double) room.multiples[h[0].type];
                    net -= lost;
                    dealer[z] += lost;
                    pool.add(0);
                }
            }
            double money = srv.settle(p, sum(e.getValue()), net);
            if (!p.robot) overs.put(p, m("cost_money", sum(e.getValue()), "mypool", pool, "mywin", NiuNiu.round2(net),
                    "tax", NiuNiu.round2(tax), "into_money", money));
        }
        List<Object> dealerPool = new ArrayList<>();
        double dealerWin = 0;
        for (int z = 0; z < 4; z++) {
            long d = Math.round(dealer[z]);   // the banker's net on the zone; +-1 tells the outcome when nobody bet there
            dealerPool.add(d != 0 ? d : zoneWins[z] ? -1L : 1L);
            dealerWin += dealer[z];
        }
        for (Player p : humans) {
            Map<String, Object> mine = overs.getOrDefault(p, m("cost_money", 0, "mypool", List.of(0, 0, 0, 0), "mywin", 0.0,
                    "tax", 0.0, "into_money", srv.balance(p)));
            Map<String, Object> body = m("dealer_win", NiuNiu.round2(dealerWin), "dealerpool", dealerPool, "hands", hands,
                    "moneys", List.of(), "mybak", 0, "pot", 0, "rank8_wins", List.of(), "timeout", seconds(srv.showMillis),
                    "top4_wins", List.of(), "visible_card", 5, "win_zodics", winZones);
            body.putAll(mine);
            p.send(BRNN, "gameover", body);
        }
        later(srv.showMillis, this::freeTime);
    }

    private void freeTime() {
        step(3, srv.restMillis);
        bets.clear();
        java.util.Arrays.fill(zoneTotals, 0);
        hands = new ArrayList<>();
        for (Player h : humans) {
            h.send(BRNN, "freetime", null);
            srv.sendMoney(h);
        }
        later(srv.restMillis, this::waiting);
    }

    private void step(int step, long millis) {
        this.step = step;
        stepEnds = System.currentTimeMillis() + millis;
    }

    private void later(long millis, Runnable task) {
        srv.after(millis, () -> {
            synchronized (this) {
                task.run();
            }
        });
    }

    /** nn100/enter: the table as it stands, for a player coming in. */
    private Map<String, Object> enter(Player p) {
        List<Object> chips = new ArrayList<>(), members = new ArrayList<>(), zones = new ArrayList<>(), mine = new ArrayList<>();
        for (int c : CHIPS) chips.add((int) (c * room.unit));
        for (Player x : humans) members.add(member(x));
        for (Player x : robots) members.add(member(x));
        int[] my = bets.getOrDefault(p, new int[4]);
        for (int z = 0; z < 4; z++) {
            zones.add(zoneTotals[z]);
            mine.add(my[z]);
        }
        double left = Math.max(0, (stepEnds - System.currentTimeMillis()) / 1000.0);
        return m("betmoneys", zones, "chips", chips, "dealer", 0, "dealer_times", 0, "dealer_winlost", 0, "dealers", List.of(),
                "hands", step == 2 ? hands : List.of(), "max_betmoney", (int) (room.unit * 20000), "max_dealertimes", 0,
                "max_playerbetmoney", maxBet(p), "members", members, "min_dealermoney", 0, "moneys", List.of(),
                "mybetmoney", sum(my), "mybetmoneys", mine, "mymoney", srv.balance(p), "path", path, "pot", 0,
                "rank8", List.of(), "rank8_wins", List.of(), "seats", List.of(), "step", running ? step : 0,
                "timeout", (double) Math.round(left), "top4_wins", List.of(), "unit_money", room.unit);
    }

    /** The hall's get_betmatch_infos of this room: the step, its time left and the results of the rounds played. */
    Map<String, Object> betmatch() {
        double left = Math.max(0, (stepEnds - System.currentTimeMillis()) / 1000.0);
        return m("path", new ArrayList<>(path), "step", running ? step : 0, "timeout", running ? (double) Math.round(left) : 0.0);
    }

    /** A "more players" row: [uid, nickname, avatarNo, level, vipLevel, money, address]. */
    private List<Object> member(Player x) {
        return List.of(x.uid, x.nickname(), x.avatarNo(), 1, 0, srv.balance(x), "");
    }

    private static int sum(int[] a) {
        int s = 0;
        if (a != null) for (int x : a) s += x;
        return s;
    }
}
