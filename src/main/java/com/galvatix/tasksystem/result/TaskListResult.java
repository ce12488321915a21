package com.galvatix.tasksystem.result;

import com.google.gson.Gson;

import java.util.List;

/** The user's task list as the server gives it, with the JSON it was read from. */
public class TaskListResult {
    public static final int STATUS_ERROR = -1;

    public int status;
    public String msg;
    public List<Data> data;
    public transient String sOriginData;

    public static class Data {
        public String id;
        public String title;
        public String desc;
        public String icon;
        public int gold;
        public String pace;
        public String loop;
        public String addgold;
        public String status;
        public String order;
        public int type;
        public String task;
        public int pacecount;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return this.status == 200;
    }

    public void setError() {
        this.status = STATUS_ERROR;
    }

    public static TaskListResult parse(String s) {
        try {
            return new Gson().fromJson(s, TaskListResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
