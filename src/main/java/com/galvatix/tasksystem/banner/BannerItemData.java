/*
 * Holds one banner entry and implements BannerItem, so banner views can read its image, dynamic
 * image, custom type, source object and config through the interface. Instances come from the
 * public constructor or from fromJson on a JSON object. The convertToBannerItemData overloads
 * instead wrap an ItemInfo, a GameItem or any object and keep that source in object, while
 * castToVideoDataInfo goes the other way and builds a GameItem. getPage turns the type and url
 * strings into one of the INNER_* page codes, or -1, and equality and hashing look only at title,
 * img, url and type.
 */
package com.galvatix.tasksystem.banner;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import callbacks.BannerItem;

import app.util.CryptoTables;

import app.live.model2.ItemInfo;
import app.live.model2.ResultPage;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.banner4.BannerConfig;

import app.main.GameItem;

public class BannerItemData implements BannerItem {
    /**
     * 用于内部跳转H5页面: 活动中心
     */
    public static final int INNER_ACTIVITY_CENTER = 35;
    /**
     * getPage returns this code from two different switch cases, so two distinct url strings lead
     * to the same page.
     */
    public static final int INNER_ACTIVITY_CALENDER = 163;
    /**
     * 用于内部跳转H5页面: 打卡页面
     */
    public static final int INNER_ACTIVITY_SIGN = 164;
    /**
     * 用于内部跳转H5页面: 等级到期页面
     */
    public static final int INNER_UPGRADGE_EXPIR = 165;
    /**
     * 用于内部跳转H5页面:砸蛋活动页面
     */
    public static final int INNER_EGG_THANKSGIVING = 166;
    /**
     * 用于内部跳转H5页面:头像活动页面
     */
    public static final int INNER_AVATAR_ACT = 167;
    /**
     * 用于内部跳转H5页面: 我
     */
    public static final int INNER_MY = 2;
    /**
     * 用于内部跳转H5页面: 商店
     */
    public static final int INNER_SHOP_NOT_PAY = 17; // 未付款商品
    public static final int INNER_OFFICIAL_SHOP = 19; // 官方商店
    /**
     * 邀请页面
     */
    public static final int INNER_WEBVIEW_INVITE = 18;

    /**
     * 类型为h5
     */
    public static final int INNER_WEBVIEW = 7;

    /**
     * getPage never returns this code, since it only yields codes named in its switch or a parsed
     * number above 100.
     */
    public static final int INNER_FANS = 15;
    /**
     * 用于内部调转 SHARES
     */
    public static final int INNER_SHARES = 16;

    /**
     * 未成年申诉页面
     */
    public static final int INNER_APPEAL_NONAGE = 38;

    /**
     * 主播页面
     */
    public static final int INNER_ANCHOR = 5;
    /**
     * 标签
     */
    public static final int INNER_TAG = 4;
    /**
     * 任务
     */
    public static final int INNER_TASK = 3;
    /**
     * top榜
     */
    public static final int INNER_TOP_FANS = 9;
    /**
     * 搜索
     */
    public static final int INNER_SEARCH = 8;
    /**
     * 跳转到直播间
     */
    public static final int INNER_LIVE_ROOM = 6;
    /**
     * 开播 (走开播流程)
     */
    public static final int INNER_PREPARE_LIVE = 1;

    /**
     * 充值
     */
    public static final int INNER_DEPOSIT = 10;
    /**
     * 首页
     */
    public static final int INNER_HOMEPAGE = 11;
    /**
     * 游戏视频列表
     */
    public static final int INNER_GAME_VIDEO_LIST = 21;
    /**
     * 游戏PK列表
     */
    public static final int INNER_GAME_PK_LIST = 34;
    /**
     * 等级
     */
    public static final int INNER_LEVEL = 12;

    /**
     * PayPay
     */
    public static final int INNER_PAYPAY = 13;

    /**
     * 访客
     */
    public static final int INNER_VISTORS = 14;


    /**
     * 我的家族
     */
    public static final int INNER_MY_FAM = 20;



    /**
     * Like INNER_FANS, this code is not produced by getPage.
     */
    public static final int INNER_SHORT_VIDEO_RECORDER = 23;


