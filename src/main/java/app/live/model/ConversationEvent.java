package app.live.model;

/** Posted when the conversations have changed, so that their views reload them. */
public class ConversationEvent {
}
