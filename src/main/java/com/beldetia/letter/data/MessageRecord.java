package com.beldetia.letter.data;

import java.util.ArrayList;
import java.util.Map;

// One page of a chat's history as the message stores read it: the messages and the users that
// sent them, by user id.
public class MessageRecord {

    public ArrayList<BaseMessage> messages;

    public Map<String, UserInfo> users;
}
