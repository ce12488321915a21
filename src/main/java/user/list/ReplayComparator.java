/*
 * Sorts GameItem entries by score and throws ClassCastException for any other type; the adapter
 * argument is ignored.
 */
package user.list;

import com.beldetia.user.adapter.LiveReplayAdapter;

import app.main.GameItem;

import java.util.Comparator;

// Orders items by score, highest first.
public class ReplayComparator implements Comparator {

    public ReplayComparator(LiveReplayAdapter adapter) {
    }

    @Override
    public int compare(Object param1GameItem1, Object param1GameItem2) {
        double l = ((GameItem)param1GameItem2).score;
        // Scores 5.0 and 3.0 give (int)(3.0 - 5.0) = -2.
        return (int)(l - ((GameItem)param1GameItem1).score);
    }
}
