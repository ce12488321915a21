/*
 * The root of the intermediate class chains; it adds no members.
 */
package app.collections;

public class IntermediateRoot {}
