/*
 * Stand-in for Google Analytics for Firebase's measurement engine (com.google.android.gms.internal.
 * measurement; not served): the operations that its expressions run.
 */
package com.google.android.gms.internal.measurement;

public enum zzbl {
    ADD, AND, APPLY, ASSIGN, BREAK, CONST, CONTINUE, DEFINE_FUNCTION, EQUALS, FOR_IN, GET, IF, NOT, OR, RETURN, SUBTRACT, TERNARY, VAR
}
