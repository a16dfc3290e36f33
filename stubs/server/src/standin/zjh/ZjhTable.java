/* Stand-in for the ZJH tournament servers (not available here): one table of a room, from the waiting queue to
 * the awards. Waiting: each player who logs in gets apply (ApplyBean), everyone waiting gets newcn {playern} as
 * players and robots take seats, and at the room's minimum step1start. The match: enter (players, seat positions
 * relative to the receiver), then per hand run (antes taken, cards dealt, ply/opt of the first actor); turns go
 * round the table from the seat after the banker; the actor's answer (add / vs / drop, and show at any time) is
 * sent to every player as add / vs / drop / show with the next ply and its opt; an all-in becomes gzyz followed
 * by compares against each player still in (vs with "throw"); over settles the hand (the pot to the best hand,
 * shared on a tie); newranks after each hand; sendaward to a player who is out (no score left: award 0, or place
 * 2's award to the last one knocked out; too many overtimes: reason "overtimes") and to everyone left after the
 * room's hands or the last knock-out (places 1 and 2 get the room's awards). A player's turn lasts turnSeconds;
 * then he is folded as an overtime. Robots act after robotDelay.
 * Rules: the ante and the minimum bet are the room's unit; a call pays the current bet, a raise (2, 5, 10 or 50
 * units) sets it, looking costs nothing, a compare costs the current bet and the initiator loses a tie, compares
 * are allowed from the second betting round; after max_round rounds the hand goes to showdown. */
package standin.zjh;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static standin.zjh.ZjhServer.l;
import static standin.zjh.ZjhServer.m;

final class ZjhTable {
    private static final int[] RAISES = {2, 5, 10, 50};   // raise levels, in units

    final ZjhServer srv;
    final ZjhServer.Room room;
    private final String deskUuid;
    private final List<Seat> seats = new ArrayList<>();
    private final List<Seat> outOrder = new ArrayList<>();                 // first out first
    private final List<Map<String, Object>> handLines = new ArrayList<>(); // one deskinfo line per hand
    boolean running;
    private boolean ended, robotPlanned;
    private long startedAt, deadline;
    private int hand, banker = -1, actor = -1, firstSeat, round, cur, pot, gen;

    private static final class Seat {
        int index, place, uid, score, overtimes, contrib, gain;
        String nickname, reason = "";
        ZjhServer.Account acc;     // null for a robot
        double startMoney;
        int[] cards;
        boolean inHand, seen, folded, lost, out;

        boolean live() {
            return inHand && !folded && !lost;
        }
    }

    ZjhTable(ZjhServer srv, ZjhServer.Room room) {
        this.srv = srv;
        this.room = room;
        this.deskUuid = srv.newDeskUuid();
    }

    boolean isPlaying(ZjhServer.Account a) {
        Seat s = seat(a);
        return running && s != null && !s.out;
    }

    // ---- waiting ----

    void join(ZjhServer.Account a) {
        double before = srv.balance(a);
        a.table = this;
        if (!srv.book(a, room.fee, -room.fee)) {
            send(a, "apply_err", null);
            a.table = null;
            if (humans() == 0) end();
            return;
        }
        Seat s = new Seat();
        s.acc = a;
        s.uid = a.uid;
        s.nickname = a.nickname;
        s.score = room.initScore;
        s.startMoney = before;
        seats.add(s);
        send(a, "apply", apply());
        seated();
    }

    private void seated() {
        for (int i = 0; i < seats.size(); i++) seats.get(i).index = i;
        for (Seat h : seats) if (h.acc != null) send(h.acc, "newcn", m("playern", seats.size()));
        if (seats.size() >= room.minPlayers) start();
        else if (!robotPlanned) {
            robotPlanned = true;
            srv.later(srv.joinDelay, () -> {
                robotPlanned = false;
                if (running || ended || humans() == 0) return;
                Seat r = new Seat();
                r.uid = srv.nextRobotUid();
                r.nickname = "游客" + r.uid % 10000;
                r.score = room.initScore;
                seats.add(r);
                seated();
            });
        }
    }

