package com.lorbenix.lmdialogcomponent.config.exception;

/** Thrown when a dialog scene configuration cannot be read. */
public class SenceConfigParseException extends RuntimeException {
    public SenceConfigParseException(String message) {
        super(message);
    }
}
