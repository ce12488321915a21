package hostdata;

/**
 * Posted on the event bus when the anchor's profile has been edited, so that open screens
 * reload it.
 */
public class AnchorProfileChangedEvent {
}
