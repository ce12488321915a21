/*
 * Declares an empty public class in the livestream package, with no members.
 */
package app.livestream;

public class LiveConstants {
}
