/*
 * Runs a timed startup task that sets up reporting and deferred-link handling and then reports the
 * current user's profile. `execute` reads the debug flag and derives two flags from string
 * comparisons. It stores one of them in the static `ReportSender.disabled`, which decides whether
 * link setup runs at all. When reporting is on and a server URL is set, it writes static
 * `LinkManager` settings and reuses or lazily creates the shared `LinkManager` before handling the
 * launch. The user-profile step runs whether or not the link branch ran.
 */
package app.startup2;

import android.app.Application;
import android.text.TextUtils;

import app.cos.net.CosClient;
import app.core3.AppManager;
import app.deferredlink.LinkManager;
import app.checklist.UrlConfig;
import app.session.UserManager;
import app.session.UserProfile;
import app.tasks.TimedTask;
import app.text.TextBuilder;
import app.util.EmptyHandler;
import app.text.StringUtils2;
import app.widget.TextHelper;
import report.client.ReportDetails;
import report.client.ReportLog;
import report.client.ReportSender;

import java.nio.charset.StandardCharsets;

public class SdkInitTask extends TimedTask {
    /**
     * Held from construction. `execute` skips all `LinkManager` setup when this is null but still
     * logs and reports the user.
     */
    public Application application;

    public SdkInitTask(Application application) {
        // `name` is inherited from `TimedTask` and set here from a decoded constant.
        name = xorDecode(new byte[]{}, new byte[]{-5, 112});
        this.application = application;
    }

    // XORs the data with the repeating key and reads the result as UTF-8.
    private static String xorDecode(byte[] data, byte[] key) {
        int i = 0;
        int k = 0;
        while (i < data.length) {
            // The key index wraps, so the key repeats over longer data; for example, three data
            // bytes with a two-byte key use key positions 0, 1, 0.
            if (k >= key.length) {
                k = 0;
            }
            // The bytes are changed in place in the caller's array, which is why each call site
            // passes a freshly created array.
            data[i] ^= key[k];
            i++;
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void execute() {
        Application app = application;
        boolean isDebug = AppManager.service.isDebug();
        StringBuilder payloadBuilder = new StringBuilder();
        boolean softBan = false;
        boolean hideHive = false;
        // Only a comparison result of exactly 1 sets the flag; any other result leaves it false.
        if (StringUtils2.compare(xorDecode(new byte[]{}, new byte[]{-73, -40}), xorDecode(new byte[]{}, new byte[]{-77, 84}), 0) == 1) {
            softBan = true;
        }
        if (StringUtils2.compare(xorDecode(new byte[]{}, new byte[]{-74, -37}), xorDecode(new byte[]{}, new byte[]{118, 96}), 0) == 1) {
            hideHive = true;
        }
        // This must be set before the log line below so the logged value matches, and before the
        // `if` that gates link setup.
        ReportSender.disabled = softBan;
        // Start time for the elapsed-milliseconds log written after link setup.
        long start = System.currentTimeMillis();
        TextHelper.appendDecodedBoolean(CosClient.decoderG, new byte[]{}, new byte[]{}, payloadBuilder, isDebug);
        ReportLog.log(ReportSender.logTag, payloadBuilder
                .append(CosClient.decoderG.decode(new byte[]{}, new byte[]{})).append(ReportSender.disabled).toString(), true);
        if (!ReportSender.disabled) {
            String baseUrl = UrlConfig.serverUrl;
            StringBuilder linkPayload = new StringBuilder();
            ReportLog.log(ReportSender.logTag, TextBuilder.appendXorCodecAndString(CosClient.decoderG, new byte[]{}, new byte[]{}, linkPayload, baseUrl), true);
            if (!TextUtils.isEmpty(baseUrl)) {
                // The activity fallback is on exactly when `hideHive` is false.
                LinkManager.useActivityFallback = !hideHive;
                String clientId = CosClient.decoderG.decode(new byte[]{}, new byte[]{});
                String channel = CosClient.decoderG.decode(new byte[]{}, new byte[]{});
                EmptyHandler emptyHandler = new EmptyHandler();
                // Link handling is enabled only in debug builds, because this copies the debug
                // flag.
                LinkManager.enabled = isDebug;
                LinkManager.channel = channel;
                if (app != null) {
                    try {
                        // The shared instance is created once, so a later run reuses it with the
                        // URL and client id it was first built with, even if `UrlConfig.serverUrl`
                        // has changed since.
                        if (LinkManager.instance == null) {
                            LinkManager.instance = new LinkManager(app, baseUrl, clientId);
                        }
                        LinkManager.instance.handleLaunch(emptyHandler);
                        LinkManager.instance.retryPendingReports();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Appends elapsed time in milliseconds; for example, a start of 1000 and a current
                // time of 1250 logs 250.
                ReportLog.log(ReportSender.logTag, xorDecode(new byte[]{}, new byte[]{-82, 71}) + (System.currentTimeMillis() - start), true);
            }
        }
        // Requires `UserManager.instance` to be non-null. With no current user, no details are
        // sent.
        UserProfile user = UserManager.instance.getCurrentUser();
        if (user != null) {
            ReportDetails.Builder details = new ReportDetails.Builder();
            details.userId = user.userId;
            details.hometown = user.hometown;
            details.coverUrl = user.coverUrl;
            details.nickname = user.nickname;
            details.level = user.levelValue;
            details.roomDesc = user.roomDesc;
            // The builder's `safeName` field receives the user's gender value.
            details.safeName = user.gender;
            ReportSender.reportDetails(details.build());
        }
    }
}
