/*
 * Holds the data of one voice or video call chat message and converts it between three forms: an
 * Android Parcel, JSON input, and JSON bytes. The JSON input can be raw bytes, a JSONObject or a
 * String. All three JSON constructors fill fields through the setters: first the top-level call
 * fields, then two nested objects, one for the initiating user and one for the accepting user,
 * each read only when present. encode() goes the other way, building a JSON object with the call
 * fields at the top level plus the two nested user objects. The Parcel constructor reads the call
 * fields in a fixed order and then hands the rest of the parcel to the common BaseContent data.
 * The message tag is computed once, in the static initializer, and shared by every instance.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.os.Parcel;

import app.ads.query.Logger2;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音视频消息体
 */
@SuppressLint("ParcelCreator")
public class LiveChatCallContent extends BaseContent {

     /**
      * Assigned exactly once, in the static block below, and returned unchanged by getMessageTag,
      * so every instance reports the same tag.
      */
     public static final String MESSAGE_TAG;
     private int msgType;       //消息类型
     private String vid;        // 通话vid
     private int price;
     private String initiateUid;      //发起方uid
     private String acceptUid;        //接收方uid
     private int initiateTime;
     private int flag;
     private int payer;
     /**
      * Starts at -1, but that value only lasts through the no-argument constructor. The JSON
      * constructors overwrite it with optInt, which yields 0 when the key is absent.
      */
     private int free_second = -1;     // 免费通话时长
     /**
      * Backing field for getFree_call/setFree_call; the getter turns a null here into "", so
      * callers never see null.
      */
     private String free_type = "";

     private int initiateSex;
     private String initiateName;
     private int initiateLevel;    //发起方等级
     private String initiateFace;
     private int acceptSex;
     private String acceptName;
     private int acceptLevel;      //接收方等级
     private String acceptFace;
     private int rejectReason;     // 拒绝原因
     private int endReason;
     private String appRing;       // app端铃声
     private String pushRing;      // push通知的铃声
     private int callDuration;
     private int countIncome;       // 本次通话的收益
     private int countExpenses;     // 本次通话的消费
     /**
      * Left at 0 unless the parcel or JSON supplies a value; the JSON constructors also produce 0
      * when the key is missing.
      */
     private int initiateGoldBalance = 0;
     /**
      * Defaults to 1, and every JSON constructor passes 1 as the optInt fallback, so a missing key
      * keeps 1 rather than dropping to 0.
      */
     private int sdkType = 1;

     static {
          // 按循环密钥异或解码消息标签
          byte[] data = {};
          // Two-byte key applied cyclically: data byte i is XORed with key[i % 2]. Index 0 uses
          // key[0], index 1 uses key[1], and index 2 wraps back to key[0].
          byte[] key = {-107, 48};
          for (int i = 0, k = 0; i < data.length; i++, k++) {
               // Resets k once it reaches key.length (2), which makes the key repeat over data of
               // any length.
               if (k >= key.length) {
                    k = 0;
               }
               // XORs in place, so the data array itself holds the decoded bytes afterwards.
               data[i] ^= key[k];
          }
          // The decoded bytes are read as UTF-8, and the result becomes the class-wide tag.
          MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
     }

     /**
      * Keeps the field defaults: free_second -1, free_type "", initiateGoldBalance 0, sdkType 1,
      * and null or 0 for everything else.
      */
     public LiveChatCallContent() {
     }

