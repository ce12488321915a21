/*
 * Holds a single mutable long timestamp that starts at 0 and is read and written directly through
 * the public field.
 */
package app.gift.giftset;

public class TimestampHolder {
    public long timestamp = 0;
}
