/*
 * Success flag paired with a message string.
 */
package data.model2;

public class Result2 {

    public boolean success;

    public String message;

    public Result2(boolean z, String str) {
        this.success = z;
        this.message = str;
    }
}
