package com.beldetia.game.match.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.beldetia.game.match.dao.GameBean;

import app.session.UserManager;

/**
 * 游戏匹配消息的数据
 */
public class GameMatchConstants {
    public static final String TAG = "GameMatch";

    /**
     * 匹配中、取消匹配等状态
     */
    public static class MatchBean implements Parcelable {
        public String gameId;
        public String matchId;
        public long matchTime;

        public MatchBean() {
        }

        public MatchBean(Parcel in) {
            gameId = in.readString();
            matchId = in.readString();
            matchTime = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(gameId);
            dest.writeString(matchId);
            dest.writeLong(matchTime);
        }

        public static final Creator<MatchBean> CREATOR = new Creator<MatchBean>() {
            @Override
            public MatchBean createFromParcel(Parcel in) {
                return new MatchBean(in);
            }

            @Override
            public MatchBean[] newArray(int size) {
                return new MatchBean[size];
            }
        };
    }

    /**
     * 匹配成功
     */
    public static class MatchSuccessBean implements Parcelable {
        public String roomId;
        public String channelId;
        public String matchId;
        public long startTime;
        public int mode;
        public String extra;
        public GameBean game;
        public User firstUser;
        public User secondUser;
        /**
         * 两位玩家中当前登录的用户
         */
        public User selfInfo;

        public MatchSuccessBean() {
        }

        public MatchSuccessBean(Parcel in) {
            roomId = in.readString();
            channelId = in.readString();
            matchId = in.readString();
            startTime = in.readLong();
            mode = in.readInt();
            extra = in.readString();
            game = in.readParcelable(GameBean.class.getClassLoader());
            firstUser = in.readParcelable(User.class.getClassLoader());
            secondUser = in.readParcelable(User.class.getClassLoader());
            String selfId = UserManager.instance.getUserId();
            if (secondUser != null && selfId != null && selfId.equals(secondUser.userId)) {
                selfInfo = secondUser;
            } else {
                selfInfo = firstUser;
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(roomId);
            dest.writeString(channelId);
            dest.writeString(matchId);
            dest.writeLong(startTime);
            dest.writeInt(mode);
            dest.writeString(extra);
            dest.writeParcelable(game, flags);
            dest.writeParcelable(firstUser, flags);
            dest.writeParcelable(secondUser, flags);
        }

        public static final Creator<MatchSuccessBean> CREATOR = new Creator<MatchSuccessBean>() {
            @Override
            public MatchSuccessBean createFromParcel(Parcel in) {
                return new MatchSuccessBean(in);
            }

            @Override
            public MatchSuccessBean[] newArray(int size) {
                return new MatchSuccessBean[size];
            }
        };
    }

    /**
     * 收到的游戏邀请
     */
    public static class InviteBean implements Parcelable {
        public InviteBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        public static final Creator<InviteBean> CREATOR = new Creator<InviteBean>() {
            @Override
            public InviteBean createFromParcel(Parcel in) {
                return new InviteBean();
            }

            @Override
            public InviteBean[] newArray(int size) {
                return new InviteBean[size];
            }
        };
    }

    /**
     * 邀请被接受
     */
    public static class InviteSuccessBean implements Parcelable {
        public String gameId;
        public long inviterUid;
        public long inviteeUid;
        public long inviteTime;

        public InviteSuccessBean() {
        }

        public InviteSuccessBean(Parcel in) {
            gameId = in.readString();
            inviterUid = in.readLong();
            inviteeUid = in.readLong();
            inviteTime = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(gameId);
            dest.writeLong(inviterUid);
            dest.writeLong(inviteeUid);
            dest.writeLong(inviteTime);
        }

        public static final Creator<InviteSuccessBean> CREATOR = new Creator<InviteSuccessBean>() {
            @Override
            public InviteSuccessBean createFromParcel(Parcel in) {
                return new InviteSuccessBean(in);
            }

            @Override
            public InviteSuccessBean[] newArray(int size) {
                return new InviteSuccessBean[size];
            }
        };
    }

    /**
     * 匹配到的玩家
     */
    public static class User implements Parcelable {
        public String userId;
        public int level;
        public String avatar;
        public int gender;
        public String nickname;
        public String extra;

        public User() {
        }

        public User(Parcel in) {
            userId = in.readString();
            level = in.readInt();
            avatar = in.readString();
            gender = in.readInt();
            nickname = in.readString();
            extra = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userId);
            dest.writeInt(level);
            dest.writeString(avatar);
            dest.writeInt(gender);
            dest.writeString(nickname);
            dest.writeString(extra);
        }

        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel in) {
                return new User(in);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };
    }
}
