/* Stand-in for the local Niu-Niu game server (not available here): the card rules. Card code =
 * suit * 16 + rank (rank 1..13 = A..K; suit 0 方块, 1 梅花, 2 红桃, 3 黑桃), the client's ic_card_<code>.
 * Hand types are the client's card-type indexes (0 没牛, 1..9 牛一..牛九, 10 牛牛, 11 顺子牛, 12 五花牛,
 * 13 同花牛, 14 葫芦牛, 15 炸弹牛, 16 五小牛, 17 同花顺牛), ranked by index, as the help dialogs describe. */
package standin.localgame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

final class NiuNiu {
    /** The client's default multiples by card type (BaseNNGameActivity.cardTypeMultiples). */
    static final int[] DEFAULT_MULTIPLES = {1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 3, 5, 5, 5, 5, 5, 5, 5};
    static final double TAX = 0.05;   // 抽水: 5% of what a winner wins
    static final int FIVE_SMALL = 16;

    private NiuNiu() {
    }

    /** A shuffled 52-card deck (no jokers). */
    static List<Integer> deck(Random random) {
        List<Integer> d = new ArrayList<>();
        for (int suit = 0; suit < 4; suit++) for (int rank = 1; rank <= 13; rank++) d.add(suit * 16 + rank);
        Collections.shuffle(d, random);
        return d;
    }

    static int rank(int code) {
        return code & 15;
    }

    static int suit(int code) {
        return code >> 4;
    }

    static int point(int code) {
        return Math.min(rank(code), 10);
    }

    /** The room's multiples: multiple_room as 2-digit numbers when it gives exactly 18, else the defaults (as the client does). */
    static int[] multiples(String multipleRoom) {
        if (multipleRoom != null && !multipleRoom.isBlank() && multipleRoom.length() == 36 && multipleRoom.matches("\\d+")) {
            int[] m = new int[18];
            for (int i = 0; i < 18; i++) m[i] = Integer.parseInt(multipleRoom.substring(2 * i, 2 * i + 2));
            return m;
        }
        return DEFAULT_MULTIPLES.clone();
    }

    /** One evaluated hand: its type and the cards that make its niu (markcards). */
    static final class Hand {
        final List<Integer> cards;
        final int type;
        final List<Integer> mark;
        private final int[] key;   // type first, then the tie-breaks; compared lexicographically

        Hand(List<Integer> cards) {
            this.cards = new ArrayList<>(cards);
            int[] r = new int[5];
            int sum = 0;
            for (int i = 0; i < 5; i++) {
                r[i] = rank(cards.get(i));
                sum += point(cards.get(i));
            }
            Arrays.sort(r);
            int[] count = new int[14];
            for (int x : r) count[x]++;
            int quad = 0, triple = 0, pair = 0;
            for (int x = 1; x <= 13; x++) {
                if (count[x] == 4) quad = x;
                if (count[x] == 3) triple = x;
                if (count[x] == 2) pair = x;
            }
            boolean flush = true;
            for (int c : cards) flush &= suit(c) == suit(cards.get(0));
            boolean straight = r[4] - r[0] == 4 && count[r[0]] == 1 && count[r[1]] == 1 && count[r[2]] == 1
                    && count[r[3]] == 1;   // A is low only: 10JQKA is no straight
            boolean small = r[4] <= 5 && sum <= 10;
            boolean flowers = r[0] >= 10;   // all of 10, J, Q, K
            List<Integer> niu = new ArrayList<>();
            int t;
            if (straight && flush) t = 17;
            else if (small) t = 16;
            else if (quad > 0) t = 15;
            else if (triple > 0 && pair > 0) t = 14;
            else if (flush) t = 13;
            else if (flowers) t = 12;
            else if (straight) t = 11;
            else t = niu(cards, sum, niu);
            type = t;
            mark = t >= 1 && t <= 10 ? niu : new ArrayList<>();
            // tie-breaks: 炸弹 by the four, 葫芦 by the three, straights by their top card, the rest card by card
            int high = highest(cards);
            if (t == 15) key = new int[]{t, quad};
            else if (t == 14) key = new int[]{t, triple};
            else if (t == 17 || t == 11) key = new int[]{t, r[4], suit(high)};
            else key = new int[]{t, r[4], r[3], r[2], r[1], r[0], suit(high)};
        }

        /** > 0 when this hand beats the other; equal 五小牛 go to the banker (bankerIsOther: the other hand is the banker's). */
        int compareTo(Hand o, boolean bankerIsOther) {
            if (type == FIVE_SMALL && o.type == FIVE_SMALL) return bankerIsOther ? -1 : 1;
            return Arrays.compare(key, o.key);
        }

        /** The card list in the wire form ([Int]). */
        List<Object> codes() {
            return new ArrayList<>(cards);
        }
    }

    /** 牛n by three cards summing to a multiple of 10 (the rest's sum mod 10, 牛牛 when 0); 没牛 without such three. */
    private static int niu(List<Integer> cards, int sum, List<Integer> mark) {
        for (int a = 0; a < 5; a++)
            for (int b = a + 1; b < 5; b++)
                for (int c = b + 1; c < 5; c++)
                    if ((point(cards.get(a)) + point(cards.get(b)) + point(cards.get(c))) % 10 == 0) {
                        mark.addAll(List.of(cards.get(a), cards.get(b), cards.get(c)));
                        return sum % 10 == 0 ? 10 : sum % 10;
                    }
        return 0;
    }

    /** The highest single card: by rank (K high), then suit (黑桃 > 红桃 > 梅花 > 方块). */
    private static int highest(List<Integer> cards) {
        int best = cards.get(0);
        for (int c : cards)
            if (rank(c) > rank(best) || rank(c) == rank(best) && suit(c) > suit(best)) best = c;
        return best;
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** A winner's money after the 5% tax. */
    static double afterTax(double win) {
        return round2(win - win * TAX);
    }
}
