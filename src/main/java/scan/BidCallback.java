/*
 * Reads a string one character per call and treats null text as empty.
 */
package scan;

// 按字符读取一段文本，供分词逐个取用
public class BidCallback {
    public final String text;
    public int position;

    public BidCallback(String text) {
        this.text = text == null ? "" : text;
    }

    // 下一个字符，读完返回 -1
    public int read() {
        // The char is widened to int, so the end marker -1 cannot clash with a real character.
        return position < text.length() ? text.charAt(position++) : -1;
    }
}
