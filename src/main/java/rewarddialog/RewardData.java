/*
 * Holds a reward name parsed from JSON with Gson. fromJson prints the stack trace and returns null
 * when parsing fails.
 */
package rewarddialog;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class RewardData {
    public String name;

    public static RewardData fromJson(String str) {
        try {
            return new Gson().fromJson(str, RewardData.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static class RewardItem {
    }
}