     /**
      * Parcel values carry no names, so whatever writes this parcel must write the same 27 values
      * in exactly this order. One read out of place shifts every later field, including the common
      * data read last.
      */
     public LiveChatCallContent(Parcel in) {
          this.msgType=(ParcelUtils.readIntFromParcel(in));
          this.payer=(ParcelUtils.readIntFromParcel(in));
          this.free_second=(ParcelUtils.readIntFromParcel(in));
          this.free_type=(ParcelUtils.readFromParcel(in));
          this.vid=(ParcelUtils.readFromParcel(in));
          this.price=(ParcelUtils.readIntFromParcel(in));
          this.initiateUid=(ParcelUtils.readFromParcel(in));
          this.acceptUid=(ParcelUtils.readFromParcel(in));
          this.initiateTime=(ParcelUtils.readIntFromParcel(in));
          this.flag=(ParcelUtils.readIntFromParcel(in));
          this.initiateSex=ParcelUtils.readIntFromParcel(in);
          this.initiateName=ParcelUtils.readFromParcel(in);
          this.initiateLevel=ParcelUtils.readIntFromParcel(in);
          this.initiateFace=ParcelUtils.readFromParcel(in);
          this.acceptSex=ParcelUtils.readIntFromParcel(in);
          this.acceptName=ParcelUtils.readFromParcel(in);
          this.acceptLevel=ParcelUtils.readIntFromParcel(in);
          this.acceptFace=ParcelUtils.readFromParcel(in);
          this.rejectReason=ParcelUtils.readIntFromParcel(in);
          this.endReason=ParcelUtils.readIntFromParcel(in);
          this.appRing=ParcelUtils.readFromParcel(in);
          this.pushRing=ParcelUtils.readFromParcel(in);
          this.callDuration=ParcelUtils.readIntFromParcel(in);
          this.countIncome=ParcelUtils.readIntFromParcel(in);
          this.countExpenses=ParcelUtils.readIntFromParcel(in);
          this.initiateGoldBalance=ParcelUtils.readIntFromParcel(in);
          this.sdkType=ParcelUtils.readIntFromParcel(in);
          // The BaseContent data sits after the 27 call fields, so it must stay the final read.
          readCommonDataFromParcel(in);
     }

     /**
      * The bytes are turned into a String using the charset name that Logger2.decodeString
      * returns, then parsed as JSON. Any exception, such as an unknown charset, invalid JSON or
      * null data, is caught and printed. In that case the fields set before the failure keep their
      * values and the rest keep their defaults.
      */
     public LiveChatCallContent(byte[] data) {
          try {
               String str=new String(data, Logger2.decodeString(new byte[] {}, new byte[] {}));
               JSONObject jsonObject = new JSONObject(str);
               // optInt returns 0 when the key is missing or not numeric, and optString returns ""
               // when the key is missing, so absent top-level keys never throw.
               setMsgType(jsonObject.optInt(Logger2.decodeString(new byte[] {}, new byte[] {})));
               setPayer(jsonObject.optInt(Logger2.decodeString(new byte[] {}, new byte[] {})));
               setFree_second(jsonObject.optInt(Logger2.decodeString(new byte[] {}, new byte[] {})));
               setFree_call(jsonObject.optString(Logger2.decodeString(new byte[] {}, new byte[] {})));
               setVid(jsonObject.optString(Logger2.decodeString(new byte[] {}, new byte[] {})));
               setPrice(jsonObject.optInt(Logger2.decodeString(new byte[] {}, new byte[] {})));
               setInitiateTime(jsonObject.optInt(Logger2.decodeString(new byte[] {}, new byte[] {})));
               setFlag(jsonObject.optInt(Logger2.decodeString(new byte[] {}, new byte[] {})));
               setRejectReason(jsonObject.optInt(Logger2.decodeString(new byte[] {}, new byte[] {})));
               setEndReason(jsonObject.optInt(Logger2.decodeString(new byte[] {}, new byte[] {})));
               setAppRing(jsonObject.optString(Logger2.decodeString(new byte[] {}, new byte[] {})));
               setPushRing(jsonObject.optString(Logger2.decodeString(new byte[] {}, new byte[] {})));
               setCallDuration(jsonObject.optInt(Logger2.decodeString(new byte[] {}, new byte[] {})));
               setCountIncome(jsonObject.optInt(Logger2.decodeString(new byte[] {}, new byte[] {})));
               setCountExpenses(jsonObject.optInt(Logger2.decodeString(new byte[] {}, new byte[] {})));
               setInitiateGoldBalance(jsonObject.optInt(Logger2.decodeString(new byte[] {}, new byte[] {})));
               // The second optInt argument is the fallback, so a missing key leaves sdkType at 1,
               // matching the field default.
               setSdkType(jsonObject.optInt(Logger2.decodeString(new byte[] {}, new byte[] {}),1));
               // optJSONObject returns null when the key is absent or its value is not an object.
               // The initiator's name, face, level, sex and uid then stay at null or 0.
               JSONObject jsonInitiateUser=jsonObject.optJSONObject(Logger2.decodeString(new byte[] {}, new byte[] {}));
               if(jsonInitiateUser!=null){
                    setInitiateName(jsonInitiateUser.optString(Logger2.decodeString(new byte[] {}, new byte[] {})));
                    setInitiateFace(jsonInitiateUser.optString(Logger2.decodeString(new byte[] {}, new byte[] {})));
                    setInitiateLevel(jsonInitiateUser.optInt(Logger2.decodeString(new byte[] {}, new byte[] {})));
                    setInitiateSex(jsonInitiateUser.optInt(Logger2.decodeString(new byte[] {}, new byte[] {})));
                    setInitiateUid(jsonInitiateUser.optString(Logger2.decodeString(new byte[] {}, new byte[] {})));

               }
               // Same rule for the accepting user: if the nested object is missing, acceptUid and
               // the other accept fields are left unset.
               JSONObject jsonAcceptUser=jsonObject.optJSONObject(Logger2.decodeString(new byte[] {}, new byte[] {}));
               if(jsonAcceptUser!=null){
                    setAcceptName(jsonAcceptUser.optString(Logger2.decodeString(new byte[] {}, new byte[] {})));
                    setAcceptFace(jsonAcceptUser.optString(Logger2.decodeString(new byte[] {}, new byte[] {})));
                    setAcceptLevel(jsonAcceptUser.optInt(Logger2.decodeString(new byte[] {}, new byte[] {})));
                    setAcceptSex(jsonAcceptUser.optInt(Logger2.decodeString(new byte[] {}, new byte[] {})));
                    setAcceptUid(jsonAcceptUser.optString(Logger2.decodeString(new byte[] {}, new byte[] {})));
               }

          } catch (Exception e){
               // Only prints the stack trace; the constructor still completes, so callers get a
               // partly filled object instead of an exception.
               e.printStackTrace();
          }
     }

