/*
 * Plain holder of four boolean option flags, all false by default.
 */
package app.chat.tip;

public class TipOptions {
    public boolean optionA;
    public boolean optionB;
    public boolean optionC;
    public boolean optionD;
}