    /** game/continue or a closed connection: leaves the queue (fee back) or gives the match up. */
    void leave(ZjhServer.Account a) {
        Seat s = seat(a);
        if (s == null || s.out) {
            a.table = null;
            return;
        }
        if (!running) {
            seats.remove(s);
            a.table = null;
            srv.book(a, 0, room.fee);
            if (humans() == 0) end();
            else seated();
            return;
        }
        boolean wasLive = s.live();
        out(s, "quit", false);
        if (wasLive) drop(s, false);
        if (humans() == 0) end();
    }

    private void start() {
        running = true;
        startedAt = System.currentTimeMillis();
        srv.game.waiting.remove(this);
        for (int i = 0; i < seats.size(); i++) seats.get(i).place = i * 7 / seats.size();
        toHumans("step1start", h -> null);
        srv.later(srv.startDelay, () -> {
            if (ended) return;
            toHumans("enter", this::enter);
            srv.later(srv.runDelay, () -> {
                if (!ended && hand == 0) nextHand();
            });
        });
    }

    /** Login into the running match again: enter, then the snapshot of the hand (run2). */
    void reEnter(ZjhServer.Account a) {
        srv.later(srv.reEnterDelay, () -> {
            Seat s = seat(a);
            if (ended || s == null || s.out) return;
            sendGame(a, "game", "enter", enter(s));
            srv.later(srv.runDelay, () -> {
                if (!ended && !s.out && hand > 0) sendGame(a, "gold_bs", "run2", run2(s));
            });
        });
    }

    // ---- a hand ----

    private void nextHand() {
        hand++;
        pot = 0;
        cur = room.unit;
        round = 1;
        int n = seats.size();
        if (banker < 0) {
            banker = srv.random.nextInt(n);
            while (seats.get(banker).out) banker = (banker + 1) % n;
        } else {
            do banker = (banker + 1) % n; while (seats.get(banker).out);
        }
        List<Integer> deck = ZjhCards.deck(srv.random);
        int k = 0;
        for (Seat s : seats) {
            s.inHand = !s.out;
            s.seen = s.folded = s.lost = false;
            s.contrib = s.gain = 0;
            if (!s.inHand) continue;
            s.cards = new int[]{deck.get(k++), deck.get(k++), deck.get(k++)};
            pay(s, Math.min(room.unit, s.score));
        }
        int first = -1;
        if (liveCount() >= 2 && actors() >= 2)
            for (int i = 1; i <= n && first < 0; i++) {
                Seat s = seats.get((banker + i) % n);
                if (s.live() && s.score > 0) first = s.index;
            }
        firstSeat = first >= 0 ? first : banker;
        actor = first;
        toHumans("run", this::run);
        turnTo(first, srv.dealDelay);
    }

    void act(ZjhServer.Account a, String tag, JsonElement body) {
        Seat s = seat(a);
        if (s == null || !running || s.out || !s.live()) return;
        try {
            if ("show".equals(tag)) look(s);
            else if ("drop".equals(tag)) drop(s, false);
            else if (actor != s.index) return;
            else if ("add".equals(tag)) add(s, body.getAsInt());
            else if ("vs".equals(tag)) vs(s, seatByUid(body.getAsInt()));
        } catch (RuntimeException e) {
            System.err.println("zjh: bad " + tag + " " + body + ": " + e);
        }
    }

    private void look(Seat s) {
        if (s.seen) return;
        s.seen = true;
        toHumans("show", h -> m("card_type", ZjhCards.type(s.cards), "cards", h == s ? cards(s) : l(),
                "min_max_money", l((double) room.unit, 50.0 * room.unit), "opt", opt(s), "uid", s.uid));
    }

