/* Stand-in for the ZJH tournament servers (not available here): cards and Zha Jin Hua hand ranking.
 * A card is a code 1..52 (the client draws mipmap zjhbs_card_<code>): suit = (code-1)/13 in the order
 * spades, hearts, clubs, diamonds; face = (code-1)%13 with 0 = A, 1 = 2 ... 9 = 10, 10 = J, 11 = Q, 12 = K.
 * Hand types (the client shows mipmap zjhbs_ic_card_type_<type>): 0 high card, 1 pair, 2 straight,
 * 3 flush, 4 straight flush, 5 leopard (three of a kind). Aces are high; A-2-3 is the lowest straight and
 * Q-K-A the highest. Suits never break a tie, and there is no 2-3-5 rule (the client has no trace of one). */
package standin.zjh;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

final class ZjhCards {
    static final int HIGH = 0, PAIR = 1, STRAIGHT = 2, FLUSH = 3, STRAIGHT_FLUSH = 4, LEOPARD = 5;
    /** Type names as the records dialog shows them (Deskinfo.info.ct). */
    static final String[] NAMES = {"单张", "对子", "顺子", "金花", "顺金", "豹子"};

    private ZjhCards() {
    }

    /** A shuffled deck of the 52 codes. */
    static List<Integer> deck(Random random) {
        List<Integer> deck = new ArrayList<>();
        for (int c = 1; c <= 52; c++) deck.add(c);
        Collections.shuffle(deck, random);
        return deck;
    }

    static int suit(int code) {
        return (code - 1) / 13;
    }

    /** Face value for comparing: 2..13 for 2..K, 14 for A. */
    static int value(int code) {
        int face = (code - 1) % 13;
        return face == 0 ? 14 : face + 1;
    }

    /** The hand type of three codes. */
    static int type(int[] cards) {
        return (int) (score(cards) >> 12);
    }

    /** A number that orders hands: type in the high bits, then the values that break ties. */
    static long score(int[] cards) {
        int[] v = {value(cards[0]), value(cards[1]), value(cards[2])};
        Arrays.sort(v);
        int lo = v[0], mid = v[1], hi = v[2];
        boolean flush = suit(cards[0]) == suit(cards[1]) && suit(cards[1]) == suit(cards[2]);
        boolean straight = (lo + 1 == mid && mid + 1 == hi) || (lo == 2 && mid == 3 && hi == 14);
        int top = straight && hi == 14 && lo == 2 ? 3 : hi;   // A-2-3 ranks by its 3
        int type;
        long ties;
        if (lo == hi) {
            type = LEOPARD;
            ties = hi;
        } else if (straight) {
            type = flush ? STRAIGHT_FLUSH : STRAIGHT;
            ties = top;
        } else if (flush) {
            type = FLUSH;
            ties = (hi << 8) | (mid << 4) | lo;
        } else if (lo == mid || mid == hi) {
            type = PAIR;
            int pair = mid, kicker = lo == mid ? hi : lo;
            ties = (pair << 4) | kicker;
        } else {
            type = HIGH;
            ties = (hi << 8) | (mid << 4) | lo;
        }
        return ((long) type << 12) | ties;
    }

    /** 1 when a beats b, -1 when b beats a, 0 for equal hands. */
    static int compare(int[] a, int[] b) {
        return Long.compare(score(a), score(b));
    }
}
