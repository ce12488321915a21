/*
 * Declares an empty marker interface with no methods.
 */
package app.util;

public interface ConfigMarker {
}
