package emoji;

/**
 * One emoji of the input panel; its text is what gets typed into the input box.
 */
public class EmojiItem {

    public String text;

    public EmojiItem(String text) {
        this.text = text;
    }
}
