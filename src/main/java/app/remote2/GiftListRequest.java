/*
 * Builds and parses a signed gift-list request. getUrl picks one of three endpoint paths from the
 * tags and autoPraise values of the PraiseConfig. getSecret flattens that config into a key/value
 * map and hands it to ParamEncoder. parseStatus turns the reply body into either a list of
 * GiftItem objects or a single GiftItem, stored in the inherited tag field. parseGiftList and
 * parseGift are static, so they also work on JSON obtained elsewhere. JSON keys and URL paths are
 * produced at run time, either by AppState's codec or by XOR-ing byte arrays against a repeating
 * two-byte mask.
 */
package app.remote2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.async.pool.ParamEncoder;
import app.share3.AppConstants;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.share3.AppState;
import app.widget.TextHelper;

import com.app.immsg.msg.GiftMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼物列表请求
 */
public class GiftListRequest extends ApiClient.BaseRequest {
    /**
     * Sent as the priority parameter value when params.priority is above zero; PRIORITY_OFF is
     * sent otherwise.
     */
    public static final String PRIORITY_ON;
    public static final String PRIORITY_OFF;

    static {
        // Runs once when the class initializes and dereferences AppState.codec, so that codec must
        // be assigned before GiftListRequest is first used, or class initialization fails.
        byte[] bs = {-50};
        XorCodec codec = AppState.codec;
        PRIORITY_ON = codec.decode(bs, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        PRIORITY_OFF = codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Mutable holder for one gift entry, filled by parseGift; after parsing, int fields read 0 and
     * String fields read "" when the JSON lacks their key, because those are the optInt and
     * optString defaults.
     */
    public static class GiftItem {
        public int order;
        public String icon;
        public String title;
        public String extraInfo;
        public String extraText;
        public String senderName;
        public String orderId;
        public String imageUrl;
        public String subtitle;
        public int stock;
        public int rank;
        public int score;
        /**
         * The default 2 applies only to items built by hand; parseGift overwrites it with optInt,
         * so JSON without the key yields 0, not 2.
         */
        public int status = 2;
        /**
         * Set to 1 only by parseGiftList after parseGift succeeds; the single-object path in
         * parseStatus leaves it at 0.
         */
        public int fromList = 0; // 由列表解析时为 1
        public int minNum;
        public int type;
        public int quantity;
        public int channelId;
        public int roleLevel;
        public int sendType;

        public int level;
        public int point;
        public int discount;
        public int amount;
        public int weight;
        public int priority;
        public int subPriority;
        public int coupon;
        public int timestamp;
        public boolean isNew;
        public int badge;
        public String subText = "";
        public String hint = "";
        public String footer = "";
        public String description;
        public String detailText;
        public String cover;
        public String footerText;
        public String label;
        public String background;
        public String linkUrl;
        public String tip;
        public String actionText;
        public String remark;
        public JSONArray tags;
        public long expireTime;
        public String pageTitle;
        public int gameType;
        /**
         * Stays null unless the JSON carried a non-empty array for this entry; otherwise it holds
         * one parsed content per array element, in array order.
         */
        public List<GiftMsgContent> contents; // 礼物内容列表
        public String categoryLabel;
        public String feimaiWebp;
        public int tag;
        public long count;
        public int upgradeInfo;

        /**
         * Compares with 1 exactly, so the default 0 or any other value reads as not from a list.
         */
        public boolean isFromList() {
            return fromList == 1;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setSubPriority(int subPriority) {
            this.subPriority = subPriority;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Debug text that alternates codec-produced labels with status, type, level, expireTime,
         * quantity, subtitle, stock, rank, score and point, in that order; other fields are left
         * out.
         */
        @NonNull
        @Override
        public String toString() {
            byte[] bs = {};
            XorCodec codec = AppState.codec;
            return codec.decode(bs, new byte[]{}) + status +
                    codec.decode(new byte[]{}, new byte[]{}) + type +
                    codec.decode(new byte[]{}, new byte[]{}) + level +
                    codec.decode(new byte[]{}, new byte[]{}) + expireTime +
                    codec.decode(new byte[]{}, new byte[]{}) + quantity +
                    codec.decode(new byte[]{}, new byte[]{}) + subtitle +
                    codec.decode(new byte[]{}, new byte[]{}) + stock +
                    codec.decode(new byte[]{}, new byte[]{}) + rank +
                    codec.decode(new byte[]{}, new byte[]{}) + score +
                    codec.decode(new byte[]{}, new byte[]{}) + point;
        }

        /**
         * Static accessors used by parseGift to copy the timestamp into expireTime when the caller
         * asks for it.
         */
        public static int getTimestamp(GiftItem item) {
            return item.timestamp;
        }

        public static void setTimestamp(GiftItem item, int timestamp) {
            item.timestamp = timestamp;
        }

        public static void setBadge(GiftItem item, int badge) {
            item.badge = badge;
        }

    }

    /**
     * Config read by getUrl, getSecret and parseStatus; it is held by reference, so edits made
     * after construction show up in later calls.
     */
    public PraiseConfig params;

    /**
     * Stores the config and callback and sets the inherited signRequest and addCommonParams flags
     * to true before the request is used.
     */
    public GiftListRequest(@NonNull PraiseConfig params,
                           ResultCallback callback) {
        super(true);
        this.params = params;
        this.signRequest = true;
        this.addCommonParams = true;
        this.callback = callback;
    }

    /**
     * True only for a non-null list with at least one element; null and empty both give false.
     */
    public static boolean hasItems(List<String> tagList) {
        if (tagList != null && tagList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies one JSON object into a new GiftItem. It returns null for null input, or when anything
     * in the body throws. When fromList is true, quantity comes from a second key. When isExpire
     * is true, expireTime takes the timestamp value.
     */
    public static GiftListRequest.GiftItem parseGift(JSONObject obj, boolean fromList, String giftName, boolean isExpire) {
        if (obj == null) {
            return null;
        }
        try {
            GiftItem gift = new GiftItem();
            gift.pageTitle = giftName;
            gift.status = obj.optInt(AppState.decode(new byte[]{}, new byte[]{}));
            gift.title = obj.optString(AppState.decode(new byte[]{}, new byte[]{}));
            gift.icon = obj.optString(AppState.decode(new byte[]{}, new byte[]{}));
            gift.imageUrl = obj.optString(AppState.decode(new byte[]{}, new byte[]{}));
            gift.order = obj.optInt(AppState.decode(new byte[]{}, new byte[]{}));
            gift.minNum = obj.optInt(AppState.decode(new byte[]{}, new byte[]{}));
            gift.type = obj.optInt(AppState.decode(new byte[]{}, new byte[]{}));
            gift.level = obj.optInt(AppState.decode(new byte[]{}, new byte[]{}));
            gift.expireTime = obj.optLong(AppState.decode(new byte[]{}, new byte[]{}));
            gift.quantity = obj.optInt(AppState.decode(new byte[]{}, new byte[]{}));
            // The second read replaces the first. Example: fromList true, JSON holding 5 under the
            // first key and lacking the second, gives quantity 0.
            if (fromList) {
                gift.quantity = obj.optInt(AppState.decode(new byte[]{}, new byte[]{}));
            }
            gift.subtitle = obj.optString(AppState.decode(new byte[]{}, new byte[]{}));
            gift.stock = obj.optInt(AppState.decode(new byte[]{}, new byte[]{}));
            gift.rank = obj.optInt(AppState.decode(new byte[]{}, new byte[]{}));
            gift.score = obj.optInt(AppState.decode(new byte[]{}, new byte[]{}));
            gift.discount = obj.optInt(AppState.decode(new byte[]{}, new byte[]{}));
            gift.point = obj.optInt(AppState.decode(new byte[]{}, new byte[]{}));
            // The explicit fallback 0 equals optInt's own default, so a missing key gives 0 either
            // way.
            gift.coupon = obj.optInt(AppState.decode(new byte[]{}, new byte[]{}), 0);
            gift.weight = obj.optInt(AppState.decode(new byte[]{}, new byte[]{}));
            gift.detailText = obj.optString(AppState.decode(new byte[]{}, new byte[]{}));
            gift.actionText = obj.optString(AppState.decode(new byte[]{}, new byte[]{}));
            gift.cover = obj.optString(AppState.decode(new byte[]{}, new byte[]{}));
            gift.background = obj.optString(AppState.decode(new byte[]{}, new byte[]{}));
            gift.footerText = obj.optString(AppState.decode(new byte[]{}, new byte[]{}));
            gift.tip = obj.optString(AppState.decode(new byte[]{}, new byte[]{}));
            gift.label = obj.optString(AppState.decode(new byte[]{}, new byte[]{}));
            gift.channelId = obj.optInt(AppState.decode(new byte[]{}, new byte[]{}));
            gift.description = obj.optString(AppState.decode(new byte[]{}, new byte[]{}));
            gift.tags = obj.optJSONArray(AppState.decode(new byte[]{}, new byte[]{}));
            gift.linkUrl = obj.optString(AppState.decode(new byte[]{}, new byte[]{}));
            gift.amount = obj.optInt(AppState.decode(new byte[]{}, new byte[]{}));
            gift.setRemark(obj.optString(AppState.decode(new byte[]{}, new byte[]{})));
            gift.setPriority(obj.optInt(AppState.decode(new byte[]{}, new byte[]{})));
            gift.setSubPriority(obj.optInt(AppState.decode(new byte[]{}, new byte[]{})));
            // Only the integer 1 sets isNew; a missing key reads as 0 and so false.
            gift.isNew = obj.optInt(AppState.decode(new byte[]{}, new byte[]{})) == 1;
            // When this nested object is absent, hint, subText and footer keep their "" defaults.
            JSONObject introduce = obj.optJSONObject(AppState.decode(new byte[]{}, new byte[]{}));
            if (introduce != null) {
                gift.hint = introduce.optString(AppState.decode(new byte[]{}, new byte[]{}));
                gift.subText = introduce.optString(AppState.decode(new byte[]{}, new byte[]{}));
                gift.footer = introduce.optString(AppState.decode(new byte[]{}, new byte[]{}));
            }
            gift.sendType = obj.optInt(AppState.decode(new byte[]{}, new byte[]{}));
            gift.roleLevel = obj.optInt(AppState.decode(new byte[]{}, new byte[]{}));
            gift.gameType = obj.optInt(AppState.decode(new byte[]{}, new byte[]{}));
            gift.extraInfo = obj.optString(AppState.decode(new byte[]{}, new byte[]{}));
            JSONArray texts = obj.optJSONArray(AppState.decode(new byte[]{}, new byte[]{}));
            // A missing or empty array leaves contents null rather than an empty list, so readers
            // must null-check it.
            if (texts != null && texts.length() > 0) {
                int textCount = texts.length();
                List<GiftMsgContent> contents = new ArrayList<>(textCount);
                for (int i = 0; i < textCount; ++i) {
                    // Unlike the opt methods, getJSONObject throws when an element is not an
                    // object; the catch below then drops the whole gift and the method returns
                    // null.
                    contents.add(GiftMsgContent.parseGiftMsgContent(texts.getJSONObject(i)));
                }
                gift.contents = contents;
            }
            gift.senderName = obj.optString(AppState.decode(new byte[]{}, new byte[]{}));
            gift.extraText = obj.optString(AppState.decode(new byte[]{}, new byte[]{}));
            gift.orderId = obj.optString(AppState.decode(new byte[]{}, new byte[]{}));
            gift.categoryLabel = obj.optString(AppState.decode(new byte[]{}, new byte[]{}));
            gift.feimaiWebp = obj.optString(AppState.decode(new byte[]{}, new byte[]{}));
            gift.tag = obj.optInt(AppState.decode(new byte[]{}, new byte[]{}));
            gift.count = obj.optLong(AppState.decode(new byte[]{}, new byte[]{}));
            gift.upgradeInfo = obj.optInt(AppState.decode(new byte[]{}, new byte[]{}));
            // The timestamp is read as an int through optInt, while expireTime above was read with
            // optLong.
            GiftItem.setTimestamp(gift, obj.optInt(AppState.decode(new byte[]{}, new byte[]{})));
            GiftItem.setBadge(gift, obj.optInt(AppState.decode(new byte[]{}, new byte[]{})));
            // Example: expireTime key holding 0, timestamp holding 1200 and isExpire true give
            // expireTime 1200, widened from int to long.
            if (isExpire) {
                gift.expireTime = GiftItem.getTimestamp(gift);
            }
            return gift;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads an array stored under a key built at run time. It returns null when that key is
     * missing or not an array; otherwise it returns one entry per element, in order. The
     * autoPraise argument is passed to parseGift as fromList.
     */
    public static ArrayList<GiftItem> parseGiftList(JSONObject root, boolean autoPraise, String giftName, boolean isExpire) {
        // 异或解码列表键名
        byte[] encoded = {};
        // XORs the first four bytes of encoded with mask[0], mask[1], mask[0], mask[1] in turn,
        // since k wraps back to 0 at 2, then reads the bytes as UTF-8 to form the key.
        byte[] mask = {-104, 8};
        int j = 0;
        int k = 0;
        while (j < 4) {
            if (k >= 2) {
                k = 0;
            }
            encoded[j] ^= mask[k];
            j++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        JSONArray array = root.optJSONArray(new String(encoded, charset));
        // parseStatus treats this null the same as an empty list and falls back to a single-object
        // lookup.
        if (array == null) {
            return null;
        } else {
            ArrayList<GiftListRequest.GiftItem> giftItems = new ArrayList<GiftListRequest.GiftItem>();
            for(int i = 0; i < array.length(); ++i) {
                JSONObject giftJson = array.optJSONObject(i);
                // optJSONObject yields null for a non-object element, and parseGift then returns
                // null for it.
                GiftListRequest.GiftItem gift = parseGift(giftJson, autoPraise, giftName, isExpire);
                if (gift != null) {
                    // Marked after parsing, so fromList is 1 only for gifts that came through this
                    // method.
                    gift.fromList = 1;
                }

                // Null results are added as well, so list index i matches array index i and
                // callers may meet null elements.
                giftItems.add(gift);
            }

            return giftItems;
        }
    }

    /**
     * Returns 1 when usable data was found and 2 otherwise. The data goes into tag as either an
     * ArrayList of GiftItem or a single GiftItem, so readers of tag must check which. autoPraise
     * is passed as fromList, shareText as the page title and hasMessage() as isExpire.
     */
    @Override
    public int parseStatus(String data) {
        // A null or empty body returns 2 and leaves tag untouched.
        if (TextUtils.isEmpty(data)) {
            return 2;
        } else {
            int ret = 2;
            try {
                // Invalid JSON throws here, and the catch returns 2 with tag unchanged.
                JSONObject obj = new JSONObject(data);
                ArrayList<GiftListRequest.GiftItem> gifts = parseGiftList(
                        obj,
                        this.params.autoPraise,
                        this.params.shareText,
                        this.params.hasMessage());
                // Example: an array with three entries gives ret 1 and a three-element tag list;
                // an empty or missing array moves on to the single-object lookup.
                if (gifts != null && gifts.size() > 0) {
                    ret = 1;
                    this.tag = gifts;
                } else {
                    // 无列表时按单个对象解析
                    byte[] encoded = {};
                    // Same XOR scheme as parseGiftList with a different mask, run over the whole
                    // length of encoded.
                    byte[] mask = {-13, 28};
                    int length = encoded.length;
                    int maskLength = mask.length;
                    int i = 0;
                    int k = 0;
                    while (i < length) {
                        if (k >= maskLength) {
                            k = 0;
                        }
                        encoded[i] ^= mask[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    JSONObject giftObj = obj.optJSONObject(new String(encoded, charset));
                    // ret becomes 1 as soon as the object exists; tag then holds whatever
                    // parseGift returns, which is null if parsing threw.
                    if (giftObj != null) {
                        ret = 1;
                        GiftItem gift = parseGift(
                                giftObj,
                                this.params.autoPraise,
                                this.params.shareText,
                                this.params.hasMessage());
                        this.tag = gift;
                    }
                }
            } catch (JSONException e) {
                // Reached when the body is not valid JSON, so ret is still 2.
                return ret;
            }
            return ret;
        }
    }

    /**
     * Appends one of three paths to AppConstants.getBaseUrl(). A non-empty tags list selects the
     * first path whatever autoPraise says. Otherwise autoPraise false and true each select their
     * own path.
     */
    @Override
    public String getUrl() {
        if (hasItems(params.tags)) {
            StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
            byte[] encoded = {};
            // The bound 22 is the number of path bytes decoded; the mask alternates as in
            // parseGiftList.
            byte[] mask = {69, 124};
            int i = 0;
            int k = 0;
            while (i < 22) {
                if (k >= 2) {
                    k = 0;
                }
                encoded[i] ^= mask[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return builder.append(new String(encoded, charset)).toString();
        } else {
            StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
            String path;
            if (!this.params.autoPraise) {
                byte[] encoded = {};
                // The bound 16 is the length of this path, used when autoPraise is false.
                byte[] mask = {-128, -114};
                int i = 0;
                int k = 0;
                while (i < 16) {
                    if (k >= 2) {
                        k = 0;
                    }
                    encoded[i] ^= mask[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                path = new String(encoded, charset);
            } else {
                byte[] encoded = {};
                // The bound 19 is the length of the autoPraise path.
                byte[] mask = {96, -114};
                int i = 0;
                int k = 0;
                while (i < 19) {
                    if (k >= 2) {
                        k = 0;
                    }
                    encoded[i] ^= mask[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                path = new String(encoded, charset);
            }
            return builder.append(path).toString();
        }
    }

    /**
     * Collects the request parameters from the config into a map and returns ParamEncoder's
     * encoding of it. Some keys are sent only under the conditions below.
     */
    @Override
    public String getSecret() {
        // This local map shadows the field, so every config read below goes through this.params.
        Map<String, String> params = new HashMap<>();
        byte[] firstKey = {};
        XorCodec codec = AppState.codec;

        // These nine values are put without checks; HashMap accepts null values, so an unset
        // config string reaches ParamEncoder as null.
        params.put(codec.decode(firstKey, new byte[]{}), this.params.nickname);
        params.put(codec.decode(new byte[]{}, new byte[]{}), this.params.avatarUrl);
        params.put(codec.decode(new byte[]{}, new byte[]{}), this.params.openId);
        params.put(codec.decode(new byte[]{}, new byte[]{}), this.params.title);
        params.put(codec.decode(new byte[]{}, new byte[]{}), this.params.subtitle);
        params.put(codec.decode(new byte[]{}, new byte[]{}), this.params.url);
        params.put(codec.decode(new byte[]{}, new byte[]{}), this.params.shareText);
        params.put(codec.decode(new byte[]{}, new byte[]{}), this.params.channel);
        params.put(codec.decode(new byte[]{}, new byte[]{}), this.params.extra);

        String userIdKey = codec.decode(new byte[]{}, new byte[]{});
        // userId is not put directly; it goes through ViewHelper.appendAndPut together with the
        // map and key.
        ViewHelper.appendAndPut(new StringBuilder(), this.params.userId, "", params, userIdKey);

        // Any positive priority selects PRIORITY_ON; zero and negative values select PRIORITY_OFF.
        params.put(codec.decode(new byte[]{}, new byte[]{}), this.params.priority > 0 ? PRIORITY_ON : PRIORITY_OFF);

        // scene is sent only when autoPraise is false, the same case in which getUrl picks the
        // non-autoPraise path.
        if (!this.params.autoPraise) {
            params.put(codec.decode(new byte[]{}, new byte[]{}), this.params.scene);
        }

        // -1 means leave maxCount out; any other value, including 0, is sent.
        if (this.params.maxCount != -1) {
            String maxCountKey = codec.decode(new byte[]{}, new byte[]{});
            ViewHelper.appendAndPut(new StringBuilder(), this.params.maxCount, "", params, maxCountKey);
        }
        // tag is left out when null or empty.
        if (!TextUtils.isEmpty(this.params.tag)) {
            params.put(codec.decode(new byte[]{}, new byte[]{}), this.params.tag);
        }

        // repeatCount is sent only when silent is true.
        if (this.params.silent) {
            String repeatCountKey = codec.decode(new byte[]{}, new byte[]{});
            ViewHelper.appendAndPut(new StringBuilder(), this.params.repeatCount, "", params, repeatCountKey);
        }

        // 标签以分隔符拼接
        if (this.params.tags != null && !this.params.tags.isEmpty() && hasItems(this.params.tags)) {
            String key = codec.decode(new byte[]{}, new byte[]{});
            String value = codec.decode(new byte[]{}, new byte[]{});
            StringBuilder tags = new StringBuilder();
            Iterator iterator = this.params.tags.iterator();
            // The separator is appended only when another element follows, so the joined text has
            // no trailing separator.
            if (iterator.hasNext()) {
                while (true) {
                    tags.append((String) iterator.next());

                    if (!iterator.hasNext()) {
                        break;
                    }
                    tags.append(value);
                }
            }
            params.put(key, tags.toString());
        }

        // message and text are added together, and only when message is non-empty; text is never
        // sent on its own.
        if (!TextUtils.isEmpty(this.params.message)) {
            byte[] messageKey = {};
            // Builds the nine-byte message key with the same alternating two-byte XOR.
            byte[] messageMask = {-118, 42};
            int i = 0;
            int k = 0;
            while (i < 9) {
                if (k >= 2) {
                    k = 0;
                }
                messageKey[i] ^= messageMask[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            params.put(new String(messageKey, charset), this.params.message);
            byte[] textKey = {};
            // Builds the ten-byte text key the same way, with its own mask.
            byte[] textMask = {12, -88};
            int j = 0;
            int m = 0;
            while (j < 10) {
                if (m >= 2) {
                    m = 0;
                }
                textKey[j] ^= textMask[m];
                j++;
                m++;
            }
            Charset textCharset = StandardCharsets.UTF_8;
            String textKeyName = new String(textKey, textCharset);
            // text goes through TextHelper.appendAndPut rather than a direct put, like the numeric
            // values above.
            TextHelper.appendAndPut(new StringBuilder(), this.params.text, "", params, textKeyName);
        }
        return ParamEncoder.encode(params);
    }

    /**
     * Returns null instead of a map; this request adds no headers of its own.
     */
    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
