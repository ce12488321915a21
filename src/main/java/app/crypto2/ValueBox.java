/*
 * Immutable wrapper for one object, possibly null, fixed at construction.
 */
package app.crypto2;

public final class ValueBox {
    public final Object value;

    public ValueBox(Object value) {
        this.value = value;
    }
}
