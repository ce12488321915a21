/*
 * Adds no members; it extends IntermediateBaseA, two levels below IntermediateRoot.
 */
package app.collections;

public class IntermediateBaseB extends IntermediateBaseA {}
