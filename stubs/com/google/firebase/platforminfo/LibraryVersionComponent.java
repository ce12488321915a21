/*
 * Stand-in for Firebase's LibraryVersionComponent: a library version read from the context.
 */
package com.google.firebase.platforminfo;

public final class LibraryVersionComponent {

    private LibraryVersionComponent() {
    }

    public interface VersionExtractor<T> {

        String extract(T context);
    }
}