    /**
     * 社区页
     */
    public static final int INNER_PLAYGROUND = 33;

    /**
     * 徽章页
     */
    public static final int INNER_BADGE_PAGE = 27;

    /**
     * 贵族页
     */
    public static final int INNER_VIP_PAGE = 28;

    /**
     * 首页(游戏)
     */
    public static final int INNER_HOME_GAME = 36;

    /**
     * 背包装扮
     */
    public static final int INNER_BAG_DRESS = 37;


    /**
     * 首次充值幸运礼包
     */
    public static final int INNER_FIRST_RECHARGE_LUCKY_BOX = 158;

    /**
     * 首次充值限时礼包
     */
    public static final int INNER_FIRST_RECHARGE_TIME_GIFT = 159;

    /**
     * 冰封卡
     */
    public static final int INNER_FROZEN_CARD = 160;

    /**
     * 内部跳转H5类型
     */
    public static final String TYPE_INNER = CryptoTables.tableL.decode(new byte[]{-12}, new byte[]{});
    /**
     * 跳转外部链接
     */
    public static final String TYPE_OUTER = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
    /**
     * Unlike the two TYPE_ constants, this field is not final, so any code can reassign it at
     * runtime.
     */
    public static String DISCOVER_TYPE = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
    /**
     * Filled from JSON, from ItemInfo.name or from GameItem.gameKey; castToVideoDataInfo writes it
     * into both the video id and the user id slots.
     */
    public String id;
    public String title;
    public String img;
    public String url;
    /**
     * getPage compares this with TYPE_OUTER, and a match skips the page lookup entirely.
     */
    public String type;
    public String status;
    public String order;
    public String extra;
    /**
     * Neither fromJson nor the converters set this, so it stays 0 until setCustomType is called.
     */
    public int customType;
    public int bannertype = 0;

    public int bannerTypeLevel2 = 0;

    /**
     * 官方直播间标题
     */
    public String officialLiveTitle;
    /**
     * 官方直播间boder
     */
    public String officialLiveBorder;
    /**
     * 转换前的原始对象, 通过 {@link #convertToBannerItemData(ItemInfo, String)} 等方法赋值
     */
    public Object object;

    /**
     * Read from JSON by fromJson and handed out by getDynamicImg.
     */
    public String dynamic_img;
    /**
     * Neither fromJson nor any converter fills this; only setDiscoverBean assigns it.
     */
    public ResultPage discoverBean;
    /**
     * Reachable only through the overridden getter and its setter below.
     */
    private BannerConfig thirthRechargeProgressBean;

    public BannerItemData() {
    }

    /**
     * Sets only the seven listed strings; extra, dynamic_img, the official live fields and object
     * stay null, and customType stays 0.
     */
    public BannerItemData(String id, String title, String img, String url, String type, String status, String order) {
        this.id = id;
        this.title = title;
        this.img = img;
        this.url = url;
        this.type = type;
        this.status = status;
        this.order = order;
    }

    /**
     * Returns null for a null info. Otherwise id comes from info.name, title from info.remark and
     * img from the argument, and info itself is kept in object so getObject can return the
     * original.
     */
    public static BannerItemData convertToBannerItemData(ItemInfo info, String img) {
        if (info == null) {
            return null;
        }
        BannerItemData result = new BannerItemData();
        result.id = info.name;
        result.title = info.remark;
        result.img = img;
        result.object = info;
        return result;
    }

