/*
 * Holds one parsed hashtag: its text and its inclusive start and end indices, where -1 means
 * unset.
 */
package app.topic.ui;

public class HashtagSpan {

    public String text = null;
    public int start = -1;
    public int end = -1;

}
