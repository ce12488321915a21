/*
 * Supplies one word per next call; WordCombinations treats null as the end.
 */
package text.sensitive;

public interface WordSource {
    String next();
}
