/*
 * Builds the default text of an outgoing share from a MessageSpec that the sharing page fills in,
 * and keeps a weak reference to the fragment that starts the share along with a list of gift
 * items. MessageSpec.buildText picks its text in a fixed order. First comes a detail line when
 * showDetail is set and the item has a name, then text supplied by the caller through a
 * PageDiffer. Last comes a string chosen by messageType and code from localized tables, app
 * resources and stored config values. The nested ResultCallback reports a success flag with an int
 * reason.
 */
package app.share;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.config11.ConfigKeys;
import app.connection.FileLogger;
import app.crash.ViewUtils;
import app.crypto.XorCodec;
import app.text.StringUtils2;
import app.main.GameItem;
import app.reporting.ReportHelper;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.share3.GiftTable;
import app.share3.ShareController;
import app.text.TextBuilder;
import app.ui8.ShareFragment;
import app.util.CryptoTables;
import app.util.ShareTextKeys;
import sync.PageDiffer;

import com.beldetia.live.utils.CommonsSDK;
import com.plusme.live.R;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public abstract class MessageTextProvider {
    /**
     * Held weakly so this provider does not keep a closed fragment in memory. get() can return
     * null once the fragment is collected, so readers must check it.
     */
    public WeakReference<Fragment> fragmentRef;
    /**
     * The constructor leaves this null, so it must be assigned before items are added.
     */
    public ArrayList<GiftTable.GiftItem> pendingItems;

    public MessageTextProvider(Fragment context) {
        fragmentRef = new WeakReference<Fragment>(context);
    }

    /**
     * This is separate from the app.media2.ResultCallback used by the page callbacks: it reports a
     * boolean success and an int reason instead of a code and a data object.
     */
    public static interface ResultCallback {
        void onResult(boolean success, int reason);
    }

    /**
     * A mutable set of share inputs that the starting page sets field by field. buildText reads
     * only messageType, code, showDetail, hasOwner, info and room.
     */
    public static class MessageSpec {
        public boolean compact;
        public int code;
        public Bitmap cover;
        public String extra;
        public int flag;
        public GameItem info;
        public PageDiffer listener;
        public boolean hasOwner;
        public int messageType;
        public int option;
        public ShareController room;
        public boolean showDetail;
        public String subtitle;
        /**
         * Starts as an empty string, while the other String fields start as null.
         */
        public String text = "";
        public String message;
        public String content;
        public String rawJson;
        public String shareLink;
        public String mediaPath;
        public int channel;
        public int category;
        public int seq;
        public int shareType;
        public int scene;
        public int subType;
        public int sourceType;
        public boolean special;
        public boolean useExtra;
        /** The share platform the user picked. */
        public int action;
        public int platform;
        public int giftId;
        public String requestId;
        public String requestTag;
        /** Text that replaces the default share text, keyed by its kind. */
        public android.util.Pair customText;
        public com.galvatix.video.chat.gift.SendGiftTargetInfo sender;
        /** The rating, time and enabled state of the shared item, set by the page that starts the share. */
        public double score;
        public long timestamp;
        public boolean isEnabled;

        /**
         * Returns a new random UUID string on each call, so a caller that needs the same id twice
         * must store it.
         */
        public String generateId() {
            return java.util.UUID.randomUUID().toString();
        }

        /**
         * Passes no PageDiffer, so the caller-supplied text is skipped and the text comes only
         * from the spec's own fields.
         */
        public String defaultText() {
            return buildText(null);
        }

        /**
         * Uses callback.first, cast to String, as the text only when it is non-empty; a null
         * callback or an empty first falls through to the built text. Before any choice, it passes
         * a decoded prefix, messageType and a decoded id to ViewUtils.appendAndSend.
         */
        public String buildText(PageDiffer callback) {
            // Strings are decoded by XOR with a repeating key
            byte[] idData = {};
            byte[] idKey = {-86, 16};
            int idLength = idData.length;
            int idKeyLength = idKey.length;
            int idIndex = 0;
            int idKeyIndex = 0;
            while (idIndex < idLength) {
                if (idKeyIndex >= idKeyLength) {
                    idKeyIndex = 0;
                }
                idData[idIndex] ^= idKey[idKeyIndex];
                idIndex++;
                idKeyIndex++;
            }
            // Each decoded string in this method is read as UTF-8 from its XORed bytes.
            Charset charset = StandardCharsets.UTF_8;
            String businessId = new String(idData, charset);
            StringBuilder logBuilder = new StringBuilder();
            byte[] prefixData = {};
            byte[] prefixKey = {-54, -17};
            int prefixLength = prefixData.length;
            int prefixKeyLength = prefixKey.length;
            int prefixIndex = 0;
            int prefixKeyIndex = 0;
            while (prefixIndex < prefixLength) {
                if (prefixKeyIndex >= prefixKeyLength) {
                    prefixKeyIndex = 0;
                }
                prefixData[prefixIndex] ^= prefixKey[prefixKeyIndex];
                prefixIndex++;
                prefixKeyIndex++;
            }
            // This call runs on every buildText call before any branch, so it happens even when
            // the detail line is returned early.
            ViewUtils.appendAndSend(logBuilder.append(new String(prefixData, charset)), this.messageType, businessId);

            // This is checked before the callback text, so when showDetail is set and info has a
            // name, R.string.hpj formatted with that name is returned even if callback.first holds
            // text.
            if (this.showDetail) {
                GameItem detailItem = info;
                if (detailItem != null && !TextUtils.isEmpty(detailItem.name)) {
                    return ResourceProvider.getInstance().getFormattedString(R.string.hpj, info.name);
                }
            }
            int type = this.messageType;
            String ownerText = "";
            // Message types 1, 11, 16, 4 and 5 skip this block and take the owner-based text
            // further down. Every other type picks its text by code.
            if (type != 1 && type != 11 && type != 16 && type != 4 && type != 5) {
                String formattedString;
                if (callback != null && !TextUtils.isEmpty((String) callback.first)) {
                    formattedString = (String) callback.first;
                } else {
                    // info is read without a null check in this branch, so a spec with any other
                    // messageType must have info set. formattedString stays null for a code that
                    // no case below matches.
                    formattedString = null;
                    GameItem item = info;
                    String nickName = item.displayName;
                    String gameName = item.name;
                    int code = this.code;
                    String separator = " ";
                    // Code 207 has two forms. Without a display name, the text is the localized
                    // header (falling back to R.string.jcp), a space, the item name and a decoded
                    // one-byte suffix. With a display name, it is the display name, a separator,
                    // the item name and another decoded suffix.
                    if (code == 207) {
                        if (TextUtils.isEmpty(nickName)) {
                            StringBuilder sb = new StringBuilder();
                            String fallback = ResourceProvider.getInstance().getString(R.string.jcp);
                            StringBuilder sb2 = sb.append(StringUtils2.getLocalized(ShareTextKeys.table, ShareTextKeys.headerKey, fallback)).append(" ").append(gameName)
                                    .append("");
                            byte[] suffixData = {-74};
                            byte[] suffixKey = {-116, -10};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < 1) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                suffixData[index] ^= suffixKey[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            formattedString = sb2.append(new String(suffixData, charset)).toString();
                        } else {
                            if (CommonsSDK.useSpecialSeparator()) {
                                byte[] separatorData = {};
                                byte[] separatorKey = {91, -89};
                                int index = 0;
                                int keyIndex = 0;
                                while (index < 9) {
                                    if (keyIndex >= 2) {
                                        keyIndex = 0;
                                    }
                                    separatorData[index] ^= separatorKey[keyIndex];
                                    index++;
                                    keyIndex++;
                                }
                                separator = new String(separatorData, charset);
                            }
                            // The separator is a single space unless the useSpecialSeparator
                            // branch above replaced it.
                            StringBuilder sb = new StringBuilder().append(nickName).append(separator).append(gameName).append("");
                            byte[] suffixData = {-88};
                            byte[] suffixKey = {-110, 2};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < 1) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                suffixData[index] ^= suffixKey[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            formattedString = sb.append(new String(suffixData, charset)).toString();
                        }
                    } else if (code != 201 && code != 205) {
                        if (code != 200 && code != 202) {
                            if (code != 206 && code != 203 && code != 204) {
                                if (code == 208) {
                                    // Code 208 returns whatever the static
                                    // ShareFragment.shareTitom holds at call time.
                                    formattedString = ShareFragment.shareTitom;
                                } else if (code == 209) {
                                    // Code 209 looks up the item's own textKey in the share text
                                    // table. If that gives an empty result, the text is the
                                    // localized footer (or R.string.iro) followed by R.string.jbq.
                                    // Otherwise the localized text and R.string.jbq go to
                                    // ViewUtils.appendStringResource.
                                    String textKey = item.textKey;
                                    String table = ShareTextKeys.table;
                                    String localized = StringUtils2.getLocalized(table, textKey, "");
                                    if (TextUtils.isEmpty(localized)) {
                                        String fallback = ResourceProvider.getInstance().getString(R.string.iro);
                                        formattedString = StringUtils2.getLocalized(table, ShareTextKeys.footerKey, fallback) + ResourceProvider.getInstance().getString(R.string.jbq);
                                    } else {
                                        formattedString = ViewUtils.appendStringResource(R.string.jbq, TextBuilder.newBuilderWith(localized));
                                    }
                                } else if (code == 210) {
                                    formattedString = ResourceProvider.getInstance().getString(R.string.jct);
                                } else if (code != 213) {
                                    // Code 211 formats R.string.hxw with one argument: a decoded
                                    // one-byte mark joined to the item name by TextBuilder.concat.
                                    if (code == 211) {
                                        ResourceProvider provider = ResourceProvider.getInstance();
                                        Object[] args = new Object[1];
                                        StringBuilder sb = new StringBuilder();
                                        byte[] markData = {-24};
                                        byte[] markKey = {-88, -118};
                                        int index = 0;
                                        int keyIndex = 0;
                                        while (index < 1) {
                                            if (keyIndex >= 2) {
                                                keyIndex = 0;
                                            }
                                            markData[index] ^= markKey[keyIndex];
                                            index++;
                                            keyIndex++;
                                        }
                                        args[0] = TextBuilder.concat(sb, new String(markData, charset), gameName);
                                        formattedString = provider.getFormattedString(R.string.hxw, args);
                                    } else if (code != 212) {
                                        if (code == 214) {
                                            formattedString = ResourceProvider.getInstance().getString(R.string.jfw);
                                        } else if (code != 215 && code != 216) {
                                            // Code 223 formats R.string.kba with the current
                                            // user's nickname and the room's extraText passed
                                            // through ReportHelper.addPrefix. An empty string
                                            // takes the room's place when no ShareController is
                                            // set.
                                            if (code == 223) {
                                                ResourceProvider provider = ResourceProvider.getInstance();
                                                Object[] args = new Object[2];
                                                args[0] = UserManager.instance.getCurrentUser().nickname;
                                                ShareController room = this.room;
                                                args[1] = room == null ? "" : ReportHelper.addPrefix(room.extraText);
                                                formattedString = provider.getFormattedString(R.string.kba, args);
                                            } else if (code == 224) {
                                                formattedString = ResourceProvider.getInstance().getString(R.string.kbj);
                                            } else if (code == 225) {
                                                formattedString = nickName;
                                            } else if (code == 226) {
                                                // Code 226 prefers ConfigKeys.getStoredValue(3) and
                                                // falls back to R.string.gvl only when that value is
                                                // null or empty.
                                                formattedString = ConfigKeys.getStoredValue(3);
                                                if (TextUtils.isEmpty(formattedString)) {
                                                    formattedString = ResourceProvider.getInstance().getString(R.string.gvl);
                                                }
                                            } else if (code == 229) {
                                                // Code 229 picks the resource by item level: level 1
                                                // gives R.string.ecp, levels 4 and 7 give
                                                // R.string.ecn, and any other level gives
                                                // R.string.eco. Each is formatted with info.name;
                                                // for example, level 7 with name "Chess" formats
                                                // R.string.ecn with "Chess".
                                                int level = item.level;
                                                if (level != 1) {
                                                    if (level != 4 && level != 7) {
                                                        formattedString = ResourceProvider.getInstance().getFormattedString(R.string.eco, info.name);
                                                    } else {
                                                        formattedString = ResourceProvider.getInstance().getFormattedString(R.string.ecn, info.name);
                                                    }
                                                } else {
                                                    formattedString = ResourceProvider.getInstance().getFormattedString(R.string.ecp, info.name);
                                                }
                                            }
                                        } else {
                                            formattedString = ResourceProvider.getInstance().getFormattedString(R.string.cyc, UserManager.instance.getCurrentUser().nickname);
                                        }
                                    } else {
                                        formattedString = "";
                                    }
                                } else {
                                    formattedString = "";
                                }
                            } else {
                                // Codes 206, 203 and 204 use the localized room header (falling
                                // back to R.string.jcs), a space and the item name. The builder, a
                                // decoded mark, the display name and a space then go to a_2.q.
                                StringBuilder sb = new StringBuilder();
                                String fallback = ResourceProvider.getInstance().getString(R.string.jcs);
                                StringBuilder sb2 = sb.append(StringUtils2.getLocalized(ShareTextKeys.table, ShareTextKeys.roomHeaderKey, fallback)).append(" ")
                                        .append(gameName).append("");
                                byte[] markData = {99};
                                byte[] markKey = {89, -39};
                                int index = 0;
                                int keyIndex = 0;
                                while (index < 1) {
                                    if (keyIndex >= 2) {
                                        keyIndex = 0;
                                    }
                                    markData[index] ^= markKey[keyIndex];
                                    index++;
                                    keyIndex++;
                                }
                                formattedString = androidx.appcompat.view.menu.a_2.q(sb2, new String(markData, charset), nickName, " ");
                            }
                        } else {
                            // Codes 200 and 202 follow the same shape as the room case but use the
                            // live header key, falling back to R.string.jcq.
                            StringBuilder sb = new StringBuilder();
                            String fallback = ResourceProvider.getInstance().getString(R.string.jcq);
                            StringBuilder sb2 = sb.append(StringUtils2.getLocalized(ShareTextKeys.table, ShareTextKeys.liveHeaderKey, fallback)).append(" ").append(gameName)
                                    .append("");
                            byte[] markData = {-90};
                            byte[] markKey = {-100, -74};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < 1) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                markData[index] ^= markKey[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            formattedString = androidx.appcompat.view.menu.a_2.q(sb2, new String(markData, charset), nickName, " ");
                        }
                    } else {
                        // Codes 201 and 205 use ConfigKeys.getStoredValue(6) when it is non-empty.
                        // Otherwise they start from ShareTextKeys.defaultHeader(), a space and the
                        // item name, then pass a decoded mark and the display name to a_2.q.
                        formattedString = ConfigKeys.getStoredValue(6);
                        if (TextUtils.isEmpty(formattedString)) {
                            StringBuilder sb = new StringBuilder().append(ShareTextKeys.defaultHeader()).append(" ").append(gameName)
                                    .append("");
                            byte[] markData = {100};
                            byte[] markKey = {94, -71};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < 1) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                markData[index] ^= markKey[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            formattedString = androidx.appcompat.view.menu.a_2.q(sb, new String(markData, charset), nickName, " ");
                        }
                    }
                    // This logging runs once a text has been chosen by code, but not when callback
                    // text was used. The chosen text, display name, item name, an empty string and
                    // the code are appended through the XOR codec and written by
                    // FileLogger.logEvent under a decoded tag.
                    byte[] tagData = {};
                    XorCodec codec = CryptoTables.tableL;
                    String tag = codec.decode(tagData, new byte[]{});
                    StringBuilder logText = new StringBuilder();
                    TextBuilder.appendXorText(codec,
                            new byte[]{}, new byte[]{}, logText, formattedString);
                    TextBuilder.appendXorText(codec, new byte[]{}, new byte[]{},
                            logText, nickName);
                    TextBuilder.appendXorText(codec,
                            new byte[]{}, new byte[]{}, logText, gameName);
                    TextBuilder.appendXorText(codec,
                            new byte[]{}, new byte[]{}, logText, "");
                    FileLogger.logEvent(tag,
                            logText.append(codec.decode(new byte[]{}, new byte[]{})).append(code)
                            .append(codec.decode(new byte[]{}, new byte[]{})).toString());
                }
                // This returns null for a code with no case, and callers receive that null as is.
                return formattedString;
            }
            String formattedString;
            // Types 1, 11, 16, 4 and 5 follow the same override rule: a non-empty callback.first
            // is returned unchanged.
            if (callback != null && !TextUtils.isEmpty((String) callback.first)) {
                formattedString = (String) callback.first;
            } else {
                GameItem item = info;
                String gameName;
                String nickName;
                // Unlike the code-based branch, this path accepts a null info or null names and
                // turns them into empty strings.
                if (item != null) {
                    gameName = item.name;
                    if (gameName == null) {
                        gameName = "";
                    }
                    nickName = item.displayName;
                    if (nickName == null) {
                        nickName = "";
                    }
                } else {
                    nickName = "";
                    gameName = "";
                }
                int currentType = this.messageType;
                // Types 4 and 5 use R.string.fel with the display name, and type 11 uses
                // R.string.fen only when hasOwner is set. Types 1 and 16, and type 11 without an
                // owner, leave ownerText empty.
                if (currentType != 4 && currentType != 5) {
                    if (this.hasOwner && currentType == 11) {
                        ownerText = ResourceProvider.getInstance().getFormattedString(R.string.fen, nickName);
                    }
                } else {
                    ownerText = ResourceProvider.getInstance().getFormattedString(R.string.fel, nickName);
                }
                // An empty ownerText selects R.string.fem, formatted with the item name and then
                // the display name. For example, type 16 with name "Chess" and display name "Host"
                // formats fem with "Chess" and "Host".
                formattedString = TextUtils.isEmpty(ownerText) ? ResourceProvider.getInstance().getFormattedString(R.string.fem, gameName, nickName) : ownerText;
            }
            return formattedString;
        }
    }

    public static class EmptyPlaceholder {
    }

    /**
     * A share made from a page without a room, such as a post: the page's scene, source type and
     * flag, the platform picked, and the text, title and data that go out.
     */
    public static class ShareParams {
        public stats.ShareEvent event;
        public int source;
        public int platform;
        public int type;
        public int flag;
        public int from;
        public String title;
        public String content;
        public String url;
        public String extra;
    }
}
