// Small working replacement for the Sobot customer-service SDK's DisplayRules (com.sobot.chat.widget.emoji),
// which no registry serves: the emoji the chat shows as images, each mapped from its text to the drawable
// of its name in the app's resources. The SDK's emoji table and images are not in this project, so the
// rule set is empty.
package com.sobot.chat.widget.emoji;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public enum DisplayRules {
    ;

    private String emojiText;
    private String drawableName;

    public static Map<String, Integer> getMapAll(Context context) {
        Map<String, Integer> map = new HashMap<>();
        for (DisplayRules rule : values()) {
            int resId = context.getResources().getIdentifier(rule.drawableName, "drawable", context.getPackageName());
            if (resId != 0) {
                map.put(rule.emojiText, resId);
            }
        }
        return map;
    }
}
