// Small working replacement for the Sobot customer-service SDK's ZhiChiMessage (com.sobot.chat.api.model), which
// no registry serves: the answer to a sent message. The app names the type only in
// its API interface.
package com.sobot.chat.api.model;

public class ZhiChiMessage {
}
