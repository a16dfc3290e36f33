/* Stand-in for the local Niu-Niu game server (not available here): the grab-the-banker games, one table of a
 * room's seats: niu2p (DZNN, 2 players), bbnn (YQNN, 2 players, plus "run") and srnnbet_ky (YBQZNN, 4 players,
 * money chips). Robots fill empty seats. A round: game/game_start -> ask_banker (client re_banker) ->
 * grab_banker_info per choice -> grab_banker_result -> start_chip (client chip_in) -> deal -> the client opens
 * (commit, or ok) -> game_over (or end) -> account/update_intomoney. Each player against the banker: the
 * winner takes A x M x X x Y (A ante, M the winner's card-type multiple, X the banker's grab multiple, Y the
 * bet), capped at what each side brought in, less 5% tax. */
package standin.localgame;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.localgame.LocalGameServer.Player;
import standin.localgame.LocalGameServer.Room;

import static standin.localgame.LocalGameServer.m;
import static standin.localgame.LocalGameServer.seconds;

final class BankerTable {
    /** What differs between the modules. */
    static final class Spec {
        static final Spec DZNN = new Spec(LocalGameServer.DZNN, 2, new int[]{0, 1, 2, 3, 4}, false, false);
        static final Spec YQNN = new Spec(LocalGameServer.YQNN, 2, new int[]{0, 1, 2, 3, 4}, false, true);
        static final Spec YBQZNN = new Spec(LocalGameServer.YBQZNN, 4, new int[]{0, 1, 2, 3}, true, false);

        final String module;
        final int seats;
        final int[] grab;          // the ask_banker multiples (0 = 不抢)
        final boolean moneyChips;  // bets are money chips, many a round, no ante (else one bet multiple x ante)
        final boolean run;         // "run" tells the client to pick the rival (bbnn)

        private Spec(String module, int seats, int[] grab, boolean moneyChips, boolean run) {
            this.module = module;
            this.seats = seats;
            this.grab = grab;
            this.moneyChips = moneyChips;
            this.run = run;
        }

        static Spec of(String module) {
            for (Spec s : new Spec[]{DZNN, YQNN, YBQZNN}) if (s.module.equals(module)) return s;
            return null;
        }
    }

    private static final int[] BET_MULTIPLES = {1, 2, 3, 4, 5};
    private static final int[] BET_CHIPS = {1, 2, 5, 10, 20};   // x the room's unit (srnnbet_ky)

    private enum Phase { IDLE, GRAB, RESULT, CHIP, OPEN }

    private static final class Seat {
        final Player p;
        int grab = -1, chip;
        NiuNiu.Hand hand;
        boolean opened;
        double carried, fin, stake;

        Seat(Player p) {
            this.p = p;
        }
    }

    final Spec spec;
    private final LocalGameServer srv;
    private final Room room;
    private final int deskNo;
    private final List<Seat> seats = new ArrayList<>();
    private final List<Player> waiting = new ArrayList<>();
    private Phase phase = Phase.IDLE;
    private int gen, round, grabMultiple;
    private boolean pending, changed;
    private Seat banker;
    private String desk = "";

    BankerTable(LocalGameServer srv, Room room, Spec spec, int deskNo) {
        this.srv = srv;
        this.room = room;
        this.spec = spec;
        this.deskNo = deskNo;
    }

    /** Players (not robots) seated or waiting for the next round. */
    synchronized int humans() {
        int n = waiting.size();
        for (Seat s : seats) if (!s.p.robot && !s.p.gone) n++;
        return n;
    }

    /** A player sits down: game/enter and extrainfo to them, come to the others; they play from the next round. */
    synchronized void join(Player p) {
        p.table = this;
        List<Object> members = members();
        for (Player w : waiting) if (!w.gone) members.add(LocalGameServer.memberinfo(w, members.size(), srv.balance(w)));
        members.add(LocalGameServer.memberinfo(p, members.size(), srv.balance(p)));
        p.send("game", "enter", m("deskinfo", deskinfo(), "memberinfos", members));
        if (!desk.isEmpty()) p.send("game", "extrainfo", m("desk_uuid", desk));
        for (Player h : humanList()) h.send("game", "come", m("memberinfo", LocalGameServer.memberinfo(p, members.size() - 1, srv.balance(p))));
        waiting.add(p);
        if (phase == Phase.IDLE && !pending) {
            pending = true;
            later(srv.restMillis, this::beginRound);
        }
    }

