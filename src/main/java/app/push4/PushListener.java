/*
 * Callback contract for receiving one pushed message per call.
 */
package app.push4;

import com.galvatix.push.common.bean.PushMessage;

public interface PushListener {
    void onPush(PushMessage msg);
}
