/*
 * Adds no members; it extends IntermediateBaseD, two levels below IntermediateMid.
 */
package app.collections;

public class IntermediateBaseE extends IntermediateBaseD {}
