/*
 * Declares native entry points for setting up an effect runtime, applying an effect to a texture,
 * changing an effect's intensity, releasing it and setting a resource root path. A private helper
 * turns prefixed or relative path strings into files and decodes them into bitmaps. It returns
 * null when a path is empty or can't be decoded. Finalization checks a native handle field before
 * releasing.
 */
package com.lorbenix.lmavshader;

import app.text.TextBuilder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.util.Objects;

import android.app.Application;
import app.res.AssetHelper;
import app.util.AppUtils;

public class LMAVShaderRuntime{
    /*effect codes*/
    public static final int LMAV_SHADER_EFFECT_BIGEYE = 3;
    /**
     * Effect codes numbered 1 to 4, matching the int effect parameters of the native methods
     * below.
     */
    public static final int LMAV_SHADER_EFFECT_FACESHRINK = 4;
    public static final int LMAV_SHADER_EFFECT_SMOOTH = 1;
    public static final int LMAV_SHADER_EFFECT_WHITEN = 2;

    /**
     * Only read in this class, by finalize, which compares it with 0; nothing shown here writes
     * it.
     */
    private long mNativeContext;

    /*load JNI library*/
    static {
        System.loadLibrary("");
    }
    /*native methods*/
    public native int initialize();
    public native int processTexture(int texture, int width, int height, int effect_type,float[][] effect_node_value);
    public native int updateComposerNodeIntensity(int effect,float intensity);
    public native void release();

    public static native void setResourceRootPath(String rootPath);

    public native boolean invalid();

    /*static bitmap decoder routine*/
    private static Bitmap loadBitmap(String path){
        // Returns null for an empty path, a bare prefix or a failed decode, instead of throwing;
        // BitmapFactory.decodeFile also yields null for an unreadable file.
        Bitmap bmp = null;
        if(TextUtils.isEmpty(path)){
            return bmp;
        }
        // For the six-character prefixes the prefix is dropped and the rest is appended to an app
        // directory plus "/", so "cache:img/a.png" keeps "img/a.png"; a length below 7 means
        // nothing follows the colon, so null is returned.
        if(path.startsWith("cache:")){
            if(path.length()<7){
                return bmp;
            }
            path = TextBuilder.newBuilderWith(TextBuilder.concatStrings(AppUtils.getFilesDirPath(), "/"))
                    .append(path.substring(6)).toString();
        }else if(path.startsWith("files:")){
            if(path.length()<7){
                return bmp;
            }
            path = TextBuilder.newBuilderWith(TextBuilder.concatStrings(AppUtils.getCacheDirPath(), "/"))
                    .append(path.substring(6)).toString();
        }else if(path.startsWith("assets:")){
            // assets: paths drop seven characters and go straight to AssetHelper, skipping the
            // file-decoding step below.
            Application application = AppUtils.application;
            String assetPath = path.substring(7);
            Objects.requireNonNull(application);
            return AssetHelper.loadBitmap(assetPath);
        }else {
            // A relative path is resolved under the files directory; one starting with "/" is used
            // unchanged.
            if(!path.startsWith("/")) {
                path = TextBuilder.concatStrings(TextBuilder.concatStrings(AppUtils.getFilesDirPath(), "/"), path);
            }
        }
        Objects.requireNonNull(AppUtils.application);
        if(!TextUtils.isEmpty(path)){
            // Decoding exceptions are printed and swallowed, leaving bmp null.
            try {
                bmp = BitmapFactory.decodeFile(path);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        return bmp;
    }

    /*destoryer routine*/
    @Override
    public void finalize() throws Throwable {
        if(0!=mNativeContext){
            throw new RuntimeException("LMAVShaderRuntime->NOT_DEALLOC");
        }else{
            release();
        }
        super.finalize();
    }

}
