/*
 * Represents a system chat message carried as a JSON body. The byte[] constructor turns the body
 * into text using a charset whose name is built at run time, then reads the message, live id, user
 * id, display position, flags and an optional nested object. That nested object fills a
 * LeaderBoardInfo, and also a SystemMsgFollowUserInfo when the display position is
 * SYSMSG_SHOW_FOLLOW. The other constructors build messages locally with a chosen display
 * position. encode() writes the message, ids, position and board back to JSON bytes, and the
 * Parcel constructor restores state in a fixed field order. Both JSON paths end by passing the
 * top-level object to base-class methods for shared fields.
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.os.Parcelable;

import codec.StringDecoder;
import strings.Decoders;

import com.app.immsg.bean.LeaderBoardInfo;
import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMsgContent extends BaseContent {
    /**
     * Returned by getMessageTag. It is built once in the static block below by XOR-ing each
     * encoded byte with a two-byte key in turn and reading the result as UTF-8.
     */
    public static final String MESSAGE_TAG;

    /**
     * These are the values held in showSeat. The byte[] constructor compares the parsed position
     * against SYSMSG_SHOW_FOLLOW to decide whether to build follow-user info.
     */
    public static final int SYSMSG_SHOW_TOP = 0;
    public static final int SYSMSG_SHOW_BOTH = 1;
    public static final int SYSMSG_SHOW_MSG = 2;
    public static final int SYSMSG_SHOW_FOLLOW = 3;

    static {
        byte[] encoded = new byte[]{
        };
        byte[] key = new byte[]{
                (byte) 0xd8, (byte) 0x37,
        };
        int encodedLength = encoded.length;
        int keyLength = key.length;
        // keyIndex wraps to 0 when it reaches the key length, so byte n is XOR-ed with key[n % 2];
        // for example, bytes 0, 1, 2 and 3 use key bytes 0, 1, 0 and 1.
        for (int index = 0, keyIndex = 0; index < encodedLength; index++, keyIndex++) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] = (byte) (encoded[index] ^ key[keyIndex]);
        }
        MESSAGE_TAG = new String(encoded, StandardCharsets.UTF_8);
    }

    private String mMessage;

    private String mLiveId;

    private String mUserId;

    /**
     * Defaults to SYSMSG_SHOW_TOP (0), which is the same value the byte[] constructor falls back
     * to when the body has no position field.
     */
    private int showSeat = SYSMSG_SHOW_TOP;

    private int isWork = 0;

    //排行中的次序
    private int rank;
    private int msgType;
    /**
     * Starts as an empty instance, so messages built locally return a non-null board. The byte[]
     * constructor replaces it only when the nested object is present.
     */
    private LeaderBoardInfo leaderBoardInfo = new LeaderBoardInfo();

    private String jumpVid;

    /**
     * Remains null unless a parsed body has the nested object with showSeat equal to
     * SYSMSG_SHOW_FOLLOW, or the value is read from a Parcel.
     */
    private SystemMsgFollowUserInfo systemMsgFollowUserInfo=null;

    public void getIsWork(int isWork) {
        this.isWork = isWork;
    }

    public int getIsWork() {
        return isWork;
    }

    public String getJumpVid() {
        return jumpVid;
    }

    public LeaderBoardInfo getLeaderBoardInfo() {
        return leaderBoardInfo;
    }

    public int getMsgType() {
        return msgType;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    /**
     * 获取系统通话信息.
     *
     * @return Message 系统通话信息
     */
    public String getMessage() {
        // Null becomes "" here and in the two getters below, so encode() writes a string value for
        // each of these three keys.
        return this.mMessage == null ? "" : this.mMessage;
    }


    /**
     * 获取直播间Id
     *
     * @return LiveId 直播间Id
     */
    public String getLiveId() {
        return this.mLiveId == null ? "" : this.mLiveId;
    }

    /**
     * 获取用户Id
     *
     * @return UserId 用户Id
     */
    public String getUserId() {
        return this.mUserId == null ? "" : this.mUserId;
    }

    public int getShowSeat() {
        return showSeat;
    }

    public void setShowSeat(int seat) {
        this.showSeat = seat;
    }

    /**
     * 构造函数.
     *
     * @param message 系统通话信息
     * @param liveId  直播间Id
     * @param userId  用户Id
     */
    public SystemMsgContent(String message, String liveId, String userId) {
        this.mMessage = message;
        this.mLiveId = liveId;
        this.mUserId = userId;
    }

    /**
     * The ids are set to "" rather than left null, which keeps toString free of the text "null"
     * for locally built messages.
     */
    public SystemMsgContent(String message, int showSeat) {
        this.mMessage = message;
        this.showSeat = showSeat;
        this.mLiveId = "";
        this.mUserId = "";
    }

    /**
     * 构造函数.
     *
     * @param message 系统消息内容
     */
    public SystemMsgContent(String message) {
        // Plain text messages use SYSMSG_SHOW_MSG, not the field default SYSMSG_SHOW_TOP.
        this.mMessage = message;
        this.mLiveId = "";
        this.mUserId = "";
        this.showSeat = SYSMSG_SHOW_MSG;
    }

    /**
     * Also stores rank, which is read back through getRank(), and uses the SYSMSG_SHOW_MSG
     * position.
     */
    public SystemMsgContent(String message, String userId, int rank) {
        this.mMessage = message;
        this.mLiveId = "";
        this.mUserId = userId;
        this.rank = rank;
        this.showSeat = SYSMSG_SHOW_MSG;
    }

    /**
     * 构造函数.
     *
     * @param data 消息Body
     */
    public SystemMsgContent(byte[] data) {
        // The body bytes are turned into text with a charset whose name is decoded from a byte
        // table. If that charset is unsupported, jsonString is set to null.
        String jsonString;
        try {
            byte[] encoded = new byte[]{
            };
            byte[] key = new byte[]{
                    (byte) 0xe4, (byte) 0x8b,
            };
            int encodedLength = encoded.length;
            int keyLength = key.length;
            for (int index = 0, keyIndex = 0; index < encodedLength; index++, keyIndex++) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] = (byte) (encoded[index] ^ key[keyIndex]);
            }
            String charsetName = new String(encoded, StandardCharsets.UTF_8);
            jsonString = new String(data, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            jsonString = null;
        }
        // Top-level fields use optString or optInt with "" and 0 fallbacks, so missing keys yield
        // empty strings and zeros instead of exceptions.
        try {
            JSONObject json = new JSONObject(jsonString);
            StringDecoder decoder = Decoders.DECODER;
            mMessage = json.optString(decoder.decode(new byte[]{
            }, new byte[]{
                    (byte) 0x8a, (byte) 0x8f,
            }), "");
            mLiveId = json.optString(decoder.decode(new byte[]{
            }, new byte[]{
            }), "");
            mUserId = json.optString(decoder.decode(new byte[]{
            }, new byte[]{
            }), "");
            showSeat = json.optInt(decoder.decode(new byte[]{
            }, new byte[]{
            }), 0);
            isWork = json.optInt(decoder.decode(new byte[]{
            }, new byte[]{
            }), 0);
            jumpVid=json.optString(decoder.decode(new byte[]{
            },new byte[]{
            }),"");
            // optJSONObject returns null when the key is missing or holds something other than an
            // object. In that case msgType stays 0 and leaderBoardInfo keeps its empty default.
            JSONObject boardJson = json.optJSONObject(decoder.decode(new byte[]{
            }, new byte[]{
            }));
            if(boardJson != null) {
                // Follow-user info is built only for the follow position. For any other position,
                // the nested object is still read for msgType and the board fields.
                if (showSeat == SYSMSG_SHOW_FOLLOW) {
                    systemMsgFollowUserInfo=new SystemMsgFollowUserInfo();
                    systemMsgFollowUserInfo.followUserName=boardJson.optString(decoder.decode(new byte[]{

                    },new byte[]{

                    }));

                    systemMsgFollowUserInfo.followUserId=boardJson.optString(decoder.decode(new byte[]{

                    },new byte[]{

                    }));
                }
                msgType = boardJson.optInt(decoder.decode(new byte[]{
                }, new byte[]{
                }));
                // A fresh instance replaces the default. The nested keys are read with optString
                // or optInt without a fallback, so missing ones give "" or 0.
                leaderBoardInfo = new LeaderBoardInfo();
                leaderBoardInfo.boardId = boardJson.optString(decoder.decode(new byte[]{
                }, new byte[]{
                }));
                leaderBoardInfo.status = boardJson.optInt(decoder.decode(new byte[]{
                }, new byte[]{
                }));
                leaderBoardInfo.rank = boardJson.optInt(decoder.decode(new byte[]{
                }, new byte[]{
                }));
                leaderBoardInfo.participantCount = boardJson.optInt(decoder.decode(new byte[]{
                }, new byte[]{
                }));
                leaderBoardInfo.count = boardJson.optInt(decoder.decode(new byte[]{
                }, new byte[]{
                }));
                // The whole nested object is passed back as text so that LeaderBoardInfo can parse
                // its contributions itself.
                leaderBoardInfo.parseContributions(boardJson.toString());
            }
            // Runs only when every read above succeeds, letting the base class take its shared
            // fields from the same top-level object.
            this.readCommonDataFromJson(json);
        } catch (JSONException e) {
            // Reached when the text is not valid JSON. Fields assigned before the failure keep
            // their parsed values, and the rest keep their defaults.
            byte[] encoded = new byte[]{
            };
            byte[] key = new byte[]{
                    (byte) 0x39, (byte) 0xb5,
            };
            int encodedLength = encoded.length;
            int keyLength = key.length;
            for (int index = 0, keyIndex = 0; index < encodedLength; index++, keyIndex++) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] = (byte) (encoded[index] ^ key[keyIndex]);
            }
            new String(encoded, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    /**
     * Parcelable holder for the followed user's id and name, filled from the nested object when
     * showSeat is SYSMSG_SHOW_FOLLOW.
     */
    public static class SystemMsgFollowUserInfo  implements Parcelable {

        public String followUserId;
        public String followUserName;

        public SystemMsgFollowUserInfo() {
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the id before the name; the Parcel constructor below reads them back in the
            // same order.
            ParcelUtils.writeToParcel(dest, this.followUserId);
            ParcelUtils.writeToParcel(dest, this.followUserName);
        }

        public SystemMsgFollowUserInfo(Parcel in) {
            this.followUserId = in.readString();
            this.followUserName = in.readString();
        }

        /**
         * Parcelable requires this creator so that single instances and arrays can be rebuilt from
         * a Parcel.
         */
        public static final Creator<SystemMsgFollowUserInfo> CREATOR = new Creator<SystemMsgFollowUserInfo>() {
            @Override
            public SystemMsgFollowUserInfo createFromParcel(Parcel source) {
                return new SystemMsgFollowUserInfo(source);
            }

            @Override
            public SystemMsgFollowUserInfo[] newArray(int size) {
                return new SystemMsgFollowUserInfo[size];
            }
        };
    }

    @Override
    public byte[] encode() {
        // Assembles the message, live id, user id and display position, then the board with
        // msgType nested inside it, then the base-class fields. The text is returned as bytes in a
        // charset named by a byte table.
        JSONObject json = new JSONObject();
        try {
            StringDecoder decoder = Decoders.DECODER;
            json.put(decoder.decode(new byte[]{
            }, new byte[]{
                    (byte) 0x4c, (byte) 0xd9,
            }), getMessage());
            json.put(decoder.decode(new byte[]{
            }, new byte[]{
            }), getLiveId());
            json.put(decoder.decode(new byte[]{
            }, new byte[]{
            }), getUserId());
            json.put(decoder.decode(new byte[]{
            }, new byte[]{
            }), getShowSeat());
            // Every constructor except the Parcel one leaves this non-null, so the board object is
            // omitted only after a Parcel restore produced null.
            if (leaderBoardInfo != null) {
                JSONObject boardJson = leaderBoardInfo.toJson();
                // msgType goes inside the nested object, which is where the byte[] constructor
                // reads it from.
                boardJson.put(decoder.decode(new byte[]{
                }, new byte[]{
                }), msgType);
                json.put(decoder.decode(new byte[]{
                }, new byte[]{
                }), boardJson);
            }
            this.writeCommonDataToJson(json);
        } catch (JSONException e) {
            byte[] encoded = new byte[]{
            };
            byte[] key = new byte[]{
                    (byte) 0x48, (byte) 0xfa,
            };
            int encodedLength = encoded.length;
            int keyLength = key.length;
            for (int index = 0, keyIndex = 0; index < encodedLength; index++, keyIndex++) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] = (byte) (encoded[index] ^ key[keyIndex]);
            }
            new String(encoded, StandardCharsets.UTF_8);
            e.getMessage();
        }
        // Also reached when a put above threw, in which case only the keys added before the
        // failure are serialised.
        String jsonString = json.toString();
        try {
            byte[] encoded = new byte[]{
            };
            byte[] key = new byte[]{
                    (byte) 0x1f, (byte) 0xf2,
            };
            int encodedLength = encoded.length;
            int keyLength = key.length;
            for (int index = 0, keyIndex = 0; index < encodedLength; index++, keyIndex++) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] = (byte) (encoded[index] ^ key[keyIndex]);
            }
            String charsetName = new String(encoded, StandardCharsets.UTF_8);
            // If the charset name is unsupported, the method returns null instead of bytes.
            return jsonString.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        StringDecoder decoder = Decoders.DECODER;
        // Labels come from the decoder. The three string fields are wrapped in single quotes, and
        // the output ends with the board's own string followed by a closing brace.
        StringBuilder builder = new StringBuilder(decoder.decode(new byte[]{
        }, new byte[]{
        }));
        builder.append(this.mMessage).append("'");
        builder.append(decoder.decode(new byte[]{
        }, new byte[]{
        })).append(this.mLiveId).append("'");
        builder.append(decoder.decode(new byte[]{
        }, new byte[]{
        })).append(this.mUserId).append("'");
        builder.append(decoder.decode(new byte[]{
        }, new byte[]{
        })).append(this.showSeat);
        builder.append(decoder.decode(new byte[]{
        }, new byte[]{
        })).append(this.isWork);
        builder.append(decoder.decode(new byte[]{
        }, new byte[]{
        })).append(this.msgType);
        builder.append(decoder.decode(new byte[]{
        }, new byte[]{
        })).append(this.jumpVid);
        builder.append(decoder.decode(new byte[]{
        }, new byte[]{
        })).append(leaderBoardInfo).append("}");
        return builder.toString();
    }

    /**
     * Both probabilities are fixed at 1 for every chatLogic value.
     */
    @Override
    public double probabilityOfSend(int chatLogic) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int chatLogic) {
        return 1;
    }

    public SystemMsgFollowUserInfo getSystemMsgFollowUserInfo() {
        return systemMsgFollowUserInfo;
    }

    public int getRank() {
        return rank;
    }

    /**
     * Reads fields in a fixed order. Whatever writes this Parcel must write message, live id, user
     * id, showSeat, isWork, msgType, board, jumpVid and follow info in that order, followed by the
     * base-class data.
     */
    public SystemMsgContent(Parcel in) {
        this.mMessage = ParcelUtils.readFromParcel(in);
        this.mLiveId = ParcelUtils.readFromParcel(in);
        this.mUserId = ParcelUtils.readFromParcel(in);
        this.showSeat = ParcelUtils.readIntFromParcel(in);
        this.isWork = ParcelUtils.readIntFromParcel(in);
        this.msgType = ParcelUtils.readIntFromParcel(in);
        this.leaderBoardInfo = ParcelUtils.readFromParcel(in, LeaderBoardInfo.class);
        this.jumpVid=ParcelUtils.readFromParcel(in);
        this.systemMsgFollowUserInfo=ParcelUtils.readFromParcel(in,SystemMsgFollowUserInfo.class);
        this.readCommonDataFromParcel(in);
    }

}
