package explore;

import java.util.List;

/** An explore card; its listener is told when the card's items have loaded, or failed to. */
public class ExploreCard {
    public interface Listener {
        void onLoaded(boolean success, List items);
    }
}
