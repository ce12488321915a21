/*
 * Orders VCallUser objects by score, highest first, and treats a null on either side as equal. It
 * compares with relational operators instead of subtraction, so large scores cannot overflow.
 */
package app.vcall.rank;

import com.galvatix.video.chat.vcall.host.VCallUser;

import java.util.Comparator;

public class ScoreComparator implements Comparator {
    public ScoreComparator(VCallRankDialog.RankAdapter adapter) {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        VCallUser user1 = (VCallUser) lhs;
        VCallUser user2 = (VCallUser) rhs;
        if (user1 == null || user2 == null) {
            return 0;
        }
        if (user1.score > user2.score) {
            return -1;
        }
        if (user1.score < user2.score) {
            return 1;
        }
        return 0;
    }
}
