/*
 * Plain holder pairing a drawing with two strings, key and tag, all set at construction.
 */
package app.gift.hand2;

import app.drawing.DrawingData;

public class GiftEntry {
    public DrawingData gift;
    public String key, tag;
    public GiftEntry(DrawingData g, String str1, String str2) {
        gift = g;
        key = str1;
        tag = str2;
    }
}
