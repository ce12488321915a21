// Small working replacement for the Sobot customer-service SDK's ZhiChiHistoryMessage (com.sobot.chat.api.model), which
// no registry serves: a page of message history. The app names the type only in
// its API interface.
package com.sobot.chat.api.model;

public class ZhiChiHistoryMessage {
}