    private void add(Seat s, int amount) {
        if (Math.max(amount, cur) >= s.score) {
            allIn(s);
            return;
        }
        int state = amount > cur ? 1 : 0;
        if (state == 1) cur = amount;
        else amount = cur;
        pay(s, amount);
        int next = next(s.index), paid = amount;
        toHumans("add", h -> m("rank", rank(h), "allin", false, "chip", l(cur, pot, round, s.contrib, paid),
                "delay_time", 0, "min_max_money", l((double) room.unit, 50.0 * room.unit), "opt", opt(next), "pk", 0,
                "ply", ply(next), "surplus_money", (double) s.score, "time", srv.turnSeconds, "uid", s.uid,
                "add_state", state));
        turnTo(next, 0);
    }

    private void drop(Seat s, boolean overtime) {
        if (liveCount() <= 1) return;          // the hand is already decided
        s.folded = true;
        if (overtime) s.overtimes++;
        boolean wasActor = actor == s.index;
        int next = wasActor ? next(s.index) : liveCount() <= 1 ? -1 : actor;   // actor -1: an all-in's compares
        toHumans("drop", h -> m("rank", rank(h), "card_type", h == s ? ZjhCards.type(s.cards) : 0,
                "cards", h == s ? cards(s) : null, "cs", l(), "delay_time", 0, "is_overtime", overtime,
                "min_max_money", l((double) room.unit, 50.0 * room.unit), "opt", opt(next), "pk", 0, "ply", ply(next),
                "time", srv.turnSeconds, "uid", s.uid, "overtimes", s.overtimes));
        if (wasActor || liveCount() <= 1) turnTo(next, 0);
        if (overtime && s.acc != null && s.overtimes >= room.maxOvertimes && !s.out) {
            out(s, "overtimes", true);
            if (humans() == 0) end();
        }
    }

    private void vs(Seat s, Seat t) {
        if (t == null || t == s || !t.live()) return;
        int cost = Math.min(cur, s.score);
        pay(s, cost);
        boolean won = ZjhCards.compare(s.cards, t.cards) > 0;   // the initiator loses a tie
        Seat loser = won ? t : s;
        loser.lost = true;
        int next = next(s.index);
        sendVs(s, won ? s : t, loser, cost, false, next);
        turnTo(next, srv.compareDelay);
    }

    /** An all-in (gzyz): the player stakes his whole score and compares with each player still in until he loses. */
    private void allIn(Seat s) {
        int amount = s.score;
        pay(s, amount);
        actor = -1;
        int g = ++gen;
        toHumans("gzyz", h -> m("chip", amount, "chip2", s.contrib, "opt", l(), "gzyz_uid", s.uid, "ply", 0,
                "win_money", 0.0, "time", srv.turnSeconds, "min_max_money", l((double) room.unit, 50.0 * room.unit),
                "chip_count", pot));
        List<Seat> rivals = new ArrayList<>();
        for (int i = 1; i < seats.size(); i++) {
            Seat t = seats.get((s.index + i) % seats.size());
            if (t.live()) rivals.add(t);
        }
        srv.later(srv.robotDelay, () -> allInCompare(s, rivals, 0, g));
    }

    private void allInCompare(Seat s, List<Seat> rivals, int i, int g) {
        if (g != gen || ended) return;
        while (i < rivals.size() && !rivals.get(i).live()) i++;
        if (i >= rivals.size() || !s.live()) {
            turnTo(next(s.index), 0);
            return;
        }
        Seat t = rivals.get(i);
        boolean won = ZjhCards.compare(s.cards, t.cards) > 0;   // the all-in player loses a tie
        Seat loser = won ? t : s;
        loser.lost = true;
        int rest = i + 1;
        boolean more = false;
        for (int j = rest; j < rivals.size() && won; j++) more |= rivals.get(j).live();
        if (more) {
            sendVs(s, s, t, 0, true, -1);
            srv.later(srv.compareDelay, () -> allInCompare(s, rivals, rest, g));
        } else {
            int next = next(s.index);
            sendVs(s, won ? s : t, loser, 0, true, next);
            turnTo(next, srv.compareDelay);
        }
    }

