/*
 * Product is a mutable record for one catalogue item, built from a server JSON object and read
 * through the CommonItem and SelectionObservable.Selectable interfaces. fromJson fills the public
 * fields with org.json opt* lookups, so missing keys leave empty strings, zeros, NaN or nulls
 * rather than failing. Many predicates test the integer typeCode against fixed codes, so typeCode
 * must be parsed before the fields that depend on it. The ttl and expiry countdowns both measure
 * from loadedAt, which is stamped with SystemClock.uptimeMillis at parse time or when setTtl
 * changes the ttl. clone makes a field-by-field copy that shares its lists, maps and nested
 * objects with the source.
 */
package app.data;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ads.query.Logger2;
import app.crypto.Strings;
import app.remote2.SelectionObservable;
import app.util3.HashUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are public and are written directly by fromJson and clone. Most setters are plain
 * assignments; setState2 and setTtl are the exceptions and add their own rules.
 */
public class Product implements CommonItem, SelectionObservable.Selectable {

    /**
     * Computed from the full JSON text in fromJson, before any field is read, so two objects
     * parsed from identical JSON text get the same hash.
     */
    public String hash;
    public String productId;
    public String title;
    /**
     * Also exposed as text through getSubtitle2, for example 7 becomes "7".
     */
    public int code;
    public String url;
    public String origin;
    /**
     * Returned by getPosition, not the position field below.
     */
    public int size;
    /**
     * Returned by getProgress.
     */
    public int weightClass;
    /**
     * The main discriminator: getKind returns it, and the isKindNN, isLocked, isLocked2,
     * isVisible, isFavorite, isDownloaded and other type predicates compare it with fixed codes.
     */
    public int typeCode;
    public int stockLevel;
    public String slug;
    public String source;
    public String brandName;
    public String model;
    public double price;
    public double amount;
    public int stars;
    /**
     * After fromJson or setState2 this is either 4 or 0; a direct field write skips that
     * normalisation.
     */
    public int state;
    /**
     * Served as both getIconUrl and getImageUrl.
     */
    public String colour;
    public String logo;
    public boolean pinned;
    public int level;
    public int position;
    /**
     * A separate code from typeCode: getKind2 maps 0 to 101, isSelectable tests 102 and
     * isCompleted tests 103, while getKind returns typeCode instead.
     */
    public int kind;
    public int count;
    public int style;
    public String label;

    /**
     * Stays null when the JSON has no array under its key; hasNoLevels treats null and empty the
     * same way.
     */
    public List<ResponseStatus> variants;
    public boolean active;
    /**
     * Written by setState and read back by getCount; it is not the state field.
     */
    public int selectionState;
    /**
     * Set through setOwner; getStatus reads its code and falls back to 0 while it is null.
     */
    public ResponseStatus owner;
    public boolean checked = false;

    public boolean marked;
    public boolean highlighted;

    @Deprecated
    public String legacyInfo;

    public String category;
    public ChatMessageActions meta;
    public int rank;
    public int group;
    public int section;
    public int offset = 0;
    public boolean loaded = false;
    public String note;
    public int version;
    public boolean playing = false;
    public int layer;
    public int tier;
    public int grade;
    public int flags;
    public boolean visible;
    /**
     * These start as empty strings; fromJson replaces them only when a nested object is present,
     * so they stay non-null unless a setter is given null.
     */
    public String categoryLabel = "";
    public String description = "";
    public String badge = "";
    public String shortText = "";
    public int quantityStep = 0;
    public int selection = -1;
    public int index;
    public String hintText = "";
    public String footer = "";
    public int limit;
    public String seoTitle;
    public String keywords;
    /**
     * Defaults to 1, but fromJson always calls setPageMode with optInt, which yields 0 for a
     * missing key, so a parsed product without that key reports isZeroMode true.
     */
    public int pageMode = 1;
    public String summary;
    public int page = 0;
    public int anchor = -1;
    public int sortKey;
    public String payload;

    public List<SimpleRecord> records;
    public Map<String, AppInfo> optionsMap;

    /**
     * Filled only for typeCode 43, together with optionsMap and the stats* strings below.
     */
    public StatsInfo extraInfo;

    public String statsTitle;
    public String statsSubtitle;
    public String statsSummary;
    public String statsCaption;
    public String statsFooter;
    public int layoutMode;

