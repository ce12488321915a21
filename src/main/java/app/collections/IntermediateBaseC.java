/*
 * Adds no members; it extends IntermediateBaseB, three levels below IntermediateRoot.
 */
package app.collections;

public class IntermediateBaseC extends IntermediateBaseB {}
