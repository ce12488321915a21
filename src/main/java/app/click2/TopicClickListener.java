/*
 * Topic select callback for the topic adapter; it holds the publishing activity as owner.
 */
package app.click2;

import app.publish.DynamicPublishActivity;

import com.beldetia.follow.adapter.DynamicTopicAdapter;

public class TopicClickListener implements DynamicTopicAdapter.TopicSelectCallback {
    public final DynamicPublishActivity owner;

    public TopicClickListener(DynamicPublishActivity owner) {
        this.owner=owner;
    }
}
