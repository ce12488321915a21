package app.chat.join;

import android.text.TextUtils;

import com.beldetia.live.utils.CommonsSDK;
import com.galvatix.video.chat.gift.SendGiftTargetInfo;

import app.async.pool.ParamEncoder;
import app.camera.MemoryStats;
import codec.StringDecoder;
import app.data.ExtraInfo;
import app.data.Product;
import app.navigation.Version;
import app.params.ViewHelper;
import app.remote2.CacheHub;
import app.session.UserManager;
import app.stream.MetricsReporter;
import app.util.CryptoTables;

public class GiftSender {

    public static int requestId;

    public static void sendGift(Product reason, final int giftType, Version upgradeInfo, SendGiftTargetInfo target) {
        ExtraInfo info = new ExtraInfo();
        info.heading = ViewHelper.appendTimeAndSuffix(new StringBuilder(), "");
        info.priority = giftType;
        TextUtils.isEmpty("");
        info.content = "";
        info.sourceType = 1;
        info.path = UserManager.instance.getToken();
        info.level = UserManager.instance.getCurrentUser().vipLevel;
        info.fileSize = UserManager.instance.getCurrentUser().fileSize;
        if (upgradeInfo == null) {
            upgradeInfo = MemoryStats.empty();
        }
        info.score = upgradeInfo.major;
        info.rank = upgradeInfo.minor;
        info.flags = upgradeInfo.patch;
        if (UserManager.instance.getCurrentUser() != null &&
                UserManager.instance.getCurrentUser().vipLevelInfo != null) {
            info.status = UserManager.instance.getCurrentUser().vipLevelInfo.status;
        }

        if (reason != null) {
            try {
                info.playCount = reason.code;
                info.clickCount = Integer.parseInt(reason.getSubtitle2());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        info.author = target.nickName;
        info.cover = String.valueOf(CommonsSDK.GiftType.RENDABEX.getIndex());
        info.description = target.userId;
        info.timestamp = target.sendTime;
        CacheHub.INSTANCE.send(false, true, info);
    }

    public static void reportEvent(String giftId, String context, String pageName, String type, boolean first, int result, int report) {
        byte[] bs = {};
        StringDecoder decoder = CryptoTables.tableL;
        MetricsReporter builder = MetricsReporter.newSendOnly(decoder.decode(bs, new byte[]{}));
        builder.putString(decoder.decode(new byte[]{}, new byte[]{}),
                giftId == null ? "" : giftId);
        builder.putString(decoder.decode(new byte[]{}, new byte[]{}),
                context == null ? "" : context);
        builder.putString(decoder.decode(new byte[]{}, new byte[]{}),
                type == null ? "" : type);
        String tokenKey = decoder.decode(new byte[]{}, new byte[]{});
        String token = UserManager.instance.getToken();
        builder.putString(tokenKey, token == null ? "" : token);
        String firstKey = decoder.decode(new byte[]{}, new byte[]{});
        int firstValue = first ? 1 : 2;
        builder.params.put(firstKey, Integer.valueOf(firstValue));
        String requestKey = decoder.decode(new byte[]{}, new byte[]{});
        int id = requestId;
        builder.params.put(requestKey, Integer.valueOf(id));
        String onlineKey = decoder.decode(new byte[]{}, new byte[]{});
        int online = !ParamEncoder.isOnline() ? 2 : 1;
        builder.params.put(onlineKey, Integer.valueOf(online));
        String resultKey = decoder.decode(new byte[]{}, new byte[]{});
        builder.params.put(resultKey, Integer.valueOf(result));
        String reportKey = decoder.decode(new byte[]{}, new byte[]{});
        builder.params.put(reportKey, Integer.valueOf(report));
        builder.putString(decoder.decode(new byte[]{}, new byte[]{}), pageName == null ? "" : pageName);
        builder.send();
    }

}
