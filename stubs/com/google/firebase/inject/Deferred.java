/*
 * Stand-in for Firebase's component injection (com.google.firebase.inject; no registry here serves
 * it): only the types and members that the tree calls.
 */
package com.google.firebase.inject;

/** A component that may become available later. */
public interface Deferred<T> {

    /** Told once the component is available. */
    interface DeferredHandler<T> {
        void handle(Provider<T> provider);
    }

    void whenAvailable(DeferredHandler<T> handler);
}
