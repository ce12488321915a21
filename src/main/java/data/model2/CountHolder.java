/*
 * Mutable holder for a single int count, starting at zero.
 */
package data.model2;

public class CountHolder {
    public int count;
}
