/*
 * Process-wide singleton holding nobility state: a level per key in levelMap, a defaultLevel, the
 * latest nobility info entries and theme colors. Requests go out through HttpManager, and replies
 * are handed to the main-looper handler. There MapUpdateTask rebuilds levelMap and nobilityInfos,
 * and applyNobilityInfo writes an entry onto the saved user profile. onFlagChanged is the entry
 * point for level changes: it edits levelMap or defaultLevel directly and may schedule a
 * NobilityFetchTask or a user info request. The shared maps are read and written without locking.
 */
package app.dratanix.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.media3.common.b0_2;

import app.chat.util.ChatUtils;
import app.config9.AccountManager2;
import app.crypto.XorCodec;
import events.EventDispatcher;
import app.live.model.ConversationEvent;
import app.live.model.LiveMessage;
import app.media2.ResultCallback;
import app.net.ConfigResponseParser;
import app.net.MapResponse;
import app.session.UserManager;
import app.session.UserProfile;

import com.app.immsg.msg.base.BaseContent;
import com.beldetia.common.http.HttpManager;
import com.zalvirix.immsgmodel.MessageFlowHideBean;
import com.zalvirix.immsgmodel.SendGiftHideBean;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NobilityManager {
    /**
     * This is the monitor for the double-checked creation in getInstance.
     */
    public static final String LOCK;
    /**
     * The field is volatile so a thread that sees a non-null instance in the unlocked check also
     * sees its fully built state.
     */
    public static volatile NobilityManager instance;
    /**
     * Holds the last token passed to postWithToken.
     */
    public static String pendingToken;
    public GradientColors themeColors;
    /**
     * Maps a key string to its level. It stays null until onFlagChanged or MapUpdateTask first
     * fills it, and getNobilityLevel treats null as empty.
     */
    public Map<String, Integer> levelMap = null;
    /**
     * This is the level returned for the decoderB key; onFlagChanged resets it to 1 unless its
     * third argument is 1.
     */
    public int defaultLevel = 1;
    /**
     * The handler is bound to the main looper, so every task posted through it runs on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Map<String, LiveMessage> loadedInfos = new HashMap<>();
    /**
     * MapUpdateTask replaces this map when a reply has entries; the hide-bean lookups read it.
     */
    public Map<String, LiveMessage> nobilityInfos = new HashMap<>();
    public Map<String, LiveMessage> cachedInfos = new HashMap<>();
    public Map<String, ConfigResponseParser.ConfigItem> badges = new HashMap<>();

    static {
        byte[] bs = {};
        byte[] key = {-62, -64};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        LOCK = new String(bs, charset);
        instance = null;
        pendingToken = "";
    }

    /**
     * Colors are parsed from their names once, at construction; empty or invalid names fall back
     * to fixed defaults instead of throwing.
     */
    public static class GradientColors {
        @ColorInt
        public int endColor;
        public String endColorName;
        public String[] colorNames;
        public List<Integer> gradientColors;
        @ColorInt
        public int startColor;
        public String startColorName;

        public GradientColors(String str, String str2, String[] colors) {
            this.startColorName = str;
            this.endColorName = str2;
            this.colorNames = colors;
            // An empty or unparsable start name gives -15994881. Color.parseColor throws
            // IllegalArgumentException on bad input, and the catch absorbs it.
            if (!TextUtils.isEmpty(str)) {
                try {
                    this.startColor = Color.parseColor(str);
                } catch (Exception e) {
                    this.startColor = -15994881;
                }
            } else {
                this.startColor = -15994881;
            }
            if (!TextUtils.isEmpty(str2)) {
                try {
                    this.endColor = Color.parseColor(str2);
                } catch (Exception e) {
                    this.endColor = -1;
                }
            } else {
                this.endColor = -1;
            }
            ArrayList<Integer> arrayList = new ArrayList<>();
            // Unparsable entries are dropped one at a time. If none survive, or none were given,
            // the list holds the single fallback 1275068416, so gradientColors is never empty; for
            // example {"#ff0000", "bad"} yields one color.
            if (colors != null && colors.length > 0) {
                for (String str3 : colors) {
                    try {
                        arrayList.add(Integer.valueOf(Color.parseColor(str3)));
                    } catch (Exception e) {
                    }
                }
                if (arrayList.size() == 0) {
                    arrayList.add(Integer.valueOf(1275068416));
                }
            } else {
                arrayList.add(Integer.valueOf(1275068416));
            }
            this.gradientColors = arrayList;
        }
    }

    /**
     * Copies info's nickname and avatar onto the current user's nobility resource info, or clears
     * the resource info when info is null, then saves the user. A missing user skips the update,
     * but the ConversationEvent is posted in every case.
     */
    public static void applyNobilityInfo(NobilityManager manager, LiveMessage info) {
        UserManager userManager = UserManager.instance;
        UserProfile currentUser = userManager.getCurrentUser();
        if (currentUser != null) {
            BaseContent.NobilityVipInfo vipInfo = currentUser.nobilityInfo;
            if (vipInfo == null) {
                vipInfo = new BaseContent.NobilityVipInfo();
                BaseContent.NobilityResourceInfo newResource = new BaseContent.NobilityResourceInfo();
                if (info != null) {
                    newResource.resourceName = info.nickname;
                    newResource.resourceUrl = info.avatar;
                    vipInfo.resourceInfo = newResource;
                } else {
                    vipInfo.resourceInfo = null;
                }
            } else {
                // An existing resource object is reused and edited in place, and a missing one is
                // created. Either way it is detached when info is null.
                BaseContent.NobilityResourceInfo resourceInfo = vipInfo.resourceInfo;
                if (resourceInfo == null) {
                    resourceInfo = new BaseContent.NobilityResourceInfo();
                }
                if (info != null) {
                    resourceInfo.resourceName = info.nickname;
                    resourceInfo.resourceUrl = info.avatar;
                    vipInfo.resourceInfo = resourceInfo;
                } else {
                    vipInfo.resourceInfo = null;
                }
            }
            currentUser.nobilityInfo = vipInfo;
            userManager.saveUser(currentUser);
        }
        EventDispatcher.getInstance().post(new ConversationEvent());
    }

    /**
     * Double-checked locking: the unlocked check avoids synchronising once the instance is built,
     * and the locked recheck stops two threads from both constructing one.
     */
    public static NobilityManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new NobilityManager();
                }
            }
        }
        return instance;
    }

    public final String safeString(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * While themeColors is null, each call builds a fresh default GradientColors and does not
     * store it back.
     */
    public GradientColors getThemeColors() {
        GradientColors colors = this.themeColors;
        return colors == null ? new GradientColors((String) null, (String) null, (String[]) null) : colors;
    }

    /**
     * A str equal to the key decoderB produces returns defaultLevel. Otherwise the method returns
     * the level in levelMap, or 0 when the map is null, empty or lacks str; for example {"7": 3}
     * gives 3 for "7" and 0 for "8".
     */
    public int getNobilityLevel(String str) {
        byte[] bs = {37};
        XorCodec decoder = ChatUtils.decoderB;
        if (TextUtils.equals(str, decoder.decode(bs, new byte[]{}))) {
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            return this.defaultLevel;
        }
        Map<String, Integer> levels = this.levelMap;
        if (levels != null && levels.size() > 0 && this.levelMap.containsKey(str)) {
            return this.levelMap.get(str).intValue();
        }
        return 0;
    }

    /**
     * Wraps the token, the second string, the request id and the callback in a MapResponse and
     * hands it to the shared HttpManager; callers post their reply work onto handler.
     */
    public void sendRequest(String str, String str2, int i, ResultCallback callback) {
        MapResponse request = new MapResponse(str, str2, i, callback);
        HttpManager.getInstance().execute(request);
    }

    /**
     * Returns true only when nobilityInfos has the first built key, the second built key maps to
     * an entry, and that entry's giftBean has count 1. Any gap along the way gives false.
     */
    public boolean isGiftHidden() {
        Map<String, LiveMessage> infos = this.nobilityInfos;
        boolean hidden = false;
        if (infos == null) {
            return false;
        }
        // Each lookup key is rebuilt at call time by XOR-ing a byte array with a repeating key
        // array and decoding the bytes as UTF-8.
        byte[] bs = {18, 11};
        byte[] key = {39, 50};
        int i = 0;
        int k = 0;
        while (i < 2) {
            if (k >= 2) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        if (infos.containsKey(new String(bs, charset))) {
            Map<String, LiveMessage> currentInfos = this.nobilityInfos;
            byte[] bs2 = {93, -111};
            byte[] key2 = {104, -88};
            int i2 = 0;
            int k2 = 0;
            while (i2 < 2) {
                if (k2 >= 2) {
                    k2 = 0;
                }
                bs2[i2] ^= key2[k2];
                i2++;
                k2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            LiveMessage info = currentInfos.get(new String(bs2, charset2));
            if (info == null) {
                return false;
            }
            SendGiftHideBean giftBean = info.giftBean;
            if (giftBean == null) {
                return false;
            }
            if (giftBean.count == 1) {
                hidden = true;
            }
        }
        return hidden;
    }

    /**
     * Uses the same two-step key lookup as isGiftHidden and returns the entry's flowBean, or null
     * when the map, the first key or the entry is missing.
     */
    public MessageFlowHideBean getMessageFlowHideBean() {
        Map<String, LiveMessage> infos = this.nobilityInfos;
        if (infos == null) {
            return null;
        }
        byte[] bs = {76, 67};
        byte[] key = {121, 119};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        if (infos.containsKey(new String(bs, charset))) {
            Map<String, LiveMessage> currentInfos = this.nobilityInfos;
            byte[] bs2 = {89, -61};
            byte[] key2 = {108, -9};
            int length2 = bs2.length;
            int keyLength2 = key2.length;
            int i2 = 0;
            int k2 = 0;
            while (i2 < length2) {
                if (k2 >= keyLength2) {
                    k2 = 0;
                }
                bs2[i2] ^= key2[k2];
                i2++;
                k2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            LiveMessage info = currentInfos.get(new String(bs2, charset2));
            if (info != null) {
                return info.flowBean;
            }
        }
        return null;
    }

    /**
     * Uses the same two-step lookup and returns the entry's giftBean without checking its count.
     */
    public SendGiftHideBean getSendGiftHideBean() {
        Map<String, LiveMessage> infos = this.nobilityInfos;
        if (infos == null) {
            return null;
        }
        byte[] bs = {95, 92};
        byte[] key = {106, 101};
        int i = 0;
        int k = 0;
        while (i < 2) {
            if (k >= 2) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        if (infos.containsKey(new String(bs, charset))) {
            Map<String, LiveMessage> currentInfos = this.nobilityInfos;
            byte[] bs2 = {22, 0};
            byte[] key2 = {35, 57};
            int i2 = 0;
            int k2 = 0;
            while (i2 < 2) {
                if (k2 >= 2) {
                    k2 = 0;
                }
                bs2[i2] ^= key2[k2];
                i2++;
                k2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            LiveMessage info = currentInfos.get(new String(bs2, charset2));
            if (info != null) {
                return info.giftBean;
            }
        }
        return null;
    }

    /**
     * Sends a ConfigResponseParser request for str through HttpManager, with a callback
     * constructed from this manager.
     */
    public void requestUserInfo(String str) {
        byte[] bs = {};
        byte[] key = {-9, 117};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bs, charset);
        b0_2 callback = new b0_2(this, 1);
        ConfigResponseParser request = new ConfigResponseParser(str, callback);
        HttpManager.getInstance().execute(request);
    }

    /**
     * Calls nextRequestId, stores str in pendingToken, and posts an object built from this, str
     * and runnable to the main handler after i milliseconds.
     */
    public void postWithToken(int i, String str, Runnable runnable) {
        AccountManager2.getInstance().nextRequestId();
        NobilityManager.pendingToken = str;
        this.handler.postDelayed(new androidx.media3.exoplayer.drm.i_2(this, str, runnable, 20), i);
    }

    /**
     * The request id is taken at scheduling time, before the i millisecond delay starts.
     */
    public void scheduleFetch(int i) {
        final int nextRequestId = AccountManager2.getInstance().nextRequestId();
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NobilityManager.this.sendRequest(UserManager.instance.getToken(), "", nextRequestId, new ResultCallback() {
                    @Override
                    public void onResult(int status, Object obj) {
                        // Only status 1 with a MapResponse.Table is used. A total of exactly 1
                        // refreshes AccountManager2, and the table's items go to MapUpdateTask on
                        // the main thread.
                        if (status == 1 && obj != null && obj instanceof MapResponse.Table) {
                            MapResponse.Table table = (MapResponse.Table) obj;
                            if (table.total == 1) {
                                AccountManager2.getInstance().refresh();
                            }
                            NobilityManager manager = NobilityManager.this;
                            Map<String, LiveMessage> items = table.items;
                            manager.handler.post(new MapUpdateTask(manager, items));
                        }
                    }
                });
            }
        }, i);
    }

    /**
     * An i2 of 1 stores level i for str, and 0 or 2 removes str only if its stored level is
     * exactly i. Other i2 values leave levelMap alone.
     */
    public void onFlagChanged(String str, int i, int i2) {
        byte[] bs = {37};
        XorCodec decoder = ChatUtils.decoderB;
        // The decoderB key is handled on its own: defaultLevel becomes i when i2 is 1 and 1
        // otherwise. themeColors is dropped so getThemeColors returns defaults, and nothing below
        // runs.
        if (TextUtils.equals(str, decoder.decode(bs, new byte[]{}))) {
            if (1 == i2) {
                this.defaultLevel = i;
            } else {
                this.defaultLevel = 1;
            }
            this.themeColors = null;
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            return;
        }
        // A match on this second decoderB key also fetches nobility info for str at once, then
        // still falls through to the levelMap update.
        if (TextUtils.equals(str, decoder.decode(new byte[]{}, new byte[]{}))) {
            int nextRequestId = AccountManager2.getInstance().nextRequestId();
            this.handler.postDelayed(new NobilityFetchTask(this, nextRequestId, str), 0);
        }
        if (i2 == 0 || i2 == 2) {
            Map<String, Integer> levels = this.levelMap;
            // Removal matches the exact level only: with {"5": 3}, the arguments ("5", 3, 0)
            // remove the entry, but ("5", 2, 0) keep it.
            if (levels != null && levels.containsKey(str) && this.levelMap.get(str).intValue() == i) {
                this.levelMap.remove(str);
            }
        } else if (i2 == 1) {
            if (this.levelMap == null) {
                this.levelMap = new HashMap<>();
            }
            this.levelMap.put(str, i);
        }
        // A str of "12" also requests user info with the current token, after the levelMap update.
        if (String.valueOf(12).equalsIgnoreCase(str)) {
            requestUserInfo(UserManager.instance.getToken());
        }
    }
}