    synchronized void leave(Player p) {
        waiting.remove(p);
        Seat s = seat(p);
        if (s != null && phase == Phase.IDLE) {   // mid-round the seat plays on by the timeouts and is settled
            seats.remove(s);
            changed = true;
        }
    }

    /** A client action under this table's module. */
    synchronized void action(Player p, String tag, JsonElement body) {
        Seat s = seat(p);
        if (s == null) return;
        int value = 0;
        try {
            value = body == null ? 0 : body.getAsInt();
        } catch (RuntimeException ignore) {
            // not a number: refused below
        }
        switch (tag) {
            case "re_banker": grab(s, value); break;
            case "chip_in": chipIn(s, value); break;
            case "commit": case "ok": case "chip_ok": open(s); break;
            default: break;
        }
    }

    // ---- the round ----

    private void beginRound() {
        pending = false;
        changed |= seats.removeIf(s -> s.p.gone);
        for (Player w : new ArrayList<>(waiting)) {
            Seat robot = seats.stream().filter(s -> s.p.robot).findFirst().orElse(null);
            if (!w.gone && seats.size() >= spec.seats && robot != null) {   // a robot gives its seat to a player
                seats.remove(robot);
                changed = true;
            }
            if (w.gone || seats.size() < spec.seats) {
                waiting.remove(w);
                if (!w.gone) seats.add(new Seat(w));
            }
        }
        for (Seat s : new ArrayList<>(seats))
            if (!s.p.robot && srv.balance(s.p) < room.minMoney) {   // cannot pay for the room any more
                s.p.send("game", "notcontinue", null);
                s.p.table = null;
                seats.remove(s);
                changed = true;
            }
        if (playing().isEmpty()) {   // nobody left: the robots leave too
            seats.clear();
            changed = false;
            return;
        }
        while (seats.size() < spec.seats) {
            Seat r = new Seat(srv.robot(room));
            seats.add(r);
            if (!changed)
                for (Player h : humanList()) h.send("game", "come", m("memberinfo", LocalGameServer.memberinfo(r.p, seats.size() - 1, srv.balance(r.p))));
        }
        if (changed) for (Player h : humanList()) h.send("game", "enter", m("deskinfo", deskinfo(), "memberinfos", members()));
        changed = false;
        for (Seat s : seats) {
            s.grab = -1;
            s.chip = 0;
            s.hand = null;
            s.opened = false;
            s.fin = s.stake = 0;
            s.carried = srv.balance(s.p);
        }
        desk = room.id + "-" + deskNo + "-" + (++round);
        for (Player h : playing()) {
            h.send("game", "extrainfo", m("desk_uuid", desk));
            h.send("game", "game_start", null);
            if (spec.run) {
                List<Object> rivals = new ArrayList<>();
                for (Seat s : seats) if (s.p != h) rivals.add(s.p.uid);
                h.send(spec.module, "run", rivals);
            }
        }
        later(srv.restMillis, this::askBanker);
    }

    private void askBanker() {
        phase(Phase.GRAB);
        List<Object> money = new ArrayList<>(), multiple = new ArrayList<>();
        for (Seat s : seats) money.add(m("money", s.carried, "uid", s.p.uid));
        for (int g : spec.grab) multiple.add(g);
        for (Player h : playing())
            h.send(spec.module, "ask_banker", m("money_list", money, "multiple", multiple, "timeout", (double) seconds(srv.choiceMillis), "uid", h.uid));
        for (Seat s : seats)
            if (s.p.robot) later(robotDelay(), () -> grab(s, spec.grab[srv.random.nextInt(spec.grab.length)]));
        later(srv.choiceMillis, this::result);
    }

    private void grab(Seat s, int multiple) {
        if (phase != Phase.GRAB || s.grab >= 0 || !contains(spec.grab, multiple)) return;
        s.grab = multiple;
        for (Player h : playing()) h.send(spec.module, "grab_banker_info", m("multiple", multiple, "uid", s.p.uid));
        if (seats.stream().allMatch(x -> x.grab >= 0)) result();
    }