    private void sendVs(Seat s, Seat winner, Seat loser, int cost, boolean allIn, int next) {
        toHumans("vs", h -> m("rank", rank(h), "card_type", ZjhCards.type(loser.cards), "cards", cards(loser),
                "chip", l(cost, round, pot, s.contrib), "min_max_money", l((double) room.unit, 50.0 * room.unit),
                "opt", opt(next), "pid", l(l(s.uid, winner.uid, loser.uid)), "pk", 0, "ply", ply(next),
                "surplus_money", (double) s.score, "throw", allIn, "time", srv.turnSeconds));
    }

    /** Next actor after seat from (counting the betting rounds), or -1 when the hand is decided or goes to showdown. */
    private int next(int from) {
        if (liveCount() <= 1 || actors() <= 1) return -1;
        int n = seats.size();
        for (int k = 1; k <= n; k++) {
            int i = (from + k) % n;
            if (i == firstSeat) round++;
            Seat t = seats.get(i);
            if (t.live() && t.score > 0) {
                if (round <= room.maxRounds) return i;
                round = room.maxRounds;      // the last round is over: showdown
                return -1;
            }
        }
        return -1;
    }

    /** Gives the turn to seat next (after extra ms of the client's animations), or settles the hand. */
    private void turnTo(int next, long extra) {
        int g = ++gen;
        actor = next;
        if (next < 0) {
            srv.later(extra + 300, () -> {
                if (g == gen && !ended) endHand();
            });
            return;
        }
        Seat t = seats.get(next);
        deadline = System.currentTimeMillis() + extra + srv.turnSeconds * 1000L;
        srv.later(t.acc == null ? extra + srv.robotDelay : extra + srv.turnSeconds * 1000L + 500, () -> {
            if (g != gen || ended || actor != t.index) return;
            if (t.acc == null) robot(t);
            else drop(t, true);
        });
    }

    private void endHand() {
        gen++;
        actor = -1;
        long best = Long.MIN_VALUE;
        for (Seat s : seats) if (s.live()) best = Math.max(best, ZjhCards.score(s.cards));
        List<Seat> winners = new ArrayList<>();
        for (Seat s : seats) if (s.live() && ZjhCards.score(s.cards) == best) winners.add(s);
        for (int i = 0; i < winners.size(); i++) {
            Seat w = winners.get(i);
            w.gain = pot / winners.size() + (i == 0 ? pot % winners.size() : 0);
            w.score += w.gain;
        }
        pot = 0;
        List<Object> cs = new ArrayList<>(), info = new ArrayList<>();
        for (Seat s : seats) {
            if (!s.inHand) continue;
            int type = ZjhCards.type(s.cards);
            cs.add(l(s.uid, s.gain - s.contrib, cards(s), type, s.score));
            info.add(m("b", s.index == banker ? 1 : 0, "cards", cards(s), "ct", ZjhCards.NAMES[type], "gold_win", s.gain,
                    "money", s.gain - s.contrib, "score", s.score, "uid", s.uid));
        }
        int win = winners.isEmpty() ? 0 : winners.get(0).uid;
        handLines.add(m("gt", Integer.parseInt(ZjhServer.GT), "info", info, "ranks", m(), "round", hand,
                "st", (int) (System.currentTimeMillis() / 1000), "unitgrow_money2", 0, "reason", ""));
        toHumans("over", h -> m("rank", rank(h), "cs", cs, "time", srv.turnSeconds, "win", win, "xj", l()));
        srv.later(srv.handDelay, this::afterHand);
    }

    private void afterHand() {
        if (ended) return;
        for (Seat s : seats) if (!s.out && s.score <= 0) out(s, "", true);
        if (humans() == 0) {
            end();
            return;
        }
        int left = 0;
        for (Seat s : seats) if (!s.out) left++;
        if (hand >= room.hands || left <= 1) {
            for (Seat s : ranked()) {
                if (s.out) continue;
                int place = ranked().indexOf(s) + 1, award = place == 1 ? room.award1 : place == 2 ? room.award2 : 0;
                if (s.acc != null) {
                    if (award > 0) srv.book(s.acc, 0, award);
                    record(s, award);
                    sendGame(s.acc, "gold_bs", "sendaward", award(place, award, "", true));
                    s.acc.table = null;
                }
            }
            end();
            return;
        }
        int cn = left;
        toHumans("newranks", h -> m("rank", ranked().indexOf(h) + 1, "cn", cn, "lefttime", 0.0, "step", 1, "top10", top10()));
        nextHand();
    }

