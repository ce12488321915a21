/*
 * Holds small view helpers: a visibility setter that reports whether it changed anything, an empty
 * TextWatcher for subclasses, and a TextWatcher that caps an editable's length without splitting a
 * surrogate pair at the cut. The length watcher records the change's start and end in
 * onTextChanged, and afterTextChanged uses them to delete the overflow. anchor and trimmed carry
 * state between edits, so that once a pair has straddled the limit, later trimming cuts at the
 * saved anchor length instead of at maxLength.
 */
package app.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.nio.charset.StandardCharsets;

public final class ViewUtil {

    /**
     * Returns true only when it changed the visibility; for a null view or an unchanged value it
     * returns false and leaves the view alone. For example, VISIBLE to GONE gives true, and GONE
     * to GONE gives false.
     */
    public static boolean setVisibilityIfChanged(View view, int i) {
        if (view == null) {
            return false;
        }
        if (i == view.getVisibility()) {
            return false;
        }
        view.setVisibility(i);
        return true;
    }

    /**
     * Empty implementations, so a subclass overrides only the callbacks it needs.
     */
    public static class NoOpTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    // 输入框需要限定字数，如果在限制长度附近输入表情，就会截断表情的一部分代码导致不能显示。
    public static class EmojiSafeLengthWatcher implements TextWatcher {
        /**
         * End index of the latest inserted text (start plus count). The one-by-one trim loop also
         * decrements it.
         */
        public int endPos
                = 0;
        /**
         * Start index of the latest change.
         */
        public int lastStart
                = 0;
        /**
         * Text length saved when the cut first landed on a surrogate; 0 means no anchor is set.
         */
        public int anchor
                = 0;
        /**
         * When true, trimming cuts back to anchor instead of maxLength.
         */
        public boolean trimmed
                = false;

        // 组件允许输入的最大长度
        public int maxLength;

        /**
         * Compared with the hex form of the character at the limit; it is built once in the static
         * block.
         */
        public static final String marker;

        static {
            byte[] encoded = {};
            byte[] key = {-27, 52};
            for (int index = 0, keyIndex = 0; index < encoded.length; index++, keyIndex++) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
            }
            marker = new String(encoded, StandardCharsets.UTF_8);
        }

        public EmojiSafeLengthWatcher(int length) {
            // A negative limit is clamped to 0, so -5 becomes 0.
            this.maxLength = Math.max(length, 0);
        }

        /**
         * 限制长度处的字符是否为高位代理或标记字符
         */
        public final boolean isSurrogateBoundary(Editable s) {
            // True when the text reaches the limit and the character just inside it is a high
            // surrogate, or its hex form equals marker. With maxLength 5, this checks s.charAt(4).
            return s.length() >= maxLength
                    && (Character.isHighSurrogate(s.charAt(maxLength - 1))
                    || Integer.toHexString(s.charAt(maxLength - 1)).equals(marker));
        }


        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            endPos = i + i2; // 输入后的整体结尾
            lastStart = i; // 输入前的光标位置，或选择文本起始
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The bulk path runs only when the text exceeds the limit by more than 10 and endPos
            // lies in (maxLength, length]. With maxLength 20, a length of 35 and endPos 35
            // qualify, while a length of 28 skips to the loops below.
            if (s.length() > maxLength + 10 && maxLength >= 0 && endPos >= 0
                    && maxLength < endPos && endPos <= s.length()) {
                // An anchor between the limit and the end of the insertion takes priority, so
                // everything from it to endPos is removed at once.
                if (anchor > maxLength && anchor < endPos) {
                    s.delete(anchor, endPos);
                    return;
                }

                if (isSurrogateBoundary(s)) {
                    trimToSurrogate(s);
                } else {
                    // Otherwise everything inserted past the limit is cut: maxLength 20 and endPos
                    // 35 delete indices 20 to 34.
                    s.delete(maxLength, endPos);
                }
            }
            checkAnchor:
            {
                // If an insertion crosses the limit without starting exactly at it, and either
                // half of a pair sits at maxLength − 1, the current length becomes the anchor and
                // trimming switches to anchor mode.
                if (endPos > maxLength && lastStart != maxLength) {
                    char last = s.charAt(maxLength - 1);
                    boolean surrogate = Character.isHighSurrogate(last) || Character.isLowSurrogate(last);
                    if (surrogate && anchor == 0 && !trimmed) {
                        anchor = s.length();
                        trimmed = true;
                        break checkAnchor;
                    }
                }
                // Anchor mode ends once the edit position falls below the anchor, for example
                // after text is deleted.
                if (endPos < anchor && trimmed && anchor > 0) {
                    anchor = 0;
                    trimmed = false;
                }
            }

            if (trimmed) {
                while (s.length() > anchor && anchor < endPos) {
                    // endPos − (endPos − anchor) equals anchor, so with anchor 12 and endPos 15
                    // this deletes indices 12 to 14.
                    s.delete(endPos - (endPos - anchor), endPos);
                }
            } else {
                // Removes one character just before endPos at a time until the text fits. With
                // maxLength 10, length 12 and endPos 12, it deletes index 11 and then index 10. It
                // stops early at a surrogate boundary or when endPos reaches 0.
                while (s.length() > maxLength) {
                    if (isSurrogateBoundary(s)) {
                        trimToSurrogate(s);
                        break;
                    }
                    if (endPos <= 0) break;
                    s.delete(--endPos, endPos + 1);
                }
            }
        }

        /**
         * Finds the first low surrogate from maxLength up to endPos and deletes everything after
         * it, so the pair stays whole and the text ends one character past the limit. With a high
         * surrogate at 9, a low one at 10 and maxLength 10, it deletes from 11 to endPos. If none
         * is found, nothing is deleted.
         */
        public final void trimToSurrogate(Editable s) {
            for (int start = maxLength; start < endPos; start++) {
                if (Character.isLowSurrogate(s.charAt(start))) {
                    start++;
                    s.delete(start, endPos);
                    break;
                }
            }
        }
    }
}
