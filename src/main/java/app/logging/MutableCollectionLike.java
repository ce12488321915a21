package app.logging;

// Marks the project's own mutable collections, maps and sequences as such, as Kotlin's collection
// markers do.
public interface MutableCollectionLike {
}
