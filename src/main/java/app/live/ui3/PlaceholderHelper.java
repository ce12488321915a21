/*
 * Empty class that declares no fields, constructors or methods.
 */
package app.live.ui3;

public class PlaceholderHelper {}