    /** Takes a player out of the match; a player who is still there is told (sendaward: the place's award when knocked
     * out in 2nd place, the last one left beside the winner; else 0). */
    private void out(Seat s, String reason, boolean tell) {
        s.out = true;
        s.reason = reason;
        outOrder.add(s);
        if (s.acc == null) return;
        int place = ranked().indexOf(s) + 1, award = place == 2 && reason.isEmpty() ? room.award2 : 0;
        if (award > 0) srv.book(s.acc, 0, award);
        record(s, award);
        if (tell) sendGame(s.acc, "gold_bs", "sendaward", award(place, award, reason, false));
        s.acc.table = null;
    }

    private void end() {
        ended = true;
        running = false;
        gen++;
        srv.game.waiting.remove(this);
        for (Seat s : seats) if (s.acc != null && s.acc.table == this) s.acc.table = null;
    }

    // ---- robots ----

    private void robot(Seat r) {
        int type = ZjhCards.type(r.cards), high = Math.max(ZjhCards.value(r.cards[0]),
                Math.max(ZjhCards.value(r.cards[1]), ZjhCards.value(r.cards[2])));
        java.util.Random rnd = srv.random;
        if (!r.seen && (round >= 2 || rnd.nextInt(3) == 0)) look(r);
        if (r.score <= cur) {
            if (type >= ZjhCards.PAIR || rnd.nextBoolean()) allIn(r);
            else drop(r, false);
            return;
        }
        int rivals = liveCount() - 1;
        if (round >= 2 && rnd.nextBoolean() && (rivals == 1 ? type >= ZjhCards.PAIR || rnd.nextInt(3) == 0 : type >= ZjhCards.STRAIGHT)) {
            for (int i = 1; i < seats.size(); i++) {
                Seat t = seats.get((r.index + i) % seats.size());
                if (t.live()) {
                    vs(r, t);
                    return;
                }
            }
        }
        if (type == ZjhCards.HIGH && high < 13 && round >= 2 && rnd.nextInt(3) == 0) {
            drop(r, false);
            return;
        }
        if (type >= ZjhCards.STRAIGHT && rnd.nextBoolean())
            for (int level : RAISES)
                if (level * room.unit > cur && level * room.unit < r.score) {
                    add(r, level * room.unit);
                    return;
                }
        add(r, cur);
    }

    // ---- message bodies ----

    private Map<String, Object> apply() {
        return m("awards", l(l("1", String.valueOf(room.award1)), l("2", String.valueOf(room.award2))),
                "cantrebuy", false, "close", false, "cn", seats.size(), "delay", false, "desk_round", room.hands,
                "fee", room.fee, "full", seats.size() >= 7, "initscore", room.initScore, "interval_time", 0,
                "join_rank", 0, "late", false, "matchtime", "", "max_round", room.maxRounds, "maxcn", 7,
                "mincn", room.minPlayers, "restseconds", 0, "step1time", 0, "step2_initscore", 0, "step2_line", 0,
                "step2time", 0, "strange", false, "unit_money", (double) room.unit, "overtimes", room.maxOvertimes);
    }

