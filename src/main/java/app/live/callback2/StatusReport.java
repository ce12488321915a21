/*
 * Collects one participant's status and sends it as a send-only metrics report when sendStats is
 * called. The constructor sets nickname, avatar, host and online flags; callers set the remaining
 * fields before sending. sendStats does nothing while sessionId is empty. After sending, it resets
 * statusCode to 0 and sessionId to an empty string, so a second call without a new sessionId sends
 * nothing.
 */
package app.live.callback2;

import android.text.TextUtils;

import app.util.CryptoTables;
import app.stream.MetricsReporter;
import app.session.UserManager;

public class StatusReport {

    public String nickname;
    public String avatarUrl;
    public boolean isHost;
    public boolean isOnline;
    public String sessionId;
    public int statusCode;
    public boolean isSpeakerOn;
    public boolean isMicOn;
    public boolean isVideoOn;
    public boolean isLocked;
    public boolean isPrivate;
    public long lastTime;
    public int level;

    public StatusReport(String nickname, String avatarUrl, boolean isHost, boolean isOnline) {
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.isHost = isHost;
        this.isOnline = isOnline;
    }

    public void sendStats() {
        // A null or empty sessionId skips the report; sessionId itself is never added to the
        // report.
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        MetricsReporter report = MetricsReporter.newSendOnly(CryptoTables.tableL.decode(new byte[0], new byte[0]));
        // Flags are encoded as 1 or 2, but not uniformly: online and host send 1 when true, while
        // video, mic, speaker, locked and private send 2 when true.
        report.params.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), Integer.valueOf(isOnline ? 1 : 2));
        report.params.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), Integer.valueOf(isVideoOn ? 2 : 1));
        report.params.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), Integer.valueOf(isMicOn ? 2 : 1));
        report.params.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), Integer.valueOf(isSpeakerOn ? 2 : 1));
        report.params.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), Integer.valueOf(isLocked ? 2 : 1));
        report.params.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), Integer.valueOf(isHost ? 1 : 2));
        report.params.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), Integer.valueOf(isPrivate ? 2 : 1));
        // A null avatar, nickname or token is sent as an empty string, so the report never holds
        // null for those keys.
        report.putString(CryptoTables.tableL.decode(new byte[0], new byte[0]), avatarUrl == null ? "" : avatarUrl);
        report.putString(CryptoTables.tableL.decode(new byte[0], new byte[0]), nickname == null ? "" : nickname);
        report.params.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), Integer.valueOf(statusCode));
        report.params.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), Integer.valueOf(level));
        String tokenKey = CryptoTables.tableL.decode(new byte[0], new byte[0]);
        String token = UserManager.instance.getToken();
        report.putString(tokenKey, token == null ? "" : token);
        report.send();
        statusCode = 0;
        sessionId = "";
    }
}
