package app.payment5;

/**
 * The store that keeps the payment orders and their reports, handed to the payment component
 * when it is set up.
 */
public interface OrderDelegate {
}
