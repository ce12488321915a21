package app.interact;

/** Handles the interactions started from a chat message list. */
public interface ChatInteractor {
}
