/*
 * Plain data holder that ListRequest.parseItems fills from one JSON list entry, with optional
 * color values and nested Detail entries.
 */
package app.api3;

import java.util.ArrayList;

public class Card {

    public int code;
    public String message;
    public int status;

    public int type;

    public ArrayList<Integer> colors;

    public String title;
    public String subtitle;

    public ArrayList<Detail> items;


    public static class Label {

        public Label(String emoji, String text) {
        }
    }
}
