package navigationimpl;

import android.content.Context;

import navigation.TopicNavigator;
import topic.TopicListActivity;

/** The app's topic navigator: the topic list is TopicListActivity. */
public class TopicNavigatorImpl implements TopicNavigator {

    @Override
    public void openHotTopicPage(Context context, int type) {
        TopicListActivity.launch(context, type);
    }
}
