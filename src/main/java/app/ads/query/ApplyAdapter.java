package app.ads.query;

/**
 * The listener a letter chat hands to each message's send callback; one that is also a
 * ChatResponseHandler hears the response to a rejected send.
 */
public interface ApplyAdapter {
}
