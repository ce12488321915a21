/*
 * Routes in-app navigation requests to screens: a NavigationTarget carries a type, a page number
 * and a source, and dispatch receives it together with a loosely typed payload (Uri, banner item,
 * chat room response, status message, String, Integer or discovery arguments) from which each
 * branch pulls its identifiers. Deep-link Uris enter through handleUri, which wraps them in a
 * DeepLinkEntry and forwards the Uri itself as the payload, so page branches read their values
 * from query parameters. Banner targets of the INNER_PARAMS type loop back through isValidDeepLink
 * and handleQueryUri, and external links go through tryStartExternalActivity, which starts an
 * intent only when an installed activity resolves it. Many page branches check the shared login
 * state first and read the shared LaunchContext mode to decide whether the main screen is started
 * together with the target. The router holds no state of its own, and its single instance lives in
 * the nested Holder.
 */
package app.share3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import app.follow.HomeActivity;

import app.home.ui.HomeListActivity;

import app.dynamic.DynamicDetailActivity;

import app.publish.DynamicPublishActivity;

import app.playback.UpgradeStatusActivity;

import app.home.ChannelTabActivity;

import app.session.ApiClient;
import app.session.MediaInfo;
import app.session.UserManager;

import app.scan.QRCodeScanActivity;

import app.lanvalin.GenderVideoActivity;
import app.lanvalin.TalentVideoActivity;

import app.verify.VerifyPhotoActivity;

import app.badge2.BadgeWallActivity;

import topic.TopicDetailActivity;
import topic.TopicListActivity;

import app.game.GameListActivity;

import app.audience.HomeFeedActivity;

import app.core.MainApplication;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.GotoStaticUtil;
import com.beldetia.live.utils.GotoStaticUtil;
import com.galvatix.tasksystem.banner.BannerItemData;
import com.plusme.live.R;

import app.bag.BagActivity;

import live.UnityActivity;

import feed.FeedFragment;

import app.live.dialog.LegionDetailsActivity;
import app.live.dialog.LegionPowerSquareActivity;

import app.ui2.VipActivity;

import app.main.GameItem;
import app.main.LiveRoomActivity;
import app.main.MainActivity;
import app.main.MusicSelectActivity;
import app.main.PlaygroundActivity;
import app.main.SplashActivity;

import app.login.FragmentHostActivity;
import app.login.LoginActivity2;

import app.dialog6.AppServiceImpl;
import app.dialog6.TextValidator;

import app.discover.DiscoverActivity;

import app.panel.PanelActivity;

import app.ui.subscription.HostSubscriptionActivity;

import app.ellatia.EllatiaPlayerActivity;
import app.ellatia.WatchTogetherActivity;

import app.chatcall.ChatCallActivity2;

import app.home2.ChatLauncher;
import app.home2.FollowListActivity;
import app.home2.ProgressRewardActivity;

import app.live.room.BaseActivity;
import app.live.room.LiveRoomFragment;

import app.live.chat.RechargeActivity;

import app.ui8.WebViewActivity;

import app.task4.TaskListActivity;

import app.listdetail.DeviceInfo2;
import app.listdetail.ListDetailActivity;

import app.dalneza.SearchActivity;

import app.ui11.FragmentContainerActivity;

import app.util.ActivityLauncher;
import app.util.ActivityStack;
import app.util.AppUtils;
import app.util.BackgroundHelper;
import app.util.CryptoTables;
import app.util.DeviceChecks;
import app.util.LaunchContext;

import app.social2.SocialAccountActivity;

import app.chat8.VisitShareListActivity;

import app.ui13.ChatMessage;
import app.ui13.ChatNavigator;
import app.ui13.FamilyListActivity;

import app.feed2.TabbedDetailActivity;

import app.guardian.TabPagerActivity;

import app.navigation2.DeepLinkEntry;
import app.navigation2.NavigationTarget;
import navigation2.RoomNavigationTarget;

import app.navigation.SessionManager;

import app.crypto.XorCodec;

import app.crash.ViewUtils;

import app.text.TextBuilder;

import app.connection.FileLogger;

import app.promo.DeepLinkLauncher;

import app.core3.AppManager;

import app.support2.Preferences;

import app.util3.ToastUtils;

import app.model23.StatusMessage;

import app.home.tab.TabLookup;

import app.payment.PaymentUtils;

import app.login.entry.SobotChatHelper;

import slot.SlotUrlProvider;

import app.ads.query.ChatMessageManager;

import discovery.DiscoverArgs;

import events.EventDispatcher;

import event.Event;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so every routing decision depends only on the arguments and on process-wide
 * singletons such as UserManager login state and the LaunchContext mode; the same target can
 * therefore route differently depending on when it is dispatched.
 */
public class DeepLinkRouter {

    /**
     * Private so that code outside the class reaches the router through Holder.instance.
     */
    private DeepLinkRouter() {
    }

    /**
     * Accepts a Uri only when its scheme equals one decoded scheme constant and its host equals
     * either of two decoded host constants; a null Uri returns false before anything is decoded.
     * dispatch uses this as the gate before handing a banner URL to handleQueryUri.
     */
    public static boolean isValidDeepLink(Uri uri) {
        if (uri == null) {
            return false;
        }

        String scheme = uri.getScheme();
        String host = uri.getHost();
        XorCodec decoder = CryptoTables.decoder;
        // TextUtils.equals compares without throwing, so a Uri with no scheme or no host gives
        // null here and simply fails to match instead of raising an exception.
        return TextUtils.equals(scheme, decoder.decode(new byte[]{}, new byte[]{}))
                && (TextUtils.equals(host, decoder.decode(new byte[]{}, new byte[]{}))
                || TextUtils.equals(host, decoder.decode(new byte[]{}, new byte[]{})));
    }

    /**
     * Tells whether the whole input matches a regular expression rebuilt from a stored byte
     * pattern; case 7 of dispatch uses the result to decide whether a query value should be
     * Base64-decoded before use. Null or empty input returns false before the pattern is built.
     */
    public static boolean matchesEncodedPattern(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        // XOR-decode the pattern with a repeating key
        byte[] patternBytes = {};
        byte[] key = {102, 52};
        int length = patternBytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            // The key index is reset before it is used, so it cycles 0, 1, 0, 1 independently of
            // the data index, which keeps running to the end of the array.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            patternBytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        // The regex text is rebuilt and compiled on every call; nothing is cached between calls.
        Charset charset = StandardCharsets.UTF_8;
        String regex = new String(patternBytes, charset);
        // Pattern.matches requires the entire string to match, so a value that only contains a
        // matching substring returns false; a pattern that is not a valid regex makes
        // Pattern.matches throw PatternSyntaxException.
        return Pattern.matches(regex, str);
    }

