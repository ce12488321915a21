/*
 * Sends analytics data in two ways: reportUserInfo registers profile fields as SensorsDataAPI
 * super properties, while each report method builds one MetricsReporter under a decoded event
 * name, fills its params under decoded keys and sends it once. Null string arguments are replaced
 * with empty strings before they are put, and boolean inputs travel as the ints 1 or 0. mapCode
 * and mapChannelType turn raw codes into the small numbers carried in these reports, and mapCode
 * converts the login type sent by reportUserInfo. reportIfLoggedIn gates reportStatus on the
 * current session state held by UserManager.
 */
package app.content;

import android.text.TextUtils;

import app.config.FeatureConfig;
import app.session.UserManager;
import app.session.UserProfile;
import app.stream.MetricsReporter;
import app.stream.TrackEvent;
import app.util.CryptoTables;

import com.app.immsg.msg.base.BaseContent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.nio.charset.StandardCharsets;

public class AnalyticsReporter {


    /**
     * Does nothing for a null profile. Otherwise the vip level is the rank from vipLevelInfo
     * turned into a string, or a decoded fallback when that info is absent. The login type goes
     * through mapCode, so an unlisted type is sent as 99.
     */
    public static void reportUserInfo(UserProfile user) {
        if (user == null) {
            return;
        }

        String vipLevel;
        BaseContent.VipLevelInfo vipInfo = user.vipLevelInfo;
        if (vipInfo != null) {
            vipLevel = String.valueOf(vipInfo.vipRank);
        } else {
            // XOR-decode the fallback value
            byte[] data = {43, 74};
            byte[] key = {6, 123};
            // Repeating-key XOR: k walks the key and wraps to 0 when it reaches the key length, so
            // each data byte is XORed in place with key[i mod 2].
            for (int i = 0, k = 0; i < 2; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            vipLevel = new String(data, StandardCharsets.UTF_8);
        }

        TrackEvent event = new TrackEvent(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
        event.putLong(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), user.avatarPath);
        event.putInt(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), user.liveCount);
        event.putInt(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), user.age);
        event.putInt(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), mapCode(user.loginType.value));
        event.putString(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), vipLevel);
        // The SDK attaches registered super properties to the events tracked after this call;
        // registration is skipped when the event holds no property object.
        if (null != event.properties) {
            SensorsDataAPI.sharedInstance().registerSuperProperties(event.properties);
        }

    }

    /**
     * Sends one event. A null roomId or uid is sent as an empty string, and randomWaiting is sent
     * as 1 when true and 0 when false.
     */
    public static void reportEvent(short eventCode, byte sourceType, byte tabId, String roomId, byte selectedTab, int duration, String uid, boolean randomWaiting) {
        MetricsReporter m = MetricsReporter.newSendOnly(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
        m.params.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), eventCode);
        m.params.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), sourceType);
        m.params.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), tabId);
        m.putString(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), roomId == null ? "" : roomId);
        m.params.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), selectedTab);
        m.params.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), duration);
        m.putString(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), uid == null ? "" : uid);
        int flag = randomWaiting ? 1 : 0;
        m.params.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), flag);
        m.send();
    }

    /**
     * Sends a status report with a null page name or URL turned into an empty string. The last
     * field is a decoded constant string rather than a caller value.
     */
    public static void reportStatus(int statusCode, int tabType, String pageName, String pageUrl, int errorCode) {
        MetricsReporter m = MetricsReporter.newSendOnly(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
        m.params.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), statusCode);
        m.params.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), tabType);
        m.putString(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), pageName == null ? "" : pageName);
        m.putString(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), pageUrl == null ? "" : pageUrl);
        m.params.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), errorCode);
        m.putString(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));

        m.send();
    }

    /**
     * Reports only when UserManager has a level set and errorText is non-empty. errorText fills
     * the page-name slot, the session token fills the page-URL slot and the error code is fixed at
     * -1; e.g. success false sends status 1, true sends 2.
     */
    public static void reportIfLoggedIn(boolean success, int tabType, String errorText) {
        if (UserManager.instance.isLevelSet() && !TextUtils.isEmpty(errorText)) {
            reportStatus(success ? 2 : 1, tabType, errorText, UserManager.instance.getToken(), -1);
        }
    }

    /**
     * Like reportIfLoggedIn but without the session check: failed true sends 2 and false sends 1,
     * a null token is sent as empty, and the fixed -1 code is put before pageUrl.
     */
    public static void reportWithSession(boolean failed, int tabType, String pageName, String pageUrl) {
        MetricsReporter m = MetricsReporter.newSendOnly(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
        m.params.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), failed ? 2 : 1);
        m.params.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), tabType);
        m.putString(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), pageName == null ? "" : pageName);
        String token = UserManager.instance.getToken();
        m.putString(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), token == null ? "" : token);
        m.params.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), -1);
        m.putString(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), pageUrl == null ? "" : pageUrl);
        m.send();
    }

    public static void reportSimple(int status, int tabType, String errorMessage) {
        // The only report in this class built with newAll instead of newSendOnly.
        MetricsReporter m = MetricsReporter.newAll(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
        m.params.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), status);
        m.params.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), tabType);
        m.putString(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), errorMessage == null ? "" : errorMessage);
        m.send();

    }

    public static void reportDetailed(int status, String pageName, String clickUrl, int type, byte roomId, short userPosition, String uid, byte microphoneStatus, int backCamera, byte selectedTab,
                                      boolean sessionFromShare) {
        // An Exception thrown while building or sending is printed and swallowed, so a reporting
        // failure does not reach the caller.
        try {
            MetricsReporter m = MetricsReporter.newSendOnly(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{-83, 102}));
            m.params.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), status);
            m.putString(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), pageName == null ? "" : pageName);
            m.putString(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), clickUrl == null ? "" : clickUrl);
            m.params.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), type);
            m.params.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), roomId);
            m.params.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), userPosition);
            m.putString(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), uid == null ? "" : uid);
            m.params.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), microphoneStatus);
            m.params.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), backCamera);
            // Derived flag sent beside the raw value: backCamera 3 puts 3 and then 1, while
            // backCamera 2 puts 2 and then 0.
            m.params.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), backCamera == 3 ? 1 : 0);
            m.params.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), selectedTab);
            m.putString(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), "");
            // Feature state is read at send time: 1 when FeatureConfig reports enabled, else 0.
            m.params.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), FeatureConfig.instance.isEnabled() ? 1 : 0);
            int shared = sessionFromShare ? 1 : 0;
            m.params.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), shared);
            m.send();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps a channel type to a report byte: 1 to 1, 4 to 5, 6 to 13, 8 to 6 and 10 to 10. Type 2
     * gives 4 when alternate is set, else 2 if cameraActive is 2 and 3 otherwise; 3, 5, 7, 9 and
     * any unlisted type give 0.
     */
    public static byte mapChannelType(int channelType, int cameraActive, boolean alternate) {
        switch (channelType) {
            case 1:
                return 1;
            case 2:
                if (alternate) {
                    return 4;
                }

                return (byte) (cameraActive == 2 ? 2 : 3);
            case 3:
            case 5:
            case 7:
            case 9:
            default:
                return 0;
            case 4:
                return 5;
            case 6:
                return 13;
            case 8:
                return 6;
            case 10:
                return 10;
        }
    }

    /**
     * Maps a raw code through a fixed table, e.g. 102 gives 3 and 103 gives 2; any code not
     * listed, such as 106, gives 99.
     */
    public static int mapCode(int code) {
        byte result;
        switch (code) {
            case 101:
                result = 1;
                break;
            case 102:
                result = 3;
                break;
            case 103:
                result = 2;
                break;
            case 104:
                result = 6;
                break;
            case 105:
                result = 5;
                break;
            case 108:
                result = 9;
                break;
            case 110:
                result = 11;
                break;
            case 301:
                result = 20;
                break;
            default:
                result = 99;
        }

        return result;
    }
}
