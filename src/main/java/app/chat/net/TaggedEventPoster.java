package app.chat.net;

import events.EventDispatcher;
import app.media2.ResultCallback;
import app.profile.ResourceInfo;

/**
 * Posts a ResourceInfo named with this tag on the event bus for every result. The received object
 * is reused when the type is 1 and the value is a ResourceInfo; otherwise a new one is posted.
 */
public class TaggedEventPoster implements ResultCallback {
    public String tag;

    public TaggedEventPoster(String tag) {
        // This constructor adds a fixed prefix to the tag, while the two-argument one stores the
        // tag unchanged.
        this.tag = "UnityScar" + tag;
    }

    @Override
    public void onResult(int type, Object value) {
        if (type == 1 && value != null && value instanceof ResourceInfo) {
            ResourceInfo info = (ResourceInfo) value;
            // Overwrites the name on the received object itself, not on a copy.
            info.name = this.tag;
            EventDispatcher.getInstance().post(info);
        } else {
            ResourceInfo info = new ResourceInfo();
            info.name = this.tag;
            EventDispatcher.getInstance().post(info);
        }
    }

    public TaggedEventPoster(HttpRequestSender sender, String tag) {
        this.tag = tag;
    }
}
