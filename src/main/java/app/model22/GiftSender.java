/*
 * Builds the outgoing chat messages for sending a gift and handles the send result.
 * buildUpGradeGiftInfo advances a product's combo level and may switch it to its next grade,
 * changing the product in place. sendGiftMessage reads that result back through
 * GiftSendContext.upGradeGiftInfo. sendGiftMessage and sendStarMessage each fill a message from
 * the product, the gift list item, the current user, the nobility settings and the receiver.
 * sendGiftMessage builds a golden-egg message for products where isPlaying4() is true, and either
 * a diamond or a regular gift message otherwise. The remaining helpers parse or report on send
 * results.
 */
package app.model22;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import app.async.MainHandler;
import app.dratanix.ui.NobilityManager;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.data.AppInfo;
import app.data.CopyableState;
import app.data.ExtraInfo;
import app.data.Product;
import app.data.ResponseStatus;
import app.data.StatsInfo;
import app.dialog22.TaskRunnable;
import app.drawing.Logger2;
import app.legion.ui.LegionGroupManager;
import app.remote2.GiftListRequest;
import app.remote2.StatsReporter;
import app.session.ApiClient;
import app.session.UserManager;
import app.session.UserProfile;
import app.util.CryptoTables;

import com.app.immsg.msg.GiftDiamondMsgContent;
import com.app.immsg.msg.GiftMsgContent;
import com.app.immsg.msg.GiftSmashGoldenEggMsg;
import com.app.immsg.msg.StarMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.galvatix.video.chat.gift.SendGiftTargetInfo;
import com.galvatix.video.gift.LMUpGradeGiftMsgContentInfo;
import com.zalvirix.immsgmodel.SendGiftHideBean;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftSender {
    public static final String LOG_TAG = xorString(new byte[]{}, new byte[]{9, -98});

    /**
     * Covers the whole array by using its full length.
     */
    private static String xorString(byte[] data, byte[] key) {
        return xorString(data, key, data.length);
    }

    // XORs the first length bytes of data in place with the repeating key and decodes them as UTF-8
    private static String xorString(byte[] data, byte[] key, int length) {
        int k = 0;
        for (int i = 0; i < length; i++) {
            // The key index wraps to 0 at the end of the key, so the key repeats: a 2-byte key
            // over 5 data bytes uses key indices 0, 1, 0, 1, 0.
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Works out whether the final step should run, then posts that step to the main thread. A null
     * item, or one of any other type, leaves show true.
     */
    public static void showResultToast(Object item) {
        boolean show = true;
        if (item != null) {
            // A String is taken as a raw JSON response and handleSpecialError decides the flag. If
            // parsing fails, the exception is printed and show stays true.
            if (item instanceof String) {
                try {
                    String jsonStr = item.toString();
                    JSONObject json = new JSONObject(jsonStr);
                    show = ApiClient.BaseRequest.handleSpecialError(json, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (item instanceof GiftListRequest.GiftItem) {
                try {
                    GiftListRequest.GiftItem giftItem = (GiftListRequest.GiftItem) item;
                    JSONObject jsonObject = new JSONObject();
                    JSONObject data = new JSONObject();
                    data.put(xorString(new byte[]{}, new byte[]{43, 44}), giftItem.status);
                    jsonObject.put(xorString(new byte[]{}, new byte[]{-14, 74}), data);
                    show = ApiClient.BaseRequest.handleSpecialError(jsonObject, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The flag is copied into a final local because the anonymous Runnable can only capture
        // effectively final variables.
        final boolean toastShow = show;
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                Context context = AppManager.getAppContext();
                // The context is looked up when the Runnable runs, not when it is posted, so a
                // missing application context at that moment just skips the call.
                if (toastShow && context != null) {
                    androidx.appcompat.view.menu.a_2.x(R.string.ber, context, 1000);
                }
            }
        });
    }

    /**
     * Returns the object itself when it is a String. Null or any other type gives an empty string,
     * so callers never get null.
     */
    public static String asStringOrEmpty(Object obj) {
        String s = "";
        if (obj != null && obj instanceof String) {
            try {
                s = (String) obj;
            } catch (Exception e) {

            }
        }
        return s;
    }

    // A gift the list marks with a tag is played with an effect when it is sent.
    public static boolean isSpecial(int tag) {
        // Any positive tag counts. Zero and negative tags do not.
        return tag > 0;
    }

    /**
     * Reads one boolean field from a JSON response. Malformed JSON, or a missing or non-boolean
     * field, makes getBoolean throw JSONException, and the result is false.
     */
    public static boolean parseSuccessFlag(String item) {
        boolean flag = false;
        try {
            JSONObject json = new JSONObject(item);
            flag = json.getBoolean(xorString(new byte[]{}, new byte[]{58, -49}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Returns (false, null) when the product is not isKind43() or has no extraInfo. Otherwise it
     * returns upgrade info and true only when a new grade was opened. It writes into product and
     * product.extraInfo, so calling it twice for one send counts the combo twice.
     */
    @NonNull
    public static Pair<Boolean, LMUpGradeGiftMsgContentInfo> buildUpGradeGiftInfo(Product product, int combo) {
        LMUpGradeGiftMsgContentInfo upGradeGiftInfo = null;
        boolean isSuccessUpgrade = false;
        if (product.isKind43()) {// 连送
            StatsInfo extraInfo = product.extraInfo;
            if (extraInfo == null) {
                return Pair.create(false, null);
            }
            upGradeGiftInfo = new LMUpGradeGiftMsgContentInfo();
            if (product.isKind43()) {
                // 不是最新更新的等级
                if (product.extraInfo != null && extraInfo.code < product.extraInfo.code) {
                    return Pair.create(false, null);
                }
            }

            boolean isAnonymous;
            // When code already equals type, the info is filled from the product as it is, with no
            // combo counting and no upgrade.
            if (extraInfo.code == extraInfo.type) {
                upGradeGiftInfo.giftCount = extraInfo.code;
                upGradeGiftInfo.level = extraInfo.code;
                upGradeGiftInfo.nickname = product.slug;
                upGradeGiftInfo.avatarUrl = product.title;

            } else {
                // The key is built from extraInfo.type before any update, so the lookup finds the
                // option for the grade being reached, not the one being left.
                String tag = AppInfo.buildKey(product.storeCode, product.typeCode, extraInfo.type);
                final Map<String, AppInfo> options = product.optionsMap;
                // Example: level 3, combo 2, count 10 gives sendCount 5, which stays in the
                // current grade. Level 8 with combo 2 gives 10, which meets count and upgrades.
                int sendCount = extraInfo.level + combo;

                // Upgrade path. comboCount restarts at 0 and isAnonymous is set true for the
                // message.
                if (sendCount >= extraInfo.count) {
                    isAnonymous = true;
                    upGradeGiftInfo.isAnonymous = isAnonymous;
                    upGradeGiftInfo.comboCount = 0;

                    // 已达到当前最大连送等级, 自动升级, 开启一轮新的连送
                    if (options != null) {
                        AppInfo optionsInfo = options.get(tag);
                        if (optionsInfo != null) {
                            product.productId = optionsInfo.name;
                            product.slug = optionsInfo.channel;
                            product.model = optionsInfo.locale;
                            product.url = optionsInfo.model;
                            product.title = optionsInfo.brand;
                            product.heading = optionsInfo.appId;
                            product.brandName = optionsInfo.token;
                            product.colour = optionsInfo.region;

                            // The option's width becomes the new code, and type becomes code + 1
                            // capped at 4. Width 2 gives type 3, and width 4 gives 4, not 5. The
                            // level count restarts at 0 with the option's height as the new limit.
                            int typeCode = optionsInfo.width;
                            extraInfo.code = typeCode;
                            int type = typeCode + 1;
                            if (type > 4) {
                                type = 4;
                            }
                            extraInfo.type = type;
                            extraInfo.count = optionsInfo.height;
                            extraInfo.level = 0;
                            // startTime is kept in seconds, while endTime is copied as given from
                            // the option.
                            long timestamp = System.currentTimeMillis() / 1000; // 秒
                            extraInfo.startTime = timestamp;
                            extraInfo.endTime = optionsInfo.timestamp;
                            product.extraInfo = extraInfo;

                            product.logo = optionsInfo.deviceId;
                            product.tags = optionsInfo.tags;
                        }

                        // These fields are read after the product was updated, so the message
                        // carries the new grade's code and limit.
                        upGradeGiftInfo.giftCount = extraInfo.code;
                        upGradeGiftInfo.level = extraInfo.code;
                        upGradeGiftInfo.nickname = options.get(tag).channel;
                        upGradeGiftInfo.avatarUrl = options.get(tag).brand;
                        upGradeGiftInfo.sendCount = extraInfo.count;

                        // Set whenever an options map exists, even if it held no entry for the
                        // key.
                        isSuccessUpgrade = true;
                    }

                } else { // 当前等级的连送未达到上限
                    // Within the current grade the running count is stored back in
                    // extraInfo.level, so the next call adds its combo on top of it.
                    isAnonymous = false;
                    upGradeGiftInfo.comboCount = sendCount;
                    upGradeGiftInfo.isAnonymous = isAnonymous;
                    upGradeGiftInfo.level = extraInfo.code;
                    upGradeGiftInfo.giftCount = extraInfo.type; // 当前连送等级

                    extraInfo.level = sendCount;
                    product.extraInfo = extraInfo;


                    // Names and images come from the option for the key when a map exists, and
                    // from the product otherwise.
                    if (options != null) {
                        upGradeGiftInfo.nickname = options.get(tag).channel;
                        upGradeGiftInfo.avatarUrl = options.get(tag).brand;
                    } else {
                        upGradeGiftInfo.nickname = product.slug;
                        upGradeGiftInfo.avatarUrl = product.title;
                    }
                    upGradeGiftInfo.sendCount = extraInfo.count;
                }
            }

        }
        return Pair.create(isSuccessUpgrade, upGradeGiftInfo);
    }

    /**
     * Wraps the item in a TaskRunnable with 19 and posts it to the main handler, so the work runs
     * later on that thread and not inside this call.
     */
    public static void postGiftAsync(GiftListRequest.GiftItem giftItem) {
        TaskRunnable runnable = new TaskRunnable(giftItem, 19);
        MainHandler.post(runnable);
    }

    /**
     * Reports one gift send through StatsReporter with the combo, the send time, the receiver's
     * nickname and details of the current user.
     */
    public static void reportGiftEvent(int combo, SendGiftTargetInfo targetInfo, @NonNull SendGiftTargetInfo anchorTarget, @NonNull CopyableState args) {
        ExtraInfo extra = new ExtraInfo();
        extra.priority = combo;
        extra.heading = xorString(new byte[]{-60}, new byte[]{-11, 24});
        // With args.enabled the anchor's send time is used. Otherwise targetInfo's time is used
        // when present, or the timestamp is left unset.
        if (args.enabled && anchorTarget != null) {
            extra.timestamp = anchorTarget.sendTime;
        } else if (targetInfo != null) {
            extra.timestamp = targetInfo.sendTime;
        }
        if (targetInfo != null) {
            extra.author = targetInfo.nickName;
            extra.cover = String.valueOf(args.height);
        }
        // cover always ends up as args.height, whether or not targetInfo is present, while author
        // is filled only for a non-null targetInfo.
        extra.cover = String.valueOf(args.height);
        extra.path = UserManager.instance.getToken();
        extra.level = UserManager.instance.getCurrentUser().age2;
        extra.fileSize = UserManager.instance.getCurrentUser().avatarPath;
        StatsReporter.instance.report(false, true, extra);
    }

    /**
     * Does nothing when the product has no id or the context has no gift item. gift.giftConfig
     * must be non-null on the non-egg path, and anchorInfo must be non-null on the egg path,
     * because both are read there without checks.
     */
    public static void sendGiftMessage(Product product, @NonNull GiftSendContext gift, SendGiftTargetInfo anchorInfo) {
        GiftListRequest.GiftItem giftInfo = gift.giftInfo;
        if (TextUtils.isEmpty(product.productId) || giftInfo == null) {
            return;
        }
        boolean isGiftHideCard = NobilityManager.getInstance().isGiftHidden();
        // Golden-egg path. It builds a GiftSmashGoldenEggMsg and returns, so none of the regular
        // message setup below applies.
        if (product.isPlaying4()) {
            if (TextUtils.isEmpty(product.productId)) {
                return;
            }
            // The sender's logo, name and message tag come from the hide bean only when the item's
            // badge is 1 and a bean exists. Otherwise they come from the current user, with an
            // empty tag.
            boolean isGreeting = giftInfo.badge == 1;
            SendGiftHideBean bean = NobilityManager.getInstance().getSendGiftHideBean();

            String sUid = UserManager.instance.getCurrentUser().birthday;
            String sLogo = isGreeting && bean != null ? bean.logo : UserManager.instance.getCurrentUser().avatar;
            String sName = isGreeting && bean != null ? bean.name : UserManager.instance.getCurrentUser().hometown;
            String sMsgTag = isGreeting && bean != null ? bean.messageTag : "";

            // A quantity above 1 multiplies the stock. Quantity 3 with stock 2 gives 6 eggs, while
            // quantity 1 or 0 with stock 2 gives 2.
            int num = giftInfo.quantity > 1 ? giftInfo.quantity * giftInfo.stock : giftInfo.stock;

            String rLogo = anchorInfo.avatarUrl;
            String rName = anchorInfo.badgeUrl;
            String rUid = anchorInfo.userId;

            String giftUrl = product.url;
            String giftName = product.title;
            int type = giftInfo.channelId;
            int eggAnimationType = product.size;
            int price = (int) product.price;
            int lockType = product.typeCode;
            String esHeadFrameUrl = giftInfo.description;

            // Each entry of the item's tags array becomes a GiftMsgContent built from its JSON
            // bytes. A JSONException stops the loop, but the entries already added are kept and
            // sent.
            ArrayList<GiftMsgContent> eggGiftList = new ArrayList<>();
            JSONArray arr = giftInfo.tags;
            if (arr != null) {
                try {
                    int len = arr.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        GiftMsgContent content = new GiftMsgContent(obj.toString().getBytes());
                        eggGiftList.add(content);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            String textShadowColor = giftInfo.linkUrl;
            boolean isSendGiftHideCard = giftInfo.badge == 1;

            GiftSmashGoldenEggMsg giftMsgContent = new GiftSmashGoldenEggMsg();
            giftMsgContent.setsLogo(sLogo);
            giftMsgContent.setsName(sName);
            giftMsgContent.setsUid(sUid);
            giftMsgContent.setrLogo(rLogo);
            giftMsgContent.setrName(rName);
            giftMsgContent.setrUid(rUid);
            giftMsgContent.setEggCount(num);
            giftMsgContent.setEggType(type);
            giftMsgContent.setEggMsgImageUrl(giftUrl);
            giftMsgContent.setEggZipUrl(product.model);
            giftMsgContent.setEggName(giftName);
            giftMsgContent.setEggAnimationType(eggAnimationType);
            giftMsgContent.setExpAdd(price);
            giftMsgContent.setLockType(lockType);
            giftMsgContent.setRetryCount(0);
            giftMsgContent.setOriginPrice(0);
            giftMsgContent.setVideoId(null);
            giftMsgContent.setsHeadFrameUrl(esHeadFrameUrl);// 送礼用户头框
            giftMsgContent.setEggIconUrl(null);
            giftMsgContent.setGiftList(eggGiftList);// 砸蛋奖励
            giftMsgContent.setTextShadowColor(textShadowColor);
            giftMsgContent.setWearSendGiftHideCard(isSendGiftHideCard);
            giftMsgContent.setGiftMessageTag(sMsgTag);

            le0.c_2.c().j(giftMsgContent);
            return;
        }

        // Regular path. When gifts are hidden, the logo is the item's background and the name is
        // the bean's name, or the user's nickname when there is no bean. Otherwise the logo is the
        // user's avatar and the name is the user's hometown.
        SendGiftHideBean bean = NobilityManager.getInstance().getSendGiftHideBean();

        String sUid = UserManager.instance.getCurrentUser().birthday;
        String sLogo = isGiftHideCard ? giftInfo.background : UserManager.instance.getCurrentUser().avatar;
        String sName = isGiftHideCard ? (bean == null ? UserManager.instance.getCurrentUser().nickname : bean.name) : UserManager.instance.getCurrentUser().hometown;

        String giftUrl = product.url;
        String giftName = product.title;

        String price = String.valueOf(giftInfo.point);
        int eggAnimationType = product.size;
        int newUserGiftStep = product.newUserStep;// 新手引导第N步
        // Both message types get the same arguments. Only product.isCompleted() chooses between
        // the diamond and the plain gift content.
        GiftMsgContent msgContent = product.isCompleted() ? new GiftDiamondMsgContent(sName, sLogo, sUid, giftUrl,
                giftName, product.slug, 1, price, "", 0, UserManager.instance.getCurrentUser().age, 0,
                eggAnimationType, "", giftInfo.remark, -1, 0) : new GiftMsgContent(sName, sLogo, sUid,
                giftUrl, giftName, product.slug, 1, price, "", 0, UserManager.instance.getCurrentUser().age, 0,
                eggAnimationType, "", giftInfo.remark, -1, 0);
        msgContent.setIsShowMsg(giftInfo.minNum);
        msgContent.setIsShowGiftAnim(giftInfo.order);

        msgContent.setSenderSex(giftInfo.sendType);// 送礼用户性别
        msgContent.setReceiverSex(giftInfo.roleLevel);// 受礼用户性别
        msgContent.setParentId(giftInfo.gameType);

        // These two flags come from giftConfig, so a null giftConfig fails here.
        msgContent.setShowSubscribePrivilege(gift.giftConfig.checked);
        msgContent.setShowSubscribePrivilegeUpgrade(gift.giftConfig.selected);

        msgContent.setIsWearSendGiftHideCard(isGiftHideCard);
        msgContent.setGiftId(product.productId);
        msgContent.setIsMine(true);
        msgContent.setTrans(giftInfo.pageTitle);
        msgContent.setOrderStamp(giftInfo.subtitle);
        msgContent.setPanelStyle(giftInfo.rank);
        msgContent.setComboStyle(giftInfo.score);
        msgContent.setGiftCount(giftInfo.stock);
        msgContent.setGradeCount(giftInfo.quantity);
        // Grade counts are stored in reverse order of the variants. Codes [5, 10, 20] become [20,
        // 10, 5], and a null variant gives 0. With no variants the array stays null.
        int[] gradeCounts = null;
        if (product.variants != null && product.variants.size() > 0) {
            gradeCounts = new int[product.variants.size()];
            int len = product.variants.size() - 1;
            for (int i = len; i >= 0; i--) {
                ResponseStatus response = product.variants.get(i);
                if (response != null) {
                    gradeCounts[len - i] = response.code;
                } else {
                    gradeCounts[len - i] = 0;
                }
            }
        }
        msgContent.setGradeCounts(gradeCounts);
        msgContent.setCurLife(-1);

        // For each receiver field, a value on the gift item wins. Otherwise the anchor's value is
        // used, or an empty string when there is no anchor.
        String rUid = TextUtils.isEmpty(giftInfo.title) ? (anchorInfo != null ? anchorInfo.userId : "") : giftInfo.title;
        String rName = TextUtils.isEmpty(giftInfo.icon) ? (anchorInfo != null ? anchorInfo.badgeUrl : "") : giftInfo.icon;
        String rLogo = TextUtils.isEmpty(giftInfo.imageUrl) ? (anchorInfo != null ? anchorInfo.avatarUrl : "") : giftInfo.imageUrl;
        msgContent.setrUid(rUid);
        msgContent.setrName(rName);
        msgContent.setrLogo(rLogo);

        msgContent.setGiftType(anchorInfo != null ? anchorInfo.giftType : null);

        // Grade gifts scale both the experience and the original price by the grade count.
        // Priority 10 with grade count 3 gives expAdd 30, and non-grade gifts take the item values
        // as they are.
        int expAdd;
        if (msgContent.isGradeGift()) {
            expAdd = giftInfo.priority * msgContent.getGradeCount(); // 获得的经验/收益价格
        } else {
            expAdd = giftInfo.priority; // 获得的经验/收益价格
        }
        msgContent.setExpAdd(expAdd);
        int originPrice;
        if (msgContent.isGradeGift()) {
            originPrice = giftInfo.subPriority * msgContent.getGradeCount();
        } else {
            originPrice = giftInfo.subPriority; // 实际花费的价格
        }
        msgContent.setOriginPrice(originPrice);
        msgContent.setLockType(product.typeCode);
        // The family badge is attached only from family level 2 upward. Lower levels send an empty
        // string.
        msgContent.setFamilyBadgeUrl(UserManager.instance.getCurrentUser().familyLevel >= 2
                ? UserManager.instance.getCurrentUser().familyBadgeUrl : "");

        msgContent.setLegionLevel(LegionGroupManager.INSTANCE.legionInfo != null ? LegionGroupManager.INSTANCE.legionInfo.level : 0);
        // 入场banner扩展
        msgContent.setBannerType(giftInfo.weight); // 入场banner显示类型
        msgContent.setShowSvgaUrl(giftInfo.detailText); // svga动画url
        msgContent.setShowSvgaTxtColor(giftInfo.actionText); // 入场banner文字颜色
        msgContent.setShowContent(giftInfo.cover); // 入场banner文字内容
        msgContent.setShowLogo(giftInfo.background); // 入场banner头像url
        msgContent.setShowContentBg(giftInfo.footerText);
        msgContent.setShowTxtColor(giftInfo.tip);
        msgContent.setShowHeadBg(giftInfo.label);
        msgContent.setPrice(giftInfo.coupon);

        msgContent.setNewUserGiftStep(newUserGiftStep);
        msgContent.setNewUserSendGiftGuideType(product.depth);

        msgContent.setHighFive(product.loaded);
        msgContent.setHighFiveFromFlag(product.revision);

        // Kind-41 and kind-48 products carry the item's egg contents and tab id. Kind-43 products
        // get upgrade fields only when the grade check below passes.
        if (Product.isKindCode41(product.typeCode) || Product.isKindCode48(product.typeCode)) {
            msgContent.setEggGiftList(giftInfo.contents);
            msgContent.setGiftTabId(product.group);
        } else if (product.isKind43()) {//连送
            // product.optionsMap is iterated without a null check, so any kind-43 product with
            // extraInfo must have it set. isCompleteGrade stays false when no option matches the
            // product id.
            StatsInfo extraInfo = product.extraInfo;
            if (extraInfo != null) {
                boolean isCompleteGrade = false; // 是否最新更新的等级
                int typeCode = extraInfo.code;
                // only the first option carrying this gift id decides
                for (Map.Entry<String, AppInfo> entry : product.optionsMap.entrySet()) {
                    if (entry != null) {
                        AppInfo optionsInfo = entry.getValue();
                        int code = typeCode;
                        if (optionsInfo != null && TextUtils.equals(optionsInfo.name, product.productId)) {
                            if (code == optionsInfo.width) {
                                isCompleteGrade = true;
                            }
                            break;
                        }
                    }
                }

                // 如果是最新更新的等级, 添加连送相关字段
                if (isCompleteGrade) {
                    msgContent.setUpGradeGiftInfo(gift.upGradeGiftInfo);
                    msgContent.setGiftTabId(product.group);
                }
            }
        }

        // The order id is added only for kind-53 products. If a put fails, the error is logged and
        // the JSON keeps whatever was added before.
        JSONObject extra = new JSONObject();
        try {
            extra.put(xorString(new byte[]{}, new byte[]{-82, 54}, 12), product.token);
            if (Product.isKindCode53(product.typeCode)) {
                extra.put(xorString(new byte[]{}, new byte[]{6, 113}, 11), giftInfo.orderId);
            }
        } catch (JSONException e) {
            Logger2.logError(LOG_TAG, e);
        }
        String content = extra.toString();

        // 点名
        msgContent.setNaming(giftInfo.isNew);
        msgContent.setNamingUrl(giftInfo.footer);
        msgContent.setNamingName(giftInfo.hint);
        msgContent.setNamingUid(giftInfo.subText);

        msgContent.getCommonData().nameTailLightBean = UserManager.instance.getCurrentUser().nameTailLight;

        if (gift.giftConfig.session != null) {
            msgContent.getCommonData().primaryValue = gift.giftConfig.session.primaryValue;
            msgContent.getCommonData().secondaryValue = gift.giftConfig.session.secondaryValue;
            msgContent.getCommonData().extraValue = gift.giftConfig.session.extraValue;
        }

        // The bean's message tag is copied whenever a bean exists, even when gifts are not hidden.
        if (bean != null) {
            msgContent.getCommonData().giftMessageTag = bean.messageTag;
        }
        // Nobility resources are attached only when the current user and its nobility info both
        // exist.
        UserProfile currentUser = UserManager.instance.getCurrentUser();
        BaseContent.NobilityResourceInfo info = currentUser != null && currentUser.nobilityInfo != null ? currentUser.nobilityInfo.resourceInfo : null;
        if (info != null) {
            msgContent.getCommonData().nobilityResourceInfo = info;
        }

        msgContent.setExtra(content);// 用于点名数据扩展使用

        msgContent.setFeimaiImg(giftInfo.senderName);
        msgContent.setFeimaiWebp(giftInfo.feimaiWebp);

        // return values of these calls are not used
        byte[] data = {};
        XorCodec codec = CryptoTables.xorCodec;
        codec.xor(data, new byte[]{});
        codec.xor(new byte[]{}, new byte[]{});
        codec.xor(new byte[]{}, new byte[]{});
        codec.xor(new byte[]{}, new byte[]{});
        codec.xor(new byte[]{}, new byte[]{});
        codec.xor(new byte[]{}, new byte[]{});
        codec.xor(new byte[]{}, new byte[]{});

        le0.c_2.c().j(msgContent);
    }

    /**
     * Builds and sends a star message. Unlike sendGiftMessage, it checks only the product id, so
     * giftInfo and gift must be non-null.
     */
    public static void sendStarMessage(Product product, GiftListRequest.GiftItem giftInfo, SendGiftTargetInfo anchorInfo, @NonNull CopyableState gift) {
        if (TextUtils.isEmpty(product.productId)) {
            return;
        }
        final boolean isGiftHideCard = NobilityManager.getInstance().isGiftHidden();
        SendGiftHideBean bean = NobilityManager.getInstance().getSendGiftHideBean();

        String sUid = UserManager.instance.getCurrentUser().birthday;
        // The bean's logo, name and tag are used only when gifts are hidden and a bean exists.
        // Every other case falls back to the user's avatar and hometown with an empty tag.
        String sLogo = isGiftHideCard ? (bean == null ? UserManager.instance.getCurrentUser().avatar : bean.logo) : UserManager.instance.getCurrentUser().avatar;
        String sName = isGiftHideCard ? (bean == null ? UserManager.instance.getCurrentUser().hometown : bean.name) : UserManager.instance.getCurrentUser().hometown;
        String sMsgTag = isGiftHideCard ? (bean == null ? "" : bean.messageTag) : "";

        String giftUrl = product.url;
        String giftName = product.title;

        String price = String.valueOf(giftInfo.point);
        int eggAnimationType = product.size;

        StarMsgContent msgContent = new StarMsgContent(sName, sLogo, sUid, giftUrl,
                giftName, product.slug, giftInfo.subtitle, giftInfo.stock, product.model, eggAnimationType, price, "", 0, gift.checked, gift.selected);
        msgContent.setIsMine(true);
        msgContent.setTrans(giftInfo.pageTitle);

        String rUid = TextUtils.isEmpty(giftInfo.title) ? (anchorInfo != null ? anchorInfo.userId : "") : giftInfo.title;
        String rLogo = TextUtils.isEmpty(giftInfo.imageUrl) ? (anchorInfo != null ? anchorInfo.avatarUrl : "") : giftInfo.imageUrl;
        String rName = TextUtils.isEmpty(giftInfo.icon) ? (anchorInfo != null ? anchorInfo.badgeUrl : "") : giftInfo.icon;
        msgContent.setrUid(rUid);
        msgContent.setrName(rName);
        msgContent.setrLogo(rLogo);

        msgContent.setGiftType(anchorInfo != null ? anchorInfo.giftType : null);

        msgContent.setPanelStyle(giftInfo.rank);
        msgContent.setComboStyle(giftInfo.score);
        msgContent.setGradeCount(giftInfo.quantity);
        msgContent.setLockType(product.typeCode);

        msgContent.setFamilyBadgeUrl(UserManager.instance.getCurrentUser().familyLevel >= 2
                ? UserManager.instance.getCurrentUser().familyBadgeUrl : "");
        msgContent.setLegionLevel(LegionGroupManager.INSTANCE.legionInfo != null ? LegionGroupManager.INSTANCE.legionInfo.level : 0);
        // 入场banner扩展
        msgContent.setShowContent(giftInfo.cover); // 入场banner文字内容
        // The banner logo follows the same rule, using the bean's logo only when hidden with a
        // bean.
        msgContent.setShowLogo(isGiftHideCard && bean != null ? bean.logo : giftInfo.background); // 入场banner头像url
        msgContent.setShowContentBg(giftInfo.footerText);
        msgContent.setShowTxtColor(giftInfo.tip);
        msgContent.setShowHeadBg(giftInfo.label);

        // The experience comes from product.price, a fractional value that is truncated after
        // multiplying. A price of 2.9 with grade count 3 gives 8.7, sent as 8.
        int expAdd;
        if (msgContent.isGradeGift()) {
            expAdd = (int) (product.price * msgContent.getGradeCount()); // 获得的经验/收益价格
        } else {
            expAdd = (int) product.price; // 获得的经验/收益价格
        }
        msgContent.setExpAdd(expAdd);
        int originPrice;
        // The original price uses product.quantity here, not the gift item's subPriority as in
        // sendGiftMessage.
        if (msgContent.isGradeGift()) {
            originPrice = product.quantity * msgContent.getGradeCount();
        } else {
            originPrice = product.quantity; // 实际花费的价格
        }
        msgContent.setOriginPrice(originPrice);

        msgContent.getCommonData().nameTailLightBean = UserManager.instance.getCurrentUser().nameTailLight;

        if (gift.session != null) {
            msgContent.getCommonData().primaryValue = gift.session.primaryValue;
            msgContent.getCommonData().secondaryValue = gift.session.secondaryValue;
            msgContent.getCommonData().extraValue = gift.session.extraValue;
        }

        msgContent.setFeimaiImg(product.categoryLabel);
        msgContent.setFeimaiWebp(product.badge);

        msgContent.setIsShowMsg(giftInfo.minNum);
        msgContent.setIsShowGiftAnim(giftInfo.order);
        // The hide flag is sent as 1 or 0 here, not as a boolean.
        msgContent.setIsWearSendGiftHideCard(isGiftHideCard ? 1 : 0);

        // The mystery identifier is set only when the tag is non-empty, which happens only when
        // gifts are hidden and a bean exists.
        if (!TextUtils.isEmpty(sMsgTag)) {
            msgContent.setGiftMysteryIdentifier(sMsgTag);
        }

        BaseContent.NobilityResourceInfo info = null;
        UserProfile userProfile = UserManager.instance.getCurrentUser();
        if (userProfile != null && userProfile.nobilityInfo != null) {
            info = userProfile.nobilityInfo.resourceInfo;
        }
        if (info != null) {
            msgContent.getCommonData().nobilityResourceInfo = info;
        }

        // return values of these calls are not used
        byte[] data = {};
        XorCodec codec = CryptoTables.xorCodec;
        codec.xor(data, new byte[]{});
        codec.xor(new byte[]{}, new byte[]{});
        codec.xor(new byte[]{}, new byte[]{});
        codec.xor(new byte[]{}, new byte[]{});
        codec.xor(new byte[]{}, new byte[]{});
        codec.xor(new byte[]{}, new byte[]{});
        codec.xor(new byte[]{}, new byte[]{});

        le0.c_2.c().j(msgContent);
    }
}
