/*
 * Reads GL ES limits and strings from the current context into the static glInfo map, each key
 * prefixed with lmgles_. collectGlInfo must run on a thread with a current EGL context. It returns
 * false when there is no context or no version string; otherwise it fills the map, adds a report
 * version and returns true.
 */
package app.render;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.text.TextUtils;

import java.util.Map;

import app.core3.AppManager;
import app.media2.MediaUtils;
import app.text.TextBuilder;
import java.util.HashMap;

public final class GlInfoCollector {
    public static final Map<String, String> glInfo = new HashMap<>();

    public static volatile boolean infoReady = false;
    /**
     * Room is made for four ints but only the first is kept; GL_MAX_VIEWPORT_DIMS yields a width
     * and a height, so only the width is stored.
     */
    public static void putIntInfo(String key, int name) {
        key = TextBuilder.concatStrings("lmgles_", key);
        int[] ints = new int[] { -1, -1, -1, -1 };
        GLES20.glGetIntegerv(name, ints, 0);
        String s = "" + ints[0];
        String out = "" + s;
        glInfo.put(key, out);
    }
    public static void putStringInfo(String key, int name) {
        key = TextBuilder.concatStrings("lmgles_", key);
        // String concatenation turns a null from glGetString into the text "null" rather than
        // storing a null value.
        String s = "" + GLES20.glGetString(name);
        glInfo.put(key, s);
    }

    public static boolean collectGlInfo() {
        EGLContext ctx = EGL14.eglGetCurrentContext();
        // Without a current context the GL queries below have nothing to read, so it returns false
        // before making any of them.
        if (EGL14.EGL_NO_CONTEXT == ctx) {
            return false;
        }
        String version = GLES20.glGetString(GLES20.GL_VERSION);
        if (TextUtils.isEmpty(version)) {
            return false;
        }

        putStringInfo("gl_version", GLES20.GL_VERSION);
        // Stores the OS-reported supported GL ES version next to the context's own version string.
        String s = "" + MediaUtils.getGlEsVersionString(AppManager.application);
        glInfo.put("lmgles_os_supported_gl_version", s);

        putStringInfo("gl_vendor", GLES20.GL_VENDOR);
        putStringInfo("gl_renderer", GLES20.GL_RENDERER);
        putStringInfo("gl_shading_language_version", GLES20.GL_SHADING_LANGUAGE_VERSION);

        putIntInfo("gl_max_viewport_dims", GLES20.GL_MAX_VIEWPORT_DIMS);
        putIntInfo("gl_max_texture_size", GLES20.GL_MAX_TEXTURE_SIZE);
        putIntInfo("gl_max_cube_map_texture_size", GLES20.GL_MAX_CUBE_MAP_TEXTURE_SIZE);
        putIntInfo("gl_max_renderbuffer_size", GLES20.GL_MAX_RENDERBUFFER_SIZE);

        putIntInfo("gl_max_varying_vectors", GLES20.GL_MAX_VARYING_VECTORS);
        putIntInfo("gl_max_vertex_attribs", GLES20.GL_MAX_VERTEX_ATTRIBS);
        putIntInfo("gl_max_vertex_uniform_vectors", GLES20.GL_MAX_VERTEX_UNIFORM_VECTORS);
        putIntInfo("gl_max_vertex_texture_image_units", GLES20.GL_MAX_VERTEX_TEXTURE_IMAGE_UNITS);
        putIntInfo("gl_max_fragment_uniform_vectors", GLES20.GL_MAX_FRAGMENT_UNIFORM_VECTORS);
        putIntInfo("gl_max_texture_image_units", GLES20.GL_MAX_TEXTURE_IMAGE_UNITS);
        putIntInfo("gl_max_combined_texture_image_units", GLES20.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS);

        putStringInfo("gl_extensions", GLES20.GL_EXTENSIONS);
        // The report version is written last, after every other key.
        glInfo.put("lmgles_report_version", "1");
        return true;
    }
}