    /**
     * fromJson leaves this null for a missing or empty array, so a parsed product never holds an
     * empty tag list.
     */
    public List<String> tags;
    /**
     * expiry and ttl are counts of seconds measured from loadedAt; the countdown methods divide
     * elapsed milliseconds by 1000 before subtracting.
     */
    public long expiry;
    /**
     * An uptimeMillis reading, not wall-clock time, so the countdowns are unaffected by changes to
     * the device clock; 0 means it was never stamped.
     */
    public long loadedAt;
    public long ttl;
    public boolean featured = false;
    /**
     * Parsed only for typeCode 46 and returned by getTitle, so getTitle is empty or null for other
     * types; getName returns title.
     */
    public String heading;
    public boolean compact;

    public String statusText;
    public String remark;
    public String tagLine;
    public int discount;
    public String tagText;
    public String noteText;
    public int minQty;

    public String activityId;
    public String activityExtra;
    public int activityState;
    public String activityTip;
    public String altText;
    public Object attachment;
    public String badgeText;
    public boolean batchId;
    public String brand;
    public boolean countdownActive;
    public int depth;
    public boolean easterEgg;
    public boolean expanded;
    public int guideStep;
    public int guideType;
    public int height;
    public boolean hidden;
    public String imageUrl;
    public String legalNote;
    public int limitCount;
    public boolean limitReached;
    public String linkUrl;
    public int lockType;
    public int unlockProgress;
    public int unlockTarget;
    public String unlockTip;
    /**
     * Any non-null value makes isMagic and opensOverlay true.
     */
    public UserWealth magicInfo;
    public int minAge;
    public int maxAge;
    public int rangeStart;
    public int minLevel;
    public int mode;
    public int newUserStep;
    public int noCharge;
    public String notice;
    public String shipping;
    public boolean pending;
    public boolean placeholder;
    public int productType;
    public int quantity;
    public int queueState;
    public int requiredLevel;
    public int revision;
    public int rotation;
    public boolean selected;
    public int sellerCount;
    public int sequence;
    public String sku;
    public boolean sponsored;
    public String storeCode;
    public String tag;
    public String token;
    public String upgradeType;
    /**
     * isVipGift holds for any positive value.
     */
    public int vipType;
    public int vipLevel;
    public int weight;
    public String value;

    @NonNull
    public static Product fromJson(JSONObject json) {
        Product product = new Product();
        if (json == null) return product;
        try {

            // Hashing the raw text first means the hash reflects the input even when later parsing
            // stops partway.
            product.hash = HashUtils.hashString(json.toString());
            // optString returns an empty string for a missing key and optInt returns 0, so absent
            // keys never throw here.
            product.productId = json.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            product.title = json.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            product.code = json.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            product.url = json.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            product.origin = json.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            product.size = json.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            product.weightClass = json.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            product.typeCode = json.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            product.position = json.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            product.kind = json.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            product.count = json.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            product.slug = json.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            product.source = json.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            product.brandName = json.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            product.model = json.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            // optDouble returns NaN for a missing or non-numeric value, so price and amount can be
            // NaN rather than 0.
            product.price = json.optDouble(Logger2.decodeString(new byte[]{}, new byte[]{}));
            product.amount = json.optDouble(Logger2.decodeString(new byte[]{}, new byte[]{}));
            product.stars = json.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));

