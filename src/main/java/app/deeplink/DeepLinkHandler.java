/*
 * Routes the data URI of the activity's launching intent to a navigation target. shouldIntercept
 * first offers the URI to the shared share3 link handler. That handler either stashes the URI and
 * sends a fixed page-11 target, or resolves its own route, and that route is used only when its
 * page is not -1. When that handler dispatches, a task is posted with a 500 ms delay and false is
 * returned. Otherwise the host picks a numeric type and payload, http(s) links on known prefixes
 * may override both by path, and one WebLinkTarget is dispatched before returning true.
 */
package app.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import app.core3.AppManager;
import app.crypto.XorCodec;
import intent.IntentUtils;
import app.navigation2.NavigationTarget;
import app.navigation2.WebLinkTarget;
import app.session.UserManager;
import app.share3.AppConstants;
import app.share3.DeepLinkRouter;
import app.support2.Preferences;
import app.text.TextBuilder;
import app.util.CryptoTables;
import app.async.MainHandler;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PushInterceptor with two checks: shouldIntercept does the URI routing and tells its
 * caller, through its boolean, whether the shared handler took the link, while intercept only asks
 * IntentUtils about an intent.
 */
public class DeepLinkHandler implements PushInterceptor {
    /**
     * Scheme, host and path constants are decoded once, when the class loads, and never change
     * afterwards. Host and path comparisons use TextUtils.equals, which is case-sensitive, while
     * the two scheme constants are compared ignoring case.
     */
    public static final String httpScheme = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String httpsScheme = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostOpen = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostWebview = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostSearch = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostCustomQuery = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostShare = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostInvite = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostProfile = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostSettings = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostCampaign = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostFeed = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostChat = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostLogin = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostLogout = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostCheckout = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostNotification = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostReferral = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostPromo = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostHelp = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostRedirect = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostTab = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostTabAlt = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostPurchase = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostRestore = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostMessage = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostSupport = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostCart = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostOrder = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostAccount = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostExit = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostMap = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostDetail = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostEvent = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostGallery = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostDownload = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String hostUpload = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    /**
     * The path constants are used only in the http(s) override block of shouldIntercept. The query
     * marker check near its top reads pathPrefix from app.share3.DeepLinkHandler, not this field.
     */
    public static final String pathPrefix = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String pathExact = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String pathSkipFirst = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String pathSkipSecond = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String pathSkipThird = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String pathSkipFourth = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
    public static final String pathAbsolute = CryptoTables.decodeViaI(new byte[]{}, new byte[]{});

    // Drops the first character if the value starts with the decoded marker,
    // otherwise trims the end if it ends with the second decoded marker.
    public final String trimMarker(final String value) {
        // The leading marker is XOR-decoded: byte i is XORed with mask byte k, and k wraps to 0 at
        // the mask length. With one data byte and a two-byte mask, only mask byte 0 is ever
        // applied.
        final byte[] leading = {101};
        final byte[] leadingMask = {74, -95};
        for (int i = 0, k = 0; i < leading.length; i++, k++) {
            if (k >= leadingMask.length) {
                k = 0;
            }
            leading[i] ^= leadingMask[k];
        }
        // The start check runs first, so a value that both starts with the leading marker and ends
        // with the trailing one loses only its first character. Callers pass only non-empty
        // values, so value is never null here.
        if (value.startsWith(new String(leading, StandardCharsets.UTF_8))) {
            return value.substring(1, value.length());
        }
        // The trailing marker is decoded with the same wrapping XOR loop, and again only the first
        // mask byte takes part.
        final byte[] trailing = {-75};
        final byte[] trailingMask = {-102, 37};
        for (int i = 0, k = 0; i < trailing.length; i++, k++) {
            if (k >= trailingMask.length) {
                k = 0;
            }
            trailing[i] ^= trailingMask[k];
        }
        if (value.endsWith(new String(trailing, StandardCharsets.UTF_8))) {
            return TextBuilder.trimEnd(value, 1, 0);
        }
        return value;
    }

