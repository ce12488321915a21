package app.message.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.beldetia.letter.data.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * The group members seen in group chats: one row a member of a group, with the profile the group's
 * messages brought. Values go into the SQL as parameters.
 */
public class UserInfoDao extends BaseDao {
    public static final String TABLE = "group_member";
    public static final String COLUMN_GROUP = "group_id";
    public static final String COLUMN_USER = "user_id";
    public static final String COLUMN_NICKNAME = "nickname";
    public static final String COLUMN_AVATAR = "avatar";
    public static final String COLUMN_LEVEL = "level";
    public static final String COLUMN_GENDER = "gender";
    public static final String COLUMN_VIP = "vip_level";
    public static final String COLUMN_REMARK = "remark";
    public static volatile UserInfoDao instance;

    public UserInfoDao() {
        init();
    }

    public static UserInfoDao getInstance() {
        if (instance == null) {
            synchronized (UserInfoDao.class) {
                if (instance == null) {
                    instance = new UserInfoDao();
                }
            }
        }
        return instance;
    }

    @Override
    public String getTableName() {
        return TABLE;
    }

    public static void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + COLUMN_GROUP + " TEXT, " + COLUMN_USER + " TEXT, "
                + COLUMN_NICKNAME + " TEXT, " + COLUMN_AVATAR + " TEXT, " + COLUMN_LEVEL + " INTEGER, "
                + COLUMN_GENDER + " INTEGER, " + COLUMN_VIP + " INTEGER, " + COLUMN_REMARK + " TEXT, "
                + "PRIMARY KEY (" + COLUMN_GROUP + ", " + COLUMN_USER + "))");
    }

    public boolean saveUserInfo(UserInfo member) {
        ProviderAccessor accessor = getAccessor();
        if (accessor == null || !isValid(member) || TextUtils.isEmpty(member.groupId)) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_NICKNAME, member.nickname);
        values.put(COLUMN_AVATAR, member.avatarUrl);
        values.put(COLUMN_LEVEL, member.level);
        values.put(COLUMN_GENDER, member.gender);
        values.put(COLUMN_VIP, member.vipLevel);
        values.put(COLUMN_REMARK, member.remark);
        String where = COLUMN_GROUP + " = ? AND " + COLUMN_USER + " = ?";
        String[] args = {member.groupId, member.userId};
        if (accessor.update(TABLE, values, where, args) > 0) {
            return true;
        }
        values.put(COLUMN_GROUP, member.groupId);
        values.put(COLUMN_USER, member.userId);
        return accessor.insert(TABLE, values) != -1;
    }

    public HashMap<String, UserInfo> queryUserInfos(String groupId, ArrayList<String> userIds) {
        HashMap<String, UserInfo> users = new HashMap<>();
        ProviderAccessor accessor = getAccessor();
        if (accessor == null || TextUtils.isEmpty(groupId) || userIds == null) {
            return users;
        }
        for (String userId : userIds) {
            Cursor cursor = null;
            try {
                cursor = accessor.query(TABLE, null, COLUMN_GROUP + " = ? AND " + COLUMN_USER + " = ?",
                        new String[]{groupId, userId}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    UserInfo user = new UserInfo();
                    user.groupId = groupId;
                    user.userId = userId;
                    user.nickname = cursor.getString(cursor.getColumnIndex(COLUMN_NICKNAME));
                    user.avatarUrl = cursor.getString(cursor.getColumnIndex(COLUMN_AVATAR));
                    user.level = cursor.getInt(cursor.getColumnIndex(COLUMN_LEVEL));
                    user.gender = cursor.getInt(cursor.getColumnIndex(COLUMN_GENDER));
                    user.vipLevel = cursor.getInt(cursor.getColumnIndex(COLUMN_VIP));
                    user.remark = cursor.getString(cursor.getColumnIndex(COLUMN_REMARK));
                    users.put(userId, user);
                }
            } catch (Exception e) {
                logError(e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return users;
    }
}
