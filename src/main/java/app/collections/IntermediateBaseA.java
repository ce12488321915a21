/*
 * Adds no members and only places itself directly under IntermediateRoot.
 */
package app.collections;

public class IntermediateBaseA extends IntermediateRoot {}
