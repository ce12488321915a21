package app.sayhi2;

/**
 * The result of a say-hi invite, as the click that sent it holds it.
 */
public interface InviteCallback {
}
