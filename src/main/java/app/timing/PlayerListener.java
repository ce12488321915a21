package app.timing;

/** A player callback under the name some players take; the events are those of PlayerCallback. */
public interface PlayerListener extends PlayerCallback {
}
