package event;

/** Posted when the message content asks its page to post its pending event. */
public class PostEventMessage {
}
