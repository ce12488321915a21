/*
 * Holds a start and an end position as two mutable public ints, with no check that start is not
 * after end.
 */
package app.chat7;

public class PageRange {

    public int start;
    public int end;
}
