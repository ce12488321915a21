package com.beldetia.apollo.log;

/** How a log entry is printed: as one line, or as an array of lines. */
public enum PrintMode {
    LINE,
    ARRAY
}
