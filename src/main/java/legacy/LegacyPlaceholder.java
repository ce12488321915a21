/*
 * Empty deprecated class with no fields, methods or behavior.
 */
package legacy;

@Deprecated
public class LegacyPlaceholder {}
