/*
 * Declares an empty marker interface with no methods for chat-related types.
 */
package app.chat2;

public interface ChatEventMarker {
}