    /** The highest grab takes the banker (a random one of the ties; one who sent no choice only when nobody did);
     * nobody grabbing means a multiple of 1. */
    private void result() {
        phase(Phase.RESULT);
        int max = -1;
        for (Seat s : seats) max = Math.max(max, s.grab);
        List<Seat> tied = new ArrayList<>();
        List<Object> tiedIds = new ArrayList<>();
        for (Seat s : seats)
            if (s.grab == max) {
                tied.add(s);
                tiedIds.add(s.p.uid);
            }
        banker = tied.get(srv.random.nextInt(tied.size()));
        grabMultiple = Math.max(max, 1);
        for (Player h : playing())
            h.send(spec.module, "grab_banker_result", m("bid", banker.p.uid, "grab_multiple", grabMultiple, "random_uid_list", tiedIds));
        later(srv.restMillis, this::startChip);
    }

    private void startChip() {
        phase(Phase.CHIP);
        List<Object> chips = new ArrayList<>();
        for (int c : chips()) chips.add(c);
        for (Player h : playing())
            h.send(spec.module, "start_chip", m("bid", banker.p.uid, "chip", chips, "timeout", (double) seconds(srv.choiceMillis)));
        for (Seat s : seats)
            if (s.p.robot && s != banker) later(robotDelay(), () -> chipIn(s, chips()[srv.random.nextInt(3)]));
        later(srv.choiceMillis, this::deal);
    }

    private void chipIn(Seat s, int chip) {
        if (phase != Phase.CHIP || s == banker || !contains(chips(), chip)) return;
        if (spec.moneyChips) {   // chips add up on the player's own zone, within what they brought
            if (s.chip + chip > s.carried) return;
            s.chip += chip;
            for (Player h : playing()) h.send(spec.module, "chip", List.of(s.p.uid, chip));
        } else if (s.chip == 0) {
            s.chip = chip;
            if (seats.stream().allMatch(x -> x == banker || x.chip > 0)) deal();
        }
    }

    private void deal() {
        phase(Phase.OPEN);
        for (Seat s : seats) if (s != banker && s.chip == 0 && !spec.moneyChips) s.chip = chips()[0];   // no bet: the smallest one (no chip: no stake)
        List<Integer> deck = NiuNiu.deck(srv.random);
        for (int i = 0; i < seats.size(); i++) seats.get(i).hand = new NiuNiu.Hand(deck.subList(i * 5, i * 5 + 5));
        long window = srv.choiceMillis + srv.restMillis;   // the deal animation, then the choice
        for (Seat s : seats) {
            if (s.p.robot) {
                later(srv.restMillis + robotDelay(), () -> open(s));
                continue;
            }
            Map<String, Object> body = spec.moneyChips
                    ? m("cards", s.hand.codes(), "t", (double) seconds(window), "type", s.hand.type, "markcards", new ArrayList<Object>(s.hand.mark), "type2", 0)
                    : m("cards", s.hand.codes(), "chipnum", s == banker ? grabMultiple : s.chip, "timeout", (double) seconds(window),
                    "type", s.hand.type, "markcards", new ArrayList<Object>(s.hand.mark));
            s.p.send(spec.module, "deal", body);
        }
        later(window, this::over);
    }

    /** commit (niu2p, bbnn) answers the player alone; ok (srnnbet_ky) shows the hand to everyone. */
    private void open(Seat s) {
        if (phase != Phase.OPEN || s.opened) return;
        s.opened = true;
        if (spec.moneyChips) {
            Map<String, Object> ok = m("uid", s.p.uid, "cards", s.hand.codes(), "is_gold_nn", 0, "type", s.hand.type);
            for (Player h : playing()) h.send(spec.module, "ok", ok);
        } else {
            s.p.send(spec.module, "commit", m("cards", s.hand.codes(), "is_gold_nn", 0, "type", s.hand.type));
        }
        if (seats.stream().allMatch(x -> x.opened)) over();
    }

