package com.beldetia.letter.data;

// One row of a note chat: its view type (1 header, 2/3 own/other text, 4/5 own/other voice,
// 6-8 notices and cards), the message it shows and, for the user row, that user's details.
public class NoteLetterChatItemInfo {
    public int viewType;
    public int msgType;
    public String chatId;
    public String msgId;
    public boolean isSelf;
    // Seconds
    public long timestamp;
    public String content;
    public String extraData;
    public String mediaData;
    public String nickname;
    public String avatarUrl;
    public String levelText;
    public String description;
    public String account;
    public int level;
    public int unreadNum;
    public int cardCount;
    public int cardType;
    public String cardTitle;
    public String cardIcon;
    public String cardName;
    public boolean playing;
    public boolean selected;
}
