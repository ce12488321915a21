/*
 * Holds one message entry: a label plus start and end positions.
 */
package app.letter;

//一条消息
public class MessageItem {
    public String label;
    public int start;
    public int end;
}
