package com.galvatix.tasksystem.result;

import com.google.gson.Gson;

/** The answer to claiming a task's reward: the gold won, for which task and which screen asked. */
public class TaskConsumeResult {
    public static final int STATUS_ERROR = -1;

    public int status;
    public String msg;
    public Data data;
    public transient String tid;
    public transient int hashcode;

    public static class Data {
        public int gold;
    }

    public boolean isSuccess() {
        return this.status == 200;
    }

    public void setError() {
        this.status = STATUS_ERROR;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setHashcode(int hashcode) {
        this.hashcode = hashcode;
    }

    public static TaskConsumeResult parse(String s) {
        try {
            return new Gson().fromJson(s, TaskConsumeResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
