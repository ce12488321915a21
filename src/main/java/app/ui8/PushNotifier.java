/*
 * Turns a push message map into a posted Android notification. handlePushMessage checks the quiet
 * period, copies and checks map fields into a PushPayload and a launch Intent, then calls
 * showPushNotification, which sets up the builder, content and delete intents and picks a layout
 * through getLayoutType. For custom layouts, loadImagesIntoViews starts one image load per view
 * slot, and each outcome sets a flag in one shared LoadState; the outcome that makes isReadyToShow
 * true calls showNotificationIfReady, which checks the quiet period again and posts on a
 * HandlerThreads worker. Most rejections go to reportPushEvent with a numeric code, and the static
 * notificationManager is looked up once and then shared by every posting path.
 */
package app.ui8;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.media3.common.f0_2;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.utils.classload.ImageUtils;
import com.google.gson.Gson;
import com.galvatix.push.common.bean.PushMessage;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import app.async.MainHandler;
import app.banner6.BannerReporter;
import app.ui13.ChatNavigator;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog15.DebugFlags;
import app.connection.FileLogger;
import app.main.SplashActivity;
import app.media2.MediaUtils;
import app.stream.MetricsReporter;
import app.navigation.SessionManager;
import app.chat3.PaintFactory;
import app.push2.PushStatReporter;
import push.NotificationLaunchReceiver;
import push.PushBroadcastReceiver;
import app.ads.query.RefreshLayoutHelper;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.stats.AppConfigKeys;
import app.stats.AppLogger;
import app.chat.util.ChatUtils;
import app.util3.FileUtils;
import app.util3.HandlerThreads;
import app.util3.ScreenUtils;
import app.live.ui2.UiUtils;
import app.util.AppUtils;
import app.util.ImageLoader2;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.Objects;

public class PushNotifier
{
    /**
     * Cached system service, null until postNotification, showNotificationIfReady or
     * showPushNotification first looks it up, whichever runs first; after that every path reuses
     * this one instance instead of asking the context again.
     */
    public static NotificationManager notificationManager;

    /**
     * Key names are computed once at class load by ChatUtils.decodeWithKeyE and never change after
     * that. Most serve two roles: handlePushMessage reads a field from the push map under the key
     * and writes it into the launch or delete Intent under the same name, so the receiving side
     * must use the same constant. The mapping is by code, not by name: titleKey and contentKey
     * give title and content, typeKey gives messageType, imageKeyJ gives actionValue, subKey gives
     * subtitle, and subtitleKey gives bannerUrl.
     */
    public static final String logTagKey = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
    public static final String pushTypeKey = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
    public static final String notifyIdKey = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
    public static final String msgTypeKey = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
    public static final String targetKey = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
    public static final String secondaryKey = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
    public static final String tertiaryKey = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
    public static final String titleKey = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
    public static final String contentKey = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
    public static final String imageKeyJ = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
    public static final String typeKey = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
    public static final String subtitleKey = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
    public static final String subKey = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
    public static final String linkKey = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
    /**
     * pairKeyA and pairKeyB are both required for actionType 23, and singleKey is required for
     * actionType 31; a missing value rejects the push with code 15.
     */
    public static final String pairKeyA;
    public static final String pairKeyB;
    public static final String singleKey;
    /**
     * extraKeyR, extraKeyS, extraKeyT and extraKeyU fill avatarUrl, thumbUrl, bigImageUrl and
     * largeUrl in that order, and getLayoutType and loadImagesIntoViews then choose by those URLs.
     * flagKeyV gives hasIcon and flagKeyW gives pushFlag.
     */
    public static final String extraKeyR;
    public static final String extraKeyS;
    public static final String extraKeyT;
    public static final String extraKeyU;
    public static final String flagKeyV;
    public static final String flagKeyW;
    /**
     * payloadKey names the map entry that holds a PushMessage object. messageJsonKey names the
     * intent extra where putMessageExtra stores that message as JSON and where parsePushMessage
     * reads it back.
     */
    public static final String payloadKey;
    public static final String messageJsonKey;
    /**
     * These non-final keys are assigned in the static block below. Since they are mutable, any
     * code that reassigns one at run time changes it for every later reader.
     */
    public static String extraKeyA;
    public static String extraKeyB;
    public static String extraKeyC;
    public static String extraKeyD;
    public static String extraKeyE;
    public static String extraKeyF;
    public static String extraKeyG;
    public static String extraKeyH;
    public static String extraKeyI;
    public static String extraKeyJ;
    public static String spareKey;
    /**
     * Length of the quiet window in seconds after the app service's last active time.
     * isInQuietPeriod adds it to a time compared with epoch seconds, so the value must stay in
     * seconds, not milliseconds.
     */
    public static int quietSeconds;

