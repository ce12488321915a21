/*
 * Holds only a timeout, and the method argument is accepted but not stored.
 */
package request3;

public class RequestOptions {
    public int timeout;

    public RequestOptions(String method, int timeout) {
        this.timeout = timeout;
    }
}
