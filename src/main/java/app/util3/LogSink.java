package app.util3;

/** Where the app's info lines go; the app's utilities stand behind it. */
public interface LogSink {
}
