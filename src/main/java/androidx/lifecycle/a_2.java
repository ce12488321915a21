/*
 * The default bodies of DefaultLifecycleObserver's callbacks, which observers that override them
 * call first: a is onCreate, b onDestroy, c onPause, d onResume, e onStart and f onStop. As in the
 * interface, each default takes no action of its own.
 */
package androidx.lifecycle;

public final class a_2 {

    private a_2() {
    }

    public static void a(Object observer, LifecycleOwner owner) {
        // DefaultLifecycleObserver.onCreate does nothing by default.
    }

    public static void b(Object observer, LifecycleOwner owner) {
        // DefaultLifecycleObserver.onDestroy does nothing by default.
    }

    public static void c(Object observer, LifecycleOwner owner) {
        // DefaultLifecycleObserver.onPause does nothing by default.
    }

    public static void d(Object observer, LifecycleOwner owner) {
        // DefaultLifecycleObserver.onResume does nothing by default.
    }

    public static void e(Object observer, LifecycleOwner owner) {
        // DefaultLifecycleObserver.onStart does nothing by default.
    }

    public static void f(Object observer, LifecycleOwner owner) {
        // DefaultLifecycleObserver.onStop does nothing by default.
    }
}
