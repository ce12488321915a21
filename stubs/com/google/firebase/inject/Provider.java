/*
 * Stand-in for Firebase's component injection (com.google.firebase.inject; no registry here serves
 * it): only the types and members that the tree calls.
 */
package com.google.firebase.inject;

/** Gives an instance of a component. */
public interface Provider<T> {
    T get();
}
