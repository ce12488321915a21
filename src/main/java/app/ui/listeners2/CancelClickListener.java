/*
 * Declares an empty interface with no methods, so it serves only as a type.
 */
package app.ui.listeners2;

public interface CancelClickListener {
}
