/*
 * Holds a user's chat-room entry message: identity, verification, contribution, entry and avatar
 * effects, and a set of display flags. It converts that data to and from JSON bytes and an Android
 * Parcel. Local instances come from the field-taking constructors, while the byte[] and Parcel
 * constructors rebuild instances from those two formats, and encode writes the JSON form back.
 * Some values (new-user flag, admin type, name tail light, nobility info) are also copied into the
 * inherited commonData, whose own part is handled after this class's fields by
 * writeCommonDataToJson, readCommonDataFromJson or readCommonDataFromParcel. probabilityOfSend
 * lowers a log sampling rate for users below ENTER_LEVEL.
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.text.TextUtils;

import com.app.immsg.msg.base.BaseContent;
import com.zalvirix.immsgmodel.NameTailLightBean;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.chatstyle.PrivilegeVisibility;
import codec.StringDecoder;
import app.crypto.Strings;
import app.support2.AppConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoinChatroomMsgContent extends BaseContent implements PrivilegeVisibility{

    /**
     * Computed once at class load by xorDecode, and returned by getMessageTag as the tag for this
     * content type.
     */
    public static final String MESSAGE_TAG = xorDecode(new byte[]{}, new byte[]{-102, -7});
    /**
     * Level threshold used by probabilityOfSend: users whose commonData.level is below 30 get a
     * reduced rate, and users at 30 or above always get 1.
     */
    public static final int ENTER_LEVEL = 30;
    private int audioReport; //是否上报音频流，0默认不上报，1上报
    private boolean receiveFirst;//是否先接收消息
    /**
     * Compared only with usertype in isNewUserType; isNewUser reads the separate is_new_user field
     * instead.
     */
    public static final int TYPE_NEW_USER = 1; //新用户

    private String sLogo = "";
    private String sMyName = "";
    private String sUid = "";
    private String sType = "";
    /**
     * Same default that the byte[] constructor passes to optInt, so a JSON message without this
     * key reads back as 2.
     */
    private int verify_type = 2;
    public String splatform = "";//用户平台
    public String sVersion = "";
    public int contribute = 0;
    public int contributeV2 = 0;

    public static final int JOIN_ANIM_TYPE_NULL = 0;

    public String star_is_verified;
    public int mblock_state = 0;

    /**
     * Set by constructors and setServerMsg only; neither encode nor the decoding constructors
     * carry it, so decoded instances hold false.
     */
    public boolean IsServerMsg = false;

    /**
     * Read and written through getJoinEffectOld/setJoinEffectOld and the constructors' join_effect
     * argument, while joinEffectNew behind it is what getJoinEffect/setJoinEffect use. Both are
     * serialized as separate entries.
     */
    private int joinEffect = JOIN_ANIM_TYPE_NULL;//  进房特效id

    private int joinEffectNew=JOIN_ANIM_TYPE_NULL;//  新进房特效id

    public int is_nearby;// 是否为附近的人，0：否 1：是

    private String joinEffectSrc;//进房特效资源url

    /**
     * encode writes it only when non-null and non-empty, so an empty list decoded by the byte[]
     * constructor comes back as null, not empty.
     */
    private ArrayList<String> joinEffectSrcList;//进房特效资源列表

    private int headEffect = JOIN_ANIM_TYPE_NULL;//  头像特效id

    private String headEffectSrc;//头像特效资源url

    private int inVisible = 0;

    private int type = 0;//消息类型

    private int is_new_user;  //是否为新用户 0：否 1：是

    private int adminType; // 0普通用户 1直播间管理员

    private int isShowSayHi; // 0不需要显示打招呼，1需要显示打招呼

    private int isMysterious;// 是否幽灵用户，1：是

    private boolean canClick = true;//入场消息是否可点击

    /**
     * Set only by the field-taking constructors; the JSON and Parcel constructors leave it at 0.
     */
    private int random_id;//0~2 的随机数

    private int isNvipPotential = 0;//0-否，1-是 潜在NVIP用户

    /**
     * Kept as a boolean here but carried as int 1 or 0 in both JSON and parcel, and read back as
     * true only for 1.
     */
    private boolean isNVIPToolsBtn = false;//是否展示NVIP工具栏

    private int usertype; //1是新用户

    private boolean isNewUserForRecharge = false;//是否是新注册没有使用过付费功能的用户

    private boolean isGarteVia = false;//是否首充
    private boolean isShowSubscribePrivilege;//是否展示会员特权
    private boolean isShowSubscribePrivilegeUpgrade;//是否展示会员特权(升级版)

    /**
     * Neither encoded nor read by the decoding constructors, so it only changes through
     * setNetData.
     */
    private boolean isNetData = false;//网络数据标识

    /**
     * 用循环密钥逐字节异或后按 UTF-8 解码.
     */
    private static String xorDecode(byte[] bytes, byte[] key) {
        // Works on the caller's array in place, then decodes the result as UTF-8. k wraps to 0
        // when it reaches keyLength, so with 3 bytes and a 2-byte key the key indices used are 0,
        // 1, 0. With no bytes the loop never runs. Non-empty bytes with an empty key reach key[0]
        // and throw ArrayIndexOutOfBoundsException.
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bytes[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(bytes, charset);
    }

    /**
     * Writes joinEffectNew, the field getJoinEffect returns; the value set by constructors lives
     * in joinEffect and is changed through setJoinEffectOld.
     */
    public void setJoinEffect(int joinEffect) {
        this.joinEffectNew = joinEffect;
    }

    public int getJoinEffectOld() {
        return joinEffect;
    }

    public void setJoinEffectOld(int join_effect) {
        this.joinEffect = join_effect;
    }

    public int getJoinEffect() {
        return joinEffectNew;
    }

    public String getHeadEffectSrc() {
        return headEffectSrc;
    }

    public void setHeadEffectSrc(String headEffectSrc) {
        this.headEffectSrc = headEffectSrc;
    }

    public ArrayList<String> getJoinEffectSrcList() {
        return joinEffectSrcList;
    }

    public void setJoinEffectSrcList(ArrayList<String> joinEffectSrcList) {
        this.joinEffectSrcList = joinEffectSrcList;
    }

    public String getJoinEffectSrc() {
        return joinEffectSrc;
    }

    public void setJoinEffectSrc(String joinEffectSrc) {
        this.joinEffectSrc = joinEffectSrc;
    }

    public int getHeadEffect() {
        return headEffect;
    }

    public void setHeadEffect(int headEffect) {
        this.headEffect = headEffect;
    }

    public boolean isNewUserForRecharge() {
        return isNewUserForRecharge;
    }

    public void setNewUserForRecharge(boolean newUserForRecharge) {
        isNewUserForRecharge = newUserForRecharge;
    }

    public boolean isGarteVia() {
        return isGarteVia;
    }

    public void setGarteVia(boolean garteVia) {
        isGarteVia = garteVia;
    }

    public int getInVisible() {
        return inVisible;
    }

    public void setInVisible(int inVisible) {
        this.inVisible = inVisible;
    }

    public void setNVIPToolsBtnShow(boolean show) {
        isNVIPToolsBtn = show;
    }

    public int getNvipPotential() {
        return isNvipPotential;
    }

    public void setIsNvipPotential(int isNvipPotential) {
        this.isNvipPotential = isNvipPotential;
    }

    public void setIsMysterious(int isMysterious) {
        this.isMysterious = isMysterious;
    }

    public boolean isNVIPToolsBtnShow() {
        return isNVIPToolsBtn;
    }

    /**
     * True only for exactly 1, so values such as 2 count as not potential.
     */
    public boolean isNVIPPotential() {
        return isNvipPotential == 1;
    }

    public boolean isMysterious() {
        return isMysterious == 1;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public boolean isCanClick() {
        return canClick;
    }

    public boolean isShowSayHi() {
        return isShowSayHi == 1;
    }

    /**
     * True only when is_new_user equals 1; usertype is checked separately by isNewUserType.
     */
    @Override
    public boolean isNewUser() {
        return is_new_user == 1;
    }

    /**
     * Keeps commonData.isNewUser in step with the local field. Assigning is_new_user directly, as
     * the Parcel constructor does, skips this copy.
     */
    @Override
    public void setIsNewUser(int is_new_user) {
        this.is_new_user = is_new_user;
        commonData.isNewUser = is_new_user;
    }

    @Override
    public int getAdmin() {
        return adminType;
    }

    /**
     * Mirrors adminType into commonData.admin so both stay equal. The byte[] constructor does the
     * same copy by hand.
     */
    @Override
    public void setAdmin(int adminType) {
        this.adminType = adminType;
        commonData.admin = adminType;
    }

    public boolean isNewUserType() {
        return usertype == TYPE_NEW_USER;
    }


    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), sLogo);
            jsonObject.put(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), sMyName);
            jsonObject.put(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), sUid);
            jsonObject.put(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), sType);
            jsonObject.put(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), audioReport);
            jsonObject.put(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), verify_type);
            jsonObject.put(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), Strings.decodeWithKeyA(new byte[]{}, new byte[]{}));
            String platformKey = Strings.decodeWithKeyA(new byte[]{}, new byte[]{});
            String defaultValue = AppConstants.EMPTY;
            // The platform entry is always written with an empty string, whatever splatform holds.
            jsonObject.put(platformKey, "");
            jsonObject.put(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), contribute);
            jsonObject.put(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), contributeV2);
            jsonObject.put(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), mblock_state);
            jsonObject.put(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), star_is_verified);
            jsonObject.put(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), is_nearby);
            jsonObject.put(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), joinEffect);
            jsonObject.put(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), joinEffectNew);
            jsonObject.put(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), joinEffectSrc);
            // Skipping an empty list means a round trip through the byte[] constructor turns an
            // empty list into null.
            if (joinEffectSrcList != null && !joinEffectSrcList.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                for (String e : joinEffectSrcList) {
                    jsonArray.put(e);
                }
                jsonObject.put(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), jsonArray);
            }
            jsonObject.put(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), headEffect);
            jsonObject.put(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), headEffectSrc);
            jsonObject.put(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), inVisible);
            jsonObject.put(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), isNvipPotential);
            jsonObject.put(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), isNVIPToolsBtn ? 1 : 0);
            jsonObject.put(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), type);
            jsonObject.put(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), is_new_user);
            jsonObject.put(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), adminType);
            jsonObject.put(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), isShowSayHi);
            jsonObject.put(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), usertype);
            jsonObject.put(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), receiveFirst);
            jsonObject.put(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), isNewUserForRecharge ? 1 : 0);
            jsonObject.put(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), isGarteVia ? 1 : 0);
            jsonObject.put(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), isShowSubscribePrivilege ? 1 : 0);
            jsonObject.put(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), isShowSubscribePrivilegeUpgrade ? 1 : 0);
            jsonObject.put(Strings.decodeWithKeyA(new byte[]{-88, 77, -98, 83, -72, 77, -75, 91, -77, 87, -82, 75, -78}, new byte[]{}), isMysterious);
            // If any put above throws JSONException, the remaining puts and this call are skipped.
            // The partly filled object is still converted to bytes below.
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            Strings.decodeWithKeyA(new byte[]{}, new byte[]{});
            e.getMessage();
        }

        try {
            // The charset is named by a decoded string. If it is unsupported, the catch logs the
            // trace and the method returns null, so callers must handle a null result.
            return jsonObject.toString().getBytes(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public String getName() {
        return sMyName;
    }

    public String getLogo() {
        return sLogo;
    }

    public String getUid() {
        return sUid;
    }

    public String getType(){
        return sType;
    }
    public int getVerifyType() {
        return verify_type;
    }

    public int getRandom_id() {
        return random_id;
    }

    /**
     * Only audioReport equal to 1 counts; 0, the default, and any other value give false.
     */
    public boolean isNeedRecord() {
        return audioReport == 1;
    }

    public boolean isReceiveFirst() {
        return receiveFirst;
    }

    public int getMessageType() {
        return type;
    }

    public void setMessageType(int type) {
        this.type = type;
    }

    public int getContribute() {
        return contribute;
    }

    public void setContribute(int contribute) {
        this.contribute = contribute;
    }

    public int getContributeV2() {
        return contributeV2;
    }

    public void setContributeV2(int contributeV2) {
        this.contributeV2 = contributeV2;
    }

    public int getIs_nearby() {
        return is_nearby;
    }

    public void setIs_nearby(int is_nearby) {
        this.is_nearby = is_nearby;
    }

    public void setLogo(String sLogo) {
        this.sLogo = sLogo;
    }

    public void setName(String sMyName) {
        this.sMyName = sMyName;
    }

    public void setUid(String sUid) {
        this.sUid = sUid;
    }

    public void setType(String sType) {
        this.sType = sType;
    }

    public void setVerifyType(int verify_type) {
        this.verify_type = verify_type;
    }

    public void setReceiveFirst(boolean receiveFirst) {
        this.receiveFirst = receiveFirst;
    }

    @Override
    public double probabilityOfSend(int mLogLevelFilter) {
        double probabilitySend = 1;
        if (mLogLevelFilter > 0) {//控制日志采样机制
            if (getCommonData().level < ENTER_LEVEL) {
                probabilitySend = mLogLevelFilter * 0.0001;
                if (mLogLevelFilter < 10000) {
                    probabilitySend = probabilitySend / 4;
                }
            }
        }
        return probabilitySend;
    }

    /**
     * Display is never sampled: the filter is ignored and the result is always 1.
     */
    @Override
    public double probabilityOfShow(int mLogLevelFilter) {
        return 1;
    }

    public boolean isNetData() {
        return isNetData;
    }

    public void setNetData(boolean netData) {
        isNetData = netData;
    }

    /**
     * 是否AI用户.
     *
     * @return boolean
     */
    public boolean isAiUser() {
        // TextUtils.equals treats two nulls as equal and one null as unequal, so a null sType
        // returns false here. The compared constant is rebuilt by xorDecode on every call from a
        // fresh array.
        return TextUtils.equals(this.sType, xorDecode(new byte[]{33}, new byte[]{21, 48}));
    }

    public boolean isServerMsg() {
        return IsServerMsg;
    }

    public void setServerMsg(boolean serverMsg) {
        IsServerMsg = serverMsg;
    }

    /**
     * Both PrivilegeVisibility overrides return the same fields as isShowSubscribePrivilege and
     * isShowSubscribePrivilegeUpgrade.
     */
    @Override
    public boolean isShowPrivilege() {
        return isShowSubscribePrivilege;
    }

    @Override
    public boolean isShowPrivilegeUpgrade() {
        return isShowSubscribePrivilegeUpgrade;
    }

    public boolean isShowSubscribePrivilege() {
        return isShowSubscribePrivilege;
    }

    public boolean isShowSubscribePrivilegeUpgrade() {
        return isShowSubscribePrivilegeUpgrade;
    }

    public void setShowSubscribePrivilege(boolean showSubscribePrivilege) {
        isShowSubscribePrivilege = showSubscribePrivilege;
    }

    public void setShowSubscribePrivilegeUpgrade(boolean showSubscribePrivilegeUpgrade) {
        isShowSubscribePrivilegeUpgrade = showSubscribePrivilegeUpgrade;
    }

    /**
     * 是否游客.
     *
     * @return boolean
     */
    public boolean isGuest() {
        // Like isAiUser, this is null-safe through TextUtils.equals. UTYPE_GUEST is static and set
        // at class load, before any instance exists, even though it is declared below.
        return TextUtils.equals(this.sType, UTYPE_GUEST);
    }

    /**
     * Built once at class load, unlike the constant in isAiUser, which is rebuilt per call.
     */
    public static final String UTYPE_GUEST = xorDecode(new byte[]{108}, new byte[]{94, 10});

    @Override
    public String toString() {
        // The list is shown through its own toString, with a fallback from xorDecode when it is
        // null and another when toString throws. Labels come from Strings.decoder. Only the fields
        // concatenated below appear, so values such as adminType, is_new_user and usertype are
        // left out.
        String jStr;
        try {
            jStr = joinEffectSrcList == null ? xorDecode(new byte[]{}, new byte[]{51, 116}) : joinEffectSrcList.toString();
        } catch (Exception e) {
            jStr = xorDecode(new byte[]{}, new byte[]{112, 121});
        }
        StringDecoder decoder = Strings.decoder;
        return decoder.decode(new byte[]{}, new byte[]{})
                + sLogo + decoder.decode(new byte[]{}, new byte[]{})
                + sMyName + decoder.decode(new byte[]{}, new byte[]{})
                + sUid + decoder.decode(new byte[]{}, new byte[]{})
                + sType + decoder.decode(new byte[]{}, new byte[]{})
                + verify_type + decoder.decode(new byte[]{}, new byte[]{})
                + contribute + decoder.decode(new byte[]{}, new byte[]{}) + contributeV2
                + decoder.decode(new byte[]{}, new byte[]{})
                + mblock_state + decoder.decode(new byte[]{}, new byte[]{}) + star_is_verified
                + decoder.decode(new byte[]{}, new byte[]{})
                + is_nearby
                + decoder.decode(new byte[]{}, new byte[]{})
                + joinEffect + decoder.decode(new byte[]{}, new byte[]{}) + joinEffectNew + decoder.decode(new byte[]{}, new byte[]{}) + joinEffectSrc + decoder.decode(new byte[]{}, new byte[]{}) + jStr
                + decoder.decode(new byte[]{}, new byte[]{})
                + headEffect + decoder.decode(new byte[]{}, new byte[]{}) + headEffectSrc
                + decoder.decode(new byte[]{}, new byte[]{})
                + inVisible + decoder.decode(new byte[]{}, new byte[]{}) + isNvipPotential
                + decoder.decode(new byte[]{}, new byte[]{}) + type + decoder.decode(new byte[]{}, new byte[]{}) + isShowSayHi;
    }

    /**
     * Full constructor. It copies the arguments, resets headEffect, inVisible and the NVIP fields
     * to their defaults, picks random_id, and stores the name tail light and nobility info in the
     * inherited commonData. join_effect lands in joinEffect, so getJoinEffect, which reads
     * joinEffectNew, still returns 0.
     */
    public JoinChatroomMsgContent(String name, String logo, String uid, String type, int verifyType, int contribute, int isBlocked, boolean isServerMsg, String starIsVerified, int is_nearby, int join_effect, NameTailLightBean
            nameTailLightBean, NobilityResourceInfo nobilityInfo, boolean isShowSubscribePrivilege, boolean isShowSubscribePrivilegeUpgrade, int isMysterious) {
        // This first value is replaced by starIsVerified a few lines below.
        this.star_is_verified = xorDecode(new byte[]{-6}, new byte[]{-54, 30});
        this.sMyName = name;
        this.sLogo = logo;
        this.sUid = uid;
        this.sType = type;
        this.verify_type = verifyType;
        // sVersion is fixed to an empty string and splatform is taken from xorDecode; neither
        // comes from an argument.
        this.splatform = xorDecode(new byte[]{}, new byte[]{36, 38});
        String defaultValue = AppConstants.EMPTY;
        this.sVersion = "";
        this.contribute = contribute;
        this.mblock_state = isBlocked;
        this.IsServerMsg = isServerMsg;
        this.star_is_verified = starIsVerified;
        this.is_nearby = is_nearby;
        this.joinEffect = join_effect;
        this.headEffect = JOIN_ANIM_TYPE_NULL;
        this.inVisible = 0;
        this.isNvipPotential = 0;
        this.isNVIPToolsBtn = false;
        // Math.random() is in [0, 1), so the product is in [0, 2.99) and the cast gives 0, 1 or 2.
        // For example, 0.7 * 2.99 = 2.093 becomes 2.
        this.random_id = (int) (Math.random() * 2.99 );
        this.commonData.nameTailLightBean = nameTailLightBean;
        this.commonData.nobilityResourceInfo = nobilityInfo;
        this.isShowSubscribePrivilege = isShowSubscribePrivilege;
        this.isShowSubscribePrivilegeUpgrade = isShowSubscribePrivilegeUpgrade;
        this.isMysterious = isMysterious;
    }

    /**
     * Delegates with isServerMsg false, is_nearby 0, join_effect 0, null nobility info and both
     * privilege flags false, keeping the given isMysterious.
     */
    public JoinChatroomMsgContent(String name, String logo, String uid, String type, int verifyType, int contribute, int isBlocked, NameTailLightBean
            nameTailLightBean, int isMysterious) {
        this(name, logo, uid, type, verifyType, contribute, isBlocked, false, xorDecode(new byte[]{13}, new byte[]{61, 51}), 0, 0, nameTailLightBean, null,false,false,isMysterious);
    }

    /**
     * Delegates to the 15-argument constructor, which takes no isMysterious, so that field stays
     * 0.
     */
    public JoinChatroomMsgContent(String name, String logo, String uid, String type, int verifyType, int contribute, int isBlocked, NameTailLightBean
            nameTailLightBean) {
        this(name, logo, uid, type, verifyType, contribute, isBlocked, false, xorDecode(new byte[]{-89}, new byte[]{-105, -102}), 0, 0, nameTailLightBean, null,false,false);
    }

    /**
     * Same steps as the 16-argument constructor, except that isMysterious keeps its field default
     * of 0.
     */
    public JoinChatroomMsgContent(String name, String logo, String uid, String type, int verifyType, int contribute, int isBlocked, boolean isServerMsg, String starIsVerified, int is_nearby, int join_effect, NameTailLightBean
            nameTailLightBean, NobilityResourceInfo nobilityResourceInfo, boolean isShowSubscribePrivilege, boolean isShowSubscribePrivilegeUpgrade) {
        this.star_is_verified = xorDecode(new byte[]{-89}, new byte[]{-105, -116});
        this.sMyName = name;
        this.sLogo = logo;
        this.sUid = uid;
        this.sType = type;
        this.verify_type = verifyType;
        this.splatform = xorDecode(new byte[]{}, new byte[]{-13, 54});
        String defaultValue = AppConstants.EMPTY;
        this.sVersion = "";
        this.contribute = contribute;
        this.mblock_state = isBlocked;
        this.IsServerMsg = isServerMsg;
        this.star_is_verified = starIsVerified;
        this.is_nearby = is_nearby;
        this.joinEffect = join_effect;
        this.headEffect = JOIN_ANIM_TYPE_NULL;
        this.inVisible = 0;
        this.isNvipPotential = 0;
        this.isNVIPToolsBtn = false;
        this.random_id = (int) (Math.random() * 2.99 );
        this.commonData.nameTailLightBean = nameTailLightBean;
        this.commonData.nobilityResourceInfo = nobilityResourceInfo;
        this.isShowSubscribePrivilege = isShowSubscribePrivilege;
        this.isShowSubscribePrivilegeUpgrade = isShowSubscribePrivilegeUpgrade;
    }

    public JoinChatroomMsgContent(byte[] data) {
        // The empty-string field initializers run before this body, and each later assignment
        // replaces this first value.
        star_is_verified = Strings.decodeWithKeyA(new byte[]{}, new byte[]{});
        String jsonStr = null;
        try {
            // If the named charset is unsupported, jsonStr stays null and that null is what the
            // JSON parse below receives.
            jsonStr = new String(data, Strings.decodeWithKeyA(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // getString throws JSONException when logo, name or uid is missing. Control then jumps
            // to the catch, so every later field keeps its default and readCommonDataFromJson
            // never runs.
            setLogo(jsonObject.getString(Strings.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setName(jsonObject.getString(Strings.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setUid(jsonObject.getString(Strings.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setType(jsonObject.optString(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), Strings.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setVerifyType(jsonObject.optInt(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), 2));
            splatform = jsonObject.optString(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), "");
            sVersion = jsonObject.optString(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), "");
            star_is_verified = jsonObject.optString(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), "");
            // contribute changes only when the key exists; otherwise it keeps its initializer
            // value of 0.
            if (jsonObject.has(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}))) {
                int contribute = jsonObject.optInt(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), 0);
                setContribute(contribute);
            }
            int contributev2 = jsonObject.optInt(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), 0);
            setContributeV2(contributev2);
            mblock_state = jsonObject.optInt(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}));
            is_nearby = jsonObject.optInt(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}));
            joinEffect = jsonObject.optInt(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}));
            joinEffectNew = jsonObject.optInt(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}));
            joinEffectSrc = jsonObject.optString(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}));
            // When the array is absent, joinEffectSrcList stays null instead of becoming an empty
            // list.
            JSONArray array = jsonObject.optJSONArray(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}));
            if (array != null) {
                ArrayList<String> joinEffectSrcList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    joinEffectSrcList.add(array.optString(i));
                }
                setJoinEffectSrcList(joinEffectSrcList);
            }
            headEffect = jsonObject.optInt(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}));
            headEffectSrc = jsonObject.optString(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}));
            inVisible = jsonObject.optInt(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}));
            isNvipPotential = jsonObject.optInt(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}));
            // Only an int 1 becomes true; a missing key gives optInt's 0 and therefore false.
            isNVIPToolsBtn = jsonObject.optInt(Strings.decodeWithKeyA(new byte[]{}, new byte[]{})) == 1;
            type = jsonObject.optInt(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}), 0);
            is_new_user = jsonObject.optInt(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}));
            // Copied by hand because the field is assigned directly rather than through
            // setIsNewUser.
            commonData.isNewUser = is_new_user;
            adminType = jsonObject.optInt(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}));
            isShowSayHi = jsonObject.optInt(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}));
            usertype = jsonObject.optInt(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}));
            audioReport = jsonObject.optInt(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}));
            isMysterious = jsonObject.optInt(Strings.decodeWithKeyA(new byte[]{}, new byte[]{}));
            commonData.admin = adminType;
            isNewUserForRecharge = jsonObject.optInt(Strings.decodeWithKeyA(new byte[]{}, new byte[]{})) == 1;
            isGarteVia = jsonObject.optInt(Strings.decodeWithKeyA(new byte[]{}, new byte[]{})) == 1;
            isShowSubscribePrivilege = jsonObject.optInt(Strings.decodeWithKeyA(new byte[]{}, new byte[]{})) == 1;
            isShowSubscribePrivilegeUpgrade = jsonObject.optInt(Strings.decodeWithKeyA(new byte[]{}, new byte[]{})) == 1;
            // Runs after all of this class's fields, mirroring encode, which writes commonData
            // after them.
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            Strings.decodeWithKeyA(new byte[]{}, new byte[]{});
            e.getMessage();
        }
    }


    /**
     * Reads fields in a fixed sequence. A Parcel stores no field names, so whatever writes the
     * parcel must write the same values in exactly this order. receiveFirst, random_id,
     * IsServerMsg and isNetData are not read and keep their defaults.
     */
    public JoinChatroomMsgContent(Parcel in) {
        star_is_verified = xorDecode(new byte[]{-60}, new byte[]{-12, -121});
        setLogo(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
        setUid(ParcelUtils.readFromParcel(in));
        setType(ParcelUtils.readFromParcel(in));
        setVerifyType(ParcelUtils.readIntFromParcel(in));
        splatform = ParcelUtils.readFromParcel(in);
        sVersion = ParcelUtils.readFromParcel(in);
        setContribute(ParcelUtils.readIntFromParcel(in));
        setContributeV2(ParcelUtils.readIntFromParcel(in));
        mblock_state = ParcelUtils.readIntFromParcel(in);
        star_is_verified = ParcelUtils.readFromParcel(in);
        is_nearby = ParcelUtils.readIntFromParcel(in);
        joinEffect = ParcelUtils.readIntFromParcel(in);
        joinEffectNew = ParcelUtils.readIntFromParcel(in);
        joinEffectSrc = ParcelUtils.readFromParcel(in);
        // Rebuilds the effect list with String elements; whatever ParcelUtils returns, null
        // included, is stored as is.
        joinEffectSrcList = ParcelUtils.readListFromParcel(in, String.class);
        headEffect = ParcelUtils.readIntFromParcel(in);
        headEffectSrc = ParcelUtils.readFromParcel(in);
        inVisible = ParcelUtils.readIntFromParcel(in);
        isNvipPotential = ParcelUtils.readIntFromParcel(in);
        isNVIPToolsBtn = ParcelUtils.readIntFromParcel(in) == 1;
        type = ParcelUtils.readIntFromParcel(in);
        // is_new_user and adminType are assigned directly here, so unlike setIsNewUser and
        // setAdmin, this does not copy them into commonData.
        is_new_user = ParcelUtils.readIntFromParcel(in);
        adminType = ParcelUtils.readIntFromParcel(in);
        isShowSayHi = ParcelUtils.readIntFromParcel(in);
        usertype = ParcelUtils.readIntFromParcel(in);
        audioReport = ParcelUtils.readIntFromParcel(in);
        isNewUserForRecharge = ParcelUtils.readIntFromParcel(in) == 1;
        isGarteVia = ParcelUtils.readIntFromParcel(in) == 1;
        isShowSubscribePrivilege = ParcelUtils.readIntFromParcel(in) == 1;
        isShowSubscribePrivilegeUpgrade = ParcelUtils.readIntFromParcel(in) == 1;
        isMysterious = ParcelUtils.readIntFromParcel(in);
        // Shared data is read last, after every field of this class, so its position in the parcel
        // must come last as well.
        readCommonDataFromParcel(in);
    }

}
