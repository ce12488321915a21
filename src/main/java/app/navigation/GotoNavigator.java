/*
 * Routes jump targets to screens. openExternalUri hands a URI to whichever installed activity
 * resolves it. open sends http and https links to the app's web view and every other link to
 * openExternalUri. navigate dispatches a NavigationTarget by type and then by page or source:
 * inner page 1 opens the live room entry, page 6 opens a specific live room and page 7 opens a web
 * page. Outer banner targets open an external link or the web view. A null activity makes navigate
 * throw a NullPointerException.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import app.core3.AppManager;
import app.ui13.ChatMessage;
import app.main.GameItem;
import app.common.ConstructorMarker;
import room.LiveRoomActivity;
import app.live.room.LiveRoomFragment;
import app.navigation2.NavigationTarget;
import app.session.UserManager;
import app.util.BackgroundHelper;
import app.crash.ViewUtils;
import app.ui8.WebViewActivity;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.GotoStaticUtil;
import com.beldetia.live.utils.GotoStaticUtil;
import com.galvatix.tasksystem.banner.BannerItemData;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

public class GotoNavigator {
    /**
     * Returns true only when some activity resolves the intent, and then opens it through
     * CommonsSDK. A null context or no match returns false without launching anything.
     */
    public static boolean openExternalUri(Context c, String uri) {
        if (c == null) {
            return false;
        }
        // XOR-decode the intent action
        byte[] actionData = {};
        byte[] actionKey = {-52, -15};
        for (int di = 0, ki = 0; di < actionData.length; di++, ki++) {
            if (ki >= actionKey.length) {
                ki = 0;
            }
            actionData[di] ^= actionKey[ki];
        }
        String action = new String(actionData, StandardCharsets.UTF_8);
        Intent intent = new Intent(action, Uri.parse(uri));
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which is needed when c is not an Activity.
        intent.setFlags(268435456);
        // 65536 is PackageManager.MATCH_DEFAULT_ONLY, so only activities that accept default
        // implicit intents count.
        List<ResolveInfo> resolveInfos = c.getPackageManager().queryIntentActivities(intent, 65536);
        if (resolveInfos == null || resolveInfos.size() <= 0) {
            return false;
        }
        CommonsSDK.openIntent(c, intent);
        return true;
    }

    /**
     * Opens a jump link: a web page in the app's web view, any other link by the app that handles it.
     */
    public static void open(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            WebViewActivity.startWithFlag(context, url, false);
        } else {
            openExternalUri(context, url);
        }
    }

    public static class InstanceHolder {
        /**
         * Holder idiom: the instance is created when INSTANCE is first read, and class
         * initialization makes that happen only once.
         */
        public static final GotoNavigator INSTANCE = new GotoNavigator(null);
    }

    /**
     * The marker argument is ignored.
     */
    public GotoNavigator(ConstructorMarker marker) {
    }

    /**
     * Only the INNER, OUTER and ERROR types are checked. For INNER, the page number picks the
     * branch, and the data's runtime type decides what is read from it. Any other page or type
     * does nothing.
     */
    public void navigate(Activity activity, NavigationTarget target, Object data) {
        if (activity != null) {
            GotoStaticUtil.TYPE type = target.getType();
            int fromType = 3;
            if (type == GotoStaticUtil.TYPE.INNER) {
                int page = target.getPage();
                // liveType keeps the value 8 only for banner data in the page 6 branch, because
                // the other data kinds overwrite it.
                int liveType = 8;
                if (page != 1) {
                    if (page != 5) {
                        String url = "";
                        if (page != 6) {
                            if (page == 7) {
                                // Page 7 opens a web page. A String is the URL itself and a Uri
                                // supplies it through a query parameter. Null data, other types or
                                // an empty result return without opening anything.
                                if (data == null) {
                                    return;
                                }
                                if (data instanceof String) {
                                    url = (String) data;
                                } else if (data instanceof Uri) {
                                    Uri uri = (Uri) data;
                                    byte[] nameData = {};
                                    byte[] nameKey = {88, -113};
                                    for (int di = 0, ki = 0; di < 3; di++, ki++) {
                                        if (ki >= 2) {
                                            ki = 0;
                                        }
                                        nameData[di] ^= nameKey[ki];
                                    }
                                    url = uri.getQueryParameter(new String(nameData, StandardCharsets.UTF_8));
                                }
                                if (TextUtils.isEmpty(url)) {
                                    return;
                                }
                                WebViewActivity.startWithFlag(activity, url, false);
                            }
                        } else {
                            // Page 6 opens a live room. Each data kind sets the id, programme id,
                            // liveType and sourceType together.
                            if (data == null) {
                                return;
                            }
                            String id;
                            int program_id;
                            int sourceType;
                            if (data instanceof BannerItemData) {
                                BannerItemData banner = (BannerItemData) data;
                                id = banner.title;
                                // For banners, the id is the title and the programme id is parsed
                                // from extra by SafeParser.
                                program_id = BackgroundHelper.SafeParser.parseInt(banner.extra);
                                sourceType = 23;
                            } else if (data instanceof ChatMessage.RoomResponse) {
                                id = ((ChatMessage.RoomResponse) data).title;
                                liveType = 14;
                                program_id = 0;
                                sourceType = 7;
                            } else if (data instanceof String) {
                                // A String and a Uri both give liveType 5 and sourceType 21. For
                                // "abc", the room id is "abc" and the programme id is 0.
                                id = (String) data;
                                sourceType = 21;
                                program_id = 0;
                                liveType = 5;
                            } else if (!(data instanceof Uri)) {
                                // Any other data type leaves the id empty, so the check below
                                // stops the launch.
                                liveType = 0;
                                id = "";
                                sourceType = 0;
                                program_id = 0;
                            } else {
                                Uri uri = (Uri) data;
                                byte[] nameData = {};
                                byte[] nameKey = {-25, 43};
                                for (int di = 0, ki = 0; di < 3; di++, ki++) {
                                    if (ki >= 2) {
                                        ki = 0;
                                    }
                                    nameData[di] ^= nameKey[ki];
                                }
                                id = uri.getQueryParameter(new String(nameData, StandardCharsets.UTF_8));
                                sourceType = 21;
                                program_id = 0;
                                liveType = 5;
                            }
                            // The GameItem is filled with the id and programme id and reloaded
                            // before it is passed to buildLiveIntent along with liveType.
                            if (!TextUtils.isEmpty(id)) {
                                GameItem item = new GameItem("");
                                item.info.access_vid(id, 2);
                                item.info.access_programme_id(program_id, 2);
                                item.reload();
                                Intent liveIntent = new Intent(activity, LiveRoomActivity.class);
                                LiveRoomFragment.buildLiveIntent(activity, liveIntent, item, null, liveType);
                                byte[] firstExtraData = {};
                                byte[] firstExtraKey = {73, 50};
                                for (int di = 0, ki = 0; di < 18; di++, ki++) {
                                    if (ki >= 2) {
                                        ki = 0;
                                    }
                                    firstExtraData[di] ^= firstExtraKey[ki];
                                }
                                liveIntent.putExtra(new String(firstExtraData, StandardCharsets.UTF_8), (byte) 0);
                                byte[] secondExtraData = {};
                                byte[] secondExtraKey = {86, 25};
                                for (int di = 0, ki = 0; di < 20; di++, ki++) {
                                    if (ki >= 2) {
                                        ki = 0;
                                    }
                                    secondExtraData[di] ^= secondExtraKey[ki];
                                }
                                // sourceType is sent as a byte extra, and every value set above
                                // (0, 7, 21 and 23) fits in a byte.
                                liveIntent.putExtra(new String(secondExtraData, StandardCharsets.UTF_8), (byte) sourceType);
                                activity.startActivity(liveIntent);
                            }
                        }
                    } else {
                        // Page 5 only checks that AppManager.service is set and throws a
                        // NullPointerException if it is not. Nothing is opened.
                        Objects.requireNonNull(AppManager.service);
                    }
                } else if (UserManager.instance.isLevelSet()) {
                    if (target.getSource() == GotoStaticUtil.SOURCE.LETTER) {
                        fromType = 4;
                    } else if (target.getSource() == GotoStaticUtil.SOURCE.BANNER) {
                        fromType = 5;
                    } else if (target.getSource() == GotoStaticUtil.SOURCE.SPLASH) {
                        fromType = 6;
                    } else if (target.getSource() == GotoStaticUtil.SOURCE.OPERATION) {
                        fromType = 9;
                    } else if (target.getSource() != GotoStaticUtil.SOURCE.WEB_LINK) {
                        // WEB_LINK keeps the default from type
                        fromType = target.getSource() == GotoStaticUtil.SOURCE.FB_DEEPLINK ? 99 : 0;
                    }
                    if (data instanceof Uri) {
                        Uri uri = (Uri) data;
                        byte[] nameData = {};
                        byte[] nameKey = {64, -119};
                        for (int di = 0, ki = 0; di < 8; di++, ki++) {
                            if (ki >= 2) {
                                ki = 0;
                            }
                            nameData[di] ^= nameKey[ki];
                        }
                        String vid = uri.getQueryParameter(new String(nameData, StandardCharsets.UTF_8));
                        try {
                            // A vid that is not a number is only logged, and the launch below goes
                            // ahead either way.
                            Integer.parseInt(vid);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    // Launched with null as its second argument, so only fromType differs between
                    // sources.
                    app.main.LiveRoomActivity.launchSimple(activity, null, fromType);
                }
            } else if (target.getType() == GotoStaticUtil.TYPE.OUTER) {
                // Outer targets act only for banner or operation sources that carry
                // BannerItemData. Every other combination does nothing.
                if ((target.getSource() == GotoStaticUtil.SOURCE.BANNER || target.getSource() == GotoStaticUtil.SOURCE.OPERATION) && (data instanceof BannerItemData)) {
                    BannerItemData banner = (BannerItemData) data;
                    if (banner != null) {
                        if (!TextUtils.isEmpty(banner.extra)) {
                            // A non-empty extra is tried first as an external URI. url is tried
                            // only when no app resolves extra, and if neither resolves, nothing
                            // opens.
                            if (!openExternalUri(activity, banner.extra)) {
                                openExternalUri(activity, banner.url);
                            }
                        } else {
                            // Without an extra, the banner url goes to WebViewActivity as an
                            // intent extra.
                            Intent targetIntent = ViewUtils.createIntent(activity, WebViewActivity.class);
                            byte[] extraData = {};
                            byte[] extraKey = {59, 72};
                            for (int di = 0, ki = 0; di < 3; di++, ki++) {
                                if (ki >= 2) {
                                    ki = 0;
                                }
                                extraData[di] ^= extraKey[ki];
                            }
                            targetIntent.putExtra(new String(extraData, StandardCharsets.UTF_8), banner.url);
                            activity.startActivity(targetIntent);
                        }
                    }
                }
            } else if (target.getType() == GotoStaticUtil.TYPE.ERROR) {
                byte[] errorData = {};
                byte[] errorKey = {-118, -43};
                for (int di = 0, ki = 0; di < 10; di++, ki++) {
                    if (ki >= 2) {
                        ki = 0;
                    }
                    errorData[di] ^= errorKey[ki];
                }
                new String(errorData, StandardCharsets.UTF_8);
            }
            return;
        }
        byte[] messageData = {};
        byte[] messageKey = {-17, 10};
        for (int di = 0, ki = 0; di < 17; di++, ki++) {
            if (ki >= 2) {
                ki = 0;
            }
            messageData[di] ^= messageKey[ki];
        }
        String message = new String(messageData, StandardCharsets.UTF_8);
        // Reached only with a null activity, so the method fails here instead of routing.
        throw new NullPointerException(message);
    }
}
