/*
 * Status report sent from the Unity side, holding an integer code and a message.
 */
package app.unity;

public class BridgeReport {
    public int code;
    public String message;

    /**
     * Only the third argument is kept. The caller assigns code after construction.
     */
    public BridgeReport(String str, String str2, String str3) {
        this.message = str3;
    }
}
