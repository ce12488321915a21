/*
 * An empty interface with no methods, so implementing it adds no behavior.
 */
package app.util;

public interface Tag {
}
