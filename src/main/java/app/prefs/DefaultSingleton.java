package app.prefs;

public final class DefaultSingleton {
    public static DefaultSingleton instance;

    static {
        // Creating the instance stores it in the static field
        new DefaultSingleton();
    }

    public DefaultSingleton() {
        instance = this;
    }
}
