/*
 * Base result type holding one untyped payload, which subclasses fill or leave null.
 */
package app.ad.slot;

public class Result2 {
    public Object payload;
}
