/*
 * Adds no members and only places itself directly under IntermediateRoot, as the head of a second chain.
 */
package app.collections;

public class IntermediateMid extends IntermediateRoot {}
