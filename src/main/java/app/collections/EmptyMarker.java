/*
 * Declares an empty class with no fields, methods or declared constructors.
 */
package app.collections;

public class EmptyMarker {}
