/*
 * Pairs an integer code with a display name, both set by the constructor.
 */
package anchor.subscription;

public class IdNamePair {

    public int code;
    public String displayName;

    public IdNamePair(int code, String displayName) {
        this.code = code;
        this.displayName = displayName;
    }

}