    /**
     * A null object yields null. Each string field is read with optString, so a missing key gives
     * a default string instead of throwing.
     */
    public static BannerItemData fromJson(JSONObject object) {
        BannerItemData info = null;
        if (object != null) {
            info = new BannerItemData();
            info.id = object.optString(CryptoTables.tableL.decode(new byte[]{110, -9}, new byte[]{}));
            info.title = object.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            info.img = object.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            info.url = object.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            info.type = object.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            info.status = object.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            info.order = object.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            info.extra = object.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            info.dynamic_img = object.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            // The nested object is read only when its key exists and optJSONObject returns a JSON
            // object; in every other case officialLiveTitle and officialLiveBorder stay null.
            if (object.has(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}))) {
                JSONObject userJObject = object.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                if (userJObject != null) {
                    info.officialLiveTitle = userJObject.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    info.officialLiveBorder = userJObject.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                }
            }

        }
        return info;
    }

    /**
     * Builds a GameItem by writing banner fields into jsonHolder slots. The status slot gets 3,
     * title and img go to title and video capture, url to address, type to share url, status to
     * video source, order to user name and extra to user face. Returns null for a null banner or
     * when anything inside the try throws, and reload runs only after all the writes.
     */
    public static GameItem castToVideoDataInfo(BannerItemData self) {
        if (self == null) return null;
        GameItem info = new GameItem("");
        info.jsonHolder.access_vid(self.id, 2);
        info.jsonHolder.access_status(3, 2);
        // Only the writes from here on and reload are caught; an exception from the two calls
        // above reaches the caller.
        try {
            info.jsonHolder.access_title(self.title, 2);
            info.jsonHolder.access_videocapture(self.img, 2);
            info.jsonHolder.access_addr(self.url, 2);
            info.jsonHolder.access_shareurl(self.type, 2);
            info.jsonHolder.access_videosource(self.status, 2);
            info.jsonHolder.access_uname(self.order, 2);
            info.jsonHolder.access_uface(self.extra, 2);
            info.jsonHolder.access_userid(self.id, 2);
            info.reload();
            return info;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the other overloads this never returns null: a null info gives an empty banner whose
     * object stays null.
     */
    public static BannerItemData convertToBannerItemData(Object info) {
        BannerItemData result = new BannerItemData();
        if (info != null) {
            result.object = info;
        }
        return result;
    }

    /**
     * Returns null for a null item. Otherwise gameKey becomes id, displayName becomes title and
     * subtitle becomes img, and the item is kept in object.
     */
    public static BannerItemData convertToBannerItemData(GameItem item) {
        if (item == null) {
            return null;
        }

        BannerItemData info = new BannerItemData();
        info.id = item.gameKey;
        info.title = item.displayName;
        info.img = item.subtitle;
        info.object = item;
        return info;
    }

    @Override
    public String getContent() {
        // Always returns null.
        return null;
    }

    /**
     * Returns -1 for outer links. Otherwise the url string is the page key: a number above 100 is
     * used as-is, and any other value must match one switch case exactly.
     */
    public int getPage() {
        if (TextUtils.equals(type, TYPE_OUTER)) {
            return -1;
        }
        // For example, a url that parses to 158 returns INNER_FIRST_RECHARGE_LUCKY_BOX directly. A
        // number of 100 or less, or a non-numeric url, falls through to the switch after the
        // exception is printed.
        try {
            int result = Integer.parseInt(url);
            if (result > 100) {
                return result;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // 先按哈希值筛选, 再与对应的取值比较
        switch (url.hashCode()) {
            case 49:
                // These first two cases compare against TYPE_OUTER and TYPE_INNER, while the later
                // cases build their expected strings with xor.
                return url.equals(TYPE_OUTER) ? INNER_PREPARE_LIVE : -1;
            case 50:
                return url.equals(TYPE_INNER) ? INNER_MY : -1;
            case 51:
                return url.equals(xor(new byte[]{20}, new byte[]{39, 13})) ? INNER_TASK : -1;
            case 52:
                return url.equals(xor(new byte[]{94}, new byte[]{106, -88})) ? INNER_TAG : -1;
            case 53:
                return url.equals(xor(new byte[]{-98}, new byte[]{-85, -25})) ? INNER_ANCHOR : -1;
            case 54:
                return url.equals(xor(new byte[]{-63}, new byte[]{-9, 36})) ? INNER_LIVE_ROOM : -1;
            case 55:
                return url.equals(xor(new byte[]{111}, new byte[]{88, 89})) ? INNER_WEBVIEW : -1;
            case 56:
                return url.equals(xor(new byte[]{108}, new byte[]{84, -52})) ? INNER_SEARCH : -1;
            case 57:
                return url.equals(xor(new byte[]{69}, new byte[]{124, -59})) ? INNER_TOP_FANS : -1;
            case 1567:
                return url.equals(xor(new byte[]{-115, -109}, new byte[]{-68, -93})) ? INNER_DEPOSIT : -1;
            case 1568:
                return url.equals(xor(new byte[]{-32, -52}, new byte[]{-47, -3})) ? INNER_HOMEPAGE : -1;
            case 1570:
                return url.equals(xor(new byte[]{-65, -127}, new byte[]{-114, -78})) ? INNER_PAYPAY : -1;
            case 1576:
                return url.equals(xor(new byte[]{-99, 9}, new byte[]{-84, 48})) ? INNER_OFFICIAL_SHOP : -1;
            case 1599:
                return url.equals(xor(new byte[]{60, 100}, new byte[]{14, 85})) ? INNER_GAME_VIDEO_LIST : -1;
            case 1606:
                return url.equals(xor(new byte[]{41, -125}, new byte[]{27, -69})) ? INNER_GAME_PK_LIST : -1;
            case 1634:
                return url.equals(xor(new byte[]{-44, 55}, new byte[]{-25, 2})) ? INNER_ACTIVITY_CALENDER : -1;
            case 48814:
                return url.equals(xor(new byte[]{}, new byte[]{-127, 82})) ? INNER_ACTIVITY_CALENDER : -1;
            case 48815:
                return url.equals(xor(new byte[]{}, new byte[]{-4, -49})) ? INNER_ACTIVITY_SIGN : -1;
            case 48816:
                return url.equals(xor(new byte[]{}, new byte[]{100, 94})) ? INNER_UPGRADGE_EXPIR : -1;
            default:
                return -1;
        }
    }

    /**
     * 用循环密钥对数据做异或, 再按 UTF-8 解码
     */
    private static String xor(byte[] data, byte[] key) {
        // The key index k wraps to 0 once it reaches the key length, so 3 data bytes with a 2-byte
        // key use key[0], key[1], key[0]. The data array is changed in place before decoding, and
        // each caller in getPage passes a newly created array, so no shared array is altered.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public String getType() {
        return type;
    }

    @Override
    public String getDynamicImg() {
        return dynamic_img;
    }

    @Override
    public String getUrl() {
        // Returns img, not the url field, because url holds the page key that getPage reads.
        return img;
    }

    public ResultPage getDiscoverBean() {
        return discoverBean;
    }

    public void setDiscoverBean(ResultPage bean) {
        this.discoverBean = bean;
    }

    @Override
    public boolean equals(Object o) {
        // The getClass check makes a subclass instance unequal to this class. Only title, img, url
        // and type are compared, each null-aware, so two banners that differ only in id, status,
        // order, extra, customType or object are equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BannerItemData data = (BannerItemData) o;

        if (title != null ? !title.equals(data.title) : data.title != null)
            return false;
        if (img != null ? !img.equals(data.img) : data.img != null)
            return false;
        if (url != null ? !url.equals(data.url) : data.url != null)
            return false;
        return !(type != null ? !type.equals(data.type) : data.type != null);

    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal banners always hash alike; a null field
        // counts as 0 and each step multiplies by 31.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (img != null ? img.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }


    @Override
    public int getCustomType() {
        return customType;
    }

    public void setCustomType(int customType) {
        this.customType = customType;
    }

    @Override
    public Object getObject() {
        // Holds the source object stored by a convertToBannerItemData overload or by setObject,
        // and null otherwise.
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    @Override
    public BannerConfig getThirthRechargeProgressBean() {
        return thirthRechargeProgressBean;
    }

    public void setThirthRechargeProgressBean(BannerConfig thirthRechargeProgressBean) {
        this.thirthRechargeProgressBean = thirthRechargeProgressBean;
    }

    @NonNull
    @Override
    public String toString() {
        // Joins decoded prefixes with every field value. String fields are followed by a quote
        // character, numeric and object fields are not, and the result ends with '}'.
        return CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + id + '\'' + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + title + '\'' + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + img + '\'' + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + url + '\'' + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + type + '\'' + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + customType + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + status + '\'' + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + order + '\'' + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + extra + '\'' + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + bannertype + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + bannerTypeLevel2 +
                CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + officialLiveTitle + '\'' + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + officialLiveBorder + '\'' +
                CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + object +
                CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + dynamic_img + '\'' + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + discoverBean + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + thirthRechargeProgressBean + '}';
    }
}
