/*
 * Runs after a follow request fails. It sets the item's badgeText to one of two values, chosen by
 * flag and built by XOR-ing a one-byte array with its first key byte. It then re-binds the state
 * icon from that value.
 */
package app.verify;

import java.nio.charset.StandardCharsets;

public class StateUpdateTask implements Runnable {

    public final FollowCallback callback;
    public final boolean flag;

    public StateUpdateTask(FollowCallback callback, boolean flag) {
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public void run() {
        // flag carries the isSuccess value that FollowCallback.onError received.
        if (flag) {
            byte[] stateData = {99};
            byte[] stateKey = {82, -48};
            int index = 0;
            int keyIndex = 0;
            while (index < stateData.length) {
                if (keyIndex >= stateKey.length) {
                    keyIndex = 0;
                }
                stateData[index] ^= stateKey[keyIndex];
                index++;
                keyIndex++;
            }
            callback.item.badgeText = new String(stateData, StandardCharsets.UTF_8);
        } else {
            byte[] stateData = {-103};
            byte[] stateKey = {-87, -18};
            int index = 0;
            int keyIndex = 0;
            while (index < stateData.length) {
                if (keyIndex >= stateKey.length) {
                    keyIndex = 0;
                }
                stateData[index] ^= stateKey[keyIndex];
                index++;
                keyIndex++;
            }
            callback.item.badgeText = new String(stateData, StandardCharsets.UTF_8);
        }

        // 更新状态

        callback.adapter.bindStateIcon(callback.icon, callback.item.badgeText, callback.item.nickname);
    }
}
