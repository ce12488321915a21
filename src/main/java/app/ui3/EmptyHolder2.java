/*
 * Declares an empty class with no members.
 */
package app.ui3;

public class EmptyHolder2 {
}
