package app.dynamic.event;

import com.beldetia.dynamic.model.SetPayDynamicBean;

/**
 * Posted on the event bus when the user pays for, unlocks with a free subscription time, or
 * rewards a post: type 1 paid, 2 free time used, 3 rewarded; payBean holds the payment result.
 */
public class DynamicUpdateEvent {
    public final String feedId;
    public final String token;
    public final int type;
    public final SetPayDynamicBean payBean;

    public DynamicUpdateEvent(String feedId, String token, int type) {
        this(feedId, token, type, null);
    }

    public DynamicUpdateEvent(String feedId, String token, int type, SetPayDynamicBean payBean) {
        this.feedId = feedId;
        this.token = token;
        this.type = type;
        this.payBean = payBean;
    }
}
