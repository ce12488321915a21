package effect.runtime;

/** Set on the effect controller while a player's surface uses it. */
public interface SessionListener {
}
