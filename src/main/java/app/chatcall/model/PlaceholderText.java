/*
 * Three display strings that start empty rather than null.
 */
package app.chatcall.model;

public class PlaceholderText {
    public String title = "";
    public String subtitle = "";
    public String hint = "";
}
