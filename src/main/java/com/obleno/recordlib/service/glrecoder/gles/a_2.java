package com.obleno.recordlib.service.glrecoder.gles;

/**
 * A rectangle that fills the whole viewport, drawn with the texture program it holds in e.
 */
public class a_2 {
    public Texture2dProgram e;

    public a_2(Texture2dProgram program) {
        this.e = program;
    }
}
