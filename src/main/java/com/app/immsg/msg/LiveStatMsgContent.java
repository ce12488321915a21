/*
 * Holds one snapshot of numeric and text stats (pings, video size, bitrate and fps, chat-room
 * counts, hot and heat values, interact, beam and PK fields) as a chat message payload that can be
 * built three ways: from explicit arguments, from a Parcel, or from JSON bytes. encode writes the
 * same fields back to JSON bytes, and the JSON constructor reads them. toDescString renders a
 * one-line text dump and lazily records when it was first shown and the network-time gap at that
 * moment. getInteractSolution and getBeamInfo each pick between two stored fields, so callers
 * should read those values through the getters, not the raw fields.
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.text.TextUtils;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.util3.NtpClock;
import codec.KeyDecoder;
import app.text.TextBuilder;
import app.chat.util.ChatUtils;

public class LiveStatMsgContent extends BaseContent {

    /**
     * Set once in the static initializer and returned by getMessageTag.
     */
    public static final String MESSAGE_TAG;

    private String sUid = "";
    private long mPingGoogle;
    private long mPingKSY;
    private long mPingWS;
    private long bitrate;
    private long vsp;
    private long vdp;
    private String verCode;
    /**
     * Sender-side tick; toDescString subtracts it from the first positive network time it sees,
     * and only when it is above zero.
     */
    private long utcTick;
    private boolean mIsPoorStreaming;
    private long mChatroomPraiseCount;
    private long mChatroomUserCount;
    private long mChatroomAnchorMoney;
    private int mChatroomHotLevel;
    private int mMinGiftGold;
    /**
     * -1 means no value: the JSON constructor also falls back to -1 when the key is absent, and
     * the Parcel constructor overwrites it.
     */
    private int mHotValue = -1;
    private int suv = -1;
    private int mInteractSolution;
    /**
     * -1 means unset; getInteractSolution returns mInteractSolution only in that case.
     */
    private int mInteractSolution2 = -1;
    private long lossRate = 0L;

    private int heat;
    private int netWork;
    private int vtype;
    private String beamInfo;
    private String beamInfo2;
    private int appStatus = 0;
    private String nineBeanModeKsy;
    private int video_width;
    private int video_height;
    private int video_bitrate;
    private int video_fps;
    /**
     * Defaults to -1 here and in the JSON constructor when the key is missing.
     */
    private int maxNum = -1;
    /**
     * Stored as 0 or 1; the argument constructor maps its boolean to these two values.
     */
    private int isTeamPKStart = 0;
    private String beamSceneID;
    private String mainBeamUid = "";
    private int isShareLive;
    private int livebptype;
    private String pkPropDataInfos;
    /**
     * Display-only state: no constructor and neither encode nor the Parcel constructor touches
     * these two; toDescString fills them on first use and keeps them for later calls.
     */
    private long showTime = 0L;
    private long firstUtcTick = 0L;

    static {
        // XOR-decode the tag bytes with a repeating key
        byte[] tagBytes = {};
        // The key repeats over the tag bytes: byte i is XORed with keyBytes[i % 2], so a 3-byte
        // input would use key indexes 0, 1, 0.
        byte[] keyBytes = {-88, -29};
        int length = tagBytes.length;
        int keyLength = keyBytes.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            // Wraps the key index before use, so keyIndex never reaches keyLength inside the XOR.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            tagBytes[i] ^= keyBytes[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        MESSAGE_TAG = new String(tagBytes, charset);
    }

    public String getUid() {
        return sUid;
    }

    /**
     * Builds a text line of verCode, pings, video fields, counts and flags, joined by separators
     * produced by the key decoder, with two display-time values spliced in the middle. The first
     * call fixes showTime and tries to fix firstUtcTick, so repeated calls print the same time and
     * gap.
     */
    public String toDescString() {
        if (showTime == 0) {
            showTime = System.currentTimeMillis();
        }
        String tickDiff = "";
        // firstUtcTick is latched only when NtpClock returns a positive value; otherwise it stays
        // 0 and the next call tries again.
        if (firstUtcTick == 0) {
            long networkTick = NtpClock.getNetworkTime();
            if (networkTick > 0) {
                firstUtcTick = networkTick;
            }
            // The gap is computed even if the network time was not positive, so it is then 0 -
            // utcTick; for example firstUtcTick 1000 and utcTick 800 gives "200", while a failed
            // lookup with utcTick 800 gives "-800".
            if (utcTick > 0) {
                tickDiff = TextBuilder.newBuilder("").append(firstUtcTick - utcTick).toString();
            }
        } else if (utcTick > 0) {
            tickDiff = TextBuilder.newBuilder("").append(firstUtcTick - utcTick).toString();
        }
        KeyDecoder decoder = ChatUtils.keyDecoder;
        // A new formatter is built on every call with a pattern from the decoder, then applied to
        // showTime.
        SimpleDateFormat format = new SimpleDateFormat(decoder.decode(new byte[]{}, new byte[]{}));
        String showTimeText = format.format(new Date(showTime)).toString();

        StringBuilder buffer = new StringBuilder();
        buffer.append(verCode);
        buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
        buffer.append(mPingGoogle);
        buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
        buffer.append(video_width);
        buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
        buffer.append(video_height);
        buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
        buffer.append(video_bitrate);
        buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
        buffer.append(video_fps);
        buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
        buffer.append(vsp);
        buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
        buffer.append(vdp);
        // These two helper calls append showTimeText and then tickDiff, each with its own decoded
        // text, so they must stay between vdp and the chained tail.
        TextBuilder.appendXor(decoder, new byte[]{}, new byte[]{}, buffer, showTimeText);
        TextBuilder.appendXor(decoder, new byte[]{}, new byte[]{}, buffer, tickDiff);
        return buffer.append(decoder.decode(new byte[]{}, new byte[]{})).append(mIsPoorStreaming)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(mChatroomPraiseCount)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(mChatroomUserCount)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(mChatroomAnchorMoney)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(mChatroomHotLevel)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(getInteractSolution())
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(mMinGiftGold)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(heat)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(appStatus)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(mHotValue)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(suv)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(lossRate)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(vtype)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(beamInfo)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(netWork)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(nineBeanModeKsy)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(isTeamPKStart)
                .toString();
    }


    /**
     * Reads fields in one fixed sequence, so any writer of this Parcel must emit the same
     * sequence; inserting, removing or reordering a read shifts every later field. showTime and
     * firstUtcTick are not read and start at 0.
     */
    public LiveStatMsgContent(Parcel in){
        sUid = ParcelUtils.readFromParcel(in);
        mPingGoogle = ParcelUtils.readLongFromParcel(in);
        mPingKSY = ParcelUtils.readLongFromParcel(in);
        mPingWS = ParcelUtils.readLongFromParcel(in);
        bitrate = ParcelUtils.readLongFromParcel(in);
        vsp = ParcelUtils.readLongFromParcel(in);
        vdp = ParcelUtils.readLongFromParcel(in);
        verCode = ParcelUtils.readFromParcel(in);
        utcTick = ParcelUtils.readLongFromParcel(in);
        // The flag travels as an int, and any nonzero value counts as poor streaming;
        // auto-unboxing means a null Integer here would throw.
        Integer streaming = ParcelUtils.readIntFromParcel(in);
        mIsPoorStreaming = streaming != 0;
        mChatroomPraiseCount = ParcelUtils.readLongFromParcel(in);
        mChatroomUserCount = ParcelUtils.readLongFromParcel(in);
        mChatroomAnchorMoney = ParcelUtils.readLongFromParcel(in);
        mChatroomHotLevel = ParcelUtils.readIntFromParcel(in);
        // Base-class data sits between mChatroomHotLevel and mMinGiftGold in the stream, so its
        // position is part of the layout.
        readCommonDataFromParcel(in);
        mMinGiftGold = ParcelUtils.readIntFromParcel(in);
        mHotValue = ParcelUtils.readIntFromParcel(in);
        suv = ParcelUtils.readIntFromParcel(in);
        mInteractSolution = ParcelUtils.readIntFromParcel(in);
        mInteractSolution2 = ParcelUtils.readIntFromParcel(in);
        lossRate = ParcelUtils.readLongFromParcel(in);

        heat = ParcelUtils.readIntFromParcel(in);
        beamInfo = ParcelUtils.readFromParcel(in);
        beamInfo2 = ParcelUtils.readFromParcel(in);
        vtype = ParcelUtils.readIntFromParcel(in);
        appStatus = ParcelUtils.readIntFromParcel(in);
        netWork = ParcelUtils.readIntFromParcel(in);
        nineBeanModeKsy = ParcelUtils.readFromParcel(in);
        video_bitrate = ParcelUtils.readIntFromParcel(in);
        video_fps = ParcelUtils.readIntFromParcel(in);
        video_width = ParcelUtils.readIntFromParcel(in);
        video_height = ParcelUtils.readIntFromParcel(in);
        maxNum = ParcelUtils.readIntFromParcel(in);
        isTeamPKStart = ParcelUtils.readIntFromParcel(in);
        beamSceneID = ParcelUtils.readFromParcel(in);
        mainBeamUid = ParcelUtils.readFromParcel(in);
        isShareLive = ParcelUtils.readIntFromParcel(in);
        livebptype = ParcelUtils.readIntFromParcel(in);
        pkPropDataInfos = ParcelUtils.readFromParcel(in);
    }

    /**
     * Parameter order is not field order: chatroomUserCount comes before chatroomPraiseCount, and
     * vsp is also used for video_fps. interactSolution feeds both interact fields, and isPkStart
     * becomes 0 or 1.
     */
    public LiveStatMsgContent(String uid, long gT, long ksyT, long wsT, long bitrate, long vsp, long vdp, String verCode,
                              long utcTick, boolean isPoorStreaming,
                              long chatroomUserCount,
                              long chatroomPraiseCount,
                              long chatroomAnchorMoney,
                              int chatroomHotLevel,
                              int interactSolution,
                              int minGiftGold,
                              int hotValue,
                              int suv,
                              long lossRate,
                              int heat,
                              String beamInfo,
                              String beamInfo2,
                              int vtype,
                              int appStatus,
                              int netWork,
                              String nineBeanModeKsy,
                              int videoWidth, int videoHeight,
                              int maxNum,
                              boolean isPkStart,
                              String beamSceneID,
                              String mainBeamUid,
                              int isShareLive,
                              int livebptype, String pkPropDataInfos) {
        this.sUid = uid;
        this.mPingGoogle = gT;
        this.mPingKSY = ksyT;
        this.mPingWS = wsT;
        this.bitrate = bitrate;
        this.verCode = verCode;
        // vsp is stored multiplied by 5 (an argument of 6 becomes 30), while video_fps below takes
        // the argument as given.
        this.vsp = vsp*5;
        this.vdp = vdp;
        this.utcTick = utcTick;
        this.mIsPoorStreaming = isPoorStreaming;
        this.mChatroomPraiseCount = chatroomPraiseCount;
        this.mChatroomUserCount = chatroomUserCount;
        this.mChatroomAnchorMoney = chatroomAnchorMoney;
        this.mChatroomHotLevel = chatroomHotLevel;
        this.appStatus = appStatus;
        this.netWork = netWork;
        this.nineBeanModeKsy = nineBeanModeKsy;
        this.mInteractSolution = interactSolution;
        // The second field keeps the value as passed, so getInteractSolution still returns it even
        // after the check below zeroes mInteractSolution.
        this.mInteractSolution2 = interactSolution;
        this.maxNum = maxNum;
        this.beamInfo2 = beamInfo2;
        this.livebptype = livebptype;
        // Only these six exact values zero the first field; for example 64 gives mInteractSolution
        // 0 but mInteractSolution2 64, and 32 keeps both at 32.
        if (interactSolution == 16 || interactSolution == 64 || interactSolution == 128 || interactSolution == 1024 || interactSolution == 2048 || interactSolution == 524288) {
            this.mInteractSolution = 0;
        }
        this.mMinGiftGold = minGiftGold;
        this.mHotValue = hotValue;
        this.suv = suv;
        this.lossRate = lossRate;
        this.heat = heat;
        this.beamInfo = beamInfo;
        this.vtype = vtype;

        this.video_height = videoHeight;
        this.video_width = videoWidth;
        // Narrowing casts from long to int; a value above Integer.MAX_VALUE wraps.
        this.video_fps = (int) vsp;
        this.video_bitrate = (int) bitrate;

        this.isTeamPKStart = isPkStart ? 1 : 0;
        this.beamSceneID = beamSceneID;
        this.mainBeamUid = mainBeamUid;
        this.isShareLive = isShareLive;
        this.livebptype = livebptype;
        this.pkPropDataInfos = pkPropDataInfos;
    }

    /**
     * Decodes the bytes with a charset name from decodeWithKeyA, then reads each key from the JSON
     * object. If any JSONException occurs, the remaining fields keep their initializer or Java
     * defaults, and the object is still created.
     */
    public LiveStatMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // getString is the only strict read here: a missing key throws, which skips every
            // later field, including the base-class data.
            this.sUid = jsonObject.getString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            mPingGoogle = jsonObject.optLong(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            mPingKSY = jsonObject.optLong(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            mPingWS = jsonObject.optLong(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            bitrate = jsonObject.optLong(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            vsp = jsonObject.optLong(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            vdp = jsonObject.optLong(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            verCode = jsonObject.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            utcTick = jsonObject.optLong(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            // The flag is read as an int, so a missing key gives 0 and therefore false.
            mIsPoorStreaming = jsonObject.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})) != 0;
            mChatroomPraiseCount = jsonObject.optLong(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            mChatroomUserCount = jsonObject.optLong(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            mChatroomAnchorMoney = jsonObject.optLong(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            mChatroomHotLevel = jsonObject.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            // Base-class JSON data is read after mChatroomHotLevel, mirroring where encode writes
            // it.
            readCommonDataFromJson(jsonObject);
            this.mMinGiftGold = jsonObject.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0);
            this.mHotValue = jsonObject.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), -1);
            this.suv = jsonObject.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), -1);
            this.mInteractSolution = jsonObject.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0);
            this.mInteractSolution2 = jsonObject.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), -1);
            // Reconciles the two interact fields: a present non-negative second value overrides
            // the first (16 makes both 16), and an absent one (-1) copies the first into it, so
            // both always hold the same value after this block.
            if (mInteractSolution2 >= 0) {
                this.mInteractSolution = mInteractSolution2;
            } else {
                this.mInteractSolution2 = this.mInteractSolution;
            }
            this.lossRate = jsonObject.optLong(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));

            this.heat = jsonObject.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0);
            this.beamInfo = jsonObject.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            this.beamInfo2 = jsonObject.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            // vtype and netWork default to 1 when absent, unlike most ints here, which default to
            // 0.
            this.vtype = jsonObject.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 1);

            this.appStatus = jsonObject.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0);
            this.netWork = jsonObject.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 1);
            this.nineBeanModeKsy = jsonObject.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            this.video_bitrate = jsonObject.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0);
            this.video_width = jsonObject.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0);
            this.video_height = jsonObject.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0);
            this.video_fps = jsonObject.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0);
            this.maxNum = jsonObject.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), -1);
            this.isTeamPKStart = jsonObject.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0);
            this.beamSceneID = jsonObject.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), "");
            this.mainBeamUid = jsonObject.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), "");
            this.isShareLive = jsonObject.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0);
            this.livebptype = jsonObject.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0);
            this.pkPropDataInfos = jsonObject.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), "");
        } catch (JSONException e) {
            // The exception is swallowed, so a bad payload yields an object with only the fields
            // read before the failure.
            ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            e.getMessage();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), mPingGoogle);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), mPingKSY);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), mPingWS);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), bitrate);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), sUid);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), vsp);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), vdp);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), verCode);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), utcTick);
            // Written as 1 or 0 to match the optInt read in the JSON constructor.
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), mIsPoorStreaming ? 1 : 0);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), mChatroomPraiseCount);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), mChatroomUserCount);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), mChatroomAnchorMoney);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), mChatroomHotLevel);
            writeCommonDataToJson(jsonObject);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), mMinGiftGold);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), mHotValue);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), suv);
            // Both interact fields are written raw; a reader of this JSON reconciles them in the
            // byte-array constructor.
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), mInteractSolution);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), mInteractSolution2);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), lossRate);

            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), heat);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), beamInfo);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), beamInfo2);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), vtype);

            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), appStatus);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), netWork);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), nineBeanModeKsy);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), video_bitrate);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), video_fps);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), video_width);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), video_height);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), maxNum);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), isTeamPKStart);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), beamSceneID);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), mainBeamUid);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), isShareLive);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), livebptype);
            jsonObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), pkPropDataInfos);
        } catch (JSONException e) {
            // If a put throws, the keys added before it are still encoded below.
            ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            e.getMessage();
        }
        try {
            // The charset name also comes from decodeWithKeyA; an unsupported name falls through
            // and returns null, so callers of encode must handle null.
            return jsonObject.toString().getBytes(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public double probabilityOfSend(int msgCount) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int msgCount) {
        return 1;
    }

    /**
     * Returns utcTick under a different name; it is the same value toDescString subtracts from
     * network time.
     */
    public long getNtpTick() {
        return utcTick;
    }

    public boolean isPoorStreaming() {
        return mIsPoorStreaming;
    }

    public long getChatroomUserCount() {
        return mChatroomUserCount;
    }

    public long getChatroomPraiseCount() {
        return mChatroomPraiseCount;
    }

    public long getChatroomAnchorMoney() {
        return mChatroomAnchorMoney;
    }

    public int getChatroomHotLevel() {
        return mChatroomHotLevel;
    }

    /**
     * Returns mInteractSolution2 whenever it is zero or more, falling back to mInteractSolution
     * only while the second field is still -1.
     */
    public int getInteractSolution() {

        if (mInteractSolution2 < 0) {
            return mInteractSolution;
        }
        return mInteractSolution2;
    }

    public int getMinGiftGold() {
        return mMinGiftGold;
    }

    public int getSuv() {
        return suv;
    }

    public int getHotValue() {
        return mHotValue;
    }

    public long getLossRate() {
        return lossRate;
    }

    public int getVtype() {
        return vtype;
    }

    public int getHeat() {
        return heat;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getNetWork() {
        return netWork;
    }

    public String getNineBeanModeKsy() {
        return nineBeanModeKsy;
    }

    /**
     * Prefers beamInfo2 when it is non-null and non-empty; otherwise returns beamInfo, which may
     * itself be null or empty.
     */
    public String getBeamInfo() {
        if (!TextUtils.isEmpty(beamInfo2)) {
            return beamInfo2;
        }
        return beamInfo;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public String getBeamSceneID() {
        return beamSceneID;
    }

    public int getIsTeamPKStart() {
        return isTeamPKStart;
    }

    public String getMainBeamUid() {
        return mainBeamUid;
    }

    public void setMainBeamUid(String mainBeamUid) {
        this.mainBeamUid = mainBeamUid;
    }

    /**
     * True only for the value 1; 0, 2 or any other stored int gives false.
     */
    public boolean getIsShareLive() {
        return isShareLive == 1;
    }

    public int getLivebptype() {
        return this.livebptype;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }


    /**
     * Overwrites the value read from any constructor; -1 is the same no-value marker the JSON
     * constructor uses.
     */
    public void setHotValue(int hotValue) {
        this.mHotValue = hotValue;
    }

    /**
     * Changes only this object; the new value appears in the next encode and toDescString.
     */
    public void setLossRate(long lossRate) {
        this.lossRate = lossRate;
    }

    public void setSuv(int suv) {
        this.suv = suv;
    }

    public void setHeat(int heat) {
        this.heat = heat;
    }

    /**
     * Takes the raw int, while getIsShareLive reports true only for 1.
     */
    public void setIsShareLive(int isShareLive) {
        this.isShareLive = isShareLive;
    }

    public String getPkPropDataInfos() {
        return pkPropDataInfos;
    }

    /**
     * Stored and encoded as an opaque string; no parsing happens in this class.
     */
    public void setPkPropDataInfos(String pkPropDataInfos) {
        this.pkPropDataInfos = pkPropDataInfos;
    }
}
