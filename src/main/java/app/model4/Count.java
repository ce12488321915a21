/*
 * Mutable wrapper around a single int set at construction.
 */
package app.model4;

public class Count {
    public int value;

    public Count(int value) {
        this.value = value;
    }
}
