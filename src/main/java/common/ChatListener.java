package common;

/**
 * Callback of the sticker presenter of a live room; the live chat's listener leads back to the
 * chat fragment whose sticker mode it switches.
 */
public interface ChatListener {
}
