/*
 * Adds no members and only places itself directly under IntermediateMid.
 */
package app.collections;

public class IntermediateBaseD extends IntermediateMid {}