     /**
      * Fills the same set of fields as the byte and String constructors, but takes keys from
      * Logger2.xorCodec.decode and has no try block. A null jsonObject therefore fails on the
      * first optInt call rather than being caught.
      */
     public LiveChatCallContent(JSONObject jsonObject) {
          setMsgType(jsonObject.optInt(Logger2.xorCodec.decode(new byte[] {}, new byte[] {})));
          setPayer(jsonObject.optInt(Logger2.xorCodec.decode(new byte[] {}, new byte[] {})));
          setFree_second(jsonObject.optInt(Logger2.xorCodec.decode(new byte[] {}, new byte[] {})));
          setFree_call(jsonObject.optString(Logger2.xorCodec.decode(new byte[] {}, new byte[] {})));
          setVid(jsonObject.optString(Logger2.xorCodec.decode(new byte[] {}, new byte[] {})));
          setPrice(jsonObject.optInt(Logger2.xorCodec.decode(new byte[] {}, new byte[] {})));
          setInitiateTime(jsonObject.optInt(Logger2.xorCodec.decode(new byte[] {}, new byte[] {})));
          setFlag(jsonObject.optInt(Logger2.xorCodec.decode(new byte[] {}, new byte[] {})));
          setRejectReason(jsonObject.optInt(Logger2.xorCodec.decode(new byte[] {}, new byte[] {})));
          setEndReason(jsonObject.optInt(Logger2.xorCodec.decode(new byte[] {}, new byte[] {})));
          setAppRing(jsonObject.optString(Logger2.xorCodec.decode(new byte[] {}, new byte[] {})));
          setPushRing(jsonObject.optString(Logger2.xorCodec.decode(new byte[] {}, new byte[] {})));
          setCallDuration(jsonObject.optInt(Logger2.xorCodec.decode(new byte[] {}, new byte[] {})));
          setCountIncome(jsonObject.optInt(Logger2.xorCodec.decode(new byte[] {}, new byte[] {})));
          setCountExpenses(jsonObject.optInt(Logger2.xorCodec.decode(new byte[] {}, new byte[] {})));
          setInitiateGoldBalance(jsonObject.optInt(Logger2.xorCodec.decode(new byte[] {}, new byte[] {})));
          setSdkType(jsonObject.optInt(Logger2.xorCodec.decode(new byte[] {}, new byte[] {}),1));
          // A nested initiator object that is missing or not an object leaves the initiator fields
          // untouched.
          JSONObject jsonInitiateUser=jsonObject.optJSONObject(Logger2.xorCodec.decode(new byte[] {}, new byte[] {}));
          if(jsonInitiateUser!=null){
               setInitiateName(jsonInitiateUser.optString(Logger2.xorCodec.decode(new byte[] {}, new byte[] {})));
               setInitiateFace(jsonInitiateUser.optString(Logger2.xorCodec.decode(new byte[] {}, new byte[] {})));
               setInitiateLevel(jsonInitiateUser.optInt(Logger2.xorCodec.decode(new byte[] {}, new byte[] {})));
               setInitiateSex(jsonInitiateUser.optInt(Logger2.xorCodec.decode(new byte[] {}, new byte[] {})));
               setInitiateUid(jsonInitiateUser.optString(Logger2.xorCodec.decode(new byte[] {}, new byte[] {})));

          }
          // Same handling for the accepting user's nested object.
          JSONObject jsonAcceptUser=jsonObject.optJSONObject(Logger2.xorCodec.decode(new byte[] {}, new byte[] {}));
          if(jsonAcceptUser!=null){
               setAcceptName(jsonAcceptUser.optString(Logger2.xorCodec.decode(new byte[] {}, new byte[] {})));
               setAcceptFace(jsonAcceptUser.optString(Logger2.xorCodec.decode(new byte[] {}, new byte[] {})));
               setAcceptLevel(jsonAcceptUser.optInt(Logger2.xorCodec.decode(new byte[] {}, new byte[] {})));
               setAcceptSex(jsonAcceptUser.optInt(Logger2.xorCodec.decode(new byte[] {}, new byte[] {})));
               setAcceptUid(jsonAcceptUser.optString(Logger2.xorCodec.decode(new byte[] {}, new byte[] {})));
          }
     }

