/*
 * Toggles a user in or out of the RecommendUserActivity selection. Removal is immediate, while
 * adding is capped by a limit read from configuration. When the selection is full, the user is not
 * added and a toast naming the limit is posted to the activity's main handler.
 */
package app.group;

import com.beldetia.letter.data.UserInfo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.chat11.UserListAdapter;
import app.chat8.RecommendUserActivity;
import app.text.StringUtils2;

public class UserInfoToggleListener implements UserListAdapter.OnUserActionListener {
    public final RecommendUserActivity owner;

    public UserInfoToggleListener(RecommendUserActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onUserAction(UserInfo userInfo) {
        // An already selected user is removed and the method returns, so deselecting never
        // consults the limit.
        if (owner.users.contains(userInfo)) {
            owner.users.remove(userInfo);
            return;
        }
        // The first configuration key is built at run time by XORing each of the 10 bytes with a
        // two-byte mask that repeats, since maskIndex wraps to 0 after index 1.
        byte[] firstKeyBytes = {-20, 108, -25, 82, -23, 98, -28, 107, -29, 106};
        byte[] firstKeyMask = {-118, 13};
        int index = 0;
        int maskIndex = 0;
        while (index < 10) {
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            firstKeyBytes[index] ^= firstKeyMask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String firstKey = new String(firstKeyBytes, charset);
        // The second key is built the same way, 14 bytes XORed with its own repeating two-byte
        // mask.
        byte[] secondKeyBytes = {10, 60, 21, 59, 23, 55, 60, 63, 1, 32, 60, 60, 22, 63};
        byte[] secondKeyMask = {99, 82};
        int secondIndex = 0;
        int secondMaskIndex = 0;
        while (secondIndex < 14) {
            if (secondMaskIndex >= 2) {
                secondMaskIndex = 0;
            }
            secondKeyBytes[secondIndex] ^= secondKeyMask[secondMaskIndex];
            secondIndex++;
            secondMaskIndex++;
        }
        Charset secondCharset = StandardCharsets.UTF_8;
        // The limit comes from getConfigInt, looked up by the two decoded strings, with 100 passed
        // as the last argument.
        int maxCount = StringUtils2.getConfigInt(firstKey, new String(secondKeyBytes, secondCharset), 100);
        // The check uses >= before adding, so with a limit of 100 a list of 100 users rejects the
        // 101st and only shows the toast.
        if (owner.users.size() >= maxCount) {
            owner.mainHandler.post(new ToastRunnable(owner, maxCount));
        } else {
            owner.users.add(userInfo);
        }
    }
}
