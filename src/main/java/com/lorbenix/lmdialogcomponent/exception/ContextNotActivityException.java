package com.lorbenix.lmdialogcomponent.exception;

/** Thrown when a window is asked for with a context that is not an activity. */
public class ContextNotActivityException extends Exception {
}