     /**
      * Parses the string, then reads the same fields as the byte constructor. Only JSONException
      * is caught, so a parse failure leaves every field at its default, while any other exception
      * reaches the caller.
      */
     public LiveChatCallContent(String jsonString) {
          try{
               JSONObject jsonObject = new JSONObject(jsonString);
               setMsgType(jsonObject.optInt(Logger2.decodeString(new byte[] {}, new byte[] {})));
               setPayer(jsonObject.optInt(Logger2.decodeString(new byte[] {}, new byte[] {})));
               setFree_second(jsonObject.optInt(Logger2.decodeString(new byte[] {}, new byte[] {})));
               setFree_call(jsonObject.optString(Logger2.decodeString(new byte[] {}, new byte[] {})));
               setVid(jsonObject.optString(Logger2.decodeString(new byte[] {}, new byte[] {})));
               setPrice(jsonObject.optInt(Logger2.decodeString(new byte[] {}, new byte[] {})));
               setInitiateTime(jsonObject.optInt(Logger2.decodeString(new byte[] {}, new byte[] {})));
               setFlag(jsonObject.optInt(Logger2.decodeString(new byte[] {}, new byte[] {})));
               setRejectReason(jsonObject.optInt(Logger2.decodeString(new byte[] {}, new byte[] {})));
               setEndReason(jsonObject.optInt(Logger2.decodeString(new byte[] {}, new byte[] {})));
               setAppRing(jsonObject.optString(Logger2.decodeString(new byte[] {}, new byte[] {})));
               setPushRing(jsonObject.optString(Logger2.decodeString(new byte[] {}, new byte[] {})));
               setCallDuration(jsonObject.optInt(Logger2.decodeString(new byte[] {}, new byte[] {})));
               setCountIncome(jsonObject.optInt(Logger2.decodeString(new byte[] {}, new byte[] {})));
               setCountExpenses(jsonObject.optInt(Logger2.decodeString(new byte[] {}, new byte[] {})));
               setInitiateGoldBalance(jsonObject.optInt(Logger2.decodeString(new byte[] {}, new byte[] {})));
               setSdkType(jsonObject.optInt(Logger2.decodeString(new byte[] {}, new byte[] {}),1));

               JSONObject jsonInitiateUser=jsonObject.optJSONObject(Logger2.decodeString(new byte[] {}, new byte[] {}));
               if(jsonInitiateUser!=null){
                    setInitiateName(jsonInitiateUser.optString(Logger2.decodeString(new byte[] {}, new byte[] {})));
                    setInitiateFace(jsonInitiateUser.optString(Logger2.decodeString(new byte[] {}, new byte[] {})));
                    setInitiateLevel(jsonInitiateUser.optInt(Logger2.decodeString(new byte[] {}, new byte[] {})));
                    setInitiateSex(jsonInitiateUser.optInt(Logger2.decodeString(new byte[] {}, new byte[] {})));
                    setInitiateUid(jsonInitiateUser.optString(Logger2.decodeString(new byte[] {}, new byte[] {})));

               }
               JSONObject jsonAcceptUser=jsonObject.optJSONObject(Logger2.decodeString(new byte[] {}, new byte[] {}));
               if(jsonAcceptUser!=null){
                    setAcceptName(jsonAcceptUser.optString(Logger2.decodeString(new byte[] {}, new byte[] {})));
                    setAcceptFace(jsonAcceptUser.optString(Logger2.decodeString(new byte[] {}, new byte[] {})));
                    setAcceptLevel(jsonAcceptUser.optInt(Logger2.decodeString(new byte[] {}, new byte[] {})));
                    setAcceptSex(jsonAcceptUser.optInt(Logger2.decodeString(new byte[] {}, new byte[] {})));
                    setAcceptUid(jsonAcceptUser.optString(Logger2.decodeString(new byte[] {}, new byte[] {})));
               }

          } catch (JSONException e) {
               Logger2.decodeString(new byte[] {}, new byte[] {});
               e.getMessage();
          }
     }

