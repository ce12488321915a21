package privacyevent;

/** Posted on the app's event bus when the user changes a privacy setting. */
public class PrivacyChangedEvent {
}
