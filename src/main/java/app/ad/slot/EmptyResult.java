/*
 * A Result2 with nothing added, so its payload stays null until set.
 */
package app.ad.slot;

public class EmptyResult extends Result2 {
}
