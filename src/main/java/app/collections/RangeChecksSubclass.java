/*
 * Adds nothing to RangeChecksKt; its static check is reachable through either class name.
 */
package app.collections;

public class RangeChecksSubclass extends RangeChecksKt {
}
