/*
 * Parses a JSON payload into plain fields: stream URL, message type, two type codes, gift id and
 * price, queue and remaining counts, a process id and two loading animation URLs. Optional nested
 * parts become an AnchorPanelItem list, a ViewerBean and a DivinerQueueBean list, each left null
 * when missing or empty. All parsing happens in the single constructor; after that the object only
 * holds state, which callers read through getters or replace through setters. getCMMessageTag
 * returns the tag built in the static block.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import codec.StringDecoder;
import app.payload.AnchorPanelItem;
import app.payload.DivinerQueueBean;
import app.payload.ViewerBean;
import strings.Decoders;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class TarotSwitchChangeContent extends AbsBaseMsgContent {
    /**
     * Built once in the static block by XOR-ing the encoded bytes with a repeating two-byte key
     * and reading the result as UTF-8.
     */
    public static final String CM_MESSAGE_TAG;

    /**
     * These are msgType values. MSG_TYPE_OPEN and TAROT_BEGIN are both 1, and MSG_TYPE_CLOSE and
     * TAROT_END are both 3, so isTarotBegin and isTarotEnd test the open and close values.
     */
    public static final int MSG_TYPE_OPEN = 1;              //开启
    public static final int MSG_TYPE_REFRESH = 2;       //刷新
    public static final int MSG_TYPE_CLOSE = 3;             //关闭

    //占卜开始/结束标志
    public static final int TAROT_BEGIN = 1;
    public static final int TAROT_END = 3;

    private String mpxStreamUrl;
    private int msgType;
    private int pType;
    private int windowType;
    private String giftId;          //礼物ID
    private String giftPrice;      //礼物价格
    private int queueNumber;    //排队人数
    private int remainingTimes; //剩余次数
    private String processId; //流水号

    private String loadingBigSvga;
    private String loadingSmallSvga;
    private ViewerBean viewerBean;
    private List<DivinerQueueBean> divinerQueueBeans;
    private List<AnchorPanelItem> anchorPanelList;


    static {
        byte[] encoded = new byte[]{
        };
        byte[] key = new byte[]{
                (byte) 0xbd, (byte) 0x14,
        };
        int encodedLength = encoded.length;
        int keyLength = key.length;
        // keyIndex resets after the second key byte, so encoded byte n is XOR-ed with
        // viewerKey-style cycling, key[n % 2]; bytes 0, 1 and 2 use key bytes 0, 1 and 0.
        for (int index = 0, keyIndex = 0; index < encodedLength; index++, keyIndex++) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] = (byte) (encoded[index] ^ key[keyIndex]);
        }
        CM_MESSAGE_TAG = new String(encoded, StandardCharsets.UTF_8);
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }


    public List<AnchorPanelItem> getAnchorPanelList() {
        return anchorPanelList;
    }

    public void setAnchorPanelList(List<AnchorPanelItem> anchorPanelList) {
        this.anchorPanelList = anchorPanelList;
    }

    public List<DivinerQueueBean> getDivinerQueueBeans() {
        return divinerQueueBeans;
    }

    public void setDivinerQueueBeans(List<DivinerQueueBean> divinerQueueBeans) {
        this.divinerQueueBeans = divinerQueueBeans;
    }

    public int getpType() {
        return pType;
    }

    public int getWindowType() {
        return windowType;
    }

    /**
     * True only when msgType is 1, the same value as MSG_TYPE_OPEN.
     */
    public boolean isTarotBegin() {
        return msgType == TAROT_BEGIN;
    }

    /**
     * True only when msgType is 3, the same value as MSG_TYPE_CLOSE. A refresh (2) counts as
     * neither begin nor end.
     */
    public boolean isTarotEnd() {
        return msgType == TAROT_END;
    }

    public void setMpxStreamUrl(String mpxStreamUrl) {
        this.mpxStreamUrl = mpxStreamUrl;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getMpxStreamUrl() {
        return mpxStreamUrl;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftPrice(String giftPrice) {
        this.giftPrice = giftPrice;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftPrice() {
        return giftPrice;
    }

    public String getLoadingBigSvga() {
        return loadingBigSvga;
    }

    public void setLoadingBigSvga(String loadingBigSvga) {
        this.loadingBigSvga = loadingBigSvga;
    }

    public String getLoadingSmallSvga() {
        return loadingSmallSvga;
    }

    public void setLoadingSmallSvga(String loadingSmallSvga) {
        this.loadingSmallSvga = loadingSmallSvga;
    }

    public void setQueueNumber(int queueNumber) {
        this.queueNumber = queueNumber;
    }

    public void setRemainingTimes(int remainingTimes) {
        this.remainingTimes = remainingTimes;
    }

    public int getQueueNumber() {
        return queueNumber;
    }

    public int getRemainingTimes() {
        return remainingTimes;
    }

    public ViewerBean getViewerBean() {
        return viewerBean;
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void setViewerBean(ViewerBean viewerBean) {
        this.viewerBean = viewerBean;
    }

    public void setpType(int pType) {
        this.pType = pType;
    }

    public void setWindowType(int windowType) {
        this.windowType = windowType;
    }

    /**
     * Scalar fields use optString or optInt, so missing keys give "" and 0. If the text cannot be
     * parsed as an object, the JSONException is caught and the fields keep null or 0.
     */
    public TarotSwitchChangeContent(String content) {
        try {
            JSONObject json = new JSONObject(content);
            StringDecoder decoder = Decoders.DECODER;
            // The stream URL key is decoded from a byte table with a two-byte key before the
            // lookup.
            String streamUrlKey = decoder.decode(new byte[]{
                    (byte) 0x4c, (byte) 0x88, (byte) 0x59,
                    (byte) 0xa7, (byte) 0x52, (byte) 0x8c,
                    (byte) 0x53, (byte) 0x9d, (byte) 0x40,
                    (byte) 0x95, (byte) 0x7e, (byte) 0x8d,
                    (byte) 0x53, (byte) 0x94,
            }, new byte[]{
                    (byte) 0x21, (byte) 0xf8,
            });
            mpxStreamUrl = json.optString(streamUrlKey);
            msgType = json.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            pType = json.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            windowType = json.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            giftId = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
            giftPrice = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
            queueNumber = json.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            remainingTimes = json.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            processId = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
            loadingBigSvga = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
            loadingSmallSvga = json.optString(decoder.decode(new byte[]{}, new byte[]{}));

            JSONObject anchorPanelJson = json.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            // The panel list sits in an array inside a nested object. The list is created only
            // when that array has at least one element, so a missing or empty array leaves
            // anchorPanelList null rather than empty.
            if (anchorPanelJson != null) {
                JSONArray anchorPanelArray = anchorPanelJson.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
                if (anchorPanelArray != null && anchorPanelArray.length() > 0) {
                    int len = anchorPanelArray.length();
                    anchorPanelList = new ArrayList<>();
                    for (int i = 0; i < len; ++i) {
                        // Each item is built from the array and its index, so element parsing is
                        // left to AnchorPanelItem.
                        anchorPanelList.add(AnchorPanelItem.fromArray(anchorPanelArray, i));
                    }
                }
            }

            // The viewer key is decoded inline with the same XOR-and-UTF-8 steps as the static
            // block, then used to fetch an optional object.
            byte[] viewerEncoded = new byte[]{
            };
            byte[] viewerKey = new byte[]{
                    (byte) 0x73, (byte) 0xf6,
            };
            int viewerEncodedLength = viewerEncoded.length;
            int viewerKeyLength = viewerKey.length;
            for (int index = 0, keyIndex = 0; index < viewerEncodedLength; index++, keyIndex++) {
                if (keyIndex >= viewerKeyLength) {
                    keyIndex = 0;
                }
                viewerEncoded[index] = (byte) (viewerEncoded[index] ^ viewerKey[keyIndex]);
            }
            JSONObject viewerJson = json.optJSONObject(new String(viewerEncoded, StandardCharsets.UTF_8));
            // viewerBean stays null when the key is missing or holds something other than an
            // object.
            if (viewerJson != null) {
                viewerBean = ViewerBean.fromJson(viewerJson);
            }

            byte[] listEncoded = new byte[]{
            };
            byte[] listKey = new byte[]{
                    (byte) 0xde, (byte) 0x84,
            };
            int listEncodedLength = listEncoded.length;
            int listKeyLength = listKey.length;
            for (int index = 0, keyIndex = 0; index < listEncodedLength; index++, keyIndex++) {
                if (keyIndex >= listKeyLength) {
                    keyIndex = 0;
                }
                listEncoded[index] = (byte) (listEncoded[index] ^ listKey[keyIndex]);
            }
            JSONArray listArray = json.optJSONArray(new String(listEncoded, StandardCharsets.UTF_8));
            // Follows the same rule as the panel list: divinerQueueBeans is null, not empty, when
            // the array is missing or has no elements.
            if (listArray != null && listArray.length() > 0) {
                int len = listArray.length();
                divinerQueueBeans = new ArrayList<>();
                for (int i = 0; i < len; ++i) {
                    // optJSONObject returns null for an element that is not an object, and that
                    // null is passed to DivinerQueueBean.fromJson as it is.
                    JSONObject object = listArray.optJSONObject(i);
                    DivinerQueueBean bean = DivinerQueueBean.fromJson(object);
                    divinerQueueBeans.add(bean);
                }
            }
        } catch (JSONException e) {
        }
    }

}