    /** EnterBean for h: every player still in (PlayerBean), positions 1..6 going round from h. */
    private Map<String, Object> enter(Seat h) {
        List<Object> members = new ArrayList<>();
        for (Seat s : seats) {
            if (s.out) continue;
            members.add(m("active_point", 0, "avatar_img", "", "avatar_no", 0, "bag_money", (double) s.score,
                    "client_address", "", "exp", 0, "into_money", (double) room.initScore, "ip", "127.0.0.1",
                    "is_staff", 0, "level", 1, "lose_times", 0, "mobile_type", 1, "nickname", s.nickname,
                    "position", s == h ? 0 : (s.place - h.place + 7) % 7, "rank", ranked().indexOf(s) + 1,
                    "score", s.score, "uid", s.uid, "unitgrow_out", 0, "vip_level", 0, "waiting", false,
                    "win_times", 0, "winning", 0, "chipCount", s.inHand ? s.contrib : 0));
        }
        int top = 0;
        for (Seat s : seats) top = Math.max(top, s.score);
        return m("memberinfos", members, "deskinfo", m("cn", seats.size(),
                "matchtime", (System.currentTimeMillis() - startedAt) / 1000.0, "playedtimes", Math.max(0, hand - 1),
                "round", hand, "step", 1, "top10", top10(), "top_money", (double) top, "unit_money", (double) room.unit));
    }

    private Map<String, Object> run(Seat h) {
        List<Object> money = new ArrayList<>(), us = new ArrayList<>();
        for (Seat s : seats)
            if (s.inHand) {
                money.add(l(s.uid, s.score));
                us.add(s.uid);
            }
        return m("rank", rank(h), "banker", seats.get(banker).uid, "chip_count", pot, "is_show", 2,
                "min_max_money", l((double) room.unit, 50.0 * room.unit), "opt", opt(actor), "over_score", 0, "pk", 0,
                "ply", ply(actor), "rm", l(0, room.unit), "round", hand, "surplus_money_info", money,
                "time", srv.turnSeconds, "unitgrow_money", room.unit, "unitgrow_money2", 0, "unitgrow_money_t", room.unit,
                "us", us, "overtimes", h.overtimes, "max_overtimes", room.maxOvertimes, "desk_round", room.hands,
                "max_round", room.maxRounds);
    }

    /** Run2Bean for h: the hand as it stands (cs rows [uid, state 1/2 fold/3 lost, chips, 0, looked, 0, 0, 0, score]). */
    private Map<String, Object> run2(Seat h) {
        List<Object> cs = new ArrayList<>();
        for (Seat s : seats)
            if (s.inHand) cs.add(l(s.uid, s.folded ? 2 : s.lost ? 3 : 1, s.contrib, 0, s.seen ? 1 : 0, 0, 0, 0, s.score));
        double left = actor < 0 ? 0 : Math.min(srv.turnSeconds - 0.1, (deadline - System.currentTimeMillis()) / 1000.0);
        return m("rank", rank(h), "card_type", h.inHand ? ZjhCards.type(h.cards) : 0, "cards", h.inHand ? cards(h) : l(),
                "chip", l(cur, pot), "cs", cs, "is_show", 0, "manage", false, "min_max_money", l(room.unit, 50 * room.unit),
                "opt", opt(actor), "overtimes", h.overtimes, "pid", l(seats.get(banker).uid, ply(actor)), "pk", 0,
                "rm", l(0, room.unit), "time", Math.max(0.1, left), "round", hand, "round2", round,
                "unitgrow_money", room.unit, "unitgrow_money2", 0, "desk_round", room.hands, "max_round", room.maxRounds,
                "max_overtimes", room.maxOvertimes);
    }

    private Map<String, Object> award(int place, int award, String reason, boolean over) {
        int left = 0;
        for (Seat s : seats) if (!s.out) left++;
        return m("award", award, "cn", left, "datetime", ZjhServer.now("yyyy-MM-dd HH:mm:ss"), "gotticket", false,
                "item", 0, "over", over, "rank", place, "reason", reason, "top10", top10());
    }

    /** The opt array for seat i: [raise amounts (the last: all in), compare cost, call amount, can compare,
     * can call, can raise, can fold, can look, betting round]; all 0 when no one acts. */
    private List<Object> opt(int i) {
        if (i < 0) return l(l(), 0, 0, 0, 0, 0, 0, 0, round);
        return opt(seats.get(i));
    }

