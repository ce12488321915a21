/*
 * Abstract holder for an array of Matcher slots plus public size and capacity fields, with no
 * logic of its own.
 */
package app.flow;

public abstract class SlotArray<S extends Matcher<?>> {
    public S[] slots;
    public int size;
    public int capacity;
}
