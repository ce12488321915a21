/*
 * Callback contract for message objects: loading, readiness checks, result delivery with an
 * optional user, and user changes.
 */
package app.letter.callback;

import androidx.annotation.Nullable;

import com.beldetia.letter.data.UserInfo;

public interface MessageListener {
    void onLoad();

    boolean isReady();

    void onMessage(int resultType, boolean flag, @Nullable UserInfo user);

    void onUserChanged(UserInfo user, boolean flag);
}
