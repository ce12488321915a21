// Small working replacement for the Sobot customer-service SDK's SobotUserTicketInfoFlag (com.sobot.chat.api.model), which
// no registry serves: whether a user has unread ticket replies. The app names the type only in
// its API interface.
package com.sobot.chat.api.model;

public class SobotUserTicketInfoFlag {
}
