package com.beldetia.letter.message.rong;

/** Posted on the event bus when the server warns about a risky letter: the room, the session and the message type. */
public class LetterRiskWarningMsg {
    public final String rid;
    public final String sid;
    public final int msgtype;

    public LetterRiskWarningMsg(String rid, String sid, int msgtype) {
        this.rid = rid;
        this.sid = sid;
        this.msgtype = msgtype;
    }
}
