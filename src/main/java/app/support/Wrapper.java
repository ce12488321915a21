package app.support;

import app.gl.GlRenderer;

public class Wrapper
{
    public Wrapper(GlRenderer renderer)
    {
    }
}
