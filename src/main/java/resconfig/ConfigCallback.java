package resconfig;

/** Hears the startup config read back: whether it was had, and the parsed copy when it was. */
public interface ConfigCallback {
    void handleResponse(boolean success, Object data);
}
