package app.im.bridge;

import com.im.imlogic.IMBaseHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands each HTTP request of the IM SDK (its url, outcome, times, code and message) to the SDK
 * bridge's message-state report.
 */
public class IMRequestStatReporter implements IMBaseHelper.IMRequestStatListener {

    public final IMSdkBridge bridge;

    public IMRequestStatReporter(IMSdkBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onIMRequest(String url, boolean success, long costTime, long startTime, long endTime, int code, String message, Throwable error) {
        if (bridge == null) {
            return;
        }
        Map<String, String> state = new HashMap<>();
        state.put("url", url == null ? "" : url);
        state.put("success", String.valueOf(success));
        state.put("costTime", String.valueOf(costTime));
        state.put("startTime", String.valueOf(startTime));
        state.put("endTime", String.valueOf(endTime));
        state.put("code", String.valueOf(code));
        state.put("message", message == null ? "" : message);
        if (error != null) {
            state.put("error", String.valueOf(error.getMessage()));
        }
        bridge.onIMReportMessageState(state);
    }
}
