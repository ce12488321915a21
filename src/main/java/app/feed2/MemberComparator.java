/*
 * Orders WrappedItem objects by info.rank, highest first. Any pair where an item or its info is
 * null compares as equal. The constructor argument is not used.
 */
package app.feed2;

import api.model.WrappedItem;

import java.util.Comparator;

public class MemberComparator implements Comparator {

    public MemberComparator(RankFragment.RankAdapter rankFragment) {
        super();
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        WrappedItem member1 = (WrappedItem) arg0;
        WrappedItem member2 = (WrappedItem) arg1;
        int rank1, rank2;
        rank1 = 0;
        rank2 = 0;
        if (member1 != null && member1.info != null && member2 != null && member2.info != null) {
            rank1 = member1.info.rank;
            rank2 = member2.info.rank;
            // For ranks 5 and 3 this returns -1, so rank 5 sorts before rank 3. Equal ranks return
            // 0.
            if (rank1 > rank2) {
                return -1;
            } else if (rank1 < rank2) {
                return 1;
            }
        }
        return 0;
    }
}
