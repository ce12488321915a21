/*
 * Handles a time picked in a DateTimeDialog for the ProfileHeaderView: it records a metrics event
 * with the current user, the chosen time in seconds and a type of 2, shows a countdown when the
 * status badge exists, stores the time on the profile and sends the room info through LiveApi.
 * ResultCallback takes the server's reply.
 */
package app.live.widget;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.datetime.DateTimeDialog;
import app.session.LiveApi;
import app.stream.MetricsReporter;

public class PlayTimeReporter implements DateTimeDialog.OnScheduleListener {
    public final ProfileHeaderView host;

    public PlayTimeReporter(ProfileHeaderView host) {
        this.host = host;
    }

    @Override
    public void onSchedule(String formatted, long epochMillis) {
        // An empty formatted time, as when nothing was picked, skips reporting and saving
        // entirely.
        if (!TextUtils.isEmpty(formatted)) {
            // Integer division drops the milliseconds, so 90,500 ms becomes 90 s.
            long seconds = epochMillis / 1000;
            byte[] key0 = new byte[]{};
            // Every key for the metrics event is produced by this shared codec rather than written
            // inline.
            XorCodec codec = ChatUtils.decoderE;
            String k0 = codec.decode(key0, new byte[]{});
            MetricsReporter reporter = MetricsReporter.newSendOnly(k0);
            String envKey = codec.decode(new byte[]{}, new byte[]{});
            // A missing user id is sent as an empty string so the event always carries the field.
            String uid = host.currentUserId != null ? host.currentUserId : "";
            reporter.put(envKey, uid);
            String k1 = codec.decode(new byte[]{}, new byte[]{});
            reporter.params.put(k1, seconds);
            String k2 = codec.decode(new byte[]{}, new byte[]{});
            byte type = 2;
            reporter.params.put(k2, type);
            reporter.commit();

            if (host.statusBadgeView != null) host.showCountdown(formatted);
            host.profile.scheduledLiveTime = seconds;
            // The profile is saved locally only after the server replies with status 1, handled in
            // ResultCallback.
            LiveApi.sendRoomInfo(host.profile, new ResultCallback(host));
        }
    }
}
