/*
 * Declares an empty class with no fields or methods.
 */
package app.request17;

public class ReservedRequest {
}
