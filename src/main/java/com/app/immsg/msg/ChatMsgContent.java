/*
 * Represents a text chat message with sender name, avatar, uid and body, and converts it to and
 * from the messaging library's TextMessage. Sender details travel in the TextMessage's UserInfo,
 * while the common style data and an optional letter message travel as JSON in its extra string,
 * handled by the nested TextExtra. createChatMsgFromTextMessage parses the extra into a TextExtra
 * kept on the instance, and createTxtMsgFromChatMsg copies the current common data and letter
 * message back into that same TextExtra before serializing it. The translation fields, host flag
 * and color type are local state that this conversion does not carry.
 */
package com.app.immsg.msg;

import android.net.Uri;
import android.text.TextUtils;

import com.app.immsg.msg.base.BaseContent;
import com.zalvirix.immsgmodel.NameTailLightBean;

import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.nio.charset.StandardCharsets;

import app.chatstyle.PrivilegeVisibility;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class ChatMsgContent extends BaseContent implements PrivilegeVisibility {
	public static final String MESSAGE_TAG = new String(new byte[]{}, StandardCharsets.UTF_8);
	public static int IM_COLOR_YELLOW = 105;
	
	
    private String sLogo = "";
    private String sMyName = "";

    private String message;
    private String sUid = "";
    private boolean IsHostTag=false;/*主播标识 */
    private LetterTxtMsgContent letterMsg=null;
    /**
     * Starts from parse of an empty extra, so a directly constructed message still has a TextExtra
     * for createTxtMsgFromChatMsg to fill.
     */
    private TextExtra mTextExtra = TextExtra.parse("");
    private boolean isShowTranslate = false;//是否显示翻译
    private String translateContent;

    @Override
    public double probabilityOfShow(int messageFlag) {
        return 1.0;
    }

    @Override
    public double probabilityOfSend(int messageFlag) {
        return 1.0;
    }

    public int getTextColorType() {
        return colorType;
    }

    public void setTextColorType(int colorType) {
        this.colorType = colorType;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }
    /**
     * Defaults to 0 and only changes through setTextColorType; it is not written into the
     * TextMessage.
     */
    private int colorType;

    /**
     * nameTailLight and nobilityResourceInfo are written into the inherited commonData object.
     * createChatMsgFromTextMessage passes null for both and then replaces commonData entirely.
     */
    public ChatMsgContent(String userName, String logo, String message,
                          String sUid, NameTailLightBean nameTailLight,
                          NobilityResourceInfo nobilityResourceInfo) {
        this.sMyName = userName;
        this.sLogo = logo;
        this.message = message;
        this.sUid = sUid;
        this.commonData.nameTailLightBean = nameTailLight;
        this.commonData.nobilityResourceInfo = nobilityResourceInfo;
    }
    
    @Override
    public String getSenderUsername() {
    	return getName();
    }

    /**
     * 样式数据从TextMessage的extra里取，用户信息从userInfo里取
     */
    public static ChatMsgContent createChatMsgFromTextMessage(TextMessage msg) {
        // Returns null instead of a half-filled object when the message, its sender info or its
        // text is missing.
        if (msg == null || msg.getUserInfo() == null || msg.getContent() == null) {
            return null;
        }
        // 没有赋值过commondata，extra里取

        String msgContent = msg.getContent();
        String extra = msg.getExtra();
        String username = "";
        String portrait = "";
        String userId = "";

        TextExtra textExtra = TextExtra.parse(extra);

        UserInfo userInfo = msg.getUserInfo();
        if (userInfo != null) {
            username = userInfo.getName();
            // portrait stays an empty string when the user has no portrait URI.
            Uri portraitUri = userInfo.getPortraitUri();
            if (portraitUri != null) {
                portrait = portraitUri.toString();
            }
            userId = userInfo.getUserId();
        }

        ChatMsgContent chatMsgContent = new ChatMsgContent(username, portrait, msgContent, userId,null,null);
        // Keeping the parsed TextExtra lets createTxtMsgFromChatMsg reuse it when converting back.
        chatMsgContent.mTextExtra = textExtra;
        // Replaces the commonData the constructor filled, so the style data comes only from the
        // extra.
        chatMsgContent.setCommonData(textExtra.commonData);
        chatMsgContent.setLetterMsg(textExtra.letterMsg);
        return chatMsgContent;
    }

    public TextMessage createTxtMsgFromChatMsg() {
        TextMessage textMessage = TextMessage.obtain(message);
        UserInfo userInfo = new UserInfo(sUid, sMyName, Uri.parse(sLogo));
        textMessage.setUserInfo(userInfo);
        // Copies the current common data and letter message into mTextExtra first, so changes made
        // through setters after parsing reach the extra string.
        mTextExtra.commonData = getCommonData();
        mTextExtra.letterMsg = getLetterMsg();
        String extra = mTextExtra.toJsonString();
        textMessage.setExtra(extra);
        return textMessage;
    }

    public LetterTxtMsgContent getLetterMsg() {
        return letterMsg;
    }


    public String getLogo() {
        return sLogo;
    }


    public String getName() {
        return sMyName;
    }


    @Override
    public String getMessageContent() {
        return getMessage();
    }

    public String getMessage() {
        return message;
    }
    /**
     *
     * @return UID
     */
    public String getsUid() {
        return sUid;
    }

    public void setLogo(String logo) {
        sLogo = logo;
    }


    public void setName(String myname) {
        sMyName = myname;
    }

    public void setMessage(String message) {
        this.message = message;
    }
    /**
     * 设置主播标识
     */
    public void setHostTag(boolean isHostTag) {
        IsHostTag = isHostTag;
    }
    /**
     *主播标识
     */
    public boolean isHostTag() {
        return IsHostTag;
    }

    @Override
    public boolean isShowPrivilege() {
        // Both privilege checks return false when no common data is set.
        return getCommonData() != null && getCommonData().isSubscibeAnchor;
    }

    @Override
    public boolean isShowPrivilegeUpgrade() {
        return getCommonData() != null && getCommonData().isSubscribeAnchorUpgrade;
    }

    public void setLetterMsg(LetterTxtMsgContent letterMsg) {
        this.letterMsg = letterMsg;
    }

    public boolean isShowTranslate() {
        return isShowTranslate;
    }

    public void setShowTranslate(boolean showTranslate) {
        isShowTranslate = showTranslate;
    }

    public void setTranslateContent(String translateContent) {
        this.translateContent = translateContent;
    }

    public String getTranslateContent() {
        return translateContent;
    }

    public void setsUid(String sUid) {
        this.sUid = sUid;
    }

    /**
     * 文字消息extra里携带的数据
     */
    public static class TextExtra {
        /**
         * Never returns null. An empty extra is replaced by a default string, and on invalid JSON
         * the result keeps a fresh CommonData and a null letter message.
         */
        public static TextExtra parse(String extra) {
            TextExtra textExtra = new TextExtra();
            if (TextUtils.isEmpty(extra)) {
                // extra为空时使用默认值
                byte[] encoded = {-2, -31};
                byte[] mask = {-123, -100};
                int index = 0;
                int maskIndex = 0;
                // XORs each byte of encoded in place with mask, resetting the mask index to 0 when
                // it reaches the mask length. With two bytes and a two-byte mask, byte 0 uses
                // mask[0] and byte 1 uses mask[1].
                while (index < encoded.length) {
                    if (maskIndex >= mask.length) {
                        maskIndex = 0;
                    }
                    encoded[index] ^= mask[maskIndex];
                    index++;
                    maskIndex++;
                }
                extra = new String(encoded, StandardCharsets.UTF_8);
            }
            try {
                JSONObject jsonObj = new JSONObject(extra);
                // optString returns the nested object that toJsonString writes as its JSON text,
                // and gives an empty string when the key is absent.
                textExtra.commonData = CommonData.fromJson(jsonObj
                        .optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{18, -45}), ""));


                String xStr = jsonObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), "");
                // The letter message is optional. An empty value leaves letterMsg null, and any
                // failure while decoding it also leaves it null without affecting commonData.
                if (!TextUtils.isEmpty(xStr)) {
                    try {
                        textExtra.letterMsg = new LetterTxtMsgContent(xStr.getBytes(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
                    } catch(Exception e) {
                        textExtra.letterMsg=null;
                    }

                }
            } catch (JSONException e) {
            }
            return textExtra;
        }

        public CommonData commonData = new CommonData();
        public LetterTxtMsgContent letterMsg=null;

        /**
         * 保存成json字符串，出错时返回默认值
         */
        public String toJsonString() {
            // This default is returned if building the JSON object throws a JSONException.
            String extra = CryptoTables.tableI.decode(new byte[]{-10, -73}, new byte[]{});
            JSONObject jsonObj = new JSONObject();
            try {
                // commonData.toJson() is parsed back into an object so it nests as JSON rather
                // than as a quoted string.
                jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), new JSONObject(commonData.toJson()));


                if (letterMsg !=null){
                    // xstr stays null if encoding the letter message throws, and the emptiness
                    // check below then leaves the letter field out.
                    String xstr = null;
                    try {
                        byte[] x = letterMsg.encode();
                        xstr = new String(x, CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                    } catch (Exception e) {
                    }
                    if (!TextUtils.isEmpty(xstr)) {
                        byte[] keyBytes = {};
                        byte[] mask = {-20, 84};
                        int index = 0;
                        int maskIndex = 0;
                        while (index < 9) {
                            if (maskIndex >= 2) {
                                maskIndex = 0;
                            }
                            keyBytes[index] ^= mask[maskIndex];
                            index++;
                            maskIndex++;
                        }
                        jsonObj.put(new String(keyBytes, StandardCharsets.UTF_8), xstr);
                    }
                }

                // Only reached when every put succeeded; otherwise the default set above is
                // returned.
                extra = jsonObj.toString();
            } catch (JSONException e) {
            }
            return extra;
        }
    }

}
