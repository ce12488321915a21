package app.payment;

/**
 * Base of the entries that a payment page's list holds besides its plain rows.
 */
public abstract class BaseHolder extends ProductInfo {
}