    /**
     * Returns false only when the shared share3 handler dispatched a route. It returns true when
     * there is no intent, when the URI is null, for the exit host, and after this class's own host
     * and path routing. With a null URI, true comes back without any dispatch.
     */
    @Override
    public boolean shouldIntercept(@NonNull final Activity currentActivity) {
        final Intent intent = currentActivity.getIntent();
        if (intent == null) {
            return true;
        }
        final Intent recentIntent = currentActivity.getIntent();
        recentIntent.getAction();
        final Uri uri = recentIntent.getData();
        final String resolverTag = app.share3.DeepLinkHandler.tag;
        final var linkHandler = app.share3.DeepLinkHandler.InstanceHolder.INSTANCE;
        // The stashed URI on the shared handler is cleared on every call, so a link from an
        // earlier intent cannot linger; it is set again only in the queued branch below.
        linkHandler.uri = null;
        var dispatched = false;
        // A URI that the shared handler rejects skips both shared branches and falls through to
        // this class's own host matching.
        if (uri != null && linkHandler.isAllowed(uri)) {
            var queued = true;
            // When this query parameter is missing or empty, queued stays true. When it is
            // present, the link is queued only if its value equals the decoded one-byte marker
            // exactly.
            final String marker = uri.getQueryParameter(app.share3.DeepLinkHandler.pathPrefix);
            if (!TextUtils.isEmpty(marker)) {
                // XOR-decodes the expected marker value
                final byte[] expected = {-14};
                final byte[] expectedMask = {-61, -27};
                for (int i = 0, k = 0; i < 1; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    expected[i] ^= expectedMask[k];
                }
                queued = new String(expected, StandardCharsets.UTF_8).equals(marker);
            }
            // A queued link waits only while the user level is unset. If the level is set, a
            // queued link goes to resolve just like an unqueued one.
            if (queued && !UserManager.instance.isLevelSet()) {
                linkHandler.uri = uri;
                DeepLinkRouter.Holder.instance.dispatch(currentActivity, new WebLinkTarget(11), null);
                dispatched = true;
            } else {
                // resolve returns a Pair whose first element is cast to NavigationTarget. A page
                // of -1 means the shared handler has no route, so nothing is dispatched here and
                // host matching takes over.
                final Pair route = linkHandler.resolve(uri);
                if (((NavigationTarget) route.first).getPage() != -1) {
                    DeepLinkRouter.Holder.instance.dispatch(currentActivity, (NavigationTarget) route.first, route.second);
                    dispatched = true;
                }
            }
        }
        // The helper is constructed with the activity and 15 and posted on the main handler 500 ms
        // later. False tells the caller that routing was already done.
        if (dispatched) {
            final androidx.core.widget.c_2 helper = new androidx.core.widget.c_2(currentActivity, 15);
            MainHandler.getHandler().postDelayed(helper, 500L);
            return false;
        } else {
            if (uri != null) {
                final String host = uri.getHost();
                final String scheme = uri.getScheme();
                int resultType;
                Object resultData;
                // The open and share hosts skip this chain and go to the branch at the bottom.
                // Every other host is tested here in order, and the first match sets resultType
                // and resultData.
                if (!TextUtils.equals(host, hostOpen) && !TextUtils.equals(host, hostShare)) {
                    // Most hosts map to a fixed type with null data. Hosts that need the link's
                    // details pass the Uri itself, or a query value, as the payload.
                    if (TextUtils.equals(host, hostInvite)) {
                        resultType = 22;
                        resultData = null;
                    } else if (TextUtils.equals(host, hostProfile)) {
                        // For the profile host, a two-byte parameter name is decoded. A non-empty
                        // value, with its marker trimmed, gives type 5; a missing or empty value
                        // gives type 11 with no data.
                        final byte[] name = {-15, 76};
                        final byte[] nameMask = {-104, 40};
                        for (int i = 0, k = 0; i < 2; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            name[i] ^= nameMask[k];
                        }
                        final String value = uri.getQueryParameter(new String(name, StandardCharsets.UTF_8));
                        if (!TextUtils.isEmpty(value)) {
                            resultData = trimMarker(value);
                            resultType = 5;
                        } else {
                            resultData = null;
                            resultType = 11;
                        }
                    } else if (TextUtils.equals(host, hostSettings)) {
                        final byte[] name = {};
                        final byte[] nameMask = {-92, -83};
                        for (int i = 0, k = 0; i < 5; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            name[i] ^= nameMask[k];
                        }
                        resultData = uri.getQueryParameter(new String(name, StandardCharsets.UTF_8));
                        resultType = 11;
                    } else if (TextUtils.equals(host, hostCampaign)) {
                        resultType = 23;
                        resultData = null;
                    } else if (TextUtils.equals(host, hostFeed)) {
                        resultType = 3;
                        resultData = null;
                    } else if (TextUtils.equals(host, hostChat)) {
                        resultType = 24;
                        resultData = null;
                    } else if (TextUtils.equals(host, hostLogin)) {
                        resultType = 1;
                        resultData = null;
                    } else if (TextUtils.equals(host, hostLogout)) {
                        resultType = 11;
                        resultData = null;
                    } else if (TextUtils.equals(host, hostCheckout)) {
                        final byte[] name = {};
                        final byte[] nameMask = {-113, 0};
                        for (int i = 0, k = 0; i < 7; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            name[i] ^= nameMask[k];
                        }
                        final String json = uri.getQueryParameter(new String(name, StandardCharsets.UTF_8));
                        // Type 10 is set whatever the parse outcome. Any failure while building
                        // the JSON object or reading the field is printed and leaves the payload
                        // null.
                        try {
                            final JSONObject object = new JSONObject(json);
                            final byte[] field = {};
                            final byte[] fieldMask = {73, -99};
                            for (int i = 0, k = 0; i < 7; i++, k++) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                field[i] ^= fieldMask[k];
                            }
                            resultData = object.optString(new String(field, StandardCharsets.UTF_8));
                        } catch (final JSONException e) {
                            e.printStackTrace();
                            resultData = null;
                        } catch (final Exception e) {
                            e.printStackTrace();
                            resultData = null;
                        } catch (final Throwable e) {
                            e.printStackTrace();
                            resultData = null;
                        }
                        resultType = 10;
                    } else if (TextUtils.equals(host, hostNotification)) {
                        resultType = 20;
                        resultData = null;
                    } else if (TextUtils.equals(host, hostReferral)) {
                        resultType = 21;
                        resultData = null;
                    } else if (TextUtils.equals(host, hostPromo)) {
                        resultType = 25;
                        resultData = null;
                    } else if (TextUtils.equals(host, hostHelp)) {
                        resultType = 11;
                        resultData = null;
                    } else if (TextUtils.equals(host, hostRedirect)) {
                        final byte[] name = {};
                        final byte[] nameMask = {57, 81};
                        for (int i = 0, k = 0; i < 8; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            name[i] ^= nameMask[k];
                        }
                        final String value = uri.getQueryParameter(new String(name, StandardCharsets.UTF_8));
                        // An empty redirect value is turned into null, so the type-30 target never
                        // carries an empty string.
                        resultData = !TextUtils.isEmpty(value) ? value : null;
                        resultType = 30;
                    } else if (TextUtils.equals(host, hostTab)) {
                        // Both tab hosts share type 33; only the payload differs, 1 for hostTab
                        // and 2 for hostTabAlt.
                        resultData = 1;
                        resultType = 33;
                    } else if (TextUtils.equals(host, hostTabAlt)) {
                        resultData = 2;
                        resultType = 33;
                    } else if (TextUtils.equals(host, hostPurchase)) {
                        resultType = 40;
                        resultData = null;
                    } else if (TextUtils.equals(host, hostRestore)) {
                        resultType = 107;
                        resultData = null;
                    } else if (TextUtils.equals(host, hostMessage)) {
                        resultData = uri;
                        resultType = 43;
                    } else if (TextUtils.equals(host, hostSupport)) {
                        resultType = 41;
                        resultData = null;
                    } else if (TextUtils.equals(host, hostGallery)) {
                        // The gallery host reads a two-byte decoded parameter. A non-empty value
                        // gives type 47 carrying that value; otherwise the generic type 11 with
                        // null data is used.
                        final byte[] name = {104, 91};
                        final byte[] nameMask = {1, 63};
                        for (int i = 0, k = 0; i < 2; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            name[i] ^= nameMask[k];
                        }
                        final String value = uri.getQueryParameter(new String(name, StandardCharsets.UTF_8));
                        if (!TextUtils.isEmpty(value)) {
                            resultData = value;
                            resultType = 47;
                        } else {
                            resultData = null;
                            resultType = 11;
                        }
                    } else if (TextUtils.equals(host, hostDownload)) {
                        resultType = 48;
                        resultData = null;
                    } else if (TextUtils.equals(host, hostUpload)) {
                        resultType = 49;
                        resultData = null;
                    } else if (TextUtils.equals(host, hostWebview)) {
                        // The webview and search hosts carry fixed decoded strings rather than
                        // anything read from the URI, with types 44 and 45.
                        final byte[] value = {52, 28};
                        final byte[] valueMask = {5, 45};
                        for (int i = 0, k = 0; i < 2; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            value[i] ^= valueMask[k];
                        }
                        resultData = new String(value, StandardCharsets.UTF_8);
                        resultType = 44;
                    } else if (TextUtils.equals(host, hostSearch)) {
                        final byte[] value = {-100};
                        final byte[] valueMask = {-87, -30};
                        for (int i = 0, k = 0; i < 1; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            value[i] ^= valueMask[k];
                        }
                        resultData = new String(value, StandardCharsets.UTF_8);
                        resultType = 45;
                    } else if (TextUtils.equals(host, hostCustomQuery)) {
                        final XorCodec codec = CryptoTables.tableI;
                        resultData = codec.decode(new byte[]{-48}, new byte[]{});
                        codec.decode(new byte[]{}, new byte[]{});
                        // For the custom query host, the query value is written to the application
                        // Preferences under the current user's token as key, and type 46 is then
                        // dispatched with the payload taken from the codec.
                        final String data = uri.getQueryParameter(codec.decode(new byte[]{}, new byte[]{}));
                        final Preferences preferences = Preferences.getInstance(AppManager.application);
                        preferences.put(UserManager.instance.getToken(), data);
                        resultType = 46;
                    } else if (TextUtils.equals(host, hostCart)) {
                        resultData = uri;
                        resultType = 7;
                    } else if (TextUtils.equals(host, hostOrder)) {
                        resultType = 50;
                        resultData = uri;
                    } else if (TextUtils.equals(host, hostAccount)) {
                        resultType = 52;
                        resultData = uri;
                    } else if (TextUtils.equals(host, hostExit)) {
                        return true;
                    } else if (TextUtils.equals(host, hostMap)) {
                        resultType = 53;
                        resultData = uri;
                    } else if (TextUtils.equals(host, hostDetail)) {
                        resultType = 54;
                        resultData = uri;
                    } else if (TextUtils.equals(host, hostEvent)) {
                        resultType = 55;
                        resultData = uri;
                    } else {
                        resultType = 11;
                        resultData = null;
                    }
                } else {
                    // For the open and share hosts, a two-byte decoded parameter is read. A
                    // non-empty value, trimmed by trimMarker, gives type 6; otherwise type 11 with
                    // null.
                    final byte[] name = {75, 71};
                    final byte[] nameMask = {34, 35};
                    for (int i = 0, k = 0; i < 2; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        name[i] ^= nameMask[k];
                    }
                    final String value = uri.getQueryParameter(new String(name, StandardCharsets.UTF_8));
                    if (!TextUtils.isEmpty(value)) {
                        resultData = trimMarker(value);
                        resultType = 6;
                    } else {
                        resultData = null;
                        resultType = 11;
                    }
                }

                // The override runs only for http or https, in any letter case, and only when
                // either configured prefix contains the host. Its path checks may replace the type
                // and data picked above.
                if ((httpScheme.equalsIgnoreCase(scheme) || httpsScheme.equalsIgnoreCase(scheme))
                        && (AppConstants.getPrefix().contains(host) || AppConstants.getDefaultPrefix().contains(host))) {
                    final String path = uri.getPath();
                    // Any of the four skip paths reads a query value into a type-6 target. When
                    // that value is empty, the host-chain type and data are left as they were.
                    if (!TextUtils.equals(path, pathSkipFirst) && !TextUtils.equals(path, pathSkipSecond) && !TextUtils.equals(path, pathSkipThird) && !TextUtils.equals(path, pathSkipFourth)) {
                        // On the exact path, only the type changes, to 11. resultData keeps
                        // whatever the host chain set.
                        if (!TextUtils.equals(path, pathExact)) {
                            // The prefix test comes before the absolute test, so a path that
                            // starts with both constants takes this branch. An empty query value
                            // sets type 11 but keeps the earlier data.
                            if (!TextUtils.isEmpty(path) && path.startsWith(pathPrefix)) {
                                final byte[] name = {113};
                                final byte[] nameMask = {2, -53};
                                for (int i = 0, k = 0; i < 1; i++, k++) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    name[i] ^= nameMask[k];
                                }
                                final String value = uri.getQueryParameter(new String(name, StandardCharsets.UTF_8));
                                if (!TextUtils.isEmpty(value)) {
                                    resultData = trimMarker(value);
                                    resultType = 5;
                                } else {
                                    resultType = 11;
                                }
                            } else if (!TextUtils.isEmpty(path) && path.startsWith(pathAbsolute)) {
                                // Paths under the absolute prefix pass the whole URI string with
                                // type 7, the same type the cart host uses with a Uri payload.
                                resultData = uri.toString();
                                resultType = 7;
                            } else if (!TextUtils.isEmpty(path)) {
                                final XorCodec codec = CryptoTables.tableI;
                                // Any other non-empty path containing the codec token is searched
                                // with a regex over the full URI string. The first match, with
                                // that token removed, becomes type-6 data. When there is no match,
                                // or the match is empty, the host-chain result stands.
                                if (path.contains(codec.decode(new byte[]{}, new byte[]{}))) {
                                    final Pattern pattern = Pattern.compile(codec.decode(new byte[]{}, new byte[]{}));
                                    final Matcher matcher = pattern.matcher(uri.toString());
                                    if (matcher.find()) {
                                        final String match = matcher.group(0).replace(codec.decode(new byte[]{}, new byte[]{}), "");
                                        if (!TextUtils.isEmpty(match)) {
                                            resultData = match;
                                            resultType = 6;
                                        }
                                    }
                                }
                            }
                        } else {
                            resultType = 11;
                        }
                    } else {
                        final byte[] name = {};
                        final byte[] nameMask = {78, 13};
                        for (int i = 0, k = 0; i < 7; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            name[i] ^= nameMask[k];
                        }
                        final String value = uri.getQueryParameter(new String(name, StandardCharsets.UTF_8));
                        if (!TextUtils.isEmpty(value)) {
                            resultData = value;
                            resultType = 6;
                        }
                    }
                }
                // Java's definite-assignment rule ensures both locals are set on every path that
                // reaches here. Exactly one WebLinkTarget is dispatched per call on this path.
                DeepLinkRouter.Holder.instance.dispatch(currentActivity, new WebLinkTarget(resultType), resultData);
            }
            return true;
        }
    }

    /**
     * Delegates entirely to IntentUtils.isHandled; the activity argument is not read.
     */
    @Override
    public boolean intercept(final Activity activity, final Intent intent) {
        return IntentUtils.isHandled(intent);
    }

}
