/*
 * Empty interface that declares no methods; it serves only as a type.
 */
package app.live.ui3;

public interface Marker2 {
}
