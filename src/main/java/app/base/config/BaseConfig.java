/*
 * Abstract base exposing a public file path, a message and a callback whose interface declares no
 * methods.
 */
package app.base.config;

public abstract class BaseConfig {

    public String filePath;
    public String message;
    public Callback2 callback;

    public interface Callback2 {
    }
}
