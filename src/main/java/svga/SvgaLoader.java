package svga;

import android.content.Context;

/**
 * The shared loader of SVGA animations; it reads their files through the application context set
 * at startup.
 */
public class SvgaLoader {

    public static final SvgaLoader shared = new SvgaLoader();

    public Context appContext;
}