     /**
      * Returns the static tag decoded once at class load, not a per-instance value.
      */
     @Override
     public String getMessageTag() {
          return MESSAGE_TAG;
     }

     public int getMsgType() {
          return msgType;
     }

     public void setMsgType(int msgType) {
          this.msgType = msgType;
     }

     public String getVid() {
          return vid;
     }

     public void setVid(String vid) {
          this.vid = vid;
     }

     public int getPrice() {
          return price;
     }

     public void setPrice(int price) {
          this.price = price;
     }

     public String getInitiateUid() {
          return initiateUid;
     }

     public void setInitiateUid(String initiateUid) {
          this.initiateUid = initiateUid;
     }

     public String getAcceptUid() {
          return acceptUid;
     }

     public void setAcceptUid(String acceptUid) {
          this.acceptUid = acceptUid;
     }

     public int getInitiateTime() {
          return initiateTime;
     }

     public void setInitiateTime(int initiateTime) {
          this.initiateTime = initiateTime;
     }

     public int getFlag() {
          return flag;
     }

     public void setFlag(int flag) {
          this.flag = flag;
     }

     public int getInitiateSex() {
          return initiateSex;
     }

     public void setInitiateSex(int initiateSex) {
          this.initiateSex = initiateSex;
     }

     public String getInitiateName() {
          return initiateName;
     }

     public void setInitiateName(String initiateName) {
          this.initiateName = initiateName;
     }

     public int getInitiateLevel() {
          return initiateLevel;
     }

     public void setInitiateLevel(int initiateLevel) {
          this.initiateLevel = initiateLevel;
     }

     public String getInitiateFace() {
          return initiateFace;
     }

     public void setInitiateFace(String initiateFace) {
          this.initiateFace = initiateFace;
     }

     public int getAcceptSex() {
          return acceptSex;
     }

     public void setAcceptSex(int acceptSex) {
          this.acceptSex = acceptSex;
     }

     public String getAcceptName() {
          return acceptName;
     }

     public void setAcceptName(String acceptName) {
          this.acceptName = acceptName;
     }

     public int getAcceptLevel() {
          return acceptLevel;
     }

     public void setAcceptLevel(int acceptLevel) {
          this.acceptLevel = acceptLevel;
     }

     public String getAcceptFace() {
          return acceptFace;
     }

     public void setAcceptFace(String acceptFace) {
          this.acceptFace = acceptFace;
     }

     public int getRejectReason() {
          return rejectReason;
     }

     public void setRejectReason(int rejectReason) {
          this.rejectReason = rejectReason;
     }

     public int getEndReason() {
          return endReason;
     }

     public void setEndReason(int endReason) {
          this.endReason = endReason;
     }

     public String getAppRing() {
          return appRing;
     }