    /**
     * Opens data in whichever installed app handles it: builds an intent from a decoded action and
     * the parsed Uri, checks that at least one activity resolves it, and only then starts it. The
     * boolean result lets callers fall back, as the OUTER branch of dispatch does when a banner's
     * extra link cannot be opened and it retries with the banner URL.
     */
    public static boolean tryStartExternalActivity(Context context, String data) {
        // XOR-decode the intent action with a repeating key
        byte[] actionBytes = {};
        byte[] key = {127, 91};
        int index = 0;
        int keyIndex = 0;
        // Same repeating-key XOR as in matchesEncodedPattern: the key index wraps back to 0 after
        // reaching 2, so bytes alternate between key[0] and key[1].
        while (index < 26) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            actionBytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String action = new String(actionBytes, charset);
        // Uri.parse does not validate its input, so a malformed string still yields a Uri; whether
        // it opens is decided by the package manager query below.
        Uri uri = Uri.parse(data);
        Intent intent = new Intent(action, uri);
        // NEW_TASK lets the intent be started from a non-activity Context; setFlags replaces any
        // flags the intent already had.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // MATCH_DEFAULT_ONLY limits the query to activities declaring CATEGORY_DEFAULT, which are
        // the ones an implicit startActivity call can reach.
        List<ResolveInfo> list = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list != null && list.size() > 0) {
            String tag = ErrorReporter.TAG;
            // Returns true right after handing the intent to the SDK start helper, because the
            // query above has already found a matching activity.
            CommonsSDK.safeStartActivity(context, intent);
            return true;
        }
        return false;
    }

    /**
     * Handles a banner URL already accepted by isValidDeepLink: three query parameters (scene,
     * url, title) are read, then the host picks between the VIP screen and the app service page or
     * alert dialog. The host is dereferenced directly, so the Uri must have one.
     */
    public void handleQueryUri(Activity currentActivity, Uri uri) {
        XorCodec decoder = CryptoTables.decoder;
        String scene = uri.getQueryParameter(decoder.decode(new byte[]{}, new byte[]{}));
        String url = uri.getQueryParameter(decoder.decode(new byte[]{}, new byte[]{}));
        String title = uri.getQueryParameter(decoder.decode(new byte[]{}, new byte[]{}));

        // For the first host, the scene value picks which decoded tag VipActivity receives; a
        // scene matching neither constant, or a missing scene, opens nothing.
        if (uri.getHost().equals(decoder.decode(new byte[]{}, new byte[]{}))) {
            if (Objects.equals(scene, decoder.decode(new byte[]{}, new byte[]{}))) {
                VipActivity.start(currentActivity, Boolean.FALSE, decoder.decode(new byte[]{}, new byte[]{}));
            } else if (Objects.equals(scene, decoder.decode(new byte[]{}, new byte[]{}))) {
                VipActivity.start(currentActivity, Boolean.FALSE, decoder.decode(new byte[]{}, new byte[]{}));
            }
        } else {
            // The constant is the receiver of equals, so a missing scene parameter is not an
            // error: it falls through to openPage; url and title are passed on even when the
            // parameters are absent.
            if (decoder.decode(new byte[]{}, new byte[]{}).equals(scene)) {
                AppManager.AppService service = AppServiceImpl.getInstance();
                ((AppServiceImpl) service).showAlertDialog(currentActivity, url, Boolean.FALSE, title);
            } else {
                AppManager.AppService service = AppServiceImpl.getInstance();
                ((AppServiceImpl) service).openPage(currentActivity, url, Boolean.FALSE, title);
            }
        }
    }

    /**
     * Entry point for Uris: a null activity is ignored silently, unlike dispatch, which throws;
     * Uris that DeepLinkEntry does not recognise are dropped, and accepted ones reach dispatch
     * with the Uri itself as the payload.
     */
    public void handleUri(Activity currentActivity, Uri uri) {
        if (currentActivity == null) {
            return;
        }
        if (DeepLinkEntry.isDeepLink(uri)) {
            DeepLinkEntry entry = new DeepLinkEntry(uri);
            dispatch(currentActivity, entry, uri);
        }
    }

    /**
     * Central router. A null activity or target throws NullPointerException with a decoded
     * message. INNER targets switch on the page number, OUTER targets open banner links externally
     * or in a web view, INNER_PARAMS targets re-parse a banner URL as a deep link, and any other
     * type launches nothing.
     */
    public void dispatch(Activity currentActivity, NavigationTarget target, Object data) {
        if (currentActivity == null || target == null) {
            throw new NullPointerException(CryptoTables.decode(new byte[]{}, new byte[]{}));
        }
        if (target.getType() == GotoStaticUtil.TYPE.INNER) {
            // Shared defaults for the switch: sourceFrom stays 3 where a case does not overwrite
            // it, kind stays 0, and text stays empty. A case that reads text or kind without
            // assigning it sees these defaults.
            int sourceFrom = 3;
            int kind = 0;
            String text = "";
            // Mode 0 starts the main screen below the target so that back returns to it
            switch (target.getPage()) {
                // Live room entry. Logged-out users go to the login screen with arguments 2, 2.
                // Source maps to sourceFrom, for example LETTER to 4, BANNER to 5, SPLASH to 6,
                // OPERATION to 9, FB_DEEPLINK to 99; WEB_LINK keeps the default 3 and any other
                // source becomes 0.
                case 1: {
                    if (UserManager.getInstance().isLoggedIn()) {
                        if (target.getSource() == GotoStaticUtil.SOURCE.LETTER) {
                            sourceFrom = 4;
                        } else if (target.getSource() == GotoStaticUtil.SOURCE.BANNER) {
                            sourceFrom = 5;
                        } else if (target.getSource() == GotoStaticUtil.SOURCE.SPLASH) {
                            sourceFrom = 6;
                        } else if (target.getSource() == GotoStaticUtil.SOURCE.OPERATION) {
                            sourceFrom = 9;
                        } else if (target.getSource() != GotoStaticUtil.SOURCE.WEB_LINK) {
                            if (target.getSource() == GotoStaticUtil.SOURCE.FB_DEEPLINK) {
                                sourceFrom = 99;
                            } else {
                                sourceFrom = 0;
                            }
                        }

                        // The room id comes from a Uri query parameter only; a missing parameter
                        // (parseInt(null) throws NumberFormatException), non-numeric text or a
                        // non-Uri payload all give 0.
                        int vid;
                        if (data instanceof Uri) {
                            String queryId = ((Uri) data).getQueryParameter(CryptoTables.decode(new byte[]{}, new byte[]{}));
                            try {
                                vid = Integer.parseInt(queryId);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                vid = 0;
                            }
                        } else {
                            vid = 0;
                        }
                        // In mode 0 both intents go to startActivities with MainActivity first,
                        // and the return stops the non-mode-0 launch below from also running. The
                        // id read above is passed only on this path; launchSimple receives null
                        // and sourceFrom.
                        if (LaunchContext.current.getMode() == 0) {
                            MainActivity.logStackTrace(11);
                            Intent mainIntent = BaseActivity.createIntent(currentActivity, MainActivity.class);
                            Intent liveIntent = LiveRoomActivity.createIntent(currentActivity, sourceFrom, vid);
                            currentActivity.startActivities(new Intent[]{mainIntent, liveIntent});
                            return;
                        }
                        LiveRoomActivity.launchSimple(currentActivity, null, sourceFrom);
                        return;
                    }
                    LoginActivity2.startLoginDefault(currentActivity, 2, 2);
                    return;
                }
                // Pages 2 and 23 share one branch. A LETTER source carrying a room response opens
                // the main screen with the room title before any login check; every other case
                // requires login and then opens main page 3, 4.
                case 2:
                case 23:
                    if (target.getSource() == GotoStaticUtil.SOURCE.LETTER && data != null
                            && data instanceof ChatMessage.RoomResponse) {
                        MainActivity.startWithDetails(currentActivity, 3, 4, ((ChatMessage.RoomResponse) data).title, 1);
                        return;
                    }
                    if (!UserManager.getInstance().isLoggedIn()) {
                        // Login is started from the application object rather than
                        // currentActivity; the same call with arguments 2, 15 gates most of the
                        // cases below.
                        LoginActivity2.startLoginDefault(MainApplication.getInstance(), 2, 15);
                        return;
                    }
                    MainActivity.startWithPage(currentActivity, 3, 4);
                    break;
                // Task list. In mode 0 it is stacked above the main screen; otherwise it is
                // started alone with a decoded extra set to 1, which the mode-0 intent does not
                // carry.
                case 3:
                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginActivity2.startLoginDefault(MainApplication.getInstance(), 2, 15);
                        return;
                    }
                    if (LaunchContext.current.getMode() == 0) {
                        MainActivity.logStackTrace(12);
                        Intent mainIntent = BaseActivity.createIntent(currentActivity, MainActivity.class);
                        Intent taskIntent = BaseActivity.createIntent(currentActivity, TaskListActivity.class);
                        currentActivity.startActivities(new Intent[]{mainIntent, taskIntent});
                        return;
                    }
                    Intent taskListIntent = ViewUtils.createIntent(currentActivity, TaskListActivity.class);
                    taskListIntent.putExtra(CryptoTables.decode(new byte[]{}, new byte[]{}), 1);
                    currentActivity.startActivity(taskListIntent);
                    break;
                // List detail screen. The name, id and kind come from the payload: a banner
                // supplies its title, id and banner type, a status message gives kind 6, a room
                // response kind 7, a Uri query parameter kind 99. Any other payload leaves text
                // empty and stops at the check below.
                case 4: {
                    if (data == null) {
                        return;
                    }
                    String id;
                    if (data instanceof BannerItemData) {
                        BannerItemData info = (BannerItemData) data;
                        text = info.title;
                        id = info.id;
                        kind = info.bannertype;
                    } else if (data instanceof StatusMessage) {
                        text = ((StatusMessage) data).getMessage();
                        kind = 6;
                        id = "";
                    } else if (data instanceof ChatMessage.RoomResponse) {
                        text = ((ChatMessage.RoomResponse) data).title;
                        kind = 7;
                        id = "";
                    } else if (!(data instanceof Uri)) {
                        id = "";
                    } else {
                        text = ((Uri) data).getQueryParameter(CryptoTables.decode(new byte[]{}, new byte[]{}));
                        kind = 99;
                        id = "";
                    }

                    // Stops when no name was found, for example a Uri without the parameter or an
                    // unsupported payload type.
                    if (TextUtils.isEmpty(text)) {
                        return;
                    }

                    // Example: a StatusMessage with message "abc" yields name "abc", id "", index
                    // -1 and kind 6 passed to ListDetailActivity.launch.
                    DeviceInfo2 deviceInfo = new DeviceInfo2();
                    deviceInfo.name = text;
                    deviceInfo.id = id;
                    deviceInfo.index = -1;
                    ListDetailActivity.launch(currentActivity, deviceInfo, kind, null);
                }
                break;
                // Chat screen with the user id taken from the payload. Extraction happens before
                // the login check, and a logged-in user gets no chat when the id is empty or
                // equals their own uid, so a link pointing at oneself opens nothing.
                case 5:
                    if (data == null) {
                        return;
                    }
                    if (data instanceof BannerItemData) {
                        text = ((BannerItemData) data).title;
                    } else if (data instanceof StatusMessage) {
                        text = ((StatusMessage) data).getMessage();
                    } else if (data instanceof ChatMessage.RoomResponse) {
                        text = ((ChatMessage.RoomResponse) data).title;
                    } else if (data instanceof String) {
                        text = (String) data;
                    } else if (data instanceof Uri) {
                        text = ((Uri) data).getQueryParameter(CryptoTables.decode(new byte[]{}, new byte[]{}));
                    }

                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginActivity2.startLoginDefault(MainApplication.getInstance(), 2, 15);
                        return;
                    }
                    if (!TextUtils.isEmpty(text) && !TextUtils.equals(text, UserManager.getInstance().getUid())) {
                        if (LaunchContext.current.getMode() == 0) {
                            MainActivity.logStackTrace(13);
                            Intent mainIntent = BaseActivity.createIntent(currentActivity, MainActivity.class);
                            // The chat intent built for mode 0 receives 19 as its numeric
                            // argument, while the non-mode-0 start below passes null, 0 and true
                            // instead.
                            Intent chatIntent = ChatLauncher.createIntent(currentActivity, text, 19);
                            currentActivity.startActivities(new Intent[]{mainIntent, chatIntent});
                            return;
                        }
                        ChatLauncher.start(currentActivity, text, null, 0, true);
                    }
                    break;
                // Live room opened by a vid taken from the payload. Each payload type sets its own
                // live source and init type: banner 8 and 23, room response 14 and 7, String or
                // Uri 5 and 21. Unsupported types set an empty title and return below.
                case 6: {
                    if (data == null) {
                        return;
                    }
                    int viewerFlag;
                    int liveSource;
                    int initType;
                    String title;
                    int programmeId;
                    if (data instanceof BannerItemData) {
                        BannerItemData bannerInfo = (BannerItemData) data;
                        title = bannerInfo.title;
                        // Only banners carry a programme id, parsed from their extra field; every
                        // other payload uses 0.
                        programmeId = BackgroundHelper.SafeParser.parseInt(bannerInfo.extra);
                        // viewerFlag is 1 only for a banner while the current screen is
                        // MainActivity.
                        viewerFlag = currentActivity instanceof MainActivity ? 1 : 0;
                        liveSource = 8;
                        initType = 23;
                    } else if (data instanceof ChatMessage.RoomResponse) {
                        title = ((ChatMessage.RoomResponse) data).title;
                        programmeId = 0;
                        viewerFlag = 0;
                        liveSource = 14;
                        initType = 7;
                    } else if (data instanceof String) {
                        title = (String) data;
                        programmeId = 0;
                        viewerFlag = 0;
                        liveSource = 5;
                        initType = 21;
                    } else if (data instanceof Uri) {
                        title = ((Uri) data).getQueryParameter(CryptoTables.decode(new byte[]{}, new byte[]{}));
                        programmeId = 0;
                        viewerFlag = 0;
                        liveSource = 5;
                        initType = 21;
                    } else {
                        title = "";
                        programmeId = 0;
                        viewerFlag = 0;
                        liveSource = 0;
                        initType = 0;
                    }
                    if (TextUtils.isEmpty(title)) {
                        return;
                    }
                    // All three launch paths build the same GameItem and intent, so any change to
                    // the extras must be made in all of them. In mode 0, if anything throws while
                    // building or starting the pair, the catch rebuilds a fresh item and starts
                    // the live room alone.
                    if (LaunchContext.current.getMode() == 0) {
                        try {
                            MainActivity.logStackTrace(14);
                            Intent mainIntent = BaseActivity.createIntent(currentActivity, MainActivity.class);

                            // The item starts from empty JSON; vid and programme id are written
                            // through jsonHolder, and reload() is called after both writes so the
                            // item picks up the new values before buildLiveIntent reads it.
                            GameItem itemInfo = new GameItem("");
                            itemInfo.jsonHolder.access_vid(title, 2);
                            itemInfo.jsonHolder.access_programme_id(programmeId, 2);
                            itemInfo.reload();
                            Intent liveIntent = new Intent(currentActivity, LiveRoomActivity.class);
                            LiveRoomFragment.buildLiveIntent(currentActivity, liveIntent, itemInfo, null, liveSource);
                            // Both extras are put as bytes, so the receiving screen must read them
                            // as byte extras; the values used here (at most 23) fit in a byte.
                            liveIntent.putExtra(CryptoTables.decode(new byte[]{}, new byte[]{}), (byte) viewerFlag);
                            liveIntent.putExtra(CryptoTables.decode(new byte[]{}, new byte[]{}), (byte) initType);
                            currentActivity.startActivities(new Intent[]{mainIntent, liveIntent});
                        } catch (Exception e) {
                            e.printStackTrace();

                            GameItem itemInfo = new GameItem("");
                            itemInfo.jsonHolder.access_vid(title, 2);
                            itemInfo.jsonHolder.access_programme_id(programmeId, 2);
                            itemInfo.reload();
                            Intent intent = new Intent(currentActivity, LiveRoomActivity.class);
                            LiveRoomFragment.buildLiveIntent(currentActivity, intent, itemInfo, null, liveSource);
                            intent.putExtra(CryptoTables.decode(new byte[]{}, new byte[]{}), (byte) viewerFlag);
                            intent.putExtra(CryptoTables.decode(new byte[]{}, new byte[]{}), (byte) initType);
                            currentActivity.startActivity(intent);
                        }
                    } else {
                        GameItem itemInfo = new GameItem("");
                        itemInfo.jsonHolder.access_vid(title, 2);
                        itemInfo.jsonHolder.access_programme_id(programmeId, 2);
                        itemInfo.reload();
                        Intent intent = new Intent(currentActivity, LiveRoomActivity.class);
                        LiveRoomFragment.buildLiveIntent(currentActivity, intent, itemInfo, null, liveSource);
                        intent.putExtra(CryptoTables.decode(new byte[]{}, new byte[]{}), (byte) viewerFlag);
                        intent.putExtra(CryptoTables.decode(new byte[]{}, new byte[]{}), (byte) initType);
                        currentActivity.startActivity(intent);
                    }
                }
                break;
                // Web page. For a LETTER source, a room response's title selects the handler: the
                // first constant, compared ignoring case, opens the URL through DeepLinkLauncher,
                // two others open a web view with flag true, and anything else opens it with flag
                // false. LETTER sources return here without a login check, and non-room payloads
                // from them open nothing.
                case 7: {
                    if (data == null) {
                        return;
                    }
                    if (target.getSource() == GotoStaticUtil.SOURCE.LETTER) {
                        if (data instanceof ChatMessage.RoomResponse) {
                            ChatMessage.RoomResponse info = (ChatMessage.RoomResponse) data;

                            if (CryptoTables.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(info.title)) {
                                DeepLinkLauncher.getInstance().openUrl(info.url, currentActivity);
                            } else if (TextUtils.equals(CryptoTables.decode(new byte[]{}, new byte[]{}), info.title)) {
                                WebViewActivity.startWithFlag(currentActivity, info.url, true);
                            } else if (TextUtils.equals(CryptoTables.decode(new byte[]{}, new byte[]{}), info.title)) {
                                WebViewActivity.startWithFlag(currentActivity, info.url, true);
                            } else {
                                WebViewActivity.startWithFlag(currentActivity, info.url, false);
                            }
                        }
                        return;
                    }

                    // For other sources the URL comes from a status message, a String or a Uri
                    // parameter. A Uri value matching the encoded pattern is treated as Base64 and
                    // decoded as UTF-8; a decoding failure is logged with the raw text, and the
                    // text is used undecoded.
                    if (data instanceof StatusMessage) {
                        text = ((StatusMessage) data).getMessage();
                    } else if (data instanceof String) {
                        text = (String) data;
                    } else if (data instanceof Uri) {
                        text = ((Uri) data).getQueryParameter(CryptoTables.decode(new byte[]{}, new byte[]{}));
                        if (matchesEncodedPattern(text)) {
                            try {
                                // Flag 0 is Base64.DEFAULT; Base64.decode throws
                                // IllegalArgumentException on bad input, which the catch below
                                // handles.
                                text = new String(Base64.decode(text, 0), StandardCharsets.UTF_8);
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                                String tag = CryptoTables.decode(new byte[]{}, new byte[]{});
                                StringBuilder builder = new StringBuilder();
                                ViewUtils.appendDecoded(new byte[]{}, new byte[]{}, builder, text);
                                FileLogger.logEvent(tag, builder.append(CryptoTables.decode(new byte[]{}, new byte[]{}))
                                        .append(e.toString()).toString());
                            }
                        }
                    }
                    if (TextUtils.isEmpty(text)) {
                        return;
                    }
                    // Login is checked after the empty-URL check, so an empty link returns without
                    // prompting the user to log in.
                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginActivity2.startLoginDefault(MainApplication.getInstance(), 2, 15);
                        return;
                    }
                    if (LaunchContext.current.getMode() == 0) {
                        MainActivity.logStackTrace(15);
                        Intent mainIntent = BaseActivity.createIntent(currentActivity, MainActivity.class);
                        Intent webViewIntent = WebViewActivity.newIntent(currentActivity, text, false);
                        currentActivity.startActivities(new Intent[]{mainIntent, webViewIntent});
                        return;
                    }
                    WebViewActivity.startWithFlag(currentActivity, text, false);
                }
                break;
                case 8:
                    SearchActivity.launch(currentActivity);
                    break;
                // Fragment container opened with text from a banner title, a room title or a Uri
                // parameter; a String payload is not read here, unlike case 5, so it leaves text
                // empty and nothing opens.
                case 9:
                    if (data == null) {
                        return;
                    }
                    if (data instanceof BannerItemData) {
                        text = ((BannerItemData) data).title;
                    } else if (data instanceof ChatMessage.RoomResponse) {
                        text = ((ChatMessage.RoomResponse) data).title;
                    } else if (data instanceof Uri) {
                        text = ((Uri) data).getQueryParameter(CryptoTables.decode(new byte[]{}, new byte[]{}));
                    }

                    if (!TextUtils.isEmpty(text)) {
                        FragmentContainerActivity.start(currentActivity, text);
                    }
                    break;
                // Recharge screen. A String payload is passed through as extra data; other
                // payloads give null.
                case 10: {
                    String payload;
                    if (data != null && data.getClass().isAssignableFrom(String.class)) {
                        payload = (String) data;
                    } else {
                        payload = null;
                    }
                    int entity;
                    // Entity code by source: BANNER 601, SPLASH 802, LETTER 302, OPERATION and
                    // everything else 0.
                    if (GotoStaticUtil.SOURCE.BANNER == target.getSource()) {
                        entity = 601;
                    } else if (GotoStaticUtil.SOURCE.SPLASH == target.getSource()) {
                        entity = 802;
                    } else if (GotoStaticUtil.SOURCE.LETTER == target.getSource()) {
                        entity = 302;
                    } else if (GotoStaticUtil.SOURCE.OPERATION == target.getSource()) {
                        entity = 0;
                    } else {
                        entity = 0;
                    }

                    // LETTER sources open recharge directly with fixed arguments 101, 3, 302 and
                    // no login check, so the entity computed above is only used by the later
                    // paths.
                    if (target.getSource() == GotoStaticUtil.SOURCE.LETTER) {
                        RechargeActivity.start(currentActivity, 101, 3, 302, null);
                        return;
                    }
                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginActivity2.startLoginDefault(MainApplication.getInstance(), 2, 15);
                        return;
                    }
                    // In mode 0 the main intent carries a decoded extra set to 1, and the recharge
                    // intent uses 5 and the entity.
                    if (LaunchContext.current.getMode() == 0) {
                        MainActivity.logStackTrace(16);
                        Intent mainIntent = BaseActivity.createIntent(currentActivity, MainActivity.class);
                        mainIntent.putExtra(CryptoTables.decode(new byte[]{}, new byte[]{}), 1);
                        Intent rechargeIntent = RechargeActivity.createIntent(currentActivity, 5, entity, payload);
                        currentActivity.startActivities(new Intent[]{mainIntent, rechargeIntent});
                        return;
                    }
                    RechargeActivity.start(currentActivity, -1, 5, entity, payload);
                }
                break;
                // Main screen. Only a WEB_LINK source with a String payload selects a tab, by
                // name; LETTER sets sourceFrom 6, WEB_LINK keeps 3, FB_DEEPLINK 99 and other
                // sources 1.
                case 11: {
                    TabLookup.Tab tab;
                    if (target.getSource() == GotoStaticUtil.SOURCE.LETTER) {
                        sourceFrom = 6;
                        tab = null;
                    } else if (target.getSource() == GotoStaticUtil.SOURCE.WEB_LINK) {
                        if (data instanceof String) {
                            tab = TabLookup.Tab.fromName((String) data);
                        } else {
                            tab = null;
                        }
                    } else {
                        if (target.getSource() == GotoStaticUtil.SOURCE.FB_DEEPLINK) {
                            sourceFrom = 99;
                        } else {
                            sourceFrom = 1;
                        }
                        tab = null;
                    }
                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginActivity2.startLoginDefault(MainApplication.getInstance(), 2, 15);
                        return;
                    }
                    // When fromName finds no tab, or no tab was requested, the main screen opens
                    // with just the source.
                    if (tab != null) {
                        MainActivity.startWithTab(currentActivity, 7, tab.getTabNumber(), sourceFrom);
                        return;
                    }
                    MainActivity.startWithSource(currentActivity, sourceFrom);
                }
                break;
                case 12:
                    ProgressRewardActivity.launch(currentActivity);
                    break;
                // Opens an external link with account details attached: the URL comes from a room
                // response or a Uri parameter, then uid, device id and app channel are added as
                // parameters before tryStartExternalActivity runs. The final URL is logged whether
                // or not an app resolved it, and any exception is reported with code 2019 plus the
                // raw text.
                case 13: {
                    if (data == null) {
                        return;
                    }
                    if (data instanceof ChatMessage.RoomResponse) {
                        text = ((ChatMessage.RoomResponse) data).url;
                    } else if (data instanceof Uri) {
                        text = ((Uri) data).getQueryParameter(CryptoTables.decode(new byte[]{}, new byte[]{}));
                    }
                    if (!TextUtils.isEmpty(text)) {
                        String uid = UserManager.getInstance().getUid();
                        String deviceId = ApiClient.getInstance().getDeviceId();
                        String generalChannel = ErrorReporter.getAppChannel(currentActivity);
                        try {
                            ParsedUrl parsedUrl = new ParsedUrl(text);
                            parsedUrl.addParam(CryptoTables.decode(new byte[]{}, new byte[]{}), uid);
                            parsedUrl.addParam(CryptoTables.decode(new byte[]{}, new byte[]{}), deviceId);
                            parsedUrl.addParam(CryptoTables.decode(new byte[]{}, new byte[]{}), generalChannel);
                            String url = parsedUrl.toString();
                            tryStartExternalActivity(currentActivity, url);
                            FileLogger.logEvent(CryptoTables.decode(new byte[]{}, new byte[]{}), url);
                        } catch (Exception e) {
                            AppUtils.reportError(2019, 0, TextBuilder.printAndNewBuilder(e).append(e.getMessage())
                                    .append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(text).toString());
                        }
                    }
                }
                break;
                case 14:
                    VisitShareListActivity.startVisitList(currentActivity);
                    break;
                case 15:
                    FollowListActivity.launchFollowers(currentActivity, 0);
                    break;
                case 16:
                    VisitShareListActivity.startShareList(currentActivity);
                    break;
                case 18:
                    // Opens the web view with the string produced by ErrorReporter.buildReportBody
                    // as its URL.
                    WebViewActivity.startWithFlag(currentActivity, ErrorReporter.buildReportBody(), false);
                    break;
                // Family list. Mode 0 stacks FamilyListActivity above main, while the other mode
                // opens FollowListActivity on its KINGDOM page instead.
                case 20:
                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginActivity2.startLoginDefault(MainApplication.getInstance(), 2, 15);
                        return;
                    }
                    if (LaunchContext.current.getMode() == 0) {
                        MainActivity.logStackTrace(17);
                        Intent mainIntent = BaseActivity.createIntent(currentActivity, MainActivity.class);
                        Intent familyIntent = BaseActivity.createIntent(currentActivity, FamilyListActivity.class);
                        currentActivity.startActivities(new Intent[]{mainIntent, familyIntent});
                        return;
                    }
                    FollowListActivity.launchPage(currentActivity, TextValidator.PageKind.KINGDOM, 0);
                    break;
                // Channel tab screen. LETTER keeps the default sourceFrom 3; BANNER 2, OPERATION
                // 6, WEB_LINK 4, FB_DEEPLINK 99, any other source 0.
                case 21:
                    if (target.getSource() != GotoStaticUtil.SOURCE.LETTER) {
                        if (target.getSource() == GotoStaticUtil.SOURCE.BANNER) {
                            sourceFrom = 2;
                        } else if (target.getSource() == GotoStaticUtil.SOURCE.OPERATION) {
                            sourceFrom = 6;
                        } else if (target.getSource() == GotoStaticUtil.SOURCE.WEB_LINK) {
                            sourceFrom = 4;
                        } else if (target.getSource() == GotoStaticUtil.SOURCE.FB_DEEPLINK) {
                            sourceFrom = 99;
                        } else {
                            sourceFrom = 0;
                        }
                    }
                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginActivity2.startLoginDefault(MainApplication.getInstance(), 2, 15);
                        return;
                    }
                    if (LaunchContext.current.getMode() == 0) {
                        MainActivity.logStackTrace(18);
                        Intent mainIntent = BaseActivity.createIntent(currentActivity, MainActivity.class);
                        Intent channelTabIntent = ChannelTabActivity.buildIntent(currentActivity, sourceFrom);
                        currentActivity.startActivities(new Intent[]{mainIntent, channelTabIntent});
                        return;
                    }
                    ChannelTabActivity.start(currentActivity, sourceFrom);
                    break;
                // QR scanner. Logged-out users are sent to the splash screen rather than the login
                // screen, in both modes.
                case 22:
                    if (LaunchContext.current.getMode() == 0) {
                        if (!UserManager.getInstance().isLoggedIn()) {
                            SplashActivity.launch(currentActivity);
                            return;
                        }
                        MainActivity.logStackTrace(19);
                        Intent mainIntent = BaseActivity.createIntent(currentActivity, MainActivity.class);
                        mainIntent.putExtra(CryptoTables.decode(new byte[]{}, new byte[]{}), false);
                        Intent qrcodeIntent = BaseActivity.createIntent(currentActivity, QRCodeScanActivity.class);
                        currentActivity.startActivities(new Intent[]{mainIntent, qrcodeIntent});
                        return;
                    }
                    if (!UserManager.getInstance().isLoggedIn()) {
                        SplashActivity.launch(currentActivity);
                        return;
                    }
                    QRCodeScanActivity.start(currentActivity);
                    break;
                // Restricted accounts are redirected to main page 1, 3 before the login check is
                // reached.
                case 24: {
                    if (UserManager.getInstance().isRestricted()) {
                        MainActivity.startWithPage(currentActivity, 1, 3);
                        return;
                    }
                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginActivity2.startLoginDefault(MainApplication.getInstance(), 2, 15);
                        return;
                    }
                    // The feature flag drives both the URL built by buildUserAgent and the web
                    // view flag, which is its negation: with the feature on, the flag is false.
                    boolean isNoFrame = ErrorReporter.isFeatureEnabled();
                    if (LaunchContext.current.getMode() == 0) {
                        MainActivity.logStackTrace(20);
                        Intent mainIntent = BaseActivity.createIntent(currentActivity, MainActivity.class);
                        Intent webViewIntent = WebViewActivity.newIntent(currentActivity, ErrorReporter.buildUserAgent(isNoFrame), !isNoFrame);
                        currentActivity.startActivities(new Intent[]{mainIntent, webViewIntent});
                        return;
                    }
                    WebViewActivity.startWithFlag(currentActivity, ErrorReporter.buildUserAgent(isNoFrame), !isNoFrame);
                }
                break;
                // Music selection. LETTER sources open it directly with 1, 0, "" and no login
                // check. Otherwise it opens only when a MainActivity instance exists; without one,
                // main page 1, 3 opens instead.
                case 25:
                    if (target.getSource() == GotoStaticUtil.SOURCE.LETTER) {
                        MusicSelectActivity.startWithPath(currentActivity, 1, 0, "");
                        return;
                    }
                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginActivity2.startLoginDefault(MainApplication.getInstance(), 2, 15);
                        return;
                    }
                    if (MainActivity.hasInstance()) {
                        if (LaunchContext.current.getMode() == 0) {
                            MainActivity.logStackTrace(21);
                            Intent mainIntent = BaseActivity.createIntent(currentActivity, MainActivity.class);
                            Intent musicIntent = MusicSelectActivity.createIntent(currentActivity, 1, 1);
                            currentActivity.startActivities(new Intent[]{mainIntent, musicIntent});
                            return;
                        }
                        MusicSelectActivity.startWithPath(currentActivity, 1, 1, null);
                        return;
                    }
                    MainActivity.startWithPage(currentActivity, 1, 3);
                    break;
                // The unread count is cleared and refreshed before the login check, so it resets
                // even for a logged-out user.
                case 28:
                    ChatMessageManager.getInstance().clearUnreadCount();
                    ChatMessageManager.getInstance().refreshUnreadCount();
                    if (UserManager.getInstance().isLoggedIn()) {
                        MainActivity.startWithPage(currentActivity, 5, 2);
                    } else {
                        LoginActivity2.startLoginDefault(MainApplication.getInstance(), 2, 15);
                    }
                    break;
                // Social account screen. A tab position is parsed from the payload text only for
                // WEB_LINK sources; a parse failure or any other source gives 0. Logged-out users
                // go to the splash screen.
                case 30: {
                    int tabPosition;
                    if (data != null && target.getSource() == GotoStaticUtil.SOURCE.WEB_LINK) {
                        String value = data.toString();
                        try {
                            tabPosition = Integer.parseInt(value);
                        } catch (Exception e) {
                            e.printStackTrace();
                            tabPosition = 0;
                        }
                    } else {
                        tabPosition = 0;
                    }

                    if (LaunchContext.current.getMode() == 0) {
                        if (!UserManager.getInstance().isLoggedIn()) {
                            SplashActivity.launch(currentActivity);
                        } else {
                            MainActivity.logStackTrace(22);
                            Intent mainIntent = BaseActivity.createIntent(currentActivity, MainActivity.class);
                            mainIntent.putExtra(CryptoTables.decode(new byte[]{}, new byte[]{}), false);
                            Intent socialAccountIntent = BaseActivity.createIntent(currentActivity, SocialAccountActivity.class);
                            socialAccountIntent.putExtra(CryptoTables.decode(new byte[]{}, new byte[]{}), tabPosition);
                            currentActivity.startActivities(new Intent[]{mainIntent, socialAccountIntent});
                        }
                    } else {
                        if (!UserManager.getInstance().isLoggedIn()) {
                            SplashActivity.launch(currentActivity);
                        } else {
                            SocialAccountActivity.startWithTab(currentActivity, tabPosition);
                        }
                    }
                }
                break;
                case 32:
                    BadgeWallActivity.launch(currentActivity, UserManager.getInstance().getUid());
                    break;
                // Photo verification needs a non-zero id from an Integer payload or a Uri
                // parameter; a missing or non-numeric parameter becomes 0 and nothing opens. Login
                // is required in both modes.
                case 33: {
                    if (data == null) {
                        return;
                    }
                    int id;
                    if (data instanceof Integer) {
                        id = (Integer) data;
                    } else if (data instanceof Uri) {
                        Uri uri = (Uri) data;
                        try {
                            id = Integer.parseInt(uri.getQueryParameter(CryptoTables.decode(new byte[]{}, new byte[]{})));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            id = 0;
                        }
                    } else {
                        id = 0;
                    }

                    if (id == 0) {
                        return;
                    }
                    if (LaunchContext.current.getMode() == 0) {
                        if (!UserManager.getInstance().isLoggedIn()) {
                            LoginActivity2.startLoginDefault(MainApplication.getInstance(), 2, 15);
                            return;
                        }
                        MainActivity.logStackTrace(23);
                        Intent mainIntent = BaseActivity.createIntent(currentActivity, MainActivity.class);
                        mainIntent.putExtra(CryptoTables.decode(new byte[]{}, new byte[]{}), false);
                        Intent verifyPhotoIntent = BaseActivity.createIntent(currentActivity, VerifyPhotoActivity.class);
                        verifyPhotoIntent.putExtra(CryptoTables.decode(new byte[]{}, new byte[]{}), id);
                        currentActivity.startActivities(new Intent[]{mainIntent, verifyPhotoIntent});
                        return;
                    }
                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginActivity2.startLoginDefault(MainApplication.getInstance(), 2, 15);
                        return;
                    }
                    VerifyPhotoActivity.start(currentActivity, id);
                }
                break;
                case 34:
                    UpgradeStatusActivity.launch(currentActivity, 1000, null);
                    break;
                // A room response first opens the fragment host with the user's own uid as name,
                // nickname as subtitle and duration -1; the main screen on tab 7 is started
                // afterwards for every payload.
                case 38:
                    if (data instanceof ChatMessage.RoomResponse) {
                        ChatMessage.RoomResponse info = (ChatMessage.RoomResponse) data;
                        MediaInfo mediaInfo = new MediaInfo();
                        mediaInfo.setName(UserManager.getInstance().getUid());
                        mediaInfo.setSubtitle(UserManager.getInstance().getAccount().nickname);
                        mediaInfo.setDuration(-1);
                        FragmentHostActivity.start(currentActivity, mediaInfo, 4, info.extra, Boolean.TRUE);
                    }
                    MainActivity.startWithTab(currentActivity, 7, CryptoTables.decode(new byte[]{}, new byte[]{}), 7);
                    break;
                case 41:
                    PlaygroundActivity.start(currentActivity, 3);
                    break;
                case 42:
                    FeedFragment.launch(currentActivity, 1);
                    break;
                // Topic detail, mirrored by case 108. Both the topic text and the topic type must
                // come from Uri parameters; other payloads leave the type empty, so nothing opens.
                case 43: {
                    if (data == null) {
                        return;
                    }
                    String topicType;
                    if (data instanceof Uri) {
                        Uri uri = (Uri) data;
                        text = uri.getQueryParameter(CryptoTables.decode(new byte[]{}, new byte[]{}));
                        topicType = uri.getQueryParameter(CryptoTables.decode(new byte[]{}, new byte[]{}));
                    } else {
                        topicType = "";
                    }
                    if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(topicType)) {
                        TopicDetailActivity.launch(currentActivity, text, topicType, (byte) 0);
                    }
                }
                break;
                // Pages 44, 45 and 111 share a pattern: a Uri payload posts a tab-switch event
                // instead of starting an activity, any other non-null payload starts the main
                // screen on a decoded tab, and null stops.
                case 44:
                    if (data == null) {
                        return;
                    }
                    if (data instanceof Uri) {
                        Event event = new Event();
                        event.setTab(TabLookup.Tab.MAIN);
                        EventDispatcher.getDefault().post(event);
                        return;
                    }
                    MainActivity.startWithTab(currentActivity, 7, CryptoTables.decode(new byte[]{}, new byte[]{}), 3);
                    break;
                case 45:
                    if (data == null) {
                        return;
                    }
                    if (data instanceof Uri) {
                        Event event = new Event();
                        event.setTab(TabLookup.Tab.EXPLORE);
                        EventDispatcher.getDefault().post(event);
                        return;
                    }
                    MainActivity.startWithTab(currentActivity, 7, CryptoTables.decode(new byte[]{}, new byte[]{}), 3);
                    break;
                // A Uri stores its type parameter in Preferences under the user's uid and posts a
                // CHARGE tab event carrying it. Other payloads become the tab text through
                // String.valueOf, so a null payload becomes the text "null".
                case 46:
                    if (data instanceof Uri) {
                        Uri uri = (Uri) data;
                        CryptoTables.decode(new byte[]{}, new byte[]{});
                        String type = uri.getQueryParameter(CryptoTables.decode(new byte[]{}, new byte[]{}));
                        Preferences preferences = Preferences.getInstance(AppManager.getAppContext());
                        preferences.putString(UserManager.getInstance().getUid(), type);
                        Event event = new Event();
                        event.setTab(TabLookup.Tab.CHARGE);
                        event.setParam(type);
                        EventDispatcher.getDefault().post(event);
                        return;
                    }
                    MainActivity.startWithTab(currentActivity, 7, String.valueOf(data), 3);
                    break;
                // A String payload is a feed id: the main screen is started first, then the feed
                // detail.
                case 47:
                    if (data != null && data instanceof String) {
                        MainActivity.startWithSource(currentActivity, 3);
                        DynamicDetailActivity.startWithFeedId(currentActivity, (String) data, 11);
                    }
                    break;
                case 48:
                    MainActivity.startWithSource(currentActivity, 3);
                    MainActivity.startWithTab(currentActivity, 8, CryptoTables.decode(new byte[]{}, new byte[]{}), 100);
                    break;
                case 49:
                    MainActivity.startWithSource(currentActivity, 3);
                    DynamicPublishActivity.start(currentActivity, 11);
                    break;
                // The main screen starts for every payload; a Uri with a legion id opens its
                // details, a Uri without one opens the power square, and other payloads open only
                // the main screen.
                case 50:
                    MainActivity.startWithSource(currentActivity, 3);
                    if (data instanceof Uri) {
                        String legionId = ((Uri) data).getQueryParameter(CryptoTables.decode(new byte[]{}, new byte[]{}));
                        if (!TextUtils.isEmpty(legionId)) {
                            LegionDetailsActivity.start(currentActivity, legionId);
                            return;
                        }
                        LegionPowerSquareActivity.launch(currentActivity);
                    }
                    break;
                // Opens main page 3, 4 first, then the slot web page only when SlotUrlProvider
                // returns a non-empty URL.
                case 51: {
                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginActivity2.startLoginDefault(MainApplication.getInstance(), 2, 15);
                        return;
                    }
                    MainActivity.startWithPage(currentActivity, 3, 4);
                    String slotUrl = SlotUrlProvider.getUrl();
                    if (TextUtils.isEmpty(slotUrl)) {
                        return;
                    }
                    WebViewActivity.startWithFlag(currentActivity, slotUrl, true);
                }
                break;
                case 52:
                    MainActivity.startWithSource(currentActivity, 3);
                    break;
                case 53:
                    if (data instanceof Uri) {
                        String ellatiaId = ((Uri) data).getQueryParameter(CryptoTables.decode(new byte[]{}, new byte[]{}));
                        MainActivity.startWithTab(currentActivity, 7, CryptoTables.decode(new byte[]{}, new byte[]{}), 7);
                        EllatiaPlayerActivity.start(currentActivity, ellatiaId, "");
                    }
                    break;
                case 54:
                    MainActivity.startWithTab(currentActivity, 7, CryptoTables.decode(new byte[]{}, new byte[]{}), 7);
                    break;
                // Watch-together screen opened with three Uri parameters, each possibly null if
                // absent; the main screen on tab 7 is started before it.
                case 55:
                    if (data instanceof Uri) {
                        Uri uri = (Uri) data;
                        String first = uri.getQueryParameter(CryptoTables.decode(new byte[]{}, new byte[]{}));
                        String second = uri.getQueryParameter(CryptoTables.decode(new byte[]{}, new byte[]{}));
                        String third = uri.getQueryParameter(CryptoTables.decode(new byte[]{}, new byte[]{}));
                        MainActivity.startWithTab(currentActivity, 7, CryptoTables.decode(new byte[]{}, new byte[]{}), 7);
                        WatchTogetherActivity.start(currentActivity, first, second, third);
                    }
                    break;
                case 101:
                    HomeActivity.start(currentActivity);
                    break;
                // A null payload stops here; any other payload opens the tabbed detail screen with
                // a decoded constant.
                case 102:
                    if (data == null) {
                        return;
                    }
                    TabbedDetailActivity.start(currentActivity, CryptoTables.decode(new byte[]{}, new byte[]{}));
                    break;
                case 103:
                    GenderVideoActivity.launch(currentActivity, 25);
                    break;
                case 104:
                    GenderVideoActivity.launch(currentActivity, 26);
                    break;
                case 105:
                    TalentVideoActivity.start(currentActivity);
                    break;
                case 106:
                    // The current time in milliseconds is the screen's only argument.
                    HomeListActivity.start(currentActivity, System.currentTimeMillis());
                    break;
                case 107:
                    TopicListActivity.launch(currentActivity, 0);
                    break;
                case 108: {
                    if (data == null) {
                        return;
                    }
                    String topicType;
                    if (data instanceof Uri) {
                        Uri uri = (Uri) data;
                        text = uri.getQueryParameter(CryptoTables.decode(new byte[]{}, new byte[]{}));
                        topicType = uri.getQueryParameter(CryptoTables.decode(new byte[]{}, new byte[]{}));
                    } else {
                        topicType = "";
                    }
                    if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(topicType)) {
                        TopicDetailActivity.launch(currentActivity, text, topicType, (byte) 0);
                    }
                }
                break;
                case 109:
                    GameListActivity.start(currentActivity);
                    break;
                case 110:
                    HomeFeedActivity.launchActivity(currentActivity);
                    break;
                case 111:
                    if (data == null) {
                        return;
                    }
                    if (data instanceof Uri) {
                        Event event = new Event();
                        event.setTab(TabLookup.Tab.PLAY);
                        EventDispatcher.getDefault().post(event);
                        return;
                    }
                    MainActivity.startWithTab(currentActivity, 7, CryptoTables.decode(new byte[]{}, new byte[]{}), 6);
                    break;
                // Posts a tab event chosen by a numeric Uri parameter: "1" gives LATEST; "2", any
                // other number, non-numeric text (kind keeps its default 0) or a non-Uri payload
                // gives MAIN.
                case 112: {
                    if (data == null) {
                        return;
                    }
                    if (data instanceof Uri) {
                        text = ((Uri) data).getQueryParameter(CryptoTables.decode(new byte[]{}, new byte[]{}));
                    }
                    if (!TextUtils.isEmpty(text)) {
                        try {
                            kind = Integer.parseInt(text);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    Event event = new Event();
                    if (kind == 1) {
                        event.setTab(TabLookup.Tab.LATEST);
                    } else if (kind == 2) {
                        event.setTab(TabLookup.Tab.MAIN);
                    } else {
                        event.setTab(TabLookup.Tab.MAIN);
                    }
                    EventDispatcher.getDefault().post(event);
                }
                break;
                // For LETTER sources with a room response, the title compared ignoring case
                // against two constants selects pager tab 0 or 1; every other combination opens
                // nothing.
                case 113:
                    if (target.getSource() == GotoStaticUtil.SOURCE.LETTER && data instanceof ChatMessage.RoomResponse) {
                        ChatMessage.RoomResponse info = (ChatMessage.RoomResponse) data;
                        if (CryptoTables.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(info.title)) {
                            TabPagerActivity.launch(currentActivity, 0);
                            return;
                        }
                        if (CryptoTables.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(info.title)) {
                            TabPagerActivity.launch(currentActivity, 1);
                            return;
                        }
                    }
                    break;
                case 114:
                    SobotChatHelper.INSTANCE.startLeaveMessage(currentActivity, 3, true);
                    break;
                case 115:
                    UserManager.getInstance().getUid();
                    BagActivity.launchWithTab(currentActivity, 5);
                    break;
                // The room title holds JSON with a type, a giver and a receiver; either id missing
                // stops the case. If the current user is the giver, recharge opens; if the
                // receiver, type 1 opens recharge and types 2 or 5 open a web view with the
                // prefixed URL plus the platform type value; other types do nothing. Malformed
                // JSON is printed and ignored.
                case 150: {
                    if (data != null && data instanceof ChatMessage.RoomResponse) {
                        ChatMessage.RoomResponse info = (ChatMessage.RoomResponse) data;
                        try {
                            JSONObject object = new JSONObject(info.title);
                            int type = object.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
                            String giver = object.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                            String receiver = object.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                            if (TextUtils.isEmpty(giver) || TextUtils.isEmpty(receiver)) {
                                return;
                            }

                            if (giver.equals(UserManager.getInstance().getUid())) {
                                RechargeActivity.start(currentActivity, -1, 15, 302, null);
                            } else if (receiver.equals(UserManager.getInstance().getUid())) {
                                switch (type) {
                                    case 1:
                                        RechargeActivity.start(currentActivity, -1, 15, 302, null);
                                        break;
                                    case 2:
                                    case 5:
                                        WebViewActivity.startWithType(currentActivity, ParsedUrl.withParam(AppConstants.getPrefix() + info.url, CryptoTables.decode(new byte[]{}, new byte[]{}), "" + PaymentUtils.getPlatformType().getValue()), 15, true);
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                // Filter page and panel open only when DeviceChecks allows the launcher; the
                // session object is cast to ActivityLauncher and must implement it.
                case 151:
                    if (DeviceChecks.isLauncherEnabled()) {
                        ((ActivityLauncher) SessionManager.getInstance().getSession()).openFilterPage(currentActivity, -1, -1, null);
                    }
                    break;
                case 152:
                    if (DeviceChecks.isLauncherEnabled()) {
                        ((ActivityLauncher) SessionManager.getInstance().getSession()).openPanel(currentActivity, -1);
                    }
                    break;
                // From a ChatNavigator screen, that screen is finished first and user info opens
                // from the first activity the stack lookup returns; if it returns none, nothing
                // opens. From any other screen, user info opens directly.
                case 153: {
                    if (currentActivity instanceof ChatNavigator) {
                        currentActivity.finish();
                        ArrayList<Activity> activities = ActivityStack.getInstance().findActivitiesBySimpleName("");
                        if (activities.size() > 0) {
                            AppManager.AppService service = AppManager.getService();
                            Context context = activities.get(0);
                            ((AppServiceImpl) service).openUserInfo(context, -1, -1);
                        }
                        return;
                    }
                    ((AppServiceImpl) AppManager.getService()).openUserInfo(currentActivity, -1, -1);
                }
                break;
                case 154:
                    ((AppServiceImpl) AppManager.getService()).showLegionInfo(currentActivity);
                    break;
                case 155:
                    ((AppServiceImpl) AppManager.getService()).showLegionDetail(currentActivity);
                    break;
                // The link comes from a Uri parameter, a room URL or a String; a link no installed
                // app resolves is dropped silently by tryStartExternalActivity.
                case 156: {
                    String alertUrl;
                    if (data instanceof Uri) {
                        alertUrl = ((Uri) data).getQueryParameter(CryptoTables.decode(new byte[]{}, new byte[]{}));
                    } else if (data instanceof ChatMessage.RoomResponse) {
                        alertUrl = ((ChatMessage.RoomResponse) data).url;
                    } else if (data instanceof String) {
                        alertUrl = (String) data;
                    } else {
                        alertUrl = null;
                    }

                    if (!TextUtils.isEmpty(alertUrl)) {
                        tryStartExternalActivity(currentActivity, alertUrl);
                    }
                }
                break;
                // Builds an intent from a decoded action and a Uri made of a decoded scheme and
                // this app's package name; unlike tryStartExternalActivity, no resolution check
                // precedes this start.
                case 157: {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(CryptoTables.decode(new byte[]{}, new byte[]{}));
                    intent.setData(Uri.fromParts(CryptoTables.decode(new byte[]{}, new byte[]{}), CommonsSDK.getPackageName(), null));
                    currentActivity.startActivity(intent);
                }
                break;
                // The bag tab comes from the room's index when it is 0 or more; a negative index,
                // a missing room or a target that is not a room target opens tab 34.
                case 158:
                    if (target instanceof RoomNavigationTarget) {
                        ChatMessage.RoomResponse info = ((RoomNavigationTarget) target).getRoom();
                        if (info != null && info.index >= 0) {
                            UserManager.getInstance().getUid();
                            BagActivity.launchWithTab(currentActivity, info.index);
                            return;
                        }
                        UserManager.getInstance().getUid();
                        BagActivity.launchWithTab(currentActivity, 34);
                        return;
                    }
                    UserManager.getInstance().getUid();
                    BagActivity.launchWithTab(currentActivity, 34);
                    break;
                // A DiscoverArgs payload opens discovery with its keyword; any other payload opens
                // it without one.
                case 162:
                    if (data != null && data instanceof DiscoverArgs) {
                        DiscoverActivity.launchWithKeyword(currentActivity, ((DiscoverArgs) data).getValue());
                        return;
                    }
                    DiscoverActivity.launch(currentActivity);
                    break;
                // Help page: banners get a decoded suffix appended to the help URL, while status
                // messages and every other payload open the plain help URL.
                case 163:
                    if (data != null && data instanceof BannerItemData) {
                        WebViewActivity.startWithFlag(currentActivity,
                                AppConstants.getHelpUrl() + CryptoTables.decode(new byte[]{}, new byte[]{}), true);
                        return;
                    }
                    if (data != null && data instanceof StatusMessage) {
                        WebViewActivity.startWithFlag(currentActivity, AppConstants.getHelpUrl(), true);
                        return;
                    }
                    WebViewActivity.startWithFlag(currentActivity, AppConstants.getHelpUrl(), true);
                    break;
                case 164:
                    WebViewActivity.startWithFlag(currentActivity, AppConstants.getNoticeUrl(), false);
                    break;
                // Pages 165 and 166 hand the room to LetterActionHandler with action 14, only when
                // the target is a room target.
                case 165:
                case 166:
                    if (target instanceof RoomNavigationTarget) {
                        LetterActionHandler.handle(currentActivity, 14, ((RoomNavigationTarget) target).getRoom());
                    }
                    break;
                // Logged-in users open the Unity screen with their uid and avatar. A room title
                // holding JSON supplies an extra uid; an empty title starts without it, and
                // malformed JSON is printed with nothing launched.
                case 167: {
                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginActivity2.startLoginDefault(MainApplication.getInstance(), 2, 15);
                        return;
                    }
                    if (target instanceof RoomNavigationTarget) {
                        text = ((RoomNavigationTarget) target).getRoom().title;
                    }
                    if (TextUtils.isEmpty(text)) {
                        UnityActivity.start(currentActivity, UserManager.getInstance().getUid(), UserManager.getInstance().getAccount().avatar);
                        return;
                    }
                    try {
                        String uid = new JSONObject(text).optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                        UnityActivity.startExtended(currentActivity, UserManager.getInstance().getUid(), UserManager.getInstance().getAccount().avatar, uid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 168:
                    ((ActivityLauncher) SessionManager.getInstance().getSession()).openPanelWithType(currentActivity, -1, 1);
                    break;
                case 169:
                    HostSubscriptionActivity.start(currentActivity);
                    break;
                case 170:
                    if (target instanceof RoomNavigationTarget) {
                        String title = ((RoomNavigationTarget) target).getRoom().title;
                        AppManager.AppService service = AppManager.getService();
                        String scene = CryptoTables.decode(new byte[]{}, new byte[]{});
                        ((AppServiceImpl) service).showSubscriptionDialog(currentActivity, title, false, scene);
                    }
                    break;
                // The banner title serves as the player id; an empty title stops, and other
                // payloads open nothing.
                case 1005:
                    if (data instanceof BannerItemData) {
                        String id = ((BannerItemData) data).title;
                        if (TextUtils.isEmpty(id)) {
                            return;
                        }
                        EllatiaPlayerActivity.start(currentActivity, id, "");
                    }
                    break;
                case 1006:
                    MainActivity.startWithTab(currentActivity, 7, CryptoTables.decode(new byte[]{}, new byte[]{}), 7);
                    break;
                // Opens the chat call screen when the device supports it; otherwise only a short
                // toast is shown.
                case 1007:
                    if (DeviceChecks.isChatCallSupported()) {
                        ChatCallActivity2.start(currentActivity);
                        return;
                    }
                    ToastUtils.showToast(currentActivity, R.string.jhr, Toast.LENGTH_SHORT);
                    break;
                case 1008:
                    ((AppServiceImpl) AppServiceImpl.getInstance()).openFeaturePage(currentActivity);
                    break;
                case 1009:
                    PanelActivity.launch(currentActivity, PanelActivity.MODE_B);
                    break;
                // Unknown page numbers are ignored without any launch or error.
                default:
                    break;
            }
        } else if (target.getType() == GotoStaticUtil.TYPE.OUTER) {

            // OUTER targets act only for BANNER or OPERATION sources with a banner payload. A
            // banner whose type matches either constant and has a URL opens that URL externally.
            // Otherwise a non-empty extra is tried first, falling back to the URL when no app
            // resolves it; with no extra, the URL opens in the in-app web view.
            if ((target.getSource() == GotoStaticUtil.SOURCE.BANNER || target.getSource() == GotoStaticUtil.SOURCE.OPERATION)
                    && data instanceof BannerItemData) {
                BannerItemData info = (BannerItemData) data;

                if (info != null) {

                    if ((CryptoTables.decode(new byte[]{}, new byte[]{}).equals(info.getType())
                            || CryptoTables.decode(new byte[]{}, new byte[]{}).equals(info.getType()))
                            && !TextUtils.isEmpty(info.url)) {
                        tryStartExternalActivity(currentActivity, info.url);
                        return;
                    }

                    if (!TextUtils.isEmpty(info.extra)) {
                        if (!tryStartExternalActivity(currentActivity, info.extra)) {
                            tryStartExternalActivity(currentActivity, info.url);
                        }

                    } else if (!TextUtils.isEmpty(info.url)) {
                        Intent intent = ViewUtils.createIntent(currentActivity, WebViewActivity.class);
                        intent.putExtra(CryptoTables.decode(new byte[]{}, new byte[]{}), info.url);
                        currentActivity.startActivity(intent);
                    }
                }
            }

        } else if (target.getType() == GotoStaticUtil.TYPE.INNER_PARAMS) {
            // INNER_PARAMS banners carry a deep link in their URL. It is parsed and passed to
            // handleQueryUri only when isValidDeepLink accepts it, and any exception raised on the
            // way is printed so that dispatch itself does not throw.
            if (data instanceof BannerItemData) {
                BannerItemData info = (BannerItemData) data;
                String url = info.url;
                if (!(url == null || url.isEmpty())) {

                    try {
                        Uri uri = Uri.parse(info.url);
                        if (isValidDeepLink(uri)) {
                            handleQueryUri(currentActivity, uri);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } else if (target.getType() == GotoStaticUtil.TYPE.ERROR) {

            String error = CryptoTables.decode(new byte[]{}, new byte[]{});
        }
    }

    /**
     * Holder idiom: the JVM initialises Holder on its first access, so the router instance is
     * created lazily and exactly once, with thread safety guaranteed by class initialisation.
     */
    public static class Holder {
        public static final DeepLinkRouter instance = new DeepLinkRouter();
    }
}
