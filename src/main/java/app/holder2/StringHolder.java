/*
 * Mutable holder wrapping a single String in a public value field.
 */
package app.holder2;

public class StringHolder {
    public String value;
    public StringHolder(String value) {
        this.value = value;
    }
}
