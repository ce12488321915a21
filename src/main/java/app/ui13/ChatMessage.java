package app.ui13;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

// One message of a private (letter) chat: who sent it to whom, its type, content and state
public class ChatMessage implements android.os.Parcelable {

    public String id;
    public String msgId;
    public String messageId;
    public String messageUid;
    public String sessionId;
    public String targetId;
    public String fromId;
    public String senderId;
    public String receiverId;
    public String senderName;
    public String nickname;
    public String avatarUrl;
    public int senderGender;
    public int senderLevel;
    public String senderVipLevel;
    public int senderStatus;
    public String roomId;
    public String roomName;
    public int roomType;
    public int stickTop;
    public int extraLevel;
    public int rank;

    // 0 received, 1 sent
    public int direction;
    public int type;
    public int subType;
    public int msgType;
    public int kind;
    public int level;
    public int version;
    public int channelType;
    public String channel;

    public String content;
    public String text;
    public String bodyText;
    public String imageUrl;
    public String payload;
    public String extra;
    public String extraJson;
    public String extraInfo;
    public String localExtra;
    public String json;
    public String jsonData;
    public String chatJson;
    public String remark;

    public long timestamp;
    public long serverTime;
    public long sentTime;

    public int status;
    public int state;
    public int sendStatus;
    public int actionState;
    public int statusCode;
    public int readFlag;
    public boolean showTimeFlag;
    public boolean exposureReported;

    public String pinCode;
    public String pinName;

    public String conversionId;
    public String extra1;
    public String giftInfo;
    public String rewardBox;
    public String roomData;
    public String flowTranslate;
    public String quoteInfo;
    public long clientTime;
    public int userNum;
    public int offon;
    public int isSystem;
    public int limitStatus;
    public boolean isVerified;
    public boolean isVideoCertified;
    public CardInfo cardInfo;
    public BlindDateInfo blindDateInfo;
    public LinkInfo linkInfo;
    public InviteInfo inviteInfo;
    public RewardInfo rewardInfo;
    public TaskInfo taskInfo;
    public JSONObject noticeInfo;

    // the content's parsed parts, by kind
    public JSONObject card;
    public JSONObject image;
    public JSONObject face;
    public JSONObject tag;
    public JSONObject share;
    public JSONObject voice;

    public Body typeSixBody;
    public Body typeSevenBody;

    // The body of a coded message: its code
    public static class Body {
        public int code;
    }

    // An item that a message links to: a room, a page or a url
    public static class RoomResponse {
        public int type;
        public int index = -1;
        public String title;
        public String name;
        public String label;
        public String url;
        public String extra;

        public static RoomResponse fromJson(JSONObject json) {
            RoomResponse response = new RoomResponse();
            response.type = json.optInt("type");
            response.index = json.optInt("index", -1);
            response.title = json.optString("title");
            response.name = json.optString("name");
            response.label = json.optString("label");
            response.url = json.optString("url");
            response.extra = json.optString("extra");
            return response;
        }
    }

    public static class ImageParser {
        public static JSONObject parse(String text) {
            return toJson(text);
        }
    }

    public static class FaceParser {
        public static JSONObject parse(String text) {
            return toJson(text);
        }
    }

    public static class TagParser {
        public static JSONObject parse(String text) {
            return toJson(text);
        }
    }

    public static class ShareParser {
        public static JSONObject parse(String text) {
            return toJson(text);
        }
    }

    public static class VoiceParser {
        public static JSONObject parse(String text) {
            return toJson(text);
        }
    }

    // The state that a payload carries; 0 when it carries none
    public static class StateParser {
        public static int parse(String text) {
            JSONObject json = toJson(text);
            return json == null ? 0 : json.optInt("state");
        }
    }

    // The notice of a type 2 message; null when its payload is no json
    public static JSONObject parseNotice(String text) {
        return toJson(text);
    }

    public static JSONObject parseCard(String text) {
        return toJson(text);
    }

    // The card a card message carries; null when its payload is no json
    public static class CardInfo {
        public JSONObject data;

        public static CardInfo parse(String text) {
            JSONObject json = toJson(text);
            if (json == null) {
                return null;
            }
            CardInfo info = new CardInfo();
            info.data = json;
            return info;
        }
    }

    // The blind-date details of a type 3 message; null when its payload is no json
    public static class BlindDateInfo {
        public JSONObject data;

        public static BlindDateInfo parse(String text) {
            JSONObject json = toJson(text);
            if (json == null) {
                return null;
            }
            BlindDateInfo info = new BlindDateInfo();
            info.data = json;
            return info;
        }
    }

    // The link of a type 4 message; null when its payload is no json
    public static class LinkInfo {
        public JSONObject data;

        public static LinkInfo parse(String text) {
            JSONObject json = toJson(text);
            if (json == null) {
                return null;
            }
            LinkInfo info = new LinkInfo();
            info.data = json;
            return info;
        }
    }

    // The invitation of a type 6 message; null when its payload is no json
    public static class InviteInfo {
        public JSONObject data;

        public static InviteInfo parse(String text) {
            JSONObject json = toJson(text);
            if (json == null) {
                return null;
            }
            InviteInfo info = new InviteInfo();
            info.data = json;
            return info;
        }
    }

    // The reward of a type 7 message; null when its payload is no json
    public static class RewardInfo {
        public JSONObject data;

        public static RewardInfo parse(String text) {
            JSONObject json = toJson(text);
            if (json == null) {
                return null;
            }
            RewardInfo info = new RewardInfo();
            info.data = json;
            return info;
        }
    }

    // The task of a type 13 message; null when its payload is no json
    public static class TaskInfo {
        public JSONObject data;

        public static TaskInfo parse(String text) {
            JSONObject json = toJson(text);
            if (json == null) {
                return null;
            }
            TaskInfo info = new TaskInfo();
            info.data = json;
            return info;
        }
    }

    // The linked items of a json array; empty when the text holds none
    public static List<RoomResponse> parseItems(String text) {
        List<RoomResponse> items = new ArrayList<>();
        if (text == null || text.isEmpty()) {
            return items;
        }
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    items.add(RoomResponse.fromJson(item));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    public static List<RoomResponse> parseRoomResponses(String text) {
        return parseItems(text);
    }

    public JSONObject getJson() {
        return toJson(content);
    }

    public JSONObject parseExtra() {
        return toJson(extra);
    }

    // The text as a json object, or null when it is empty or not one
    public static JSONObject toJson(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
    public ChatMessage() {
    }

    // A message handed to another page keeps who sent it to whom, its kind, content and time.
    protected ChatMessage(android.os.Parcel in) {
        id = in.readString();
        msgId = in.readString();
        sessionId = in.readString();
        targetId = in.readString();
        fromId = in.readString();
        direction = in.readInt();
        type = in.readInt();
        subType = in.readInt();
        content = in.readString();
        text = in.readString();
        imageUrl = in.readString();
        extra = in.readString();
        timestamp = in.readLong();
        status = in.readInt();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(msgId);
        dest.writeString(sessionId);
        dest.writeString(targetId);
        dest.writeString(fromId);
        dest.writeInt(direction);
        dest.writeInt(type);
        dest.writeInt(subType);
        dest.writeString(content);
        dest.writeString(text);
        dest.writeString(imageUrl);
        dest.writeString(extra);
        dest.writeLong(timestamp);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(android.os.Parcel in) {
            return new ChatMessage(in);
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };
}
