/*
 * Checks a rule-shaped message against a RuleSet and picks the list by the message's subtype.
 * Plain messages are compared to plainRules with Rule.matches. Tagged messages are compared to
 * taggedRules with the same four-field match plus a value check. Any other Rule, including a bare
 * Rule, yields false.
 */
package app.rules;

import java.nio.charset.StandardCharsets;

public class RuleMatcher {

    public static final int NONE;

    static {
        NONE = 0;
        byte[] unused = {};
        byte[] key = {-111, -85};
        for (int i = 0, j = 0; i < 17; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            unused[i] ^= key[j];
        }
        new String(unused, StandardCharsets.UTF_8);
    }

    public static boolean matchesAnyRule(RuleSet ruleSet, RuleSet.Rule msg) {
        if (msg instanceof RuleSet.PlainRule) {
            RuleSet.PlainRule plainMsg = (RuleSet.PlainRule) msg;

            // Returns on the first matching rule, and an empty list returns false.
            for (RuleSet.PlainRule item : ruleSet.plainRules) {
                if (item.matches(plainMsg)) {
                    return true;
                }
            }
            return false;
        }
        if (msg instanceof RuleSet.TaggedRule) {
            RuleSet.TaggedRule taggedMsg = (RuleSet.TaggedRule) msg;

            for (RuleSet.TaggedRule item : ruleSet.taggedRules) {
                if (item.matches(taggedMsg)
                        && (RuleSet.isWildcard(item.value) || taggedMsg.value.equals(item.value))) {
                    return true;
                }
            }
            return false;
        }
        byte[] unused = {};
        byte[] key = {106, -113};
        for (int i = 0, j = 0; i < 94; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            unused[i] ^= key[j];
        }
        new String(unused, StandardCharsets.UTF_8);
        return false;
    }

}
