package app.feed;

/** Posted on the event bus to make the moments list reload from its first page. */
public class FeedReloadEvent {
}
