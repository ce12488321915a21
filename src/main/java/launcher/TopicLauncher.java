package launcher;

import android.content.Context;

import topic.TopicDetailActivity;

/** Opens the topic pages. */
public final class TopicLauncher {

    private TopicLauncher() {
    }

    /** Opens the detail page of the topic; showType is the launch flag the page is started with. */
    public static void openTopicDetailPage(Context context, String topicId, String topicName, byte showType) {
        TopicDetailActivity.launch(context, topicId, topicName, showType);
    }
}
