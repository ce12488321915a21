/*
 * Receives the result of sending room info after a live time is scheduled. On code 1 it saves the
 * current user and sends a metrics event with the user id and the stored seconds value; any other
 * code shows a toast on the fragment's activity.
 */
package app.liveend;

import app.crypto.XorCodec;
import app.session.UserInfo2;
import app.session.UserManager;
import app.stream.MetricsReporter;
import app.media2.ResultCallback;
import app.util.CryptoTables;
import app.util3.ToastUtils;

import com.beldetia.live.activity.uplivend.fragment.NewUpLiveEndFragment;
import com.plusme.live.R;

public class ReportCallback implements ResultCallback {
    public final NewUpLiveEndFragment fragment;

    /**
     * Seconds value given at construction, taken from the time chosen in
     * LiveEndCallback.onSchedule.
     */
    public final long durationSeconds;

    public ReportCallback(NewUpLiveEndFragment endFragment, long seconds) {
        this.fragment = endFragment;
        this.durationSeconds = seconds;
    }

    @Override
    public void onResult(int code, Object obj) {
        if (code == 1) {
            UserManager.instance.saveUser(UserManager.instance.getCurrentUser());
            long duration = this.durationSeconds;
            UserInfo2 currentUser = UserManager.instance.getCurrentUser();
            byte[] eventData = {};
            XorCodec codec = CryptoTables.xorCodec;
            MetricsReporter stats = MetricsReporter
                    .newSendOnly(codec.decode(eventData, new byte[]{}));
            String userKey = codec.decode(new byte[]{}, new byte[]{});
            String userId = currentUser.userId;
            // A null user id is sent as an empty string, so the parameter is always present.
            stats.add(userKey, userId == null ? "" : userId);
            String durationKey = codec.decode(new byte[]{}, new byte[]{});
            // Narrowing the long to int wraps values above 2147483647 to negative numbers.
            stats.params.put(durationKey, Integer.valueOf((int) duration));
            String flagKey = codec.decode(new byte[]{}, new byte[]{});
            stats.params.put(flagKey, Byte.valueOf((byte) 1));
            stats.send();
            return;
        }
        ToastUtils.showToast(fragment.activity, R.string.grs, 0);
    }
}
