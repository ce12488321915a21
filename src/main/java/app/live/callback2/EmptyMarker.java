/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package app.live.callback2;

public interface EmptyMarker {
}
