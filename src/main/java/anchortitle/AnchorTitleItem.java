package anchortitle;

import app.feed.model.FeedItemType;
import app.feed.model.FeedPage;

/**
 * The title row of an anchor's exclusive emoji page in the emoji panel (view type 4).
 */
public class AnchorTitleItem implements FeedItemType {
    public FeedPage feed;

    @Override
    public int getType() {
        return 4;
    }
}
