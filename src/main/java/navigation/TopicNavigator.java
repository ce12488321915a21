package navigation;

import android.content.Context;

/** Opens the topic pages. */
public interface TopicNavigator {

    /** Opens the hot topic list; type picks the list (1 or 2). */
    void openHotTopicPage(Context context, int type);
}
