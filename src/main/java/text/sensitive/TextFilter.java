/*
 * Filter contract: prepare builds matching state that isBlocked then consults.
 */
package text.sensitive;

public interface TextFilter {

    boolean isBlocked(String source, String whitelist);

    void prepare();
}
