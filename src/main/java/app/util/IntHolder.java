/*
 * Mutable int box plus a flag the constructor leaves false.
 */
package app.util;

public class IntHolder {
    public int value;
    public boolean active;

    public IntHolder(int i) {
        this.value = i;
    }
}
