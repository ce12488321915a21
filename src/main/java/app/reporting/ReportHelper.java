/*
 * Sends call-usage metrics through MetricsReporter and provides two string helpers. Every event
 * name and parameter key comes at runtime from the XorCodec in CryptoTables.tableL, and the
 * helpers decode their separator, prefix and marker with inline cyclic-key XOR loops. Both report
 * methods build a send-only reporter. They add integers through its params map and strings through
 * putString, with null replaced by an empty string, then append the current user's token from
 * UserManager and finish with send().
 */
package app.reporting;

import android.text.TextUtils;

import app.crypto.XorCodec;
import app.model17.NameItem;
import app.session.UserManager;
import app.stream.MetricsReporter;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class ReportHelper {

    /**
     * Always 0, assigned in the static block.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        XorCodec codec = CryptoTables.tableL;
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
    }

    public static void reportUsage(int startTime, int endTime, String callId, String callType,
                                    int endReason, int totalDuration, String serverInfo) {
        XorCodec codec = CryptoTables.tableL;
        // Each name and key is decoded from its own byte and key arrays at call time, and nothing
        // is cached between reports.
        MetricsReporter reporter = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
        reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), startTime);
        reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), endTime);
        // Null strings become empty strings, so every key is still present in the report.
        reporter.putString(codec.decode(new byte[]{}, new byte[]{}), callId == null ? "" : callId);
        reporter.putString(codec.decode(new byte[]{}, new byte[]{}), callType == null ? "" : callType);
        reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), endReason);
        reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), totalDuration);
        String tokenKey = codec.decode(new byte[]{}, new byte[]{});
        // The token is read while the report is built, so it reflects the session active at that
        // moment. A missing token is sent as an empty string.
        String token = UserManager.instance.getToken();
        reporter.putString(tokenKey, token == null ? "" : token);
        reporter.putString(codec.decode(new byte[]{}, new byte[]{}), serverInfo == null ? "" : serverInfo);
        // send() runs last, so every parameter, including the token, is already in place.
        reporter.send();
    }

    /**
     * Follows the same flow as reportUsage, but carries a type code, two free-form strings and the
     * flag byte in place of the call fields.
     */
    public static void reportUsageWithFlag(int type, String param1, String param2,
                                            int startTime, int endTime, String serverInfo,
                                            byte flag) {
        XorCodec codec = CryptoTables.tableL;
        MetricsReporter reporter = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
        reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), type);
        reporter.putString(codec.decode(new byte[]{}, new byte[]{}), param1 == null ? "" : param1);
        reporter.putString(codec.decode(new byte[]{}, new byte[]{}), param2 == null ? "" : param2);
        reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), startTime);
        reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), endTime);
        String tokenKey = codec.decode(new byte[]{}, new byte[]{});
        String token = UserManager.instance.getToken();
        reporter.putString(tokenKey, token == null ? "" : token);
        reporter.putString(codec.decode(new byte[]{}, new byte[]{}), serverInfo == null ? "" : serverInfo);
        // The flag is stored as its raw byte value.
        reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), flag);
        reporter.send();
    }

    // 将列表中的名称用分隔符拼接
    public static String joinNames(List<NameItem> list) {
        // A null list yields "", and so does an empty list, because the loop never runs.
        if (list == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i).name);
            // Separators go only between names, so three names get two separators. A null name is
            // appended as the text null by StringBuilder.
            if (i != list.size() - 1) {
                byte[] separator = new byte[]{-27};
                byte[] separatorKey = new byte[]{-55, -57};
                // XOR 解码分隔符
                for (int j = 0, k = 0; j < separator.length; j++, k++) {
                    // k wraps to 0 once it passes the key length, so the key repeats over longer
                    // data.
                    if (k >= separatorKey.length) k = 0;
                    separator[j] ^= separatorKey[k];
                }
                sb.append(new String(separator, StandardCharsets.UTF_8));
            }
        }
        return sb.toString();
    }

    // 为字符串添加前缀，如果尚未以特定前缀开头
    public static String addPrefix(String name) {
        // Null and empty names both return "".
        if (TextUtils.isEmpty(name)) return "";
        byte[] prefixBytes = new byte[]{44};
        byte[] prefixKey = new byte[]{15, -95};
        for (int i = 0, k = 0; i < prefixBytes.length; i++, k++) {
            if (k >= prefixKey.length) k = 0;
            prefixBytes[i] ^= prefixKey[k];
        }
        String prefix = new String(prefixBytes, StandardCharsets.UTF_8);
        // A name that already starts with the decoded prefix is returned unchanged.
        if (name.startsWith(prefix)) {
            return name;
        }
        // The marker is decoded from its own bytes and key, independently of the prefix tested
        // above, and is then prepended to the name.
        byte[] marker = new byte[]{109};
        byte[] markerKey = new byte[]{78, -29};
        for (int i = 0, k = 0; i < marker.length; i++, k++) {
            if (k >= markerKey.length) k = 0;
            marker[i] ^= markerKey[k];
        }
        String markerStr = new String(marker, StandardCharsets.UTF_8);
        return markerStr + name;
    }
}