            // This inner try swallows any failure in the tag array, so a bad tag list cannot stop
            // the remaining fields from being parsed.
            try {
                JSONArray jsonArray = json.optJSONArray(Logger2.decodeString(new byte[]{}, new byte[]{}));
                if (jsonArray != null && jsonArray.length() > 0) {
                    product.tags = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++)
                        product.tags.add(jsonArray.optString(i));
                }
            } catch (Exception ignored) {
            }

            product.expiry = json.optLong(Logger2.decodeString(new byte[]{}, new byte[]{}), 0);
            // The countdown clock starts now, at parse time, so the ttl and expiry values count
            // down from when this object was built, not from when the server sent them.
            product.loadedAt = SystemClock.uptimeMillis();
            product.ttl = json.optLong(Logger2.decodeString(new byte[]{}, new byte[]{}), 0);

            product.stockLevel = json.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            product.state = json.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            // Only 4 survives: for example 3 or -1 from the JSON both become 0.
            if (product.state != 4)
                product.state = 0;

            product.colour = json.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            product.logo = json.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            // Any non-zero value counts as pinned, so 2 makes pinned true, while featured below
            // needs exactly 1.
            product.pinned = json.optInt(Logger2.decodeString(new byte[]{}, new byte[]{})) != 0;
            product.style = json.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));


            // optJSONArray returns null when the value is not an array, so a present key holding
            // an object or string leaves variants null.
            if (json.has(Logger2.decodeString(new byte[]{}, new byte[]{}))) {
                JSONArray jsonArray = json.optJSONArray(Logger2.decodeString(new byte[]{}, new byte[]{}));
                if (jsonArray != null) {
                    product.variants = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getJSONObject throws JSONException for an element that is not an object;
                        // control then jumps to the outer catch, variants keeps the entries
                        // already added and every in-try assignment after this loop is skipped.
                        JSONObject jo = jsonArray.getJSONObject(i);
                        product.variants.add(new ResponseStatus(jo.optInt(Logger2.decodeString(new byte[]{}, new byte[]{})),
                                jo.optString(Logger2.decodeString(new byte[]{}, new byte[]{}))));
                    }
                }
            }

            product.featured = json.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}), 0) == 1;
            product.legacyInfo = json.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            product.rank = json.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            product.version = json.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            product.category = json.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));

            if (json.has(Logger2.decodeString(new byte[]{}, new byte[]{}))) {
                JSONObject meta = json.optJSONObject(Logger2.decodeString(new byte[]{}, new byte[]{}));
                if (meta != null) {
                    // The nested object is passed to ChatMessageActions.parse as its string form.
                    product.setMeta(ChatMessageActions.parse(meta.toString()));
                }
            }

            product.setVisible(json.optInt(Logger2.decodeString(new byte[]{}, new byte[]{})) == 1);
            // Two nested objects can feed description, categoryLabel and badge; the second is read
            // later and wins. Because optString gives an empty string for a missing key, a second
            // object that lacks one of these keys blanks the value the first one set.
            JSONObject obj = json.optJSONObject(Logger2.decodeString(new byte[]{}, new byte[]{}));
            if (obj != null) {
                product.setDescription(obj.optString(Logger2.decodeString(new byte[]{}, new byte[]{})));
                product.setCategoryLabel(obj.optString(Logger2.decodeString(new byte[]{}, new byte[]{})));
                product.setBadge(obj.optString(Logger2.decodeString(new byte[]{}, new byte[]{})));
                product.setShortText(obj.optString(Logger2.decodeString(new byte[]{}, new byte[]{})));
                product.setQuantityStep(obj.optInt(Logger2.decodeString(new byte[]{}, new byte[]{})));
            }

            // Guarded by has(), so statusText stays null when the key is absent; hasStatus
            // compares through TextUtils.equals, which accepts null.
            if (json.has(Logger2.decodeString(new byte[]{}, new byte[]{}))) {
                product.setStatusText(json.optString(Logger2.decodeString(new byte[]{}, new byte[]{})));
            }

            obj = json.optJSONObject(Logger2.decodeString(new byte[]{}, new byte[]{}));
            if (obj != null) {
                product.setDescription(obj.optString(Logger2.decodeString(new byte[]{}, new byte[]{})));
                product.setCategoryLabel(obj.optString(Logger2.decodeString(new byte[]{}, new byte[]{})));
                product.setBadge(obj.optString(Logger2.decodeString(new byte[]{}, new byte[]{})));
            }

            product.setHintText(json.optString(Logger2.decodeString(new byte[]{}, new byte[]{})));
            product.setFooter(json.optString(Logger2.decodeString(new byte[]{}, new byte[]{})));
            product.setLimit(json.optInt(Logger2.decodeString(new byte[]{}, new byte[]{})));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // These reads sit outside the try block, so they run even when the variants loop threw.
        product.layer = json.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
        product.tier = json.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
        product.grade = json.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
        product.flags = json.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
        product.setPageMode(json.optInt(Logger2.decodeString(new byte[]{}, new byte[]{})));
        product.setLayoutMode(json.optInt(Logger2.decodeString(new byte[]{}, new byte[]{})));
        product.seoTitle = json.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
        product.keywords = json.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
        product.summary = json.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));

        // The array may be null here when the key is missing; what parseList returns then is
        // decided by SimpleRecord.
        product.records = SimpleRecord.parseList(json.optJSONArray(Logger2.decodeString(new byte[]{}, new byte[]{})));
        product.sortKey = json.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
        product.payload = json.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));

        // isKind43 reads typeCode, which was parsed above; this block and the isLocked block below
        // must stay after that assignment or they would always see 0.
        if (product.isKind43()) {
            product.extraInfo = StatsInfo.fromJson(json);
            product.optionsMap = AppInfo.parseMap(json.optJSONArray(Logger2.decodeString(new byte[]{}, new byte[]{})));
            product.statsTitle = json.optString(Logger2.decodeString(new byte[]{}, new byte[]{}), "");
            product.statsSubtitle = json.optString(Logger2.decodeString(new byte[]{}, new byte[]{}), "");
            product.statsSummary = json.optString(Logger2.decodeString(new byte[]{}, new byte[]{}), "");
            product.statsCaption = json.optString(Logger2.decodeString(new byte[]{}, new byte[]{}), "");
            product.statsFooter = json.optString(Logger2.decodeString(new byte[]{}, new byte[]{}), "");

        }

        // isLocked is typeCode 46, so heading and compact are parsed only for that type; compact
        // needs the value to be exactly 1.
        if (product.isLocked()) {
            product.heading = json.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            product.compact = json.optInt(Logger2.decodeString(new byte[]{}, new byte[]{})) == 1;
        }
        // The explicit "" fallback keeps remark non-null even when the JSON value is JSON null.
        product.remark = json.optString(Logger2.decodeString(new byte[]{}, new byte[]{}), "");
        product.tagLine = json.optString(Logger2.decodeString(new byte[]{}, new byte[]{}), "");
        product.tagLine = json.optString(Logger2.decodeString(new byte[]{}, new byte[]{}), "");
        product.discount = json.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
        product.minQty = json.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
        return product;
    }

    public Product() {
    }

    /**
     * Remaining seconds: ttl minus whole elapsed seconds, clamped at 0. For example ttl 60 with
     * 15,500 ms elapsed gives 15,500 / 1000 = 15 by integer division, so 45 is returned; after 61
     * seconds the result is 0, not -1.
     */
    public long getTtlRemaining() {
        // -1 is passed through unchanged
        if (ttl == -1)
            return ttl;

        // An unstamped product, for example one built with the constructor whose ttl was never
        // changed, reports 0 rather than a full ttl.
        if (loadedAt == 0)
            return 0;

        long dt = SystemClock.uptimeMillis() - loadedAt;

        dt = ttl - (dt / 1000);

        return dt < 0 ? 0 : dt;
    }

    /**
     * Same arithmetic as getTtlRemaining but for expiry. It shares loadedAt, so a setTtl call that
     * changes the ttl also restarts this countdown.
     */
    public long getExpiryRemaining() {
        // -1 is passed through unchanged
        if (expiry == -1)
            return expiry;

        if (loadedAt == 0)
            return 0;

        long dt = SystemClock.uptimeMillis() - loadedAt;

        dt = expiry - (dt / 1000);

        return dt < 0 ? 0 : dt;
    }

    public List<ResponseStatus> getVariants() {
        return variants;
    }

    public String getUrl() {
        return url;
    }

    /** The gift's icon, the same picture the gift list and a wrapped item show. */
    @Override
    public String getIconUrl() {
        return colour;
    }

    /** The picture the combo bar shows: the gift's icon. */
    @Override
    public String getImageUrl() {
        return colour;
    }

    @Override
    public String getReportId() {
        return productId;
    }

    @Override
    public boolean hasNoLevels() {
        // True for both a null list and an empty list.
        return variants == null || variants.isEmpty();
    }

    public boolean isKind17() {
        return typeCode == 17;
    }

    public boolean isKind34() {
        return typeCode == 34;
    }


    public void setVariantList(List<ResponseStatus> F) {
        this.variants = F;
    }

    public boolean isKind48() {
        return typeCode == 48;
    }

    public boolean isKind43() {
        return typeCode == 43;
    }

    /**
     * True when statusText equals a fixed string. The string is rebuilt on every call by XOR-ing a
     * byte array against a key whose index wraps back to 0 at the key length, so the key repeats
     * across the data.
     */
    public boolean hasStatus() {
        String status = statusText;
        // The array is a fresh local on each call, so the in-place XOR never acts on an already
        // processed array.
        byte[] bs = {25};
        byte[] key = {40, 96};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // XOR-decodes the value to compare against
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return TextUtils.equals(status, new String(bs, charset));
    }

    public boolean isKind30() {
        return typeCode == 30;
    }

    public boolean isKind16() {
        return typeCode == 16;
    }

    public boolean isKind15() {
        return typeCode == 15;
    }

    public int getKind2() {
        // Maps 0 to 101 and passes any other value through, for example 7 stays 7.
        int value = (kind == 0) ? 101 : kind;
        return value;
    }

    @Override
    public ResponseStatus getHost() {
        return owner;
    }

    @Override
    public boolean isLocked2() {
        return typeCode == 10;
    }

    @Override
    public boolean isLocked() {
        return typeCode == 46;
    }

    @Override
    public boolean isVisible() {
        // Tests typeCode 100, not the visible field that setVisible writes and isAnim reads.
        return typeCode == 100;
    }

    public boolean isZeroMode() {
        return pageMode == 0;
    }


    public boolean isKind41() {
        return typeCode == 41;
    }

    /** The kind (0x12) that, like 15, 20 and 41, the gift banner keeps out of the lottery style. */
    public boolean closesPanel() {
        // 0x12 is 18, the same code that isGameType tests.
        return typeCode == 0x12;
    }

    /** A magic gift plays its effect over the room. */
    public boolean opensOverlay() {
        return isMagic();
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public void setMeta(ChatMessageActions meta) {
        this.meta = meta;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCode(int ItemCode) {
        this.code = ItemCode;
    }

    public void setVisible(boolean b) {
        this.visible = b;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSeoTitle(String seoTitle) {
        this.seoTitle = seoTitle;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;

    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setWeightClass(int weightClass) {
        this.weightClass = weightClass;
    }

    public void setSize(int sizeClass) {
        this.size = sizeClass;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    /**
     * kind is a separate code from typeCode; it drives getKind2, isSelectable and isCompleted.
     */
    public void setKind(int kind) {
        this.kind = kind;
    }

    /**
     * Unlike setState, this writes the state field; clone copies state through it as well.
     */
    public void setState2(int state) {
        this.state = state;
        // only state 4 is kept, anything else resets to 0
        if (state != 4)
            this.state = 0;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPosition(int position) {
        this.position = position;
    }
    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setStockLevel(int stockLevel) {
        this.stockLevel = stockLevel;
    }

    public void setStars(int averageStars) {
        this.stars = averageStars;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * The clock restarts only when the value actually changes: setting ttl 30 twice keeps the
     * first stamp, so the countdown is not reset by the second call. It also restarts the expiry
     * countdown.
     */
    public void setTtl(long ttl) {
        if (this.ttl != ttl) {
            this.ttl = ttl;
            this.loadedAt = SystemClock.uptimeMillis();
        }
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Returns the formatted text from formatPrice, not the raw double.
     */
    public String getPrice() {
        return formatPrice();
    }

    public String getValue() {
        return value;
    }

    public boolean isLimitReached() {
        return limitReached;
    }

    public boolean isMagic() {
        return magicInfo != null;
    }

    public boolean isUpgradeKind() {
        return !TextUtils.isEmpty(upgradeType);
    }

    public boolean isVipGift() {
        return vipType > 0;
    }

    public boolean isCallGift() {
        return typeCode == 60;
    }

    public boolean isPrivateCallGift() {
        return typeCode == 61;
    }

    public boolean isPageType() {
        return typeCode == 15;
    }

    public boolean isGameType() {
        return typeCode == 0x12;
    }

    public boolean isEventType() {
        return typeCode == 20;
    }

    public boolean isExternal() {
        return typeCode == 48;
    }

    public boolean needsOwnerId() {
        return typeCode == 41;
    }

    /** The kinds whose tap on the panel closes it before the product is handled (as ActionHintHelper does). */
    public boolean isAnim() {
        // True for typeCode 20 (isPlaying4), 18 (closesPanel), 15, 41, 48 or 50, when magicInfo is
        // set, or when the visible flag is on, whatever the type.
        return isPlaying4() || closesPanel() || isKind15() || isKind41() || opensOverlay() || isKind48()
                || isKindCode50(typeCode) || visible;
    }

    /**
     * The static checks take a raw code, so callers can classify a code without a Product; isAnim
     * uses isKindCode50 on this object's typeCode.
     */
    public static boolean isUnityType(int i) {
        return i == 57;
    }

    public static boolean isKindCode41(int i) {
        return i == 41;
    }

    public static boolean isKindCode40(int i) {
        return i == 40;
    }

    public static boolean isKindCode22(int i) {
        return i == 22;
    }

    public static boolean isKindCode23(int i) {
        return i == 23;
    }

    public static boolean isKindCode100(int i) {
        return i == 100;
    }

    public static boolean isKindCode53(int i) {
        return i == 53;
    }
    public static boolean isKindCode50(int i) {
        return i == 50;
    }

    public static boolean isKindCode42(int i) {
        return i == 42;
    }

    public static boolean isKindCode15(int i) {
        return i == 15;
    }

    public static boolean isKindCode48(int i) {
        return i == 48;
    }

    public static boolean isKindCode43(int i) {
        return i == 43;
    }

    @Override
    public String
    getId() {
        return productId;
    }

    @Override
    public String getKey() {
        return productId;
    }

    @Override
    public boolean isSelectable() {
        // Uses kind, not typeCode.
        return kind == 102;
    }

    @Override
    public String getTitle() {
        return heading;
    }

    @Override
    public String getTitle3() {
        // getTitle3 and getSubtitle both return url.
        return url;
    }

    @Override
    public String getSubtitle() {
        return url;
    }

    @Override
    public String getSubtitle2() {
        return String.valueOf(code);
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public boolean isFavorite() {
        return typeCode == 3;
    }

    @Override
    public boolean isDownloaded() {
        return typeCode == 4;
    }

    @Override
    public boolean isPlaying4() {
        // Same code as isEventType: typeCode 20.
        return typeCode == 20;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public boolean isCompleted() {
        return kind == 103;
    }

    @Override
    public int getPosition() {
        // Returns size, not the position field.
        return size;
    }

    @Override
    public int getProgress() {
        return weightClass;
    }


    @Override
    public int getKind() {
        return typeCode;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public List<ResponseStatus> getItems() {
        return variants;
    }

    @Override
    public int getCount() {
        // Returns selectionState, the value setState writes, not a count of items.
        return selectionState;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void setState(int state) {
        // The interface's state goes to selectionState; the state field is handled by setState2.
        this.selectionState = state;
    }

    @Override
    public void setOwner(ResponseStatus owner) {
        this.owner = owner;
    }

    @Override
    public int getStatus() {
        // Falls back to 0 when no owner has been set.
        return owner != null ? owner.code : 0;
    }

    /**
     * Formats price with a DecimalFormat whose pattern comes from the same repeating-key XOR loop
     * as hasStatus. DecimalFormat(String) uses the default locale's symbols, so separators in the
     * result follow the device locale.
     */
    public String formatPrice() {
        byte[] bs = {-35};
        byte[] key = {-19, -43};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // XOR-decodes the format pattern
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String pattern = new String(bs, charset);
        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(price);
    }


    /**
     * Same computation as getTtlRemaining: seconds left from ttl, 0 when unstamped or run out, and
     * -1 returned as is.
     */
    @Override
    public long getTimestamp() {
        // -1 is passed through unchanged
        if (ttl == -1)
            return ttl;

        if (loadedAt == 0)
            return 0;

        long dt = SystemClock.uptimeMillis() - loadedAt;

        dt = ttl - (dt / 1000);

        return dt < 0 ? 0 : dt;
    }

    public void setCategoryLabel(String categoryLabel) {
        this.categoryLabel = categoryLabel;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setShortText(String shortText) {
        this.shortText = shortText;
    }

    public void setQuantityStep(int step) {
        this.quantityStep = step;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setMinQty(int minQty) {
        this.minQty = minQty;
    }

    public void setNoteText(String notesTags) {
        noteText = notesTags;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }


    /**
     * Each label between the fields comes from Logger2.strings.decode; fields are appended by
     * string conversion, so a null String field appears as "null".
     */
    @Override
    public String toString() {
        byte[] bs = {};
        Strings strings = Logger2.strings;
        return "" +
                strings.decode(bs, new byte[]{}) + title +
                strings.decode(new byte[]{}, new byte[]{}) + productId +
                strings.decode(new byte[]{}, new byte[]{}) + code +
                strings.decode(new byte[]{}, new byte[]{}) + url +
                strings.decode(new byte[]{}, new byte[]{}) + slug +
                strings.decode(new byte[]{}, new byte[]{}) + model +
                strings.decode(new byte[]{}, new byte[]{}) + size +
                strings.decode(new byte[]{}, new byte[]{}) + weightClass +
                strings.decode(new byte[]{}, new byte[]{}) + label +
                strings.decode(new byte[]{}, new byte[]{}) + typeCode +
                strings.decode(new byte[]{}, new byte[]{}) + position +
                strings.decode(new byte[]{}, new byte[]{}) + count +
                strings.decode(new byte[]{}, new byte[]{}) + price +
                strings.decode(new byte[]{}, new byte[]{}) + amount +
                strings.decode(new byte[]{}, new byte[]{}) + stars +
                strings.decode(new byte[]{}, new byte[]{}) + stockLevel +
                strings.decode(new byte[]{}, new byte[]{}) + pinned +
                strings.decode(new byte[]{}, new byte[]{}) + style +
                strings.decode(new byte[]{}, new byte[]{}) + rank +
                strings.decode(new byte[]{}, new byte[]{}) + layer +
                strings.decode(new byte[]{}, new byte[]{}) + tier +
                strings.decode(new byte[]{}, new byte[]{}) + grade + "";
    }

    @Override
    public Product clone() {
        Product product = new Product();
        product.hash = hash;
        product.productId = productId;
        product.title = title;
        product.code = code;
        product.url = url;
        product.origin = origin;
        product.size = size;
        product.weightClass = weightClass;
        product.typeCode = typeCode;
        product.stockLevel = stockLevel;
        product.slug = slug;
        product.source = source;
        product.brandName = brandName;
        product.model = model;
        product.price = price;
        product.amount = amount;
        product.stars = stars;
        // Going through setState2 keeps the copied state normalised to 0 or 4.
        product.setState2(state);
        product.colour = colour;
        product.logo = logo;
        product.level = level;
        product.position = position;
        product.kind = kind;
        product.count = count;
        product.style = style;
        product.label = label;
        product.variants = variants;
        product.active = active;
        product.selectionState = selectionState;
        product.owner = owner;
        product.checked = checked;
        product.marked = marked;
        product.highlighted = highlighted;
        product.legacyInfo = legacyInfo;
        product.category = category;
        product.meta = meta;
        product.rank = rank;
        product.group = group;
        product.section = section;
        product.offset = offset;
        product.loaded = loaded;
        product.note = note;
        product.version = version;
        product.playing = playing;
        product.layer = layer;
        product.tier = tier;
        product.grade = grade;
        product.flags = flags;
        product.visible = visible;
        product.categoryLabel = categoryLabel;
        product.description = description;
        product.badge = badge;

        product.selection = selection;
        product.index = index;
        product.hintText = hintText;
        product.footer = footer;
        product.limit = limit;
        product.seoTitle = seoTitle;
        product.keywords = keywords;
        product.pageMode = pageMode;
        product.layoutMode = layoutMode;

        product.anchor = anchor;

        product.records = records;
        product.extraInfo = extraInfo;

        product.statsTitle = statsTitle;
        product.statsSubtitle = statsSubtitle;
        product.statsSummary = statsSummary;
        product.statsCaption = statsCaption;
        product.statsFooter = statsFooter;

        product.optionsMap = optionsMap;

        product.summary = summary;

        product.page = page;
        product.featured = featured;

        product.statusText = statusText;

        product.tags = tags;
        product.expiry = expiry;
        product.ttl = ttl;
        // Copying loadedAt keeps the copy's ttl and expiry countdowns aligned with the original
        // instead of restarting them.
        product.loadedAt = loadedAt;

        product.heading = heading;
        product.compact = compact;

        product.remark = remark;
        product.tagLine = tagLine;

        product.discount = discount;
        product.quantityStep = quantityStep;
        product.shortText = shortText;
        product.tagText = tagText;
        product.noteText = noteText;
        product.minQty = minQty;
        product.sortKey = sortKey;

        return product;
    }


}
