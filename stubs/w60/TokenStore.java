/*
 * Stand-in for the LINE SDK's token store (package w60 in the app's packaging), which no registry
 * serves: the access token of a channel, kept in the app's preferences.
 */
package w60;

import android.content.Context;
import android.content.SharedPreferences;

public class TokenStore {

    private final SharedPreferences preferences;

    public TokenStore(Context context, String channelId) {
        this.preferences = context.getSharedPreferences("com.linecorp.linesdk.accesstoken." + channelId, Context.MODE_PRIVATE);
    }

    public String getAccessToken() {
        return preferences.getString("accessToken", null);
    }

    public void saveAccessToken(String accessToken) {
        preferences.edit().putString("accessToken", accessToken).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
