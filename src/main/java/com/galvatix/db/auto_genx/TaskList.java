package com.galvatix.db.auto_genx;

/** One stored task as the local task-list table keeps it, one row per task id (tid). */
public class TaskList {
    private String tid;
    private long param1;
    private int param2;

    public TaskList() {
    }

    public TaskList(String tid, long param1, int param2) {
        this.tid = tid;
        this.param1 = param1;
        this.param2 = param2;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public long getParam1() {
        return param1;
    }

    public void setParam1(long param1) {
        this.param1 = param1;
    }

    public int getParam2() {
        return param2;
    }

    public void setParam2(int param2) {
        this.param2 = param2;
    }
}
