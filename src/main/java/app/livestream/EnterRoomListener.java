package app.livestream;

/** Receives the result of entering a live room; the rooms hand it to the handler type they call. */
public interface EnterRoomListener {
}
