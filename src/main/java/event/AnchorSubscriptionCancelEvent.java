package event;

/**
 * Posted on the event bus when the user has cancelled the subscription to an anchor.
 */
public class AnchorSubscriptionCancelEvent {

    public final String anchorId;

    public AnchorSubscriptionCancelEvent(String anchorId) {
        this.anchorId = anchorId;
    }
}