     public void setAppRing(String appRing) {
          this.appRing = appRing;
     }

     public String getPushRing() {
          return pushRing;
     }

     public void setPushRing(String pushRing) {
          this.pushRing = pushRing;
     }

     public int getCallDuration() {
          return callDuration;
     }

     public void setCallDuration(int callDuration) {
          this.callDuration = callDuration;
     }

     public int getCountIncome() {
          return countIncome;
     }

     public void setCountIncome(int countIncome) {
          this.countIncome = countIncome;
     }

     public int getCountExpenses() {
          return countExpenses;
     }

     public void setCountExpenses(int countExpenses) {
          this.countExpenses = countExpenses;
     }

     public int getInitiateGoldBalance() {
          return initiateGoldBalance;
     }

     public void setInitiateGoldBalance(int initiateGoldBalance) {
          this.initiateGoldBalance = initiateGoldBalance;
     }

     public int getSdkType() {
          return sdkType;
     }

     public void setSdkType(int sdkType) {
          this.sdkType = sdkType;
     }

     /**
      * Builds the JSON form: msgType, vid, price, initiateTime, flag and sdkType at the top level,
      * then the two nested user objects, then the reason, ring, duration, income, expense,
      * balance, payer and free-call fields. The result is converted to bytes using the charset
      * name from Logger2.decodeString. JSONObject.put with a null value removes the key, so a null
      * vid or name is simply left out. For example, if vid was never set, the output has no vid
      * entry.
      */
     @Override
     public byte[] encode() {
          try {
               JSONObject jsonObject = new JSONObject();
               jsonObject.put(Logger2.decodeString(new byte[] {}, new byte[] {}), getMsgType());
               jsonObject.put(Logger2.decodeString(new byte[] {}, new byte[] {}), getVid());
               jsonObject.put(Logger2.decodeString(new byte[] {}, new byte[] {}), getPrice());
               jsonObject.put(Logger2.decodeString(new byte[] {}, new byte[] {}), getInitiateTime());
               jsonObject.put(Logger2.decodeString(new byte[] {}, new byte[] {}), getFlag());
               jsonObject.put(Logger2.decodeString(new byte[] {}, new byte[] {}), getSdkType());

               // The initiator's sex, name, level, face and uid go into their own object, which is
               // stored under a single key of the outer object.
               JSONObject initiateUserObject = new JSONObject();
               initiateUserObject.put(Logger2.decodeString(new byte[] {}, new byte[] {}), getInitiateSex());
               initiateUserObject.put(Logger2.decodeString(new byte[] {}, new byte[] {}), getInitiateName());
               initiateUserObject.put(Logger2.decodeString(new byte[] {}, new byte[] {}), getInitiateLevel());
               initiateUserObject.put(Logger2.decodeString(new byte[] {}, new byte[] {}), getInitiateFace());
               initiateUserObject.put(Logger2.decodeString(new byte[] {}, new byte[] {}), getInitiateUid());
               jsonObject.put(Logger2.decodeString(new byte[] {}, new byte[] {}), initiateUserObject);

               // The accepting user's fields are grouped the same way and nested under another
               // key.
               JSONObject acceptUserObject = new JSONObject();
               acceptUserObject.put(Logger2.decodeString(new byte[] {}, new byte[] {}), getAcceptSex());
               acceptUserObject.put(Logger2.decodeString(new byte[] {}, new byte[] {}), getAcceptUid());
               acceptUserObject.put(Logger2.decodeString(new byte[] {}, new byte[] {}), getAcceptName());
               acceptUserObject.put(Logger2.decodeString(new byte[] {}, new byte[] {}), getAcceptLevel());
               acceptUserObject.put(Logger2.decodeString(new byte[] {}, new byte[] {}), getAcceptFace());
               jsonObject.put(Logger2.decodeString(new byte[] {}, new byte[] {}),acceptUserObject);

               jsonObject.put(Logger2.decodeString(new byte[] {}, new byte[] {}), getRejectReason());
               jsonObject.put(Logger2.decodeString(new byte[] {}, new byte[] {}), getEndReason());
               jsonObject.put(Logger2.decodeString(new byte[] {}, new byte[] {}), getAppRing());
               jsonObject.put(Logger2.decodeString(new byte[] {}, new byte[] {}), getPushRing());
               jsonObject.put(Logger2.decodeString(new byte[] {}, new byte[] {}), getCallDuration());
               jsonObject.put(Logger2.decodeString(new byte[] {}, new byte[] {}), getCountIncome());
               jsonObject.put(Logger2.decodeString(new byte[] {}, new byte[] {}), getCountExpenses());
               jsonObject.put(Logger2.decodeString(new byte[] {}, new byte[] {}), getInitiateGoldBalance());

               jsonObject.put(Logger2.decodeString(new byte[] {}, new byte[] {}), getPayer());
               jsonObject.put(Logger2.decodeString(new byte[] {}, new byte[] {}), getFree_second());
               // Written through getFree_call, so a null free_type is sent as "" and the key is
               // always present.
               jsonObject.put(Logger2.decodeString(new byte[] {}, new byte[] {}), getFree_call());
               // The charset name is decoded at call time; an unsupported name throws and lands in
               // the catch below.
               return jsonObject.toString().getBytes(Logger2.decodeString(new byte[] {}, new byte[] {}));
          } catch (Exception e) {
               e.printStackTrace();
               // On any failure the method returns null instead of bytes, so callers of encode
               // must be ready for null.
               return null;
          }
     }