    private void over() {
        phase(Phase.IDLE);
        settle();
        List<Object> infos = new ArrayList<>();
        for (Seat s : seats) {
            double money = srv.settle(s.p, s.stake, s.fin);
            infos.add(spec.moneyChips ? List.of(s.p.uid, s.fin, money, s.hand.type, s.hand.codes())
                    : m("uid", s.p.uid, "cards", s.hand.codes(), "type", s.hand.type, "final", s.fin, "is_gold_niuniu", 0,
                    "gold_nn_win_money", 0.0));
        }
        for (Player h : playing()) {
            if (spec.moneyChips) h.send(spec.module, "end", m("infos", infos, "t", (double) seconds(2 * srv.restMillis)));
            else h.send(spec.module, "game_over", m("infos", infos, "timeout", seconds(2 * srv.restMillis)));
            srv.sendMoney(h);
        }
        pending = true;   // the client shows the result for 3 s (DZNN) before the next round may start
        later(2 * srv.restMillis, this::beginRound);
    }

    /**
     * Each player against the banker: the loser pays M x X x Y (M the winner's card-type multiple), at most what
     * the player brought in; when the banker cannot pay every winner, the winners share what the banker brought in
     * plus what the banker won, by their due; the banker wins at most what it brought in. Winners pay 5% tax.
     */
    private void settle() {
        double ante = spec.moneyChips ? 1 : room.unit, bankerGain = 0, gains = 0;
        for (Seat s : seats) {
            if (s == banker) continue;
            double y = ante * s.chip;
            if (s.hand.compareTo(banker.hand, true) > 0) {
                s.fin = Math.min(room.multiples[s.hand.type] * grabMultiple * y, s.carried);
                gains += s.fin;
            } else {
                s.fin = -Math.min(room.multiples[banker.hand.type] * grabMultiple * y, s.carried);
                bankerGain -= s.fin;
            }
        }
        double available = banker.carried + bankerGain;
        if (gains > available) {
            for (Seat s : seats) if (s != banker && s.fin > 0) s.fin *= available / gains;
            gains = available;
        }
        banker.fin = bankerGain - gains;
        if (banker.fin > banker.carried) {
            double f = (banker.carried + gains) / bankerGain;
            for (Seat s : seats) if (s != banker && s.fin < 0) s.fin *= f;
            banker.fin = banker.carried;
        }
        for (Seat s : seats) {
            s.stake = NiuNiu.round2(Math.abs(s.fin));
            s.fin = s.fin > 0 ? NiuNiu.afterTax(s.fin) : NiuNiu.round2(s.fin);
        }
    }

    // ---- helpers ----

    private int[] chips() {
        if (!spec.moneyChips) return BET_MULTIPLES;
        int[] c = new int[BET_CHIPS.length];
        for (int i = 0; i < c.length; i++) c[i] = (int) Math.max(1, BET_CHIPS[i] * room.unit);
        return c;
    }

    private void phase(Phase p) {
        phase = p;
        gen++;   // the timeouts and robot moves of the phase before no longer count
    }

    private void later(long millis, Runnable task) {
        int g = gen;
        srv.after(millis, () -> {
            synchronized (this) {
                if (g == gen) task.run();
            }
        });
    }

    private long robotDelay() {
        return (long) (srv.choiceMillis * (0.2 + 0.4 * srv.random.nextDouble()));
    }

    private Seat seat(Player p) {
        for (Seat s : seats) if (s.p == p) return s;
        return null;
    }

    /** The seated players (the round's messages go to them). */
    private List<Player> playing() {
        List<Player> list = new ArrayList<>();
        for (Seat s : seats) if (!s.p.robot && !s.p.gone) list.add(s.p);
        return list;
    }

    /** The seated players and those waiting for the next round (they follow who sits where). */
    private List<Player> humanList() {
        List<Player> list = playing();
        for (Player w : waiting) if (!w.gone) list.add(w);
        return list;
    }

    private List<Object> members() {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < seats.size(); i++) {
            Player p = seats.get(i).p;
            if (!p.gone) list.add(LocalGameServer.memberinfo(p, i, srv.balance(p)));
        }
        return list;
    }

    private Map<String, Object> deskinfo() {
        return LocalGameServer.deskinfo(room, deskNo, spec.seats, spec.grab);
    }

    private static boolean contains(int[] a, int v) {
        for (int x : a) if (x == v) return true;
        return false;
    }
}
