/*
 * Models a daily-task message made of total and done counts, a flush flag, a red-dot value and one
 * nested task description. parseMsg reads the numbers with org.json and hands the nested task's
 * JSON text to Gson, while parseMsgToStr turns a whole bean back into JSON with Gson, which reads
 * the private fields under their own names. The Parcel writer and reader move task_count,
 * done_count, the nested TaskBean and isflush in that order, and TaskBean moves its eight strings
 * the same way.
 */
package com.app.immsg.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class DailyTaskMsgBean implements Parcelable {

    private int task_count;
    private int done_count;
    private int isflush;
    private TaskBean task;
    private int reddot;

    public int getReddot() {
        return reddot;
    }

    public void setReddot(int reddot) {
        this.reddot = reddot;
    }

    public int getDone_count() {
        return done_count;
    }

    public void setDone_count(int done_count) {
        this.done_count = done_count;
    }

    public int getIsflush() {
        return isflush;
    }

    public void setIsflush(int isflush) {
        this.isflush = isflush;
    }

    public TaskBean getTask() {
        return task;
    }

    public void setTask(TaskBean task) {
        this.task = task;
    }

    public int getTask_count() {
        return task_count;
    }

    public void setTask_count(int task_count) {
        this.task_count = task_count;
    }

    /**
     * Returns null only when org.json cannot parse msg. Otherwise missing numbers become 0 and a
     * bean is returned even when the nested task cannot be read.
     */
    public static DailyTaskMsgBean parseMsg(String msg) {
        try {
            DailyTaskMsgBean bean = new DailyTaskMsgBean();
            JSONObject jsonObject = new JSONObject(msg);
            bean.setTask_count(jsonObject.optInt(CryptoTables.decoder.decode(new byte[]{},
                    new byte[]{-52,-68})));
            bean.setDone_count(jsonObject.optInt(CryptoTables.decoder.decode(new byte[]{}, new byte[]{})));
            bean.setIsflush(jsonObject.optInt(CryptoTables.decoder.decode(new byte[]{}, new byte[]{})));
            bean.setReddot(jsonObject.optInt(CryptoTables.decoder.decode(new byte[]{}, new byte[]{})));
            // optString gives an empty string when the key is absent, and it turns a nested object
            // into its JSON text, so either a string value or an embedded object reaches Gson.
            String tempstr = jsonObject.optString(CryptoTables.decoder.decode(new byte[]{},
                    new byte[]{}));
            // Empty text and a Gson parse failure both leave task null, so callers must check
            // getTask() for null.
            if (!TextUtils.isEmpty(tempstr)) {
                try {
                    bean.setTask(new Gson().fromJson(tempstr, TaskBean.class));
                } catch (JsonParseException e) {
                    bean.setTask(null);
                }
            } else {
                bean.setTask(null);
            }
            return bean;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Serializes the whole bean, including the nested task and its level list, with Gson; a
     * JsonParseException, which covers Gson's JsonIOException, yields an empty string.
     */
    public static String parseMsgToStr(DailyTaskMsgBean bean) {
        try {
            return new Gson().toJson(bean, DailyTaskMsgBean.class);
        } catch (JsonParseException e) {
            return "";
        }
    }

    /**
     * One task's text fields plus a list of level integers; in parseMsg Gson fills it by matching
     * JSON keys to these field names.
     */
    public static class TaskBean implements Parcelable {
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.desc);
            dest.writeString(this.name);
            dest.writeString(this.task);
            dest.writeString(this.successNum);
            dest.writeString(this.finishedNum);
            dest.writeString(this.prefixTask);
            dest.writeString(this.status);
        }

        public static final Parcelable.Creator<TaskBean> CREATOR =
                new Parcelable.Creator<TaskBean>() {
            @Override
            public TaskBean createFromParcel(Parcel source) {
                return new TaskBean(source);
            }

            @Override
            public TaskBean[] newArray(int size) {
                return new TaskBean[size];
            }
        };

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getFinishedNum() {
            return finishedNum;
        }

        public void setFinishedNum(String finishedNum) {
            this.finishedNum = finishedNum;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSuccessNum() {
            return successNum;
        }

        public void setSuccessNum(String successNum) {
            this.successNum = successNum;
        }

        public String getTask() {
            return task;
        }

        public void setTask(String task) {
            this.task = task;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrefixTask() {
            return prefixTask;
        }

        public void setPrefixTask(String prefixTask) {
            this.prefixTask = prefixTask;
        }

        public List<Integer> getLevel() {
            return level;
        }

        public void setLevel(List<Integer> level) {
            this.level = level;
        }

        private String title;
        private String desc;
        private String name;
        private String task;
        private String successNum;
        private String finishedNum;
        private String prefixTask;
        private String status;
        private List<Integer> level;

        public TaskBean() {
        }

        public TaskBean(Parcel in) {
            this.title = in.readString();
            this.desc = in.readString();
            this.name = in.readString();
            this.task = in.readString();
            this.successNum = in.readString();
            this.finishedNum = in.readString();
            this.prefixTask = in.readString();
            this.status = in.readString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.task_count);
        dest.writeInt(this.done_count);
        dest.writeParcelable(this.task, 0);
        dest.writeInt(this.isflush);
    }

    public DailyTaskMsgBean() {
    }

    public DailyTaskMsgBean(Parcel in) {
        this.task_count = in.readInt();
        this.done_count = in.readInt();
        // The class loader lets readParcelable resolve the TaskBean class named in the parcel, so
        // this read must stay between the two counts and isflush.
        this.task = in.readParcelable(TaskBean.class.getClassLoader());
        this.isflush = in.readInt();
    }

    public static final Parcelable.Creator<DailyTaskMsgBean> CREATOR =
            new Parcelable.Creator<DailyTaskMsgBean>() {
        @Override
        public DailyTaskMsgBean createFromParcel(Parcel source) {
            return new DailyTaskMsgBean(source);
        }

        @Override
        public DailyTaskMsgBean[] newArray(int size) {
            return new DailyTaskMsgBean[size];
        }
    };
}
