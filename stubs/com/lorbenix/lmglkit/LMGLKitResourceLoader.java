/*
 * Stand-in for the LMGLKit effect renderer (an OpenGL engine that is not served by any registry).
 * It renders nothing: calls that would need the GL device answer with an error code, so the
 * app's effect code runs and takes its no-effect path.
 */
package com.lorbenix.lmglkit;

import android.graphics.Bitmap;

public interface LMGLKitResourceLoader {
    boolean isLMGLKitResourceExistFromAssets(String path);

    Bitmap onLMGLKitResourceLoadBitmapFromAssets(String path);

    Bitmap onLMGLKitResourceLoadBitmapFromSDCard(String path);

    byte[] onLMGLKitResourceLoadFileDataFromAssets(String path);
}
