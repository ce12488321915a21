/*
 * Static helpers for reporting and small UI actions. joinItems numbers a list of group call users
 * into one string. sendReport fills a send-only MetricsReporter with keys decoded by reportCodec,
 * substitutes empty strings for most null values, and sends it. requestAudioGame wraps an audio
 * game request for HttpManager, and showToast shows a short toast on the application context.
 */
package app.stats2;

import android.text.TextUtils;
import android.widget.Toast;

import app.session.UserManager;

import com.beldetia.common.http.HttpManager;
import com.beldetia.game.LiveGame;

import app.letter.service.GameRequest;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.stream.MetricsReporter;

import app.util.CryptoTables;

import app.chat.audio.GroupVcallUser;

import app.core3.AppManager;

import app.crypto.XorCodec;

import app.media2.ResultCallback;

import app.util3.ToastUtils;

public class ReportHelper {

    /**
     * 将列表中每项的序号与用户ID拼接成字符串。
     */
    public static String joinItems(ArrayList<GroupVcallUser> items) {
        // Each item adds its index, a decoded separator, its userId (or a decoded fallback when
        // empty) and a decoded trailer; an empty list gives "".
        StringBuilder userIds = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            userIds.append(i);
            XorCodec codec = CryptoTables.reportCodec;
            userIds.append(codec.decode(new byte[]{107}, new byte[]{}));
            userIds.append(TextUtils.isEmpty(items.get(i).userId) ? codec.decode(new byte[]{}, new byte[]{}) : items.get(i).userId);
            userIds.append(codec.decode(new byte[]{}, new byte[]{}));
        }
        return userIds.toString();
    }


    public static final String KEY;

    static {
        byte[] bytes = {};
        byte[] keys = {39, 68};
        for (int i = 0, j = 0; i < bytes.length; i++, j++) {
            if (j >= keys.length)
                j = 0;
            bytes[i] = (byte) (bytes[i] ^ keys[j]);
        }
        KEY = new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * String values go through put, with null mapped to "" except itemId, which is passed
     * unchanged; the integer values go straight into params.
     */
    public static void sendReport(int type, String userId, String itemId, String uid, String callcr, int source, String groupType) {
        XorCodec codec = CryptoTables.reportCodec;
        MetricsReporter reporter = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
        reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(type));
        String tokenKey = codec.decode(new byte[]{}, new byte[]{});
        // A missing login token is sent as an empty string rather than skipped.
        String token = UserManager.INSTANCE.getToken();
        reporter.put(tokenKey, token == null ? "" : token);
        reporter.put(codec.decode(new byte[]{}, new byte[]{}), userId == null ? "" : userId);
        reporter.put(codec.decode(new byte[]{}, new byte[]{}), itemId);
        reporter.put(codec.decode(new byte[]{}, new byte[]{}), uid == null ? "" : uid);
        reporter.put(codec.decode(new byte[]{}, new byte[]{}), callcr == null ? "" : callcr);
        // The constant 2 is sent on every report regardless of the arguments.
        reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(2));
        reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(source));
        reporter.put(codec.decode(new byte[]{}, new byte[]{}), groupType == null ? "" : groupType);
        reporter.send(); // 发送请求
    }

    /**
     * 请求音频相关的游戏。
     */
    public static void requestAudioGame(String roomId, boolean roomType, ResultCallback callback) {
        // The callback is handed to the GameRequest, which is submitted through saveVipUserInfo
        // with the fixed LiveGame.AUDIO_GAME type.
        GameRequest request = new GameRequest(true, roomId, roomType, LiveGame.AUDIO_GAME, callback);
        HttpManager.getInstance().saveVipUserInfo(request);
    }

    /**
     * 显示短时提示。
     */
    public static void showToast(String msg) {
        // The application context lets this be called without an Activity.
        ToastUtils.showToastText(AppManager.application, msg, Toast.LENGTH_SHORT);
    }


}
