/*
 * Holds two lists of match rules and the WILDCARD string, derived once by XOR when the class
 * loads. Any rule field may hold WILDCARD to accept every value. Rule carries four string fields
 * and compares them with another Rule. TaggedRule adds a value that RuleMatcher compares
 * separately, and PlainRule adds nothing. Both subclasses build their toString text from
 * codec-decoded labels, then call TextBuilder.finish.
 */
package app.rules;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.crypto.XorCodec;
import app.text.TextBuilder;
import app.util.CryptoTables;

public class RuleSet {

    public static final String WILDCARD;

    /**
     * RuleMatcher iterates both lists without null checks, so they must be assigned before any
     * matching.
     */
    public List<PlainRule> plainRules;
    public List<TaggedRule> taggedRules;

    static {
        byte[] unused = {};
        byte[] unusedKey = {127, 25};
        for (int i = 0, j = 0; i < unused.length; i++, j++) {
            if (j >= unusedKey.length) {
                j = 0;
            }
            unused[i] ^= unusedKey[j];
        }
        new String(unused, StandardCharsets.UTF_8);

        byte[] bytes = {};
        byte[] key = {48, -109};
        for (int i = 0, j = 0; i < bytes.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            bytes[i] ^= key[j];
        }
        WILDCARD = new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * A null argument returns false, since equals is called on WILDCARD.
     */
    public static boolean isWildcard(String str){
        return WILDCARD.equals(str);
    }

    public static class TaggedRule extends Rule {

        /**
         * Rule.matches ignores this field, and RuleMatcher compares it after the four shared
         * fields.
         */
        public String value;

        public TaggedRule(String category, String name, String tag, String detail, String value) {
            super(category, name, tag, detail);
            this.value = value;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            XorCodec codec = CryptoTables.codec;
            // Each field value is appended after a decoded label and followed by a single quote.
            // The last field, value, goes to TextBuilder.finish together with a quote and a
            // closing brace.
            return TextBuilder.finish(builder.append(codec.decode(new byte[]{}, new byte[]{})).append(category).append('\'')
                    .append(codec.decode(new byte[]{}, new byte[]{})).append(name).append('\'')
                    .append(codec.decode(new byte[]{}, new byte[]{})).append(tag).append('\'')
                    .append(codec.decode(new byte[]{}, new byte[]{})).append(detail).append('\'')
                    .append(codec.decode(new byte[]{}, new byte[]{})),
                    value, '\'', '}');
        }
    }

    public static class PlainRule extends Rule {

        public PlainRule(String category, String name, String tag, String detail) {
            super(category, name, tag, detail);
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            XorCodec codec = CryptoTables.codec;
            return TextBuilder.finish(builder.append(codec.decode(new byte[]{}, new byte[]{})).append(category).append('\'')
                    .append(codec.decode(new byte[]{}, new byte[]{})).append(name).append('\'')
                    .append(codec.decode(new byte[]{}, new byte[]{})).append(tag).append('\'')
                    .append(codec.decode(new byte[]{}, new byte[]{})),
                    detail, '\'', '}');
        }
    }

    public static class Rule {
        public String category;
        public String name;
        public String tag;
        public String detail;

        public Rule(String category, String name, String tag, String detail) {
            this.category = category;
            this.name = name;
            this.tag = tag;
            this.detail = detail;
        }

        // Each field matches when it is the wildcard or equals the other rule's field
        public boolean matches(Rule other) {
            if (!isWildcard(category) && !other.category.equals(category)) {
                return false;
            }
            if (!isWildcard(name) && !other.name.equals(name)) {
                return false;
            }
            if (!isWildcard(tag) && !other.tag.equals(tag)) {
                return false;
            }
            return isWildcard(detail) || other.detail.equals(detail);
        }
    }
}