    private List<Object> opt(Seat s) {
        List<Object> amounts = new ArrayList<>();
        for (int level : RAISES) if (level * room.unit > cur && level * room.unit < s.score) amounts.add(level * room.unit);
        amounts.add(s.score);
        boolean canCall = s.score > cur;
        boolean canVs = canCall && round >= 2 && liveCount() >= 2;
        return l(amounts, cur, cur, canVs ? 1 : 0, canCall ? 1 : 0, 1, 1, s.seen ? 0 : 1, round);
    }

    // ---- record of a match for the records dialog (game_record, get_deskinfo) ----

    private void record(Seat s, int award) {
        ZjhServer.Account a = s.acc;
        a.records.add(0, m("end_time", ZjhServer.now("yyyy/MM/dd HH:mm:ss"), "game_type", ZjhServer.GT,
                "room_type", "比赛", "start_money", s.startMoney, "win_money", (double) (award - room.fee),
                "end_money", srv.balance(a), "desk_uuid", deskUuid, "room_level", room.title,
                "play_num", Math.max(0, hand)));
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Map<String, Object> line : handLines) lines.add(new LinkedHashMap<>(line));
        if (!lines.isEmpty()) {
            Map<String, Object> ranks = new LinkedHashMap<>();
            List<Seat> order = ranked();
            for (int i = 0; i < order.size(); i++) ranks.put(String.valueOf(order.get(i).uid), i + 1);
            Map<String, Object> last = lines.get(lines.size() - 1);
            last.put("ranks", ranks);
            last.put("reason", s.reason);
        }
        a.desks.put(deskUuid, lines);
    }

    // ---- helpers ----

    private void pay(Seat s, int money) {
        s.score -= money;
        s.contrib += money;
        pot += money;
    }

    /** Players still in ordered by place: those in the match by score, then those out, last out first. */
    private List<Seat> ranked() {
        List<Seat> order = new ArrayList<>();
        for (Seat s : seats) if (!s.out) order.add(s);
        order.sort(Comparator.comparingInt((Seat s) -> -s.score).thenComparingInt(s -> s.index));
        for (int i = outOrder.size() - 1; i >= 0; i--) order.add(outOrder.get(i));
        return order;
    }

    private List<Object> rank(Seat h) {
        return l(ranked().indexOf(h) + 1, seats.size());
    }

    private List<Object> top10() {
        List<Object> top = new ArrayList<>();
        for (Seat s : ranked()) if (top.size() < 10) top.add(l(s.score, s.uid));
        return top;
    }

    private static List<Object> cards(Seat s) {
        return l(s.cards[0], s.cards[1], s.cards[2]);
    }

    private int ply(int i) {
        return i < 0 ? 0 : seats.get(i).uid;
    }

    private int liveCount() {
        int n = 0;
        for (Seat s : seats) if (s.live()) n++;
        return n;
    }

    /** Players still in the hand who have chips left to bet. */
    private int actors() {
        int n = 0;
        for (Seat s : seats) if (s.live() && s.score > 0) n++;
        return n;
    }

    private int humans() {
        int n = 0;
        for (Seat s : seats) if (s.acc != null && !s.out) n++;
        return n;
    }

    private Seat seat(ZjhServer.Account a) {
        for (Seat s : seats) if (s.acc == a) return s;
        return null;
    }

    private Seat seatByUid(int uid) {
        for (Seat s : seats) if (s.uid == uid) return s;
        return null;
    }

    /** Sends a gold_bs message to every player still in the match, with a body made for each. */
    private void toHumans(String tag, Function<Seat, Object> body) {
        for (Seat h : seats) if (h.acc != null && !h.out) sendGame(h.acc, "enter".equals(tag) ? "game" : "gold_bs", tag, body.apply(h));
    }

    private void send(ZjhServer.Account a, String tag, Object body) {
        sendGame(a, "gold_bs", tag, body);
    }

    private static void sendGame(ZjhServer.Account a, String type, String tag, Object body) {
        if (a.game != null) a.game.send(type, tag, body);
    }
}
