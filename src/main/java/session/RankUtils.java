package session;

import app.syverio.RankFormatter;

/** The rank badges that go in front of a card's title. */
public final class RankUtils {

    // Ranks 1 to 9 have a badge of their own; other values show none
    public static boolean hasRankIcon(int rank) {
        return rank >= 1 && rank <= 9;
    }

    public static int getRankIcon(int rank) {
        return RankFormatter.getRankIcon(rank);
    }
}
