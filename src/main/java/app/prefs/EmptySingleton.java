package app.prefs;

public final class EmptySingleton {

    public EmptySingleton() {
        instance = this;
    }

    public static EmptySingleton instance;

    static {
        // Creating the instance stores it in the static field
        new EmptySingleton();
    }
}
