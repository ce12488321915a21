/*
 * Starts native library loading from the static initializer, through a synchronized method guarded
 * by the loaded flag.
 */
package app.nativeloader;

public final class NativeLoader {


    static {
        loadNativeLibrary();
    }

    public static volatile boolean loaded = false;
    public static synchronized void loadNativeLibrary() {
        if (!loaded) {
            loaded = true;
            System.loadLibrary("");
        }
    }
}
