package com.app.immsg.bean;

import java.io.Serializable;

/**
 * One strike of a PK: its type, the text shown for it and its value; for a strike by a user,
 * the user's id and how many times.
 */
public class PKStrikeInfoData implements Serializable {
    public int type;
    public String text;
    public int value;
    public String uid;
    public int count;

    public void setId(int type) {
        this.type = type;
    }

    public void setName(String text) {
        this.text = text;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
