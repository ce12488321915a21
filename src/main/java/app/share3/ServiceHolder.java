/*
 * Holds one ShareService in a static field for global access. It stays null until some code
 * assigns it.
 */
package app.share3;

public class ServiceHolder {
    public static ShareService service;
}