    static
    {
        ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
        // The final keys must be assigned exactly once in this block, which the compiler enforces;
        // the calls whose results are discarded do not affect any field.
        pairKeyA = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
        pairKeyB = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
        singleKey = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
        extraKeyR = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
        extraKeyS = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
        extraKeyT = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
        extraKeyU = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
        flagKeyV = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
        flagKeyW = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
        payloadKey = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
        messageJsonKey = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
        ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
        ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
        ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
        ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
        ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
        ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
        extraKeyA = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
        extraKeyB = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
        extraKeyC = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
        extraKeyD = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
        extraKeyE = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
        extraKeyF = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
        extraKeyG = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
        extraKeyH = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
        extraKeyI = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
        extraKeyJ = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
        spareKey = ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{});
        // 300 seconds gives a five-minute window after the last active time during which pushes
        // are dropped.
        quietSeconds = 300;
    }

    /**
     * Returns -1 for null, for text that is empty once turned into a string, and for text
     * Integer.parseInt rejects, so -1 means "missing" to every caller. For example, "20" gives 20,
     * while "abc" and " 5" (parseInt does not trim) both give -1 after a stack trace is printed. A
     * real value of -1 cannot be told apart from a missing one, and handlePushMessage relies on
     * that when it treats actionType -1 as absent.
     */
    public static int parseIntOrNull(Object obj)
    {
        int result = -1;
        if (obj == null || TextUtils.isEmpty(obj.toString()))
        {
            return -1;
        }
        else
        {
            try
            {
                result = Integer.parseInt(obj.toString());
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String toStringOrNull(Object obj)
    {
        // Works on any object through toString, for example an Integer 5 becomes "5". An empty
        // result becomes null, so callers can test every field the same way with
        // TextUtils.isEmpty.
        return obj != null && !TextUtils.isEmpty(obj.toString()) ? obj.toString() : null;
    }

    /**
     * Builds layout type 1: it builds the Notification first, then replaces contentView with
     * layout cin and bigContentView with layout cio. Both views get the same time, title and
     * content texts. Nothing is posted here; loadImagesIntoViews posts later, once its LoadState
     * is ready. A null context skips all of this, and the builder is left unbuilt.
     */
    public static void buildCompactNotification(Context context, NotificationCompat.Builder builder, PushPayload payload, int pushType)
    {
        if (context != null)
        {
            Notification notification;

            byte[] encoded = {};
            byte[] key = {-23, 36};
            int index = 0;
            int keyIndex = 0;
            while (index < 26)
            {
                if (keyIndex >= 2)
                {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            FileLogger.logEvent(logTagKey, new String(encoded, charset));
            // A null or empty title becomes "", so setTextViewText never gets null and the text
            // slot shows blank instead of stale text.
            boolean emptyTitle;
            if (!TextUtils.isEmpty(payload.title))
            {
                emptyTitle = false;
            }
            else
            {
                emptyTitle = true;
            }

            String title;
            if (!emptyTitle)
            {
                title = payload.title;
            }
            else
            {
                title = "";
            }

            String content;
            if (!TextUtils.isEmpty(payload.content))
            {
                content = payload.content;
            }
            else
            {
                content = "";
            }

            // The time is formatted once and reused, so the compact and expanded views always show
            // the same minute even if the clock rolls over between the calls.
            String timeStr = formatTime();
            // build() must come before the view assignments because the custom views are set
            // directly on the fields of the built Notification, not through the builder.
            notification = builder.build();
            RemoteViews compactViews = new RemoteViews(MediaUtils.getPackageName2(), R.layout.cin);
            notification.contentView = compactViews;
            compactViews.setTextViewText(R.id.jsz, timeStr);
            compactViews.setTextViewText(R.id.jur, title);
            compactViews.setTextViewText(R.id.ayt, content);
            RemoteViews expandedViews = new RemoteViews(MediaUtils.getPackageName2(), R.layout.cio);
            notification.bigContentView = expandedViews;
            expandedViews.setTextViewText(R.id.jsz, timeStr);
            expandedViews.setTextViewText(R.id.jur, title);
            expandedViews.setTextViewText(R.id.ayt, content);
            // Passes both views so that each image slot fills in both. The notification object
            // goes along too, and the last slot to finish posts it.
            loadImagesIntoViews(context, notification, expandedViews, compactViews, payload, pushType);
        }
    }

    /**
     * Needs API 26, which the TargetApi annotation states and createChannels checks. The
     * NotificationManager comes from context.getSystemService under a computed service name.
     * Calling createNotificationChannel again with an existing id does not reset the importance
     * the user has set.
     */
    @TargetApi(26)
    public static void createChannel(String channelId, String channelName, int importance, Context context)
    {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        byte[] encoded = {};
        byte[] key = {-127, 95};
        int index = 0;
        int keyIndex = 0;
        while (index < 12)
        {
            if (keyIndex >= 2)
            {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        ((NotificationManager) context.getSystemService(new String(encoded, charset))).createNotificationChannel(channel);
    }

    /**
     * Main entry for an incoming push. The order matters: the quiet-period check comes first (code
     * 9), then the null-context check (code 10), then parsing, then checks per actionType (codes
     * 11 to 15), and only then showPushNotification. Every early return reports through
     * reportPushEvent with the message's extra value and channel, so the rejection codes must stay
     * distinct for statistics to tell the cases apart.
     */
    public static void handlePushMessage(Context context, Map<String, Object> map, PushMessage message)
    {
        // Checked before the context so that a push in the quiet window is reported as code 9 even
        // when the context is also null.
        if (isInQuietPeriod())
        {
            String extra = message.getExtra(AppConfigKeys.configE);
            int channel = message.channel;
            byte[] encoded = {};
            byte[] key = {-111, -12};
            int index = 0;
            int keyIndex = 0;
            while (index < 39)
            {
                if (keyIndex >= 2)
                {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            reportPushEvent(extra, 6, channel, message, 9, new String(encoded, charset));
            return;
        }
        if (context != null)
        {
            // targetActionType becomes 7 only when msgType parses to exactly 20, and is 0
            // otherwise. It is then used as the pushType for the NotificationCache lookup, the
            // launch intent extra, channel selection and the readiness callbacks.
            int targetActionType = 0;
            if (parseIntOrNull(map.get(msgTypeKey)) == 20)
            {
                targetActionType = 7;
            }

            PushPayload payload = new PushPayload();
            payload.title = toStringOrNull(map.get(titleKey));
            payload.content = toStringOrNull(map.get(contentKey));

            // messageType controls two things later: 1 adds a greeting before the content below,
            // and 2 makes getLayoutType return 4, the media-icon layout.
            payload.messageType = AppUtils.parseIntOrDefault(toStringOrNull(map.get(typeKey)));

            XorCodec codec = ChatUtils.codec;
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            // Only for messageType 1 and a user whose level is set: the string resource cyj is
            // formatted with the current user's nickname into a new builder, and the original
            // content is appended after it. So the content shown, the intent extra and the
            // BannerReporter report all carry the prefixed text.
            if (payload.messageType == 1 && UserManager.instance.isLevelSet())
            {
                StringBuilder contentBuilder = new StringBuilder();
                UiUtils.appendFormatted(ResourceProvider.getInstance(), R.string.cyj, new Object[]{UserManager.instance.getCurrentUser().nickname}, contentBuilder, " ");
                contentBuilder.append(payload.content);
                payload.content = contentBuilder.toString();
            }

            payload.targetUrl = toStringOrNull(map.get(targetKey));
            payload.actionType = parseIntOrNull(map.get(msgTypeKey));
            payload.subtitle = toStringOrNull(map.get(subKey));
            // bannerUrl comes from subtitleKey. Any non-empty value makes getLayoutType choose
            // layout 3 unless messageType is 2.
            payload.bannerUrl = toStringOrNull(map.get(subtitleKey));

            // The cache record gives the notification id and key for this pushType and target URL.
            // The id is later the notify id and the request code of both PendingIntents, so two
            // pushes with the same id replace each other's notification.
            NotificationCache.NotifyRecord record = NotificationCache.getInstance().obtainRecord(targetActionType, payload.targetUrl, "");
            payload.notificationId = record.notificationId;
            payload.channelCode = record.key;

            payload.largeUrl = toStringOrNull(map.get(extraKeyU));
            payload.bigImageUrl = toStringOrNull(map.get(extraKeyT));
            payload.thumbUrl = toStringOrNull(map.get(extraKeyS));
            payload.avatarUrl = toStringOrNull(map.get(extraKeyR));

            int hasIcon;
            // hasIcon is true only when the flag parses to exactly 1. A missing flag parses to -1
            // and so gives false, which makes getLayoutType return 0 rather than 1 when no banner
            // or image pair is present.
            if (parseIntOrNull(map.get(flagKeyV)) == 1)
            {
                hasIcon = 1;
            }
            else
            {
                hasIcon = 0;
            }
            payload.hasIcon = hasIcon != 0;
            payload.pushFlag = parseIntOrNull(map.get(flagKeyW));
            Object msgObj = map.get(payloadKey);
            // Only a PushMessage stored under payloadKey is kept. Any other type leaves
            // payload.message null, and then the image-failure callbacks in loadImagesIntoViews
            // skip their reports and putMessageExtra serialises null.
            if (msgObj != null && msgObj instanceof PushMessage)
            {
                payload.message = (PushMessage) msgObj;
            }
            AppLogger.getInstance().logWarning(codec.decode(new byte[]{}, new byte[]{}) + payload.notificationId + codec.decode(new byte[]{}, new byte[]{}) + payload.targetUrl);
            // -1 here means the msgType entry was missing or not numeric (see parseIntOrNull), so
            // the push has no action and is reported with code 11.
            if (payload.actionType == -1)
            {
                reportPushEvent(message.getExtra(AppConfigKeys.configE), 6, message.channel, message, 11, codec.decode(new byte[]{}, new byte[]{}));
                return;
            }
            // The intent carries everything the click handler reads. It has no component of its
            // own; createContentIntent wraps it as a Parcelable extra inside an intent to
            // SplashActivity or NotificationLaunchReceiver.
            Intent intent = new Intent();
            intent.putExtra(pushTypeKey, targetActionType);
            intent.putExtra(msgTypeKey, payload.actionType);
            intent.putExtra(typeKey, payload.messageType);
            intent.putExtra(subKey, payload.subtitle);
            intent.putExtra(notifyIdKey, payload.notificationId);
            intent.putExtra(contentKey, payload.content);
            intent.putExtra(flagKeyW, payload.pushFlag);
            // The message JSON is added only when it is at most 300 KiB; bigger messages leave the
            // extra out without an error.
            putMessageExtra(intent, payload.message);
            Activity topActivity = AppManager.service.getTopActivity();
            boolean latestFlagIsTrue;
            // The extra written below is 1 only when a top activity exists and the app service
            // reports state 2 for it; otherwise it is 0.
            if (topActivity != null && AppManager.service.getState(topActivity) == 2)
            {
                latestFlagIsTrue = true;
            }
            else
            {
                latestFlagIsTrue = false;
            }
            intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), latestFlagIsTrue ? 1 : 0);
            // Checks per actionType: 2, 3, 20 and 100 need both secondary and target values (20
            // also needs tertiary), 4 needs a target, 1 needs a link, 23 needs both pair keys and
            // 31 needs the single key. Any other value, such as 5, passes with no extra checks and
            // no extra fields.
            if (payload.actionType != 2 && payload.actionType != 3 && payload.actionType != 20 && payload.actionType != 100)
            {
                if (payload.actionType == 4)
                {
                    // Reads the same targetKey entry as before, so targetUrl does not change.
                    // actionValue, the icon URL used by loadImagesIntoViews and layout 4, is set
                    // only on this branch and the 2/3/20/100 branch.
                    payload.targetUrl = toStringOrNull(map.get(targetKey));
                    payload.actionValue = toStringOrNull(map.get(imageKeyJ));
                    int validFlag = 1;
                    if (TextUtils.isEmpty(payload.targetUrl))
                    {
                        validFlag = 0;
                    }
                    else
                    {
                        intent.putExtra(targetKey, payload.targetUrl);
                    }
                    if (validFlag == 0)
                    {
                        reportPushEvent(message.getExtra(AppConfigKeys.configE), 6, message.channel, message, 13, codec.decode(new byte[]{}, new byte[]{}));
                        return;
                    }
                }
                else
                {
                    if (payload.actionType == 1)
                    {
                        String linkValue = toStringOrNull(map.get(linkKey));
                        int validFlag = 1;
                        if (TextUtils.isEmpty(linkValue))
                        {
                            validFlag = 0;
                        }
                        else
                        {
                            intent.putExtra(linkKey, linkValue);
                        }

                        if (validFlag == 0)
                        {
                            reportPushEvent(message.getExtra(AppConfigKeys.configE), 6, message.channel, message, 14, codec.decode(new byte[]{}, new byte[]{}));
                            return;
                        }
                    } else if (payload.actionType == 23)
                    {
                        String targetA = toStringOrNull(map.get(pairKeyA));
                        String targetB = toStringOrNull(map.get(pairKeyB));
                        if (TextUtils.isEmpty(targetA) || TextUtils.isEmpty(targetB))
                        {
                            reportPushEvent(message.getExtra(AppConfigKeys.configE), 6, message.channel, message, 15, codec.decode(new byte[]{}, new byte[]{}));
                            return;
                        }
                        intent.putExtra(pairKeyA, targetA);
                        intent.putExtra(pairKeyB, targetB);
                    } else if (payload.actionType == 31)
                    {
                        String singleTarget = toStringOrNull(map.get(singleKey));
                        if (TextUtils.isEmpty(singleTarget))
                        {
                            reportPushEvent(message.getExtra(AppConfigKeys.configE), 6, message.channel, message, 15, codec.decode(new byte[]{}, new byte[]{}));
                            return;
                        }
                        intent.putExtra(singleKey, singleTarget);
                    }
                }
            }
            else
            {
                // Both actionUrl and targetUrl must be non-empty, otherwise the push is rejected
                // with code 12. For actionType 20, after the secondary value has been put into the
                // intent, payload.actionUrl is replaced by the tertiary value, so the intent keeps
                // the secondary value while NotificationCache later records the tertiary one.
                payload.actionUrl = toStringOrNull(map.get(secondaryKey));
                payload.targetUrl = toStringOrNull(map.get(targetKey));
                payload.actionValue = toStringOrNull(map.get(imageKeyJ));
                int validFlag = 1;
                if (!TextUtils.isEmpty(payload.actionUrl) && !TextUtils.isEmpty(payload.targetUrl))
                {
                    intent.putExtra(secondaryKey, payload.actionUrl);
                    intent.putExtra(targetKey, payload.targetUrl);
                    if (payload.actionType == 20)
                    {
                        String tertiary = toStringOrNull(map.get(tertiaryKey));
                        if (TextUtils.isEmpty(tertiary))
                        {
                            validFlag = 0;
                        } else
                        {
                            intent.putExtra(tertiaryKey, tertiary);
                            payload.actionUrl = tertiary;
                        }
                    }
                }
                else
                {
                    validFlag = 0;
                }
                if (validFlag == 0)
                {
                    reportPushEvent(message.getExtra(AppConfigKeys.configE), 6, message.channel, message, 12, codec.decode(new byte[]{}, new byte[]{}));
                    return;
                }
            }
            // By this point every required field has passed its check. showPushNotification can
            // still drop the push, for example when its channel importance is 0.
            showPushNotification(context, intent, payload, targetActionType, message);
            return;
        }
        // Reached only when context is null; this is reported as code 10.
        String extra = message.getExtra(AppConfigKeys.configE);
        int channel = message.channel;
        byte[] encoded = {};
        byte[] key = {-80, 16};
        int index = 0;
        int keyIndex = 0;
        while (index < 15)
        {
            if (keyIndex >= 2)
            {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        reportPushEvent(extra, 6, channel, message, 10, new String(encoded, charset));
    }

    /**
     * One LoadState per notification is shared by all image callbacks started here. Layout 2 loads
     * avatarUrl into compactViews and thumbUrl, and needs both loads to succeed with a bitmap. The
     * other layouts handle three slots (jbr, ext, ikt): an empty URL completes a slot at once, and
     * a URL completes it through an ImageCallback, AvatarCallback or BannerCallback whatever the
     * outcome. Layout 3 also needs bannerUrl, and that load sets extraLoaded only on success with
     * a bitmap. Whichever step completes the last required slot calls showNotificationIfReady; if
     * a slot never completes, the notification is not posted.
     */
    public static void loadImagesIntoViews(Context context, Notification notification, RemoteViews expandedViews, RemoteViews compactViews, PushPayload payload, int pushType)
    {
        if (notification != null)
        {
            LoadState state = new LoadState();
            int layoutType = getLayoutType(payload);
            if (layoutType == 2)
            {
                // These anonymous callbacks change the views and LoadState directly inside the
                // loader callback, while the named callback classes further down post their
                // changes to MainHandler first.
                ImageLoader2.loadImage(payload.avatarUrl, -1, -1, new ImageUtils.LoadCallback()
                {
                    @Override
                    public void onSuccess(String imageUrl, Bitmap bitmap, File localFile)
                    {
                        if (bitmap != null)
                        {
                            if (compactViews != null)
                            {
                                compactViews.setImageViewBitmap(R.id.dnx, bitmap);
                            }
                            // For layout 2, isReadyToShow needs bigIconLoaded and largeIconLoaded,
                            // so only the second of the two successful loads finds it true and
                            // posts.
                            state.bigIconLoaded = true;
                            if (state.isReadyToShow(payload))
                            {
                                PushNotifier.showNotificationIfReady(notification, payload, pushType);
                            }
                        }

                    }

                    @Override
                    public void onFailure(String imageUrl, RefreshLayoutHelper failure)
                    {
                        // On failure the flag is left unset, so this layout's notification is not
                        // posted. The failure is reported only when payload.message is present:
                        // code 17 for the avatar, 18 for the thumbnail and 19 for the banner, each
                        // with its URL appended to the reason text.
                        PushMessage pushMessage = payload.message;
                        if (pushMessage != null)
                        {
                            String extra = pushMessage.getExtra(AppConfigKeys.configE);
                            int channel = pushMessage.channel;
                            StringBuilder builder = new StringBuilder();
                            byte[] encoded = {};
                            byte[] key = {-3, 122};
                            int length = encoded.length;
                            int keyLength = key.length;
                            int index = 0;
                            int keyIndex = 0;
                            while (index < length)
                            {
                                if (keyIndex >= keyLength)
                                {
                                    keyIndex = 0;
                                }
                                encoded[index] ^= key[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            PushNotifier.reportPushEvent(extra, 6, channel, pushMessage, 17, builder.append(new String(encoded, charset)).append(payload.avatarUrl).toString());
                        }
                    }

                });
                ImageLoader2.loadImage(payload.thumbUrl, -1, -1, new ImageUtils.LoadCallback()
                {
                    @Override
                    public void onSuccess(String imageUrl, Bitmap bitmap, File localFile)
                    {
                        if (bitmap != null)
                        {
                            if (expandedViews != null)
                            {
                                compactViews.setImageViewBitmap(R.id.dnx, bitmap);
                            }
                            // Sets largeIconLoaded, the second of the two flags layout 2 needs.
                            state.largeIconLoaded = true;
                            if (state.isReadyToShow(payload))
                            {
                                PushNotifier.showNotificationIfReady(notification, payload, pushType);
                            }
                        }

                    }

                    @Override
                    public void onFailure(String imageUrl, RefreshLayoutHelper failure)
                    {
                        PushMessage pushMessage = payload.message;
                        if (pushMessage != null)
                        {
                            String extra = pushMessage.getExtra(AppConfigKeys.configE);
                            int channel = pushMessage.channel;
                            StringBuilder builder = new StringBuilder();
                            byte[] encoded = {};
                            byte[] key = {30, 10};
                            int length = encoded.length;
                            int keyLength = key.length;
                            int index = 0;
                            int keyIndex = 0;
                            while (index < length)
                            {
                                if (keyIndex >= keyLength)
                                {
                                    keyIndex = 0;
                                }
                                encoded[index] ^= key[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            PushNotifier.reportPushEvent(extra, 6, channel, pushMessage, 18, builder.append(new String(encoded, charset)).append(payload.thumbUrl).toString());
                        }
                    }

                });
            }
            else
            {
                if (layoutType == 3)
                {
                    // Banner load for layout 3 only. Its flag, extraLoaded, is the fourth
                    // condition in isReadyToShow for that layout, in addition to the three slots
                    // below.
                    String bannerUrl = payload.bannerUrl;
                    ImageLoader2.loadImage(bannerUrl, -1, -1, new ImageUtils.LoadCallback()
                    {
                        @Override
                        public void onSuccess(String imageUrl, Bitmap bitmap, File localFile)
                        {
                            if (bitmap != null)
                            {
                                if (expandedViews != null)
                                {
                                    compactViews.setImageViewBitmap(R.id.dnx, bitmap);
                                }
                                state.extraLoaded = true;
                                if (state.isReadyToShow(payload))
                                {
                                    PushNotifier.showNotificationIfReady(notification, payload, pushType);
                                }
                            }

                        }

                        @Override
                        public void onFailure(String imageUrl, RefreshLayoutHelper failure)
                        {
                            PushMessage pushMessage = payload.message;
                            if (pushMessage != null)
                            {
                                String extra = pushMessage.getExtra(AppConfigKeys.configE);
                                int channel = pushMessage.channel;
                                StringBuilder builder = new StringBuilder();
                                byte[] encoded = {};
                                byte[] key = {-17, -94};
                                int length = encoded.length;
                                int keyLength = key.length;
                                int index = 0;
                                int keyIndex = 0;
                                while (index < length)
                                {
                                    if (keyIndex >= keyLength)
                                    {
                                        keyIndex = 0;
                                    }
                                    encoded[index] ^= key[keyIndex];
                                    index++;
                                    keyIndex++;
                                }
                                Charset charset = StandardCharsets.UTF_8;
                                PushNotifier.reportPushEvent(extra, 6, channel, pushMessage, 19, builder.append(new String(encoded, charset)).append(payload.bannerUrl).toString());
                            }
                        }

                    });
                }

                // No large picture: the jbr slot is hidden in both views and marked done at once.
                // If the other slots finished earlier, the notification is posted from here, on
                // the calling thread's path.
                if (TextUtils.isEmpty(payload.bigImageUrl))
                {
                    expandedViews.setViewVisibility(R.id.jbr, View.GONE);
                    if (compactViews != null)
                    {
                        compactViews.setViewVisibility(R.id.jbr, View.GONE);
                    }
                    state.pictureLoaded = true;
                    if (state.isReadyToShow(payload))
                    {
                        showNotificationIfReady(notification, payload, pushType);
                    }
                } else
                {
                    ScreenUtils.dpToPixels(context, 50.0f);
                    // ImageCallback shows the picture as a circle, or hides the slot on a null
                    // bitmap or a failure. Every outcome marks pictureLoaded.
                    ImageLoader2.loadImage(payload.bigImageUrl, -1, -1, new ImageCallback(expandedViews, compactViews, state, payload, notification, pushType));
                }

                // Without an icon URL, the ext slot gets the app's default icon R.mipmap.am
                // cropped to a circle, and iconLoaded is set at once.
                if (TextUtils.isEmpty(payload.actionValue))
                {
                    expandedViews.setImageViewBitmap(R.id.ext, loadCircularIcon(context, R.mipmap.am));
                    if (compactViews != null)
                    {
                        compactViews.setImageViewBitmap(R.id.ext, loadCircularIcon(context, R.mipmap.am));
                    }
                    state.iconLoaded = true;
                    if (state.isReadyToShow(payload))
                    {
                        showNotificationIfReady(notification, payload, pushType);
                    }
                }
                else
                {
                    ScreenUtils.dpToPixels(context, 50.0f);
                    ImageLoader2.loadImage(payload.actionValue, -1, -1, new AvatarCallback(expandedViews, compactViews, state, payload, notification, pushType, context));
                }

                // Without a largeUrl the ikt slot is hidden and bannerLoaded is set at once.
                // Otherwise BannerCallback shows a rounded-corner image or hides the slot.
                if (TextUtils.isEmpty(payload.largeUrl))
                {
                    expandedViews.setViewVisibility(R.id.ikt, View.GONE);
                    if (compactViews != null)
                    {
                        compactViews.setViewVisibility(R.id.ikt, View.GONE);
                    }
                    state.bannerLoaded = true;
                    if (state.isReadyToShow(payload))
                    {
                        showNotificationIfReady(notification, payload, pushType);
                    }
                } else
                {
                    ScreenUtils.dpToPixels(context, 50.0f);
                    ImageLoader2.loadImage(payload.largeUrl, -1, -1, new BannerCallback(expandedViews, compactViews, state, payload, notification, pushType));
                }
            }
        }
    }

    /**
     * Decodes resId and falls back to the application's launcher icon when that fails, then crops
     * a centred square of side min(width, height) into a circle. For example, a 120x80 source
     * gives an 80x80 result with radius 40. Because the source is drawn at the origin, the circle
     * shows the top-left 80x80 area, not the centre. Returns null only when both decodes fail.
     */
    public static Bitmap loadCircularIcon(Context context, int resId)
    {
        Bitmap sourceBitmap = LMBitmapHelper.decodeResource(resId);
        if (sourceBitmap == null && context != null)
        {
            ApplicationInfo appInfo = context.getApplicationInfo();
            if (appInfo != null)
            {
                sourceBitmap = LMBitmapHelper.decodeResource(appInfo.icon);
            }
        }

        Bitmap circularBitmap;
        if (sourceBitmap != null)
        {
            Paint paint = PaintFactory.create(true);
            int width = sourceBitmap.getWidth();
            int height = sourceBitmap.getHeight();
            int size;
            if (width > height)
            {
                size = height;
            }
            else
            {
                size = width;
            }

            circularBitmap = LMBitmapHelper.createBitmap(Bitmap.Config.ARGB_8888, size, size);
            Canvas canvas = new Canvas(circularBitmap);
            // size / 2 is integer division done before the conversion to float. For size 81 the
            // radius is 40.0, so the circle is one pixel short of the right and bottom edges.
            float radius = size / 2;
            canvas.drawCircle(radius, radius, radius, paint);
            // The order is required: the circle is drawn first, and SRC_IN then keeps source
            // pixels only where the circle already has coverage. Drawing the bitmap first would
            // leave a full square.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, paint);
        }
        else
        {
            circularBitmap = sourceBitmap;
        }

        return circularBitmap;
    }

    /**
     * Same circular crop as loadCircularIcon, applied to a bitmap the caller supplies. A null
     * input is returned unchanged, with no fallback icon.
     */
    public static Bitmap toCircle(Bitmap sourceBitmap)
    {
        if (sourceBitmap != null)
        {
            Paint paint = PaintFactory.create(true);
            int width = sourceBitmap.getWidth();
            int height = sourceBitmap.getHeight();
            int size;
            if (width > height)
            {
                size = height;
            }
            else
            {
                size = width;
            }

            Bitmap circularBitmap = LMBitmapHelper.createBitmap(Bitmap.Config.ARGB_8888, size, size);
            Canvas canvas = new Canvas(circularBitmap);
            float radius = size / 2;
            canvas.drawCircle(radius, radius, radius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, paint);
            return circularBitmap;
        }
        return sourceBitmap;
    }

    /**
     * Builds the notification and attaches a delete broadcast whose request code is the record's
     * notification id, created with the application context. flags is replaced with
     * FLAG_AUTO_CANCEL alone, not combined with it, so any other flags the builder set are lost.
     */
    public static Notification attachDeleteIntent(NotificationCompat.Builder builder, NotificationCache.NotifyRecord notifyRecord, Intent pushIntent)
    {
        Application app = AppManager.application;
        Notification notification = builder.build();
        PendingIntent deleteIntent = FileUtils.createBroadcastIntent(app, notifyRecord.notificationId, pushIntent);
        notification.deleteIntent = deleteIntent;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        return notification;
    }

    /**
     * Layouts by priority: messageType 2 gives 4 whatever the URLs; otherwise a non-empty
     * bannerUrl gives 3; otherwise non-empty thumbUrl and avatarUrl together give 2; otherwise
     * hasIcon gives 1 and anything else gives 0. Example: no banner, thumb "a", empty avatar and
     * hasIcon true give 1. isReadyToShow calls this again for each completion, so the payload
     * fields must not change while images load.
     */
    public static int getLayoutType(PushPayload payload)
    {
        int layoutType = 2;
        if (payload.messageType == 2)
        {
            layoutType = 4;
        }
        else if (TextUtils.isEmpty(payload.bannerUrl))
        {
            layoutType = TextUtils.isEmpty(payload.thumbUrl) || TextUtils.isEmpty(payload.avatarUrl) ? (payload.hasIcon ? 1 : 0) : 2;
        }
        else
        {
            layoutType = 3;
        }

        return layoutType;
    }

    /**
     * Adds an extra to the caller's pushIntent, which is changed in place, then wraps it as a
     * Parcelable extra. On API 31 and later the wrapper is an activity intent to SplashActivity;
     * before that it is a broadcast to NotificationLaunchReceiver with a set action. Android 12
     * blocks activities started from a receiver triggered by a notification tap for apps that
     * target it. notificationId is the request code, so different notifications keep separate
     * PendingIntents.
     */
    public static PendingIntent createContentIntent(Context context, Intent pushIntent, int notificationId)
    {
        if (pushIntent != null)
        {
            byte[] encodedKey = {};
            byte[] keyBytes = {-56, -83};
            int keyLength = encodedKey.length;
            int keyBytesLength = keyBytes.length;
            int keyIndex = 0;
            int keyBytesIndex = 0;
            while (keyIndex < keyLength)
            {
                if (keyBytesIndex >= keyBytesLength)
                {
                    keyBytesIndex = 0;
                }
                encodedKey[keyIndex] ^= keyBytes[keyBytesIndex];
                keyIndex++;
                keyBytesIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String extraName = new String(encodedKey, charset);
            byte[] encodedValue = {};
            byte[] valueKey = {32, 29};
            int valueLength = encodedValue.length;
            int valueKeyLength = valueKey.length;
            int valueIndex = 0;
            int valueKeyIndex = 0;
            while (valueIndex < valueLength)
            {
                if (valueKeyIndex >= valueKeyLength)
                {
                    valueKeyIndex = 0;
                }
                encodedValue[valueIndex] ^= valueKey[valueKeyIndex];
                valueIndex++;
                valueKeyIndex++;
            }
            Charset valueCharset = StandardCharsets.UTF_8;
            pushIntent.putExtra(extraName, new String(encodedValue, valueCharset));
        }
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= 31)
        {
            Application app = AppManager.application;
            // Throws NullPointerException when there is no session. Nothing here catches it, so it
            // reaches handlePushMessage and no notification is built.
            Objects.requireNonNull(SessionManager.getInstance().session);
            Intent wakeIntent = new Intent(app, SplashActivity.class);
            Bundle extras = new Bundle();
            byte[] encoded = {};
            byte[] key = {101, 79};
            int length = encoded.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length)
            {
                if (keyIndex >= keyLength)
                {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            extras.putParcelable(new String(encoded, charset), pushIntent);
            wakeIntent.putExtras(extras);
            pendingIntent = FileUtils.createActivityIntent(context, notificationId, wakeIntent);
        }
        else
        {
            Application app = AppManager.application;
            Intent redirectIntent = new Intent(app, NotificationLaunchReceiver.class);
            byte[] encodedAction = {};
            byte[] actionKey = {-49, -11};
            int actionLength = encodedAction.length;
            int actionKeyLength = actionKey.length;
            int actionIndex = 0;
            int actionKeyIndex = 0;
            while (actionIndex < actionLength)
            {
                if (actionKeyIndex >= actionKeyLength)
                {
                    actionKeyIndex = 0;
                }
                encodedAction[actionIndex] ^= actionKey[actionKeyIndex];
                actionIndex++;
                actionKeyIndex++;
            }
            Charset actionCharset = StandardCharsets.UTF_8;
            redirectIntent.setAction(new String(encodedAction, actionCharset));
            Bundle extras = new Bundle();
            byte[] encoded = {};
            byte[] key = {-51, 118};
            int length = encoded.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length)
            {
                if (keyIndex >= keyLength)
                {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            extras.putParcelable(new String(encoded, charset), pushIntent);
            redirectIntent.putExtras(extras);
            pendingIntent = FileUtils.createBroadcastIntent(context, notificationId, redirectIntent);
        }
        return pendingIntent;
    }

    @Nullable
    public static PushMessage parsePushMessage(Intent pushIntent)
    {
        try
        {
            String jsonStr = pushIntent.getStringExtra(messageJsonKey);
            return TextUtils.isEmpty(jsonStr) ? null : new Gson().fromJson(jsonStr, PushMessage.class);
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Like toCircle but with 12-pixel rounded corners. Pixels are not scaled for density, so the
     * corners look smaller on dense screens. A 200x150 source gives a 150x150 result that shows
     * its top-left part.
     */
    public static Bitmap toRoundedRect(Bitmap sourceBitmap)
    {
        if (sourceBitmap != null)
        {
            Paint paint = PaintFactory.create(true);
            int width = sourceBitmap.getWidth();
            int height = sourceBitmap.getHeight();
            int size;
            if (width > height)
            {
                size = height;
            }
            else
            {
                size = width;
            }

            Bitmap roundedBitmap = LMBitmapHelper.createBitmap(Bitmap.Config.ARGB_8888, size, size);
            Canvas canvas = new Canvas(roundedBitmap);
            RectF rect = new RectF((float) 0, (float) 0, (float) size, (float) size);
            float cornerRadius = 12.0f;
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, paint);
            return roundedBitmap;
        }
        return sourceBitmap;
    }

    /**
     * Picks one of two date patterns depending on whether the ResourceProvider locale's language
     * ends with a fixed suffix. SimpleDateFormat built from a pattern alone formats with the JVM
     * default locale, which can differ from the ResourceProvider locale.
     */
    public static String formatTime()
    {
        String language = ResourceProvider.getInstance().getLocale().getLanguage();
        XorCodec codec = ChatUtils.codec;
        boolean alternateFormat = language.endsWith(codec.decode(new byte[]{-80, -71}, new byte[]{}));
        System.currentTimeMillis();
        SimpleDateFormat formatter;
        if (alternateFormat)
        {
            formatter = new SimpleDateFormat(codec.decode(new byte[]{}, new byte[]{}));
        }
        else
        {
            formatter = new SimpleDateFormat(codec.decode(new byte[]{}, new byte[]{}));
        }
        return formatter.format(Long.valueOf(System.currentTimeMillis()));
    }

    /**
     * synchronized so that two callers, such as parallel showPushNotification calls that both find
     * a channel missing, run the creation one after the other. Only API 26 and later is affected.
     * All three channels use importance 4, NotificationManager.IMPORTANCE_HIGH, and repeated calls
     * leave settings the user has changed as they are.
     */
    public static synchronized void createChannels(Context context)
    {
        if (Build.VERSION.SDK_INT >= 26)
        {
            XorCodec codec = ChatUtils.codec;
            String channel1Id = codec.decode(new byte[]{}, new byte[]{97, 31});
            String channel1Name = ResourceProvider.getInstance().getString(R.string.gqb);
            createChannel(channel1Id, channel1Name, 4, context);

            String channel2Id = codec.decode(new byte[]{}, new byte[]{});
            String channel2Name = ResourceProvider.getInstance().getString(R.string.gqc);
            createChannel(channel2Id, channel2Name, 4, context);

            String name1Id = codec.decode(new byte[]{}, new byte[]{});
            String name1Name = ResourceProvider.getInstance().getString(R.string.gqa);
            createChannel(name1Id, name1Name, 4, context);
        }
    }

    /**
     * Builds one standalone view from layout cgw with the default circular app icon, title,
     * content and current time. Null or empty texts become "". A null context returns null before
     * any logging.
     */
    public static RemoteViews buildBannerViews(Context context, String title, String content)
    {
        if (context == null)
        {
            return null;
        }
        String safeTitle;
        if (!TextUtils.isEmpty(title))
        {
            safeTitle = title;
        }
        else
        {
            safeTitle = "";
        }

        String safeContent;
        if (!TextUtils.isEmpty(content))
        {
            safeContent = content;
        }
        else
        {
            safeContent = "";
        }

        byte[] encoded = {};
        byte[] key = {37, 25};
        int index = 0;
        int keyIndex = 0;
        while (index < 26)
        {
            if (keyIndex >= 2)
            {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logEvent(logTagKey, new String(encoded, charset));
        RemoteViews views = new RemoteViews(MediaUtils.getPackageName2(), R.layout.cgw);
        // has is made visible explicitly, so the shown state does not depend on the layout's
        // default visibility.
        views.setViewVisibility(R.id.has, View.VISIBLE);
        views.setImageViewBitmap(R.id.hau, loadCircularIcon(context, R.mipmap.am));
        views.setTextViewText(R.id.hax, safeTitle);
        views.setTextViewText(R.id.haq, safeContent);
        views.setTextViewText(R.id.haw, formatTime());
        return views;
    }

    // True while fewer than quietSeconds have passed since the time reported by the app service.
    public static boolean isInQuietPeriod()
    {
        // While DebugFlags.enabled is set the quiet period is skipped entirely, so every check
        // below returns false.
        if (DebugFlags.enabled)
        {
            return false;
        }
        XorCodec codec = ChatUtils.codec;
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        AppManager.service.getLastActiveTime();
        codec.decode(new byte[]{}, new byte[]{});
        System.currentTimeMillis();
        // Both sides are in seconds. With a last active time of 1000 and quietSeconds 300, a
        // current time of 1299 s is still quiet, while 1300 s is not because of the strict
        // greater-than.
        return AppManager.service.getLastActiveTime() + quietSeconds > System.currentTimeMillis() / 1000L;
    }

    public static void postNotification(Context context, Notification notification, NotificationCache.NotifyRecord notifyRecord, int pushType, String actionUrl, int linkOffer)
    {
        // Returns silently, unlike the other quiet checks, which report code 9; this path neither
        // posts nor reports.
        if (isInQuietPeriod())
        {
            return;
        }

        if (notificationManager == null)
        {
            byte[] encoded = {};
            byte[] key = {74, -4};
            int length = encoded.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length)
            {
                if (keyIndex >= keyLength)
                {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            notificationManager = (NotificationManager) context.getSystemService(new String(encoded, charset));
        }
        // The RuntimeException catch covers both posting and reporting. If notify throws, the
        // cache record and the metrics below are skipped too, and the caller never sees the error.
        try
        {
            NotificationManager manager = notificationManager;
            int notificationId = notifyRecord.notificationId;
            manager.notify(notificationId, notification);
            PushAutoTrackHelper.onNotify(manager, notificationId, notification);
            // The cache record is added after notify returns, so a failed notify leaves no entry
            // for this id.
            NotificationCache.getInstance().addRecord(pushType, notifyRecord.key, notifyRecord.notificationId, notifyRecord.text, notifyRecord.groupName, actionUrl, "");

            // channelState is 0 for any pushType other than 2. For pushType 2 it becomes 1 when
            // NotificationChannels.getState() returns 0, and 2 otherwise.
            int channelState = 0;
            if (pushType == 2)
            {
                int channelImportance = NotificationChannels.getState();
                channelState = (channelImportance == 0) ? 1 : 2;
            }

            XorCodec codec = ChatUtils.codec;
            MetricsReporter reporter = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{42, 95}));
            String countKey = codec.decode(new byte[]{}, new byte[]{});
            // The count value comes from ChatNavigator.getReportType with the pushType, the record
            // text and linkOffer, and is stored boxed in the params map.
            int countContribution = ChatNavigator.getReportType(pushType, notifyRecord.text, linkOffer);
            reporter.params.put(countKey, Integer.valueOf(countContribution));
            String stateKey = codec.decode(new byte[]{}, new byte[]{});
            reporter.params.put(stateKey, Integer.valueOf(channelState));
            String textKey = codec.decode(new byte[]{}, new byte[]{});
            String text = notifyRecord.text;
            // A null text or token becomes "", so the reporter never gets a null string value.
            reporter.putString(textKey, text == null ? "" : text);
            String tokenKey = codec.decode(new byte[]{}, new byte[]{});
            String token = UserManager.instance.getToken();
            reporter.putString(tokenKey, token != null ? token : "");
            reporter.putString(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            reporter.send();
        } catch (RuntimeException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Serialises the message with Gson and stores it only when the JSON is non-empty and its byte
     * length in the platform default charset is at most 307200 (300 * 1024). A 400 KB message is
     * dropped without any report. Parcelled intents share the binder transaction limit, so large
     * extras can make sending them fail. Gson exceptions are caught and printed.
     */
    public static void putMessageExtra(Intent pushIntent, PushMessage message)
    {
        try
        {
            final String json = new Gson().toJson(message);
            if (!TextUtils.isEmpty(json) && json.getBytes().length <= 300 * 1024)
            {
                pushIntent.putExtra(messageJsonKey, json);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Parameter names do not match how callers use them. The third argument decides forwarding:
     * the event reaches PushStatReporter only when it equals 5, together with the second argument,
     * the message, the code and the reason. Failure paths pass the message's channel third, and
     * the success path in showNotificationIfReady passes pushFlag third. The work runs on
     * HandlerThreads, so the caller returns right away.
     */
    public static void reportPushEvent(final String deviceToken, final int channel, final int priority, final PushMessage pushMessage, final int pushCode, final String reasonOrType)
    {
        XorCodec codec = ChatUtils.codec;
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        Objects.toString(pushMessage);
        codec.decode(new byte[]{}, new byte[]{});

        HandlerThreads.execute(new Runnable()
        {
            @Override
            public void run()
            {
                if (priority == 5)
                {
                    PushStatReporter.SingletonHolder.INSTANCE.handlePushMessage(channel, pushMessage, pushCode, reasonOrType);
                }
            }
        });
    }

    /**
     * Posts on a HandlerThreads worker. Images may arrive long after the push, so the quiet period
     * is checked again here and reported with code 9. The notification id, target, subtitle,
     * messageType and pushType are copied first so that later steps use the same values.
     */
    public static void showNotificationIfReady(final Notification notification, final PushPayload payload, final int fromType)
    {
        if (notification != null && payload != null)
        {
            HandlerThreads.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    Notification readyNotification = notification;
                    PushPayload p = payload;
                    int notificationId = p.notificationId;
                    String destination = p.targetUrl;
                    String originTag = p.subtitle;
                    int msgType = p.messageType;
                    int pushType = fromType;

                    if (isInQuietPeriod()) {
                        if (p != null && p.message != null) {
                            PushMessage pushMessage = p.message;
                            String extra = pushMessage.getExtra(AppConfigKeys.configE);
                            int channel = pushMessage.channel;
                            byte[] encoded = {};
                            byte[] key = {-41, 95};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < 39)
                            {
                                if (keyIndex >= 2)
                                {
                                    keyIndex = 0;
                                }
                                encoded[index] ^= key[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            reportPushEvent(extra, 6, channel, pushMessage, 9, new String(encoded, charset));
                        }
                        return;
                    }

                    // The empty catch means the record, the BannerReporter report and the success
                    // event below still run when notify throws.
                    try {
                        if (notificationManager == null)
                        {
                            Context ctx = AppManager.application;
                            byte[] encoded = {};
                            byte[] key = {-5, 102};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < 12)
                            {
                                if (keyIndex >= 2)
                                {
                                    keyIndex = 0;
                                }
                                encoded[index] ^= key[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            notificationManager = (NotificationManager) ctx.getSystemService(new String(encoded, charset));
                        }
                        NotificationManager manager = notificationManager;
                        manager.notify(notificationId, readyNotification);
                        PushAutoTrackHelper.onNotify(manager, notificationId, readyNotification);
                    } catch (Exception e)
                    {
                    }

                    AppLogger logger = AppLogger.getInstance();
                    byte[] encoded = {};
                    byte[] key = {89, -108};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 4)
                    {
                        if (keyIndex >= 2)
                        {
                            keyIndex = 0;
                        }
                        encoded[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    logger.logWarning(new String(encoded, charset));
                    // Records this notification under its pushType and channelCode, with targetUrl
                    // as destination and actionUrl, which for actionType 20 is the tertiary value,
                    // last.
                    NotificationCache.getInstance().addRecord(pushType, p.channelCode, notificationId, destination, "", "", p.actionUrl);

                    // Only actionType 1 sends a banner report. content goes in both of the first
                    // two positions and subtitle in two later ones, so the argument order must
                    // stay in step with BannerReporter.sendReport.
                    if (p.actionType == 1)
                    {
                        String imageUrl = p.content;
                        String text = p.subtitle;
                        String iconUrl = p.actionValue;
                        int linkVersion = p.messageType;
                        BannerReporter.INSTANCE.sendReport(imageUrl, imageUrl, 4, 1024, 1024, text, iconUrl, 1024, linkVersion, text, 1);
                    }

                    // Success is reported with code 0, with subtitle first and pushFlag third, so
                    // it is forwarded only when pushFlag is 5.
                    PushNotifier.reportPushEvent(originTag, 5, p.pushFlag, p.message, 0, "");
                }
            });
        }
    }

    /**
     * Makes the content intent first, which adds an extra to pushIntent, and picks the channel
     * from pushType. On API 26 and later a missing channel makes createChannels run before a
     * second lookup. The builder gets the shared fields and a delete broadcast to
     * PushBroadcastReceiver, and the switch then builds one of five layouts. Layout 1 goes to
     * buildCompactNotification, layout 4 to MediaIconCallback, and the rest to
     * loadImagesIntoViews.
     */
    public static void showPushNotification(final Context context, final Intent pushIntent, final PushPayload payload, final int pushType, final PushMessage pushMessage)
    {
        PendingIntent contentIntent = createContentIntent(context, pushIntent, payload.notificationId);
        String channelId = NotificationChannels.getChannelId(pushType);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

        if (Build.VERSION.SDK_INT >= 26)
        {
            if (notificationManager == null)
            {
                Application app = AppManager.application;
                byte[] encodedService = {};
                byte[] serviceKey = {-64, -40};
                int serviceKeyIndex = 0;
                int serviceIndex = 0;
                while (serviceIndex < 12)
                {
                    if (serviceKeyIndex >= 2)
                    {
                        serviceKeyIndex = 0;
                    }
                    encodedService[serviceIndex] ^= serviceKey[serviceKeyIndex];
                    serviceIndex++;
                    serviceKeyIndex++;
                }
                Charset serviceCharset = StandardCharsets.UTF_8;
                notificationManager = (NotificationManager) app.getSystemService(new String(encodedService, serviceCharset));
            }
            NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
            if (channel == null)
            {
                createChannels(context);
                channel = notificationManager.getNotificationChannel(channelId);
            }
            // 0 is NotificationManager.IMPORTANCE_NONE, meaning the channel is blocked. Posting
            // would show nothing, so the push is reported with code 26 and dropped.
            if (channel.getImportance() == 0)
            {
                String extra = pushMessage.getExtra(AppConfigKeys.configE);
                int messageChannel = pushMessage.channel;
                byte[] encodedReason = {};
                byte[] reasonKey = {-48, -37};
                int reasonIndex = 0;
                int reasonKeyIndex = 0;
                while (reasonIndex < 39)
                {
                    if (reasonKeyIndex >= 2)
                    {
                        reasonKeyIndex = 0;
                    }
                    encodedReason[reasonIndex] ^= reasonKey[reasonKeyIndex];
                    reasonIndex++;
                    reasonKeyIndex++;
                }
                Charset reasonCharset = StandardCharsets.UTF_8;
                reportPushEvent(extra, 6, messageChannel, pushMessage, 26, new String(encodedReason, reasonCharset));
                return;
            }
        }

        Notification notification;
        builder.setContentTitle(payload.title).setContentText(payload.content);
        builder.setAutoCancel(true);
        // 1 is Notification.DEFAULT_SOUND. On API 26 and later the channel's settings take the
        // place of defaults and priority, so these two lines affect only older devices.
        builder.setDefaults(1);
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setContentIntent(contentIntent);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.ftk);

        Intent deleteIntent = new Intent(AppManager.application, PushBroadcastReceiver.class);
        byte[] encoded = {};
        byte[] key = {91, -70};
        int index = 0;
        int keyIndex = 0;
        while (index < 61)
        {
            if (keyIndex >= 2)
            {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        deleteIntent.setAction(new String(encoded, charset));
        // The delete intent carries the id, subtitle, pushType, pushFlag and message JSON, so the
        // receiver can report a dismissal without the payload. It shares the request code with the
        // content intent, but the two target different components, so they do not match as
        // PendingIntents.
        deleteIntent.putExtra(notifyIdKey, payload.notificationId);
        deleteIntent.putExtra(subKey, payload.subtitle);
        deleteIntent.putExtra(pushTypeKey, pushType);
        deleteIntent.putExtra(flagKeyW, payload.pushFlag);
        putMessageExtra(deleteIntent, payload.message);
        PendingIntent deletePending = FileUtils.createBroadcastIntent(context, payload.notificationId, deleteIntent);
        builder.setDeleteIntent(deletePending);

        int layoutType = getLayoutType(payload);
        switch (layoutType)
        {
            // Layout 0 uses one custom view set through setContent. That view goes to
            // loadImagesIntoViews as the expanded view with a null compact view, so every slot
            // change lands in it.
            case 0:
            {
                byte[] encodedText = {};
                byte[] textKey = {-92, 109};
                int textIndex = 0;
                int textKeyIndex = 0;
                while (textIndex < 25)
                {
                    if (textKeyIndex >= 2)
                    {
                        textKeyIndex = 0;
                    }
                    encodedText[textIndex] ^= textKey[textKeyIndex];
                    textIndex++;
                    textKeyIndex++;
                }
                Charset textCharset = StandardCharsets.UTF_8;
                FileLogger.logEvent(logTagKey, new String(encodedText, textCharset));
                String title = TextUtils.isEmpty(payload.title) ? "" : payload.title;
                String content = TextUtils.isEmpty(payload.content) ? "" : payload.content;
                String pkgName = MediaUtils.getPackageName2();
                RemoteViews miniViews = new RemoteViews(pkgName, R.layout.cin);
                miniViews.setTextViewText(R.id.jur, title);
                miniViews.setTextViewText(R.id.ayt, content);
                miniViews.setTextViewText(R.id.jsz, formatTime());
                builder.setContent(miniViews);
                // Built only after setContent, so the Notification carries the custom view. It is
                // then handed on unposted, to be posted once its three slots are ready.
                notification = builder.build();
                loadImagesIntoViews(context, notification, miniViews, null, payload, pushType);
                break;
            }
            case 1:
                buildCompactNotification(context, builder, payload, pushType);
                break;
            // Layout 2 sets no texts: cip and cir get only the avatar and thumbnail images, and
            // posting waits for both to load.
            case 2:
            {
                byte[] encodedText = {};
                byte[] textKey = {-69, 99};
                int textIndex = 0;
                int textKeyIndex = 0;
                while (textIndex < 30)
                {
                    if (textKeyIndex >= 2)
                    {
                        textKeyIndex = 0;
                    }
                    encodedText[textIndex] ^= textKey[textKeyIndex];
                    textIndex++;
                    textKeyIndex++;
                }
                Charset textCharset = StandardCharsets.UTF_8;
                FileLogger.logEvent(logTagKey, new String(encodedText, textCharset));
                notification = builder.build();
                String pkgName = MediaUtils.getPackageName2();
                RemoteViews miniViews = new RemoteViews(pkgName, R.layout.cip);
                notification.contentView = miniViews;
                String bigPkg = MediaUtils.getPackageName2();
                RemoteViews expandedViews = new RemoteViews(bigPkg, R.layout.cir);
                notification.bigContentView = expandedViews;
                loadImagesIntoViews(context, notification, expandedViews, miniViews, payload, pushType);
                break;
            }
            // Layout 3 puts the same texts and time in the compact cin view and the expanded ciq
            // view. It then needs all four LoadState flags, the banner included.
            case 3:
            {
                byte[] encodedText = {};
                byte[] textKey = {74, -125};
                int textKeyIndex = 0;
                int textIndex = 0;
                while (textIndex < 41)
                {
                    if (textKeyIndex >= 2)
                    {
                        textKeyIndex = 0;
                    }
                    encodedText[textIndex] ^= textKey[textKeyIndex];
                    textIndex++;
                    textKeyIndex++;
                }
                Charset textCharset = StandardCharsets.UTF_8;
                FileLogger.logEvent(logTagKey, new String(encodedText, textCharset));
                String bannerTitle = TextUtils.isEmpty(payload.title) ? "" : payload.title;
                String bannerContent = TextUtils.isEmpty(payload.content) ? "" : payload.content;
                String timeStr = formatTime();
                notification = builder.build();
                String pkgName = MediaUtils.getPackageName2();
                RemoteViews miniViews = new RemoteViews(pkgName, R.layout.cin);
                notification.contentView = miniViews;
                miniViews.setTextViewText(R.id.jsz, timeStr);
                miniViews.setTextViewText(R.id.jur, bannerTitle);
                miniViews.setTextViewText(R.id.ayt, bannerContent);
                String bigPkg = MediaUtils.getPackageName2();
                RemoteViews expandedViews = new RemoteViews(bigPkg, R.layout.ciq);
                notification.bigContentView = expandedViews;
                expandedViews.setTextViewText(R.id.jsz, timeStr);
                expandedViews.setTextViewText(R.id.jur, bannerTitle);
                expandedViews.setTextViewText(R.id.ayt, bannerContent);
                loadImagesIntoViews(context, notification, expandedViews, miniViews, payload, pushType);
                break;
            }
            // The icon image is loaded at a converted size of 150 and handed to MediaIconCallback
            // with the builder and pushIntent. LoadState and loadImagesIntoViews play no part in
            // this layout, and isReadyToShow returns false for layout 4.
            case 4:
                ImageLoader2.loadImage(payload.actionValue, AppUtils.convertSize(150), AppUtils.convertSize(150), new MediaIconCallback(builder, context, pushIntent, payload, pushType));
                break;
            default:
            {
                // getLayoutType returns only 0 to 4, so this code 16 report, which includes the
                // layout number, runs only if that range grows.
                String extra = pushMessage.getExtra(AppConfigKeys.configE);
                int messageChannel = pushMessage.channel;
                StringBuilder reasonBuilder = new StringBuilder();
                byte[] encodedText = {};
                byte[] textKey = {-65, 25};
                int textIndex = 0;
                int textKeyIndex = 0;
                while (textIndex < 24)
                {
                    if (textKeyIndex >= 2)
                    {
                        textKeyIndex = 0;
                    }
                    encodedText[textIndex] ^= textKey[textKeyIndex];
                    textIndex++;
                    textKeyIndex++;
                }
                Charset textCharset = StandardCharsets.UTF_8;
                reportPushEvent(extra, 6, messageChannel, pushMessage, 16, f0_2.g(reasonBuilder, new String(encodedText, textCharset), layoutType));
                break;
            }
        }
    }

    /**
     * Runs on the main handler. It makes jbr visible in each view that exists and sets a circular
     * copy of the bitmap, then marks pictureLoaded. toCircle runs once per view, so two separate
     * bitmaps are made.
     */
    public static class ShowImageRunnable implements Runnable
    {
        public final ImageCallback callback;
        public final Bitmap bitmap;

        public ShowImageRunnable(ImageCallback cb, Bitmap bmp)
        {
            this.callback = cb;
            this.bitmap = bmp;
        }

        @Override
        public void run()
        {
            if (callback.bigViews != null)
            {
                callback.bigViews.setViewVisibility(R.id.jbr, View.VISIBLE);
                callback.bigViews.setImageViewBitmap(R.id.jbr, toCircle(bitmap));
            }
            if (callback.views != null)
            {
                callback.views.setViewVisibility(R.id.jbr, View.VISIBLE);
                callback.views.setImageViewBitmap(R.id.jbr, toCircle(bitmap));
            }
            callback.state.pictureLoaded = true;
            if (callback.state.isReadyToShow(callback.payload))
            {
                PushNotifier.showNotificationIfReady(callback.notification, callback.payload, callback.pushType);
            }
        }
    }

    /**
     * Handles a successful load that gave no bitmap. The picture slot is hidden but still counts
     * as done, so the other slots can still trigger posting.
     */
    public static class HideImageRunnable implements Runnable
    {
        public final ImageCallback callback;

        public HideImageRunnable(ImageCallback cb)
        {
            this.callback = cb;
        }

        @Override
        public void run()
        {
            if (callback.bigViews != null)
            {
                callback.bigViews.setViewVisibility(R.id.jbr, View.GONE);
            }
            if (callback.views != null)
            {
                callback.views.setViewVisibility(R.id.jbr, View.GONE);
            }
            callback.state.pictureLoaded = true;
            if (callback.state.isReadyToShow(callback.payload))
            {
                PushNotifier.showNotificationIfReady(callback.notification, callback.payload, callback.pushType);
            }
        }
    }

    /**
     * Failure has the same effect as a null bitmap: the jbr slot is hidden and pictureLoaded is
     * set, so a broken picture URL does not hold back the notification.
     */
    public static class FailImageRunnable implements Runnable
    {
        public final ImageCallback callback;

        public FailImageRunnable(ImageCallback cb)
        {
            this.callback = cb;
        }

        @Override
        public void run()
        {
            if (callback.bigViews != null)
            {
                callback.bigViews.setViewVisibility(R.id.jbr, View.GONE);
            }
            if (callback.views != null)
            {
                callback.views.setViewVisibility(R.id.jbr, View.GONE);
            }
            callback.state.pictureLoaded = true;
            if (callback.state.isReadyToShow(callback.payload))
            {
                PushNotifier.showNotificationIfReady(callback.notification, callback.payload, callback.pushType);
            }
        }
    }

    /**
     * Callback for the large picture slot. Each outcome (bitmap, null bitmap or failure) posts one
     * runnable to MainHandler, so for these slots the RemoteViews changes and pictureLoaded are
     * written there, and every outcome marks the slot done.
     */
    public static class ImageCallback implements ImageUtils.LoadCallback
    {
        public final RemoteViews bigViews;
        public final RemoteViews views;
        public final PushNotifier.LoadState state;
        public final PushNotifier.PushPayload payload;
        public final Notification notification;
        public final int pushType;

        public ImageCallback(RemoteViews bigViews, RemoteViews views, PushNotifier.LoadState state, PushNotifier.PushPayload payload, Notification notification, int pushType)
        {
            this.bigViews = bigViews;
            this.views = views;
            this.state = state;
            this.payload = payload;
            this.notification = notification;
            this.pushType = pushType;
        }

        @Override
        public void onSuccess(String imageUrl, Bitmap bitmap, File localFile)
        {
            if (bitmap != null)
            {
                MainHandler.post(new PushNotifier.ShowImageRunnable(this, bitmap));
            }
            else
            {
                MainHandler.post(new PushNotifier.HideImageRunnable(this));
            }

        }

        @Override
        public void onFailure(String imageUrl, RefreshLayoutHelper failInfo)
        {
            MainHandler.post(new PushNotifier.FailImageRunnable(this));
        }
    }

    /**
     * Puts the loaded icon into ext in each view as a circle, then sets iconLoaded and posts if
     * all slots are ready.
     */
    public static class ShowAvatarRunnable implements Runnable
    {
        public final AvatarCallback callback;
        public final Bitmap bitmap;

        public ShowAvatarRunnable(AvatarCallback cb, Bitmap bmp)
        {
            this.callback = cb;
            this.bitmap = bmp;
        }

        @Override
        public void run()
        {
            if (callback.bigViews != null)
            {
                callback.bigViews.setImageViewBitmap(R.id.ext, toCircle(bitmap));
            }
            if (callback.views != null)
            {
                callback.views.setImageViewBitmap(R.id.ext, toCircle(bitmap));
            }
            callback.state.iconLoaded = true;
            if (callback.state.isReadyToShow(callback.payload))
            {
                PushNotifier.showNotificationIfReady(callback.notification, callback.payload, callback.pushType);
            }
        }
    }

    /**
     * A null bitmap falls back to the default app icon from callback.context, so the ext slot is
     * never left empty.
     */
    public static class ShowDefaultAvatarRunnable implements Runnable
    {
        public final AvatarCallback callback;

        public ShowDefaultAvatarRunnable(AvatarCallback cb)
        {
            this.callback = cb;
        }

        @Override
        public void run()
        {
            if (callback.bigViews != null)
            {
                callback.bigViews.setImageViewBitmap(R.id.ext, loadCircularIcon(callback.context, R.mipmap.am));
            }
            if (callback.views != null)
            {
                callback.views.setImageViewBitmap(R.id.ext, loadCircularIcon(callback.context, R.mipmap.am));
            }
            callback.state.iconLoaded = true;
            if (callback.state.isReadyToShow(callback.payload))
            {
                PushNotifier.showNotificationIfReady(callback.notification, callback.payload, callback.pushType);
            }
        }
    }

    /**
     * Failure shows the same default icon as a null bitmap, and iconLoaded is still set.
     */
    public static class FailAvatarRunnable implements Runnable
    {
        public final AvatarCallback callback;

        public FailAvatarRunnable(AvatarCallback cb)
        {
            this.callback = cb;
        }

        @Override
        public void run()
        {
            if (callback.bigViews != null)
            {
                callback.bigViews.setImageViewBitmap(R.id.ext, loadCircularIcon(callback.context, R.mipmap.am));
            }
            if (callback.views != null)
            {
                callback.views.setImageViewBitmap(R.id.ext, loadCircularIcon(callback.context, R.mipmap.am));
            }
            callback.state.iconLoaded = true;
            if (callback.state.isReadyToShow(callback.payload))
            {
                PushNotifier.showNotificationIfReady(callback.notification, callback.payload, callback.pushType);
            }
        }
    }

    /**
     * Like ImageCallback for the ext slot, but it also keeps a Context, which the fallback
     * runnables need to load the default icon.
     */
    public static class AvatarCallback implements ImageUtils.LoadCallback
    {
        public final RemoteViews bigViews;
        public final RemoteViews views;
        public final PushNotifier.LoadState state;
        public final PushNotifier.PushPayload payload;
        public final Notification notification;
        public final int pushType;
        public final Context context;

        public AvatarCallback(RemoteViews bigViews, RemoteViews views, PushNotifier.LoadState state, PushNotifier.PushPayload payload, Notification notification, int pushType, Context context)
        {
            this.bigViews = bigViews;
            this.views = views;
            this.state = state;
            this.payload = payload;
            this.notification = notification;
            this.pushType = pushType;
            this.context = context;
        }

        @Override
        public void onSuccess(String imageUrl, Bitmap bitmap, File localFile)
        {
            if (bitmap != null)
            {
                MainHandler.post(new PushNotifier.ShowAvatarRunnable(this, bitmap));
            }
            else
            {
                MainHandler.post(new PushNotifier.ShowDefaultAvatarRunnable(this));
            }

        }

        @Override
        public void onFailure(String imageUrl, RefreshLayoutHelper failInfo)
        {
            MainHandler.post(new PushNotifier.FailAvatarRunnable(this));
        }
    }

    /**
     * Shows the ikt image as a 12-pixel rounded-corner square in each view and sets bannerLoaded.
     */
    public static class ShowBannerRunnable implements Runnable
    {
        public final BannerCallback callback;
        public final Bitmap bitmap;

        public ShowBannerRunnable(BannerCallback cb, Bitmap bmp)
        {
            this.callback = cb;
            this.bitmap = bmp;
        }

        @Override
        public void run()
        {
            if (callback.bigViews != null)
            {
                callback.bigViews.setViewVisibility(R.id.ikt, View.VISIBLE);
                callback.bigViews.setImageViewBitmap(R.id.ikt, toRoundedRect(bitmap));
            }
            if (callback.views != null)
            {
                callback.views.setViewVisibility(R.id.ikt, View.VISIBLE);
                callback.views.setImageViewBitmap(R.id.ikt, toRoundedRect(bitmap));
            }
            callback.state.bannerLoaded = true;
            if (callback.state.isReadyToShow(callback.payload))
            {
                PushNotifier.showNotificationIfReady(callback.notification, callback.payload, callback.pushType);
            }
        }
    }

    /**
     * A null bitmap hides ikt and still sets bannerLoaded so that posting is not blocked.
     */
    public static class HideBannerRunnable implements Runnable
    {
        public final BannerCallback callback;

        public HideBannerRunnable(BannerCallback cb)
        {
            this.callback = cb;
        }

        @Override
        public void run()
        {
            if (callback.bigViews != null)
            {
                callback.bigViews.setViewVisibility(R.id.ikt, View.GONE);
            }
            if (callback.views != null)
            {
                callback.views.setViewVisibility(R.id.ikt, View.GONE);
            }
            callback.state.bannerLoaded = true;
            if (callback.state.isReadyToShow(callback.payload))
            {
                PushNotifier.showNotificationIfReady(callback.notification, callback.payload, callback.pushType);
            }
        }
    }

    /**
     * Failure hides ikt the same way and still sets bannerLoaded.
     */
    public static class FailBannerRunnable implements Runnable
    {
        public final BannerCallback callback;

        public FailBannerRunnable(BannerCallback cb)
        {
            this.callback = cb;
        }

        @Override
        public void run()
        {
            if (callback.bigViews != null)
            {
                callback.bigViews.setViewVisibility(R.id.ikt, View.GONE);
            }
            if (callback.views != null)
            {
                callback.views.setViewVisibility(R.id.ikt, View.GONE);
            }
            callback.state.bannerLoaded = true;
            if (callback.state.isReadyToShow(callback.payload))
            {
                PushNotifier.showNotificationIfReady(callback.notification, callback.payload, callback.pushType);
            }
        }
    }

    /**
     * Callback for the ikt slot loaded from largeUrl. Every outcome posts one runnable to
     * MainHandler and sets bannerLoaded.
     */
    public static class BannerCallback implements ImageUtils.LoadCallback
    {
        public final RemoteViews bigViews;
        public final RemoteViews views;
        public final PushNotifier.LoadState state;
        public final PushNotifier.PushPayload payload;
        public final Notification notification;
        public final int pushType;

        public BannerCallback(RemoteViews bigViews, RemoteViews views, PushNotifier.LoadState state, PushNotifier.PushPayload payload, Notification notification, int pushType)
        {
            this.bigViews = bigViews;
            this.views = views;
            this.state = state;
            this.payload = payload;
            this.notification = notification;
            this.pushType = pushType;
        }

        @Override
        public void onSuccess(String imageUrl, Bitmap bitmap, File localFile)
        {
            if (bitmap != null)
            {
                MainHandler.post(new PushNotifier.ShowBannerRunnable(this, bitmap));
            }
            else
            {
                MainHandler.post(new PushNotifier.HideBannerRunnable(this));
            }

        }

        @Override
        public void onFailure(String imageUrl, RefreshLayoutHelper failInfo)
        {
            MainHandler.post(new PushNotifier.FailBannerRunnable(this));
        }
    }

    /**
     * Completion flags for one notification's image slots, all false at first. iconLoaded is for
     * ext, pictureLoaded for jbr, bannerLoaded for ikt, bigIconLoaded for the avatar,
     * largeIconLoaded for the thumbnail and extraLoaded for the layout 3 banner. Each flag only
     * moves from false to true.
     */
    public static class LoadState
    {
        public boolean iconLoaded;
        public boolean pictureLoaded;
        public boolean bannerLoaded;
        public boolean largeIconLoaded;
        public boolean bigIconLoaded;
        public boolean extraLoaded;

        /**
         * Works out the layout from the payload on every call and checks only that layout's flags.
         * Layouts 0 and 1 need three flags, layout 2 needs two, and layout 3 needs four. Example:
         * in layout 3 with icon, picture and ikt done but the banner load failed, extraLoaded
         * stays false and the result is false. Layout 4 and any other value always give false.
         */
        public boolean isReadyToShow(PushPayload payload)
        {
            int layoutType = PushNotifier.getLayoutType(payload);
            boolean ready;
            switch (layoutType)
            {
                case 0:
                case 1:
                    ready = iconLoaded && pictureLoaded && bannerLoaded;
                    break;
                case 2:
                    ready = bigIconLoaded && largeIconLoaded;
                    break;
                case 3:
                    ready = iconLoaded && pictureLoaded && bannerLoaded && extraLoaded;
                    break;
                default:
                    ready = false;
                    break;
            }
            return ready;
        }
    }

    /**
     * Holds the fields handlePushMessage takes from one push. notificationId and channelCode come
     * from NotificationCache, actionType -1 means the field was missing, and message is null
     * unless the map held a PushMessage object.
     */
    public static class PushPayload
    {
        public String title;
        public String content;
        public String subtitle;
        public String targetUrl;
        public String actionUrl;
        public String avatarUrl;
        public String thumbUrl;
        public String largeUrl;
        public String bigImageUrl;
        public String bannerUrl;
        public String actionValue;
        public String channelCode;
        public int notificationId;
        public int actionType;
        public int messageType;
        public int pushFlag;
        public boolean hasIcon;
        public PushMessage message;
    }
}
