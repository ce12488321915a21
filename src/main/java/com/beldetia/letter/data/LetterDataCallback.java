package com.beldetia.letter.data;

import java.util.List;

/** The letter service's answer to a store query; unread lists arrive through onResult. */
public abstract class LetterDataCallback extends ChatListener {
    public void onResult(int code, List<UnReadMsgInfo> infos) {
    }

    @Override
    public void onUnreadListLoaded(int code, List<UnReadMsgInfo> list) {
        onResult(code, list);
    }
}
