package com.beldetia.legionmodel;

/**
 * One legion invitation or invitable user: the invitation's key values, content, shown text and
 * state, and the user's id, nickname, avatar and level.
 */
public class LegionInviteModel {
    public String keyTypeC;
    public String content;
    public String displayText;
    public int keyTypeA;
    public int state;
    public String uid;
    public String nickname;
    public String avatar;
    public int level;
}
