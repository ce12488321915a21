package com.beldetia.letter.data;

/**
 * Log tag of the letter (private message) code.
 */
public class MsgLog {

    public static final String TAG = "MsgLog";
}
