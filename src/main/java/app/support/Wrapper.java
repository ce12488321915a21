/*
 * A class constructed from a GlFilterRenderer, declaring no fields or methods.
 */
package app.support;

import filter.GlFilterRenderer;

public class Wrapper
{
    public Wrapper(GlFilterRenderer renderer)
    {
    }
}