     @Override
     public String toString() {
          // Builds a one-line description of a subset of fields: type, vid, price, both uids,
          // initiateTime, flag, payer, free_second, free_type and initiateGoldBalance. The string
          // fields are followed by a quote character. The builder, sdkType and a closing brace are
          // then passed to a_2.o, which produces the returned text.
          return androidx.appcompat.view.menu.a_2.o(new StringBuilder()
                  .append(Logger2.xorCodec .decode(new byte[]{}, new byte[]{})).append(msgType).append(Logger2.xorCodec .decode(new byte[]{}, new byte[]{})).append(vid).append('\'').append(Logger2.xorCodec .decode(new byte[]{}, new byte[]{})).append(price)
                  .append(Logger2.xorCodec .decode(new byte[]{}, new byte[]{})).append(initiateUid).append('\'').append(Logger2.xorCodec .decode(new byte[]{}, new byte[]{})).append(acceptUid).append('\'').append(Logger2.xorCodec .decode(new byte[]{}, new byte[]{})).append(initiateTime).append(Logger2.xorCodec .decode(new byte[]{}, new byte[]{})).append(flag).append(Logger2.xorCodec .decode(new byte[]{}, new byte[]{})).append(payer).append(Logger2.xorCodec .decode(new byte[]{}, new byte[]{})).append(free_second)
                  .append(Logger2.xorCodec .decode(new byte[]{}, new byte[]{})).append(free_type).append(Logger2.xorCodec .decode(new byte[]{}, new byte[]{})).append(initiateGoldBalance).append(Logger2.xorCodec .decode(new byte[]{}, new byte[]{})), sdkType, '}');
     }

     /**
      * Returns 1 when dataLength is 0 or negative and 0 for any positive length. For example, 0
      * gives 1.0, while 5 or 1000 give 0.0.
      */
     @Override
     public double probabilityOfSend(int dataLength) {
          double p = 1;
          if (dataLength > 0) {
               p = 0;
          }
          return p;
     }

     /**
      * Same rule as probabilityOfSend: 1.0 for a length of 0 or less, 0.0 for any positive length.
      */
     @Override
     public double probabilityOfShow(int dataLength) {
          double p = 1;
          if (dataLength > 0) {
               p = 0;
          }
          return p;
     }

     public int getPayer() {
          return payer;
     }

     public void setPayer(int payer) {
          this.payer = payer;
     }

     /**
      * Returns -1 only on instances built with the no-argument constructor and never given another
      * value.
      */
     public int getFree_second() {
          return free_second;
     }

     public void setFree_second(int free_second) {
          this.free_second = free_second;
     }

     /**
      * Reads free_type, not a field of its own, and turns null into "". This is why encode never
      * writes a null free-call value.
      */
     public String getFree_call() {
          return free_type == null ? "" : free_type;
     }

     /**
      * Stores into free_type as given, null included; the getter hides a null by returning "".
      */
     public void setFree_call(String free_call) {
          this.free_type = free_call;
     }
}
