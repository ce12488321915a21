/*
 * Carries a list of task bonus entries as message content. The String constructor parses a JSON
 * object and takes an array from it under a key rebuilt by a byte XOR loop. parseJsonByType turns
 * each array element into a TaskBonusBean, and the whole object then goes to
 * readCommonDataFromJson. The Parcel constructor restores the list and the common data from a
 * parcel. TaskBonusBean writes its twelve fields to a parcel in a fixed order.
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import io.rong.common.ParcelUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

/**
 * 获取奖励
 */
public class TaskBonusMessages extends AbsBaseMsgContent {

    /**
     * 奖励模型列表
     */
    private List<TaskBonusBean> messageBean;

    public static final String CM_MESSAGE_TAG;

    static {
        // 异或还原消息标识
        byte[] tagBytes = {};
        byte[] tagKey = {41, 111};
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
        }
        CM_MESSAGE_TAG = new String(tagBytes, StandardCharsets.UTF_8);
    }

    public List<TaskBonusBean> getMessageBean() {
        return messageBean;
    }

    public void setMessageBean(List<TaskBonusBean> messageBean) {
        this.messageBean = messageBean;
    }

    /**
     * Any Throwable raised while parsing is printed and swallowed, so fields not yet assigned keep
     * their defaults; messageBean stays null if the failure comes before parseJsonByType returns.
     */
    public TaskBonusMessages(String content) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(content);
            // 异或还原列表字段名
            byte[] keyBytes = {};
            byte[] keyMask = {-55, -84};
            // The same cycling XOR as the tag: byte i uses mask[i % 2], because k resets to 0
            // whenever it reaches the mask length.
            for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
                if (k >= keyMask.length) {
                    k = 0;
                }
                keyBytes[i] ^= keyMask[k];
            }
            // optJSONArray returns null when the key is missing or its value is not an array, and
            // parseJsonByType then turns that null into an empty list.
            JSONArray jsonArray = jsonObject.optJSONArray(new String(keyBytes, StandardCharsets.UTF_8));

            messageBean = parseJsonByType(jsonArray);
            byte[] unusedBytes = {};
            byte[] unusedMask = {58, 62};
            for (int i = 0, k = 0; i < unusedBytes.length; i++, k++) {
                if (k >= unusedMask.length) {
                    k = 0;
                }
                unusedBytes[i] ^= unusedMask[k];
            }
            new String(unusedBytes, StandardCharsets.UTF_8);
            jsonObject.toString();

            // Runs only after the list has been set, and is skipped entirely if any earlier step
            // throws.
            readCommonDataFromJson(jsonObject);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one bean per array index, in array order, so an array of three objects gives a list
     * of three beans. Each string field comes from optString, which is empty when the key is
     * absent, and each int field comes from optInt, which is 0 when absent. A null array gives a
     * new empty list rather than null.
     */
    private List<TaskBonusBean> parseJsonByType(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null)
            return new ArrayList<>();
        List<TaskBonusBean> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            TaskBonusBean model = new TaskBonusBean();
            // optJSONObject returns null for an element that is not an object; the optString call
            // on the next line then throws, and the constructor's Throwable handler catches it.
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            model.textFirst = jsonObject.optString(CryptoTables.tableI.decode(new byte[] {  }, new byte[] {  }));
            model.textSecond = jsonObject.optString(CryptoTables.tableI.decode(new byte[] {  }, new byte[] {  }));
            model.textThird = jsonObject.optString(CryptoTables.tableI.decode(new byte[] {  }, new byte[] {  }));

            model.intFirst = jsonObject.optInt(CryptoTables.tableI.decode(new byte[] {  }, new byte[] {  }));
            model.intSecond = jsonObject.optInt(CryptoTables.tableI.decode(new byte[] {  }, new byte[] {  }));

            model.textFourth = jsonObject.optString(CryptoTables.tableI.decode(new byte[] {  }, new byte[] {  }));
            model.intThird = jsonObject.optInt(CryptoTables.tableI.decode(new byte[] {  }, new byte[] {  }));

            model.intFourth = jsonObject.optInt(CryptoTables.tableI.decode(new byte[] {  }, new byte[] {  }));
            model.intFifth = jsonObject.optInt(CryptoTables.tableI.decode(new byte[] {  }, new byte[] {  }));
            model.intSixth = jsonObject.optInt(CryptoTables.tableI.decode(new byte[] {  }, new byte[] {  }));

            model.textFifth = jsonObject.optString(CryptoTables.tableI.decode(new byte[] {  }, new byte[] {  }));

            model.intSeventh = jsonObject.optInt(CryptoTables.tableI.decode(new byte[] {  }, new byte[] {  }));
            list.add(model);
        }
        return list;
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    /**
     * Plain holder whose public fields parseJsonByType fills directly, one bean per JSON array
     * element.
     */
    public static class TaskBonusBean implements Parcelable {
        public String textFirst;
        public String textSecond;
        public String textThird;
        public int intFirst;

        public int intSecond;

        public String textFourth;

        public int intThird;

        public int intFourth;

        public int intFifth;
        public int intSixth;
        public String textFifth;
        public int intSeventh;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(textFirst);
            dest.writeString(textSecond);
            dest.writeString(textThird);
            dest.writeInt(intFirst);
            dest.writeInt(intSecond);
            dest.writeString(textFourth);
            dest.writeInt(intThird);
            dest.writeInt(intFourth);
            dest.writeInt(intFifth);
            dest.writeInt(intSixth);
            dest.writeString(textFifth);
            dest.writeInt(intSeventh);

        }
    }


    @Override
    public double probabilityOfShow(int removeMsgType) {
        return 0;
    }

    @Override
    public double probabilityOfSend(int removeMsgType) {
        return 0;
    }

    /**
     * Reads the bean list first and the common data second, so the parcel must have been written
     * in exactly that order.
     */
    public TaskBonusMessages(Parcel in) {
        messageBean = ParcelUtils.readListFromParcel(in, TaskBonusBean.class);
        readCommonDataFromParcel(in);
    }

}
