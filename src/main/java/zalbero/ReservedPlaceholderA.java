/*
 * Empty class with no fields or methods and no behavior.
 */
package zalbero;

public class ReservedPlaceholderA {}
