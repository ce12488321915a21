/*
 * An interface that adds no members of its own and only extends MutableCollectionLike.
 */
package app.logging;

public interface LogHelper extends MutableCollectionLike {
}
